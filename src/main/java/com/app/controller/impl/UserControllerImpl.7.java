package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.CurrentUserCarGiftP;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.TalentListP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.TalentVideoHistoryP;
import com.app.model.protocol.TreasureDetailP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.UserTagsP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.websocket.WSManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 用户
 * */
public class UserControllerImpl implements IUserController {

    @Override
    public void setRoomThemes(int id, int room_theme_id, RequestDataCallback<CommomsResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/set_theme");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("id", "" + id));
        list.add(new NameValuePair("room_theme_id", "" + room_theme_id));
        HTTPCaller.Instance().post(CommomsResultP.class, url, list, callback);
    }

    @Override
    public void setUsersTags(String src, List<String> tags, RequestDataCallback<UserTagsP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/update_tags");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("src", "" + src));
        // tags must not be null. An empty list leaves the "tags" parameter out entirely. Otherwise
        // the entries are joined with commas, so ["a","b","c"] becomes "a,b,c".
        if (tags.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer(tags.get(0));
            for (int i = 1; i < tags.size(); i++) {
                stringBuffer.append("," + tags.get(i));
            }

            list.add(new NameValuePair("tags", stringBuffer.toString()));
        }
        HTTPCaller.Instance().post(UserTagsP.class, url, list, callback);
    }

    @Override
    public void settingInfo(RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/setting_info");
        HTTPCaller.Instance().get(UserDetailP.class, url, callback);
    }

    @Override
    public void shareDetails(int room_id, String feed_id, String share_source, int internal_share, RequestDataCallback<ShareDetailsP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/shares/detail");
        List<NameValuePair> list = new ArrayList<>();
        // Optional fields are sent only when set: room_id and internal_share when above 0, and
        // feed_id when non-empty. share_source is always sent, whatever its value.
        if (room_id > 0) {
            list.add(new NameValuePair("room_id", "" + room_id));
        }
        if (!TextUtils.isEmpty(feed_id)) {
            list.add(new NameValuePair("feed_id", "" + feed_id));
        }
        if (internal_share > 0) {
            list.add(new NameValuePair("internal_share", "" + internal_share));
        }
        list.add(new NameValuePair("share_source", share_source));
        HTTPCaller.Instance().post(ShareDetailsP.class, url, list, callback);
    }

    @Override
    public void shareReport(int share_history_id, int type, int status, Map<String, String> params, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/shares/result");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("share_history_id", "" + share_history_id));
        list.add(new NameValuePair("type", "" + type));
        list.add(new NameValuePair("status", "" + status));
        // Only the "user_ids" and "group_chat_ids" keys are passed on, and any other key is
        // ignored. A null map sends just the three fixed fields.
        if (null != params) {
            for (String key : params.keySet()) {
                if (key.equals("user_ids")) {
                    list.add(new NameValuePair("user_ids", params.get(key)));
                } else if (key.equals("group_chat_ids")) {
                    list.add(new NameValuePair("group_chat_ids", params.get(key)));
                }
            }
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url, list, callback);
    }

    @Override
    public void showBootConfig(RequestDataCallback<CommomsResultP> callback) {
        // The product_menu=1 query is appended after getURL, so every request to this endpoint
        // carries it.
        String url = RuntimeData.getInstance().getURL("/api/product_channels/boot_config") + "?product_menu=1";
        HTTPCaller.Instance().get(CommomsResultP.class, url, callback);
    }

    @Override
    public void signBox(RequestDataCallback<SignBoxP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/sign_in_v2");
        ArrayList<NameValuePair> list = new ArrayList<>();
        // This posts with an empty parameter list.
        HTTPCaller.Instance().post(SignBoxP.class, url, list, callback);
    }

    @Override
    public void signInIsShow(RequestDataCallback<SignInResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/is_sign_in");
        HTTPCaller.Instance().get(SignInResultP.class, url, callback);
    }

    @Override
    public void signInReport(RequestDataCallback<SignInResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/sign_in");
        HTTPCaller.Instance().get(SignInResultP.class, url, callback);
    }

    @Override
    public void skipRecommendFollower(RequestDataCallback<FollowersP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/followers/skip_recommend_follower");
        ArrayList<NameValuePair> list = new ArrayList<>();
        HTTPCaller.Instance().post(FollowersP.class, url, list, callback);
    }

    @Override
    public void skipUpdateTags(RequestDataCallback<UserTagsP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/skip_update_tags");
        ArrayList<NameValuePair> list = new ArrayList<>();
        HTTPCaller.Instance().post(UserTagsP.class, url, list, callback);
    }

    @Override
    public void switchRoomType(int roomId, int playWithStatus, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/change_play_with_status");
        List<NameValuePair> list = new ArrayList<>();
        // The room id goes out under the name "id", as in the other room calls.
        list.add(new NameValuePair("id", String.valueOf(roomId)));
        list.add(new NameValuePair("play_with_status", String.valueOf(playWithStatus)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, list, callback);
    }

    @Override
    public void sysNotifyChat(SysnotifyChatP sysnotifyChat, int userId, RequestDataCallback<SysnotifyChatP> callback) {
        int page = 1;
        // Pages forward only while more pages remain. A null result, or one already on its last
        // page, starts again at page 1. For example, current 2 of 5 requests page 3, while current
        // 5 of 5 requests page 1.
        if (null != sysnotifyChat && (sysnotifyChat.getCurrent_page() < sysnotifyChat.getTotal_page())) {
            page = sysnotifyChat.getCurrent_page() + 1;
        }
        // The page size is fixed at 20 per request. userId and page go in the query string of a
        // GET.
        String url = RuntimeData.getInstance().getURL("/api/chats")
                + String.format("?user_id=%d&page=%d&per_page=%d", userId, page, 20);
        HTTPCaller.Instance().get(SysnotifyChatP.class, url, callback);
    }

    @Override
    public void talentDetails(RequestDataCallback<TalentListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/description_list");
        HTTPCaller.Instance().get(TalentListP.class, url, callback);
    }

    @Override
    public void talentSetting(RequestDataCallback<TalentSettingP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/setting");
        HTTPCaller.Instance().get(TalentSettingP.class, url, callback);
    }

    //  达人视频上传记录
    @Override
    public void talentVideoHistory(RequestDataCallback<TalentVideoHistoryP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/video_upload");
        HTTPCaller.Instance().get(TalentVideoHistoryP.class, url, callback);
    }

    //查看用户资料
    @Override
    public void teacherDetail(String teacherId, RequestDataCallback<UserP> callback) {
        String url = RuntimeData.getInstance().getURL("/kapi/users/detail") + "?teacher_id=" + teacherId;
        // This overload passes a "teacher_id" tag and the headers from RuntimeData explicitly.
        HTTPCaller.Instance().get(UserP.class, "teacher_id", url, RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void theChoiceCar(int car_id, RequestDataCallback<CurrentUserCarGiftP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/gifts/set_car_gift");
        List<NameValuePair> list = new ArrayList<>();
        // The car is chosen through the gift endpoint, so car_id is sent as gift_id.
        list.add(new NameValuePair("gift_id", "" + car_id));
        HTTPCaller.Instance().post(CurrentUserCarGiftP.class, url, list, callback);
    }

    //  第三方登陆
    @Override
    public void thirdAuth(final ThirdLogin thirdLogin, final RequestDataCallback<UserP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/third_login");
        List<NameValuePair> list = new ArrayList<>();
        // thirdLogin must be non-null. third_name is always sent, while token, openid and app_id
        // are sent only when non-empty.
        list.add(new NameValuePair("third_name", thirdLogin.getThird_type_name()));
        if (!TextUtils.isEmpty(thirdLogin.getAccess_token())) {
            list.add(new NameValuePair("access_token", thirdLogin.getAccess_token()));
        }
        if (!TextUtils.isEmpty(thirdLogin.getOpenid())) {
            list.add(new NameValuePair("openid", thirdLogin.getOpenid()));
        }
        if (!TextUtils.isEmpty(thirdLogin.getAppid())) {
            list.add(new NameValuePair("app_id", thirdLogin.getAppid()));
        }
        MLog.d("XX", "openid:" + thirdLogin.getOpenid() + ",app_id:" + thirdLogin.getAppid());
        RequestDataCallback<UserP> myCallback = new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP obj) {
                if (obj == null) {
                    MLog.e("XX", "三方登录返回内容为Null");
                } else if (obj.getError() == 0) {

                    // The sid is stored only when error is 0, and before the caller is notified,
                    // so it is already in place when the caller runs. Null and error responses are
                    // passed on unchanged.
                    RuntimeData.getInstance().setSid(obj.getSid());
                }
                callback.dataCallback(obj);
            }
        };

        // This overload takes the "thirdAuth" tag and the RuntimeData headers. It goes through the
        // wrapping callback so the sid is stored before the caller sees the result.
        HTTPCaller.Instance().post(UserP.class, "thirdAuth", url, RuntimeData.getInstance().getHeaders(), list, myCallback);
    }

    //  第三方登陆信息
    @Override
    public void thridLogin(ThirdAuthB thirdAuthB, final RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/third_login");
        List<NameValuePair> list = new ArrayList<>();
        // thirdAuthB must be non-null. third_name is always sent, while token and openid are sent
        // only when non-empty.
        list.add(new NameValuePair("third_name", thirdAuthB.getThird_name()));
        if (!TextUtils.isEmpty(thirdAuthB.getAccess_token())) {
            list.add(new NameValuePair("access_token", thirdAuthB.getAccess_token()));
        }
        if (!TextUtils.isEmpty(thirdAuthB.getOpenid())) {
            list.add(new NameValuePair("openid", thirdAuthB.getOpenid()));
        }
        if (!TextUtils.isEmpty(thirdAuthB.getAppid())) {
            // app_id is sent only when the third-party name is exactly "qq". For any other name a
            // non-empty app id is dropped. getThird_name must be non-null whenever an app id is
            // present, since equals is called on it.
            if (thirdAuthB.getThird_name().equals("qq")) {
                list.add(new NameValuePair("app_id", thirdAuthB.getAppid()));
            }
        }
        RequestDataCallback<UserDetailP> myCallback = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {

                if (obj != null) {
                    if (obj.isErrorNone()) {
                        // On success the local user, sid and login flag are set first. Then the
                        // push id is bound and the websocket address fetched. All of this happens
                        // before the caller's callback runs, so the caller already sees a
                        // logged-in state.
                        setCurrentLocalUser(obj);
                        RuntimeData.getInstance().setSid(obj.getSid());
                        RuntimeData.getInstance().setLoginStatus(true);
                        ControllerFactory.getAppController().getFunctionRouter().bindCid();
                        WSManager.instance().getWebsocketAddress();
                    }
                    callback.dataCallback(obj);
                } else {
                    // A null response is still passed on as null, so callers must handle it.
                    callback.dataCallback(null);
                }
            }
        };
        HTTPCaller.Instance().post(UserDetailP.class, url, list, myCallback);
    }

    @Override
    public void treasureBoxDraws(int num, int auto, int no_prize_notice, RequestDataCallback<TreasureDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/treasure_box_draws");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("num", "" + num));
        list.add(new NameValuePair("auto", "" + auto));
        list.add(new NameValuePair("no_prize_notice", "" + no_prize_notice));
        HTTPCaller.Instance().post(TreasureDetailP.class, url, list, callback);
    }

    @Override
    public void treasureBoxDrawsCancel(RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/treasure_box_draws/close_auto_draw");
        ArrayList<NameValuePair> list = new ArrayList<>();
        HTTPCaller.Instance().post(GeneralResultP.class, url, list, callback);
    }

    @Override
    public void truncateGreet(RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/truncate_greet");
        // This posts with a null parameter list, unlike the other parameterless posts here, which
        // pass an empty list.
        HTTPCaller.Instance().post(GroupChatP.class, url, null, callback);
    }

    @Override
    public void updataUserInfo(UserDetailP user, final RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/update");
        List<NameValuePair> list = new ArrayList<>();
        if (user.getAvatar_file() != null) {
            // The true flag marks this entry as a file part, which is why the request below goes
            // through postFile.
            list.add(new NameValuePair("avatar_file", user.getAvatar_file(), true));
        }
        if (user.getNickname() != null) {
            list.add(new NameValuePair("nickname", user.getNickname()));
        }
        if (user.getCity_name() != null) {
            list.add(new NameValuePair("city_name", user.getCity_name()));
        }
        if (user.getProvince_name() != null) {
            list.add(new NameValuePair("province_name", user.getProvince_name()));
        }
        // Numeric fields treat 0 or less as "not set" and leave them out. The sex fields below use
        // -1 for that instead, so 0 is a value that gets sent.
        if (user.getHeight() > 0) {
            list.add(new NameValuePair("height", "" + user.getHeight()));
        }
        if (user.getAge() > 0) {
            list.add(new NameValuePair("age", "" + user.getAge()));
        }
        if (user.getMonologue() != null) {
            list.add(new NameValuePair("monologue", user.getMonologue()));
        }
        if (user.getBirthday() != null) {
            list.add(new NameValuePair("birthday", user.getBirthday()));
        }
        // The voice file and its duration travel together. Both are sent only when the URL is
        // non-empty and the duration is above 0, otherwise neither is.
        if (!BaseUtils.isEmptyObj(user.getVoice_file_url()) && user.getVoice_duration() > 0) {
            list.add(new NameValuePair("voice_file", user.getVoice_file_url(),true));
            list.add(new NameValuePair("voice_duration", "" + user.getVoice_duration()));
        }
        // Any value other than the string "0" is sent, null included.
        if (!"0".equals(user.getHide_device_model())) {
            list.add(new NameValuePair("hide_device_model", user.getHide_device_model()));
        }

        // -1 leaves sex out of the request; 0 and above are sent.
        if (user.getSex() > -1) {
            list.add(new NameValuePair("sex", "" + user.getSex()));
        }
        if (user.getCp_match_sex() > -1) {
            list.add(new NameValuePair("cp_match_sex", "" + user.getCp_match_sex()));
        }
        if (user.getCp_match_min_age() > 0) {
            list.add(new NameValuePair("cp_match_min_age", "" + user.getCp_match_min_age()));
        }
        if (user.getIs_accept_greet() > 0) {
            list.add(new NameValuePair("is_accept_greet", "" + user.getIs_accept_greet()));
        }
        if (user.getCp_match_max_age() > 0) {
            list.add(new NameValuePair("cp_match_max_age", "" + user.getCp_match_max_age()));
        }
        if (user.getCp_match_distance() > 0) {
            list.add(new NameValuePair("cp_match_distance", "" + user.getCp_match_distance()));
        }
        if (user.getIs_auto_enlarge_distance() > 0) {
            list.add(new NameValuePair("is_auto_enlarge_distance", "" + user.getIs_auto_enlarge_distance()));
        }
        // 附近的人
        if (user.getNearby_sex() > -1) {
            list.add(new NameValuePair("nearby_sex", "" + user.getNearby_sex()));
        }
        if (user.getNearby_min_age() > 0) {
            list.add(new NameValuePair("nearby_min_age", "" + user.getNearby_min_age()));
        }
        if (user.getNearby_max_age() > 0) {
            list.add(new NameValuePair("nearby_max_age", "" + user.getNearby_max_age()));
        }
        if (user.getNearby_distance() > 0) {
            list.add(new NameValuePair("nearby_distance", "" + user.getNearby_distance()));
        }
        if (user.getNearby_is_auto_enlarge_distance() > 0) {
            list.add(new NameValuePair("nearby_is_auto_enlarge_distance", "" + user.getNearby_is_auto_enlarge_distance()));
        }
        // 联系方式
        if (user.getIs_accept_friend_voice() > 0) {
            list.add(new NameValuePair("is_accept_friend_voice", "" + user.getIs_accept_friend_voice()));
        }
        if (user.getIs_accept_friend_video() > 0) {
            list.add(new NameValuePair("is_accept_friend_video", "" + user.getIs_accept_friend_video()));
        }
        RequestDataCallback<UserDetailP> myCallback = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                // Only a non-null response reaches the caller; a null response ends here with no
                // callback at all. On success the local user is stored and the "editProflie"
                // broadcast is sent before the caller is notified.
                if (obj != null && obj.isErrorNone()) {
                    setCurrentLocalUser(obj);
                    ControllerFactory.getAppController().sendAppInnerBroadcast("editProflie");
                    callback.dataCallback(obj);
                } else if (obj != null && !obj.isErrorNone()) {
                    callback.dataCallback(obj);
                }
            }
        };
        // postFile is used because the list can carry file entries for the avatar and the voice.
        HTTPCaller.Instance().postFile(UserDetailP.class, url, list, myCallback);
    }

    @Override
    public void updateAvatar(String path, final RequestDataCallback<UserP> callback) {
        // The path here has no leading slash, unlike the other endpoints in this class.
        String url = RuntimeData.getInstance().getURL("kapi/users/update_avatar");
        List<NameValuePair> list = new ArrayList<>();
        NameValuePair nameValuePair = new NameValuePair("avatar_file", path);
        // The pair is flagged as a file through the setter, matching the file flag other uploads
        // pass in the constructor.
        nameValuePair.setFile(true);
        list.add(nameValuePair);
        HTTPCaller.Instance().postFile(UserP.class, url, list, callback);
    }

    @Override
    public void updateGroupChats(GroupChatB groupChat, RequestDataCallback<GroupChatP> callback) {
        final String url = RuntimeData.getInstance().getURL("/api/group_chats/update");
        List<NameValuePair> list = new ArrayList<>();
        // A null groupChat posts an empty parameter list. Otherwise id is always sent, and each
        // string field only when non-empty.
        if (groupChat != null) {
            list.add(new NameValuePair("id", "" + groupChat.getId()));
            if (!TextUtils.isEmpty(groupChat.getGroup_id())) {
                list.add(new NameValuePair("group_id", "" + groupChat.getGroup_id()));
            }
            if (!TextUtils.isEmpty(groupChat.getName())) {
                list.add(new NameValuePair("name", "" + groupChat.getName()));
            }
            if (!TextUtils.isEmpty(groupChat.getIntroduce())) {
                list.add(new NameValuePair("introduce", groupChat.getIntroduce()));
            }
            if (!TextUtils.isEmpty(groupChat.getJoin_type())) {
                list.add(new NameValuePair("join_type", groupChat.getJoin_type()));
            }
            if (!TextUtils.isEmpty(groupChat.getAvatar_file_small_url())) {
                // The small avatar URL is sent as the file part named avatar_file.
                list.add(new NameValuePair("avatar_file", "" + groupChat.getAvatar_file_small_url(), true));
            }
        }
        HTTPCaller.Instance().postFile(GroupChatP.class, url, list, callback);
    }


    @Override
    public void updateManager(int rooms_id, int duration, int user_id, RequestDataCallback<RManagerB> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/update_manager");
        List<NameValuePair> list = new ArrayList<>();
        // The room id goes out under the name "id".
        list.add(new NameValuePair("id", "" + rooms_id));
        list.add(new NameValuePair("duration", "" + duration));
        list.add(new NameValuePair("user_id", "" + user_id));
        HTTPCaller.Instance().post(RManagerB.class, url, list, callback);
    }

    @Override
    public void updateTalentSetting(final TalentSettingP talentSetting, final RequestDataCallback<TalentSettingP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/setting");
        List<NameValuePair> list = new ArrayList<>();
        // talentSetting must be non-null. Each field is sent only when non-empty, so no field can
        // go out as an empty string.
        if (!TextUtils.isEmpty(talentSetting.getDescription())) {
            list.add(new NameValuePair("description", talentSetting.getDescription()));
        }
        if (!TextUtils.isEmpty(talentSetting.getIs_accept_stranger())) {
            list.add(new NameValuePair("is_accept_stranger", talentSetting.getIs_accept_stranger()));
        }
        if (!TextUtils.isEmpty(talentSetting.getIs_accept_video())) {
            list.add(new NameValuePair("is_accept_video", talentSetting.getIs_accept_video()));
        }
        if (!TextUtils.isEmpty(talentSetting.getIs_accept_voice())) {
            list.add(new NameValuePair("is_accept_voice", talentSetting.getIs_accept_voice()));
        }
        if (!TextUtils.isEmpty(talentSetting.getVideo_start_time())) {
            list.add(new NameValuePair("video_start_time", talentSetting.getVideo_start_time()));
        }
        if (!TextUtils.isEmpty(talentSetting.getVideo_over_time())) {
            list.add(new NameValuePair("video_over_time", talentSetting.getVideo_over_time()));
        }
        if (!TextUtils.isEmpty(talentSetting.getVoice_start_time())) {
            list.add(new NameValuePair("voice_start_time", talentSetting.getVoice_start_time()));
        }
        if (!TextUtils.isEmpty(talentSetting.getVoice_over_time())) {
            list.add(new NameValuePair("voice_over_time", talentSetting.getVoice_over_time()));
        }
        if (!TextUtils.isEmpty(talentSetting.getVideo_duration())) {
            list.add(new NameValuePair("video_duration", talentSetting.getVideo_duration()));
        }
        if (!TextUtils.isEmpty(talentSetting.getVoice_duration())) {
            list.add(new NameValuePair("voice_duration", talentSetting.getVoice_duration()));
        }
        if (!TextUtils.isEmpty(talentSetting.getVideo_gift_ids())) {
            list.add(new NameValuePair("video_gift_ids", talentSetting.getVideo_gift_ids()));
        }
        if (!TextUtils.isEmpty(talentSetting.getVoice_gift_ids())) {
            list.add(new NameValuePair("voice_gift_ids", talentSetting.getVoice_gift_ids()));
        }
        HTTPCaller.Instance().post(TalentSettingP.class, url, list, callback);
    }
}

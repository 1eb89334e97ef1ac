package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareParmes;
import com.app.model.UserRequestParms;
import com.app.model.UserSimpleRoomInfoP;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.CallRecordP;
import com.app.model.protocol.CurrentOrnamentInfoP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.GeneralOSSResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.HomePingP;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.VoiceCallP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

// This file holds an excerpt of UserControllerImpl: the request methods for users,
// calls, gifts, sign-in, uploads and push binding. It uses these members, declared elsewhere:
//   private void bindPushCID(String cid, String pushType, RequestDataCallback<GeneralResultP> callback)
//   public void setCurrentLocalUser(UserDetailP currentUser)
public class UserControllerImpl implements IUserController {

    // 上传视频接口
    @Override
    public void uploadVideo(String file,
                            String cover_image, String fragment_image, int width,
                            int height, RequestDataCallback<GeneralOSSResultP> callback) {
        // Posts the video and its two images as one upload; width and height go as plain text
        // fields.
        String url = RuntimeData.getInstance().getURL(
                "/api/talent_auth_histories/video_upload");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("file", file, true));
        params.add(new NameValuePair("cover_image", cover_image, true));
        params.add(new NameValuePair("fragment_image", fragment_image, true));
        params.add(new NameValuePair("width", String.valueOf(width)));
        params.add(new NameValuePair("height", String.valueOf(height)));
        HTTPCaller.Instance().postFile(GeneralOSSResultP.class, url, params,
                callback);
    }

    // 上传语音接口
    @Override
    public void uploadVoice(String image0,
                            String image1, String image2, String file, String tab,
                            int duration, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/talent_auth_histories/voice_upload");
        // The four file-like fields and "tab" are always sent, even when empty. The overload below
        // drops a missing file and a zero duration.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("image0", image0, true));
        params.add(new NameValuePair("image1", image1, true));
        params.add(new NameValuePair("image2", image2, true));
        params.add(new NameValuePair("file", file, true));
        params.add(new NameValuePair("tab", tab));
        params.add(new NameValuePair("duration", String.valueOf(duration)));

        HTTPCaller.Instance().postFile(GeneralResultP.class, url, params,
                callback);
    }

    /**
     * Loads the signed-in user's basic info and caches it as the current local user before handing
     * it on.
     */
    @Override
    public void userBasic(final RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/users/basic_info");
        RequestDataCallback<UserDetailP> myDataCallback = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                // The caller's callback runs only for a non-null result with no error. On any
                // other result it is never called, unlike userDetails, which passes null.
                if ((obj != null) && obj.isErrorNone()) {
                    // The local user is stored before the caller is notified, so code run from the
                    // callback already sees the new user.
                    setCurrentLocalUser(obj);
                    callback.dataCallback(obj);
                }
            }
        };
        HTTPCaller.Instance().get(UserDetailP.class, url, myDataCallback);
    }

    @Override
    public void userCardInfo(int user_id,
                             RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/users/detail_card");
        // A user_id of zero or less sends no query, so the server picks the user.
        if (user_id > 0)
            url += "?user_id=" + user_id;
        HTTPCaller.Instance().get(UserDetailP.class, url, callback);
    }

    @Override
    public void userDetail(final RequestDataCallback<UserP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/kapi/users/detail");
        // Unlike the other lookups, this one uses the "/kapi" path and passes the runtime headers
        // with a "detail" argument.
        HTTPCaller.Instance().get(UserP.class, "detail", url,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    /**
     * Fetches the current user's full detail and caches it on success. Every outcome reaches the
     * callback, with null standing for a missing or failed result.
     */
    @Override
    public void userDetails(UserRequestParms parms,
                            final RequestDataCallback<UserDetailP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/detail");
        RequestDataCallback<UserDetailP> myDataCallback = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {

                if ((obj != null) && obj.isErrorNone()) {
                    setCurrentLocalUser(obj);
                    callback.dataCallback(obj);
                } else
                    callback.dataCallback(null);
            }
        };
        // car_num is always 1. The other flags are sent as whatever the params hold.
        utl = utl + "?feed_num=" + parms.feed_num + "&need_medals="
                + parms.need_medals + "&need_ornaments="
                + parms.need_ornaments + "&car_num=" + 1;
        // need_user_gift_num is added only when it is exactly 1. Any other value leaves it out
        // rather than sending it.
        if (parms.need_user_gift_num == 1)
            utl += "&need_user_gift_num=" + 1;
        HTTPCaller.Instance().get(UserDetailP.class, utl, myDataCallback);
    }

    @Override
    public void userDetailsOther(UserRequestParms parms,
                                 RequestDataCallback<UserDetailP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/other_detail");
        // Same query as userDetails plus user_id. The result is not cached as the local user.
        utl += "?user_id=" + parms.user_id + "&feed_num=" + parms.feed_num
                + "&need_medals=" + parms.need_medals + "&need_ornaments="
                + parms.need_ornaments + "&car_num=" + 1;
        if (parms.need_user_gift_num == 1)
            utl += "&need_user_gift_num=" + 1;
        HTTPCaller.Instance().get(UserDetailP.class, utl, callback);
    }

    @Override
    public void userIsSign(RequestDataCallback<SignBoxP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/is_sign_in_v4");
        HTTPCaller.Instance().get(SignBoxP.class, utl, callback);
    }

    /**
     * Requests the page after the one held in p, or page 1 when p has no music yet or is already
     * on its last page. For example, current 2 of 5 gives page 3, and 5 of 5 starts again at 1. p
     * itself must not be null.
     */
    @Override
    public void userMusicList(MusicP p, RequestDataCallback<MusicP> callback) {
        int page = 1;
        if ((p.getMusics() != null)
                && (p.getCurrent_page() < p.getTotal_page())) {
            page = p.getCurrent_page() + 1;
        }

        String url = RuntimeData.getInstance().getURL(
                "/api/users/musics");
        // The page size is fixed at 20 here and in the other paged lists.
        url += String.format("?page=%d&per_page=%d", page, 20);
        HTTPCaller.Instance().get(MusicP.class, url, callback);
    }

    @Override
    public void userRoomSimpleInfo(int userId,
                                   RequestDataCallback<UserSimpleRoomInfoP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/users/current_room_id");
        url += "?user_id=" + userId;
        HTTPCaller.Instance().get(UserSimpleRoomInfoP.class, url, callback);

    }

    @Override
    public void userSignDetailsInfo(
            RequestDataCallback<SignDetailsInfoP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/sign_in_info_v4");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        HTTPCaller.Instance().get(SignDetailsInfoP.class, utl, callback);
    }

    @Override
    public void userSignIn(RequestDataCallback<SignInResultP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/sign_in_v4");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sign-in posts an empty body; the server identifies the user from the session.
        HTTPCaller.Instance().post(SignInResultP.class, utl, params, callback);
    }

    @Override
    public void userSignSupplement(int sign_data,
                                   RequestDataCallback<SignInResultP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/supplement_sign_in_v4");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The day to back-fill is sent as "sign_week_day", whatever the parameter is called.
        params.add(new NameValuePair("sign_week_day", sign_data + ""));
        HTTPCaller.Instance().post(SignInResultP.class, utl, params, callback);
    }

    @Override
    public void videoAssess(int id, int is_satisfied,
                            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/call_histories/assess");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", id + ""));
        params.add(new NameValuePair("is_satisfied", is_satisfied + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void videoCallRefuse(int id,
                                RequestDataCallback<GeneralResultP> callback) {
        String relation_url = RuntimeData.getInstance().getURL(
                "/api/call_histories/call_refuse");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", "" + id));
        HTTPCaller.Instance().post(GeneralResultP.class, relation_url, params,
                callback);
    }

    @Override
    public void videoCallReport(int talent_order_history_id, int call_type,
                                int user_id, RequestDataCallback<VoiceCallP> callback) {
        // Reports the start of a call. The order id and the user id are each optional, and a value
        // of zero or less leaves the field out. call_type is always sent.
        String relation_url = RuntimeData.getInstance().getURL(
                "/api/call_histories/call");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (talent_order_history_id > 0) {
            params.add(new NameValuePair("talent_order_history_id", ""
                    + talent_order_history_id));
        }
        params.add(new NameValuePair("call_type", "" + call_type));
        if (user_id > 0) {
            params.add(new NameValuePair("user_id", "" + user_id));
        }
        HTTPCaller.Instance().post(VoiceCallP.class, relation_url, params,
                callback);
    }

    @Override
    public void videoConnectReport(int id,
                                   RequestDataCallback<VideoUserInfoP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/call_histories/connect");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(VideoUserInfoP.class, url, params, callback);
    }

    @Override
    public void videoHangUpReport(int id,
                                  RequestDataCallback<VideoResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/call_histories/hang_up");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(VideoResultP.class, url, params, callback);
    }

    @Override
    public void voiceCall(int user_id,
                          RequestDataCallback<VoiceCallP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/voice_calls");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(VoiceCallP.class, url, params, callback);
    }

    @Override
    public void voiceCallRecord(CallRecordP p,
                                RequestDataCallback<CallRecordP> callback) {
        // A null p means first page. Otherwise the logic matches userMusicList, so 3 of 3 gives 1.
        int page = 1;
        if ((p != null && p.getCurrent_page() < p.getTotal_page())) {
            page = p.getCurrent_page() + 1;
        }

        String url = RuntimeData.getInstance().getURL(
                "/api/voice_calls");
        url += String.format("?page=%d&per_page=%d", page, 20);
        HTTPCaller.Instance().get(CallRecordP.class, url, callback);

    }

    @Override
    public void voiceCallRecordUpdate(String callNo, int status,
                                      RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/voice_calls/update");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("call_no", callNo));
        params.add(new NameValuePair("call_status", status + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void wearOrnament(int userOrnamentId, int type,
                             RequestDataCallback<CurrentOrnamentInfoP> callback) {

        String url = RuntimeData.getInstance().getURL(
                "/api/ornaments/wear");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_ornament_id", "" + userOrnamentId));
        params.add(new NameValuePair("type", "" + type));
        HTTPCaller.Instance().post(CurrentOrnamentInfoP.class, url, params,
                callback);

    }

    @Override
    public void getEmoticonImages(String type, int room_id,
                                  RequestDataCallback<EmojiP> callback) {
        String emoji_url = RuntimeData.getInstance().getURL(
                "/api/emoticon_images");
        emoji_url = emoji_url + "?type=" + type;
        // room_id is only appended when positive. type is always present, so a null type is sent
        // as the text "null".
        if (room_id > 0) {
            emoji_url += "&room_id=" + room_id;
        }
        HTTPCaller.Instance().get(EmojiP.class, emoji_url, callback);

    }

    @Override
    public void roomThemesList(int roomId,
                               RequestDataCallback<ThemeP> callback) {
        String theme_utl = RuntimeData.getInstance().getURL(
                "/api/room_themes");
        theme_utl = theme_utl + "?room_id=" + roomId;
        HTTPCaller.Instance().get(ThemeP.class, theme_utl, callback);
    }

    @Override
    public void openUserChat(String id, String userId,
                             RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/group_chats/open_user_chat");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", "" + id));
        params.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, params, callback);
    }

    /**
     * "search_recommend" is fetched without paging. Every other type is paged from p, starting at
     * 1 when p is null or exhausted.
     */
    @Override
    public void getInterestRoom(String type, HotRoomListP p,
                                RequestDataCallback<HotRoomListP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/rooms/recommend");
        if ("search_recommend".equals(type)) {
            url += "?type=" + type;
        } else {
            int page = 1;
            if (p != null && p.getCurrent_page() < p.getTotal_page()) {
                page = p.getCurrent_page() + 1;
            }
            url = url + String.format("?page=%d&per_page=%d", page, 20) + "&type="
                    + type;
        }
        HTTPCaller.Instance().get(HotRoomListP.class, url, callback);
    }

    /**
     * Each optional field is sent only when set, meaning a positive id or a non-empty string.
     * share_source is always sent.
     */
    @Override
    public void shareDetails(ShareParmes parmes,
                             RequestDataCallback<ShareDetailsP> callback) {
        String utl = RuntimeData.getInstance().getURL("/api/shares/detail");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (parmes.room_id > 0) {
            params.add(new NameValuePair("room_id", "" + parmes.room_id));
        }
        if (!TextUtils.isEmpty(parmes.feed_id)) {
            params.add(new NameValuePair("feed_id", "" + parmes.feed_id));
        }
        if (!TextUtils.isEmpty(parmes.book_id)) {
            params.add(new NameValuePair("book_id", "" + parmes.book_id));
        }
        if (parmes.internal_share > 0) {
            params.add(new NameValuePair("internal_share", ""
                    + parmes.internal_share));
        }
        params.add(new NameValuePair("share_source", parmes.share_source));
        if (parmes.game_id > 0) {
            params.add(new NameValuePair("game_id", "" + parmes.game_id));
        }
        HTTPCaller.Instance().post(ShareDetailsP.class, utl, params, callback);
    }

    /**
     * Overload for re-submitting a voice upload. prev_upload_urls is always sent, while the new
     * file is added only when non-null and duration only when non-zero. This lets a submission
     * keep earlier uploads without a new file.
     */
    @Override
    public void uploadVoice(String image0, String image1, String image2, String pre_file, String file,
                            String tab, int duration, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/talent_auth_histories/voice_upload");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("image0", image0, true));
        params.add(new NameValuePair("image1", image1, true));
        params.add(new NameValuePair("image2", image2, true));
        params.add(new NameValuePair("prev_upload_urls", pre_file));
        if(file != null)
        {
            params.add(new NameValuePair("file", file, true));
        }

        params.add(new NameValuePair("tab", tab));
        if (duration != 0)
        {
            params.add(new NameValuePair("duration", String.valueOf(duration)));
        }
        HTTPCaller.Instance().postFile(GeneralResultP.class, url, params,
                callback);

    }

    /**
     * Stores the push client id locally before registering it, so it is kept even if the request
     * fails. The result is only logged, and only in debug builds.
     */
    @Override
    public void bindPushCID(String cid, String type) {

        MLog.d("kvw", "bindPushCID");
        RuntimeData.getInstance().setCid(cid, type);
        bindPushCID(cid, type, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (MLog.debug) {
                    MLog.e("bindPush", "finish");
                }
                // A zero error code counts as success for the log.
                if (obj != null && obj.getError() == 0 && MLog.debug) {
                    MLog.e("bindPush", "success");
                }

            }
        });

    }

    @Override
    public void homePing(RequestDataCallback<HomePingP> callback) {
    }


    @Override
    public void pushStats(String ac_class, String title, String url,
                          RequestDataCallback<GeneralResultP> callback) {

    }

    @Override
    public List<UserDetailP> getLocalUsers() {
        return null;
    }

    @Override
    public void saveCurrentLocalUser() {

    }

    @Override
    public int getAppRunningStatus() {
        return 0;
    }

    @Override
    public void uploadRtcLog(List<String> rtc_log, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/devices/upload_log");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Log files are numbered "file0", "file1", and so on in list order. A null or empty list
        // still posts, with no fields.
        if(rtc_log != null && rtc_log.size() > 0){
            for (int i=0;i<rtc_log.size();i++) {
                params.add(new NameValuePair("file"+i, rtc_log.get(i), true));
            }
        }

        HTTPCaller.Instance().postFile(GeneralResultP.class, url, params,
                callback);
    }

    @Override
    public void friendsList(String keywords, UserP p,
                            RequestDataCallback<UserP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/friends");

        // Same next-page rule as the other paged lists, starting at 1 when p is null. No per_page
        // is sent.
        int page = 1;
        if (p != null && p.getCurrent_page() < p.getTotal_page()) {
            page = p.getCurrent_page() + 1;
        }
        // The keyword goes into the URL as given. A null keyword becomes the text "null".
        url += "?keyword=" + keywords;
        url += "&page=" + page;
        HTTPCaller.Instance().get(UserP.class,url,callback);
    }

    /**
     * Sends a gift to the users in to_user_ids, passed through unchanged as "user_id". The source
     * is always "room".
     */
    @Override
    public void sendAllSeatGift(int gift_id, int gift_num, String to_user_ids,String gift_extype,
                                RequestDataCallback<GiftBackP> callback) {
        String relation_url = RuntimeData.getInstance().getURL(
                "/api/gifts");

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Backpack gifts go to a different endpoint and name the item "id" instead of "gift_id".
        // This path has no leading slash, unlike the others.
        if (!TextUtils.isEmpty(gift_extype)&&gift_extype.equals("back_pack")) {
            relation_url = RuntimeData.getInstance().getURL(
                    "api/backpacks/send_gift");
            params.add(new NameValuePair("id", "" + gift_id));
        }else {
            params.add(new NameValuePair("gift_id", "" + gift_id));
        }

        params.add(new NameValuePair("gift_num", "" + gift_num));
        params.add(new NameValuePair("user_id", to_user_ids));
        params.add(new NameValuePair("src", "room"));

        // The current room is attached only when there is one, meaning an id above zero.
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            params.add(new NameValuePair("room_id", ""
                    + FRuntimeData.getInstance().getCurrentRoomId()));
        }

        HTTPCaller.Instance().post(GiftBackP.class, relation_url, params, callback);

    }

    /**
     * Sends a gift to one user. Any non-null "gift_type" temp value switches it to the backpack
     * endpoint and field name.
     */
    @Override
    public void sendGift(int gift_id, int gift_num, int user_id, String history_id, String src,
                         RequestDataCallback<GiftBackP> callback) {

        String relation_url = RuntimeData.getInstance().getURL(
                "/api/gifts");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The second argument is passed as true when reading "gift_type"; whatever it does to the
        // stored entry, the only check here is for non-null.
        Object flag = ControllerFactory.getAppController().getTempData("gift_type",true);
        if (flag != null) {
            relation_url = RuntimeData.getInstance().getURL(
                    "api/backpacks/send_gift");
            params.add(new NameValuePair("id", "" + gift_id));
        }else {
            params.add(new NameValuePair("gift_id", "" + gift_id));
        }

        params.add(new NameValuePair("gift_num", "" + gift_num));
        params.add(new NameValuePair("user_id", "" + user_id));

        // A non-empty src sends history_id along as "call_history_id". Otherwise src becomes
        // "room" and no call history id is sent.
        if(!TextUtils.isEmpty(src)){
            params.add(new NameValuePair("src", src));
            params.add(new NameValuePair("call_history_id", history_id));
        }else{
            params.add(new NameValuePair("src", "room"));
        }

        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            params.add(new NameValuePair("room_id", ""
                    + FRuntimeData.getInstance().getCurrentRoomId()));
        }

        HTTPCaller.Instance().post(GiftBackP.class, relation_url, params, callback);

    }

    @Override
    public void getProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) {

    }

    /**
     * The caller builds the whole body; this method only picks the endpoint and the UserP result
     * type.
     */
    @Override
    public void updateUserInfo(List<NameValuePair> params,
                               RequestDataCallback<UserP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/kapi/users/update");
        HTTPCaller.Instance().post(UserP.class, url, params, callback);
    }

    @Override
    public void updateTreasureBoxDraws(int no_prize_notice,
                                       RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/treasure_box_draws/update");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The flag is sent as the raw integer.
        params.add(new NameValuePair("no_prize_notice", no_prize_notice + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }
}

package com.app.controller.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.MatchCpP;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.AlbumP;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.BeforeEnterGameP;
import com.app.model.protocol.CpHistoriesP;
import com.app.model.protocol.CurrentUserCarGiftP;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GameP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.TreasureDetailP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.model.protocol.bean.RManagerB;
import com.app.util.MLog;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UserControllerImpl implements IUserController {

    private static UserControllerImpl _instance;

    private UserDetailP currentUser = null;

    private Set<String> greetSet = null;

    /**
     * Starts as "localuser" until a value is set.
     */
    private String currentLocalUser = "localuser";

    protected UserControllerImpl() {

    }

    /**
     * The instance is created lazily on the first call and shared after that. The constructor is
     * protected, so other code gets it through here.
     */
    public static UserControllerImpl getInstance() {
        if (_instance == null) {
            _instance = new UserControllerImpl();
        }
        return _instance;
    }

    /**
     * Returns without invoking cb when either the session id or the push cid is empty, so callers
     * must not wait on cb for those cases. The request carries the runtime headers and the tag
     * "bindPushCID".
     */
    private void bindPushCID(String _cid, String pushFrom, RequestDataCallback<GeneralResultP> cb) {
        MLog.d("ljx", "bindPushCID");
        String sid = RuntimeData.getInstance().getSid();
        if (TextUtils.isEmpty(sid)) {
            MLog.w("ljx", "bindPushCID:sid为空");
            return;
        }

        if (TextUtils.isEmpty(_cid)) {
            MLog.w("ljx", "bindPushCID:cid为空");
            return;
        }
        String url = RuntimeData.getInstance().getURL("/api/users/push_token");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("push_token", _cid));
        pairs.add(new NameValuePair("push_from", pushFrom));
        HTTPCaller.Instance().post(GeneralResultP.class, "bindPushCID", url, RuntimeData.getInstance().getHeaders(), pairs, cb);

    }

    /*
     * 激活
     */
    @Override
    public void ACT(final RequestDataCallback<GeneralResultP> callback) {
        if (!RuntimeData.getInstance().isAct()) {
            String url = RuntimeData.getInstance().getURL("/api/devices/active");
            List<NameValuePair> pairs = new ArrayList<>();
            // imei is always sent, even when empty, but imsi is added only when non-empty.
            String imei = Util.getIMEI(RuntimeData.getInstance().getContext());
            pairs.add(new NameValuePair("imei", imei));
            String imsi = Util.getIMSI(0, RuntimeData.getInstance().getContext());
            if (!TextUtils.isEmpty(imsi)) {
                pairs.add(new NameValuePair("imsi", imsi));
            }

            RequestDataCallback<GeneralResultP> mCallback = new RequestDataCallback<GeneralResultP>() {

                @Override
                public void dataCallback(GeneralResultP obj) {
                    // Only a response with error 0 updates the sid and marks the device as
                    // activated. On failure or a null response the state is left alone, so the
                    // next call tries again.
                    if (obj != null && obj.getError() == 0) {
                        ControllerFactory.getAppController().getFunctionRouter().updateSid(obj.getSid(), null);

                        RuntimeData.getInstance().setSid(obj.getSid());
                        RuntimeData.getInstance().setAct(true);
                    }

                    // The callback is invoked on every outcome, including a null response, so
                    // callers must handle null.
                    callback.dataCallback(obj);
                }
            };
            HTTPCaller.Instance().post(GeneralResultP.class, "act", url, RuntimeData.getInstance().getHeaders(), pairs, mCallback);
        } else {
            GeneralResultP generalResultP = new GeneralResultP();
            generalResultP.setError(0);
            callback.dataCallback(generalResultP);
        }
    }

    @Override
    public void MatchLike_Status(boolean isLike, int user_id,
                                 final RequestDataCallback<MatchCpP> callback) {
        List<NameValuePair> pairs = new ArrayList<>();
        String url = null;
        if (isLike) {
            url = RuntimeData.getInstance().getURL("/api/cp_histories/like");
        } else {
            url = RuntimeData.getInstance().getURL("/api/cp_histories/dislike");
        }

        // user_id is sent only when positive. isLike picks the like or dislike endpoint.
        if (user_id > 0) {
            pairs.add(new NameValuePair("user_id", user_id + ""));
        }
        HTTPCaller.Instance().post(MatchCpP.class, url, pairs, callback);
    }

	@Override
    public void MyCpList(CpHistoriesP oldP, final RequestDataCallback<CpHistoriesP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/cp_histories/my_cp_list");
        int page = 1;
        if (oldP != null && oldP.getCp_histories() != null) {
            if (oldP.getCurrent_page() != 0) {
                page = oldP.getCurrent_page() + 1;
                if (page >= oldP.getTotal_page()) {
                    page = oldP.getTotal_page();
                }
            }
        }
        url += "?page=" + page;
        HTTPCaller.Instance().get(CpHistoriesP.class, url, callback);
    }

    @Override
    public void MyfriendsList(UserP oldP, String keyword, final RequestDataCallback<UserP> callback) {
        int page = 1;
        if (oldP != null && oldP.getCurrent_page() < oldP.getTotal_page()) {
            page = oldP.getCurrent_page() + 1;
        }
        String url = RuntimeData.getInstance().getURL("/api/friends") + String.format("?page=%d&per_page=%d", page, 30);

        // keyword is added only when non-empty.
        if(!TextUtils.isEmpty(keyword)){
            url = url + "&keyword=" + keyword;
        }
        HTTPCaller.Instance().get(UserP.class, url, callback);
    }


    /*
     * 才艺广场接口
     */
    @Override
    public void accompanySquare(AccompanyTalentP oldP, int type, final RequestDataCallback<AccompanyTalentP> callback) {
        int page = 1;
        if (oldP != null && oldP.getCurrent_page() < oldP.getTotal_page()) {
            page = oldP.getCurrent_page() + 1;
        }
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/square") + String.format("?page=%d&per_page=%d&type=%d", page, 20, type);
        HTTPCaller.Instance().get(AccompanyTalentP.class, url, callback);
    }


    /*
     * 关注
     */
    @Override
    public void addFollowers(String src, List<String> user_id,
                             final RequestDataCallback<FollowersP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/followers");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("src", src));
        if (user_id.size() > 0) {
            StringBuffer str = new StringBuffer(user_id.get(0));
            for (int i = 1; i < user_id.size(); i++) {
                str.append("," + user_id.get(i));
            }
            pairs.add(new NameValuePair("user_id", str.toString()));
        }
        HTTPCaller.Instance().post(FollowersP.class, url, pairs, callback);
    }


    /*
     * 修改用户备注
     */
    @Override
    public void addFriendNote(int user_id, String friend_note, final RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/add_friend_note");
        List<NameValuePair> pairs = new ArrayList<>();
        // user_id is sent only when positive.
        if (user_id > 0) {
            pairs.add(new NameValuePair("user_id", user_id + ""));
        }

        // A null note is left out. Any other note is sent with one space appended, so an empty
        // note reaches the server as a single space.
        if (friend_note != null) {
            pairs.add(new NameValuePair("friend_note", friend_note + " "));
        }

        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);

    }

    @Override
    public void addGroupChat(String easemob_group_id,
                             final RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/add_group_chat");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", easemob_group_id + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, pairs, callback);
    }

    @Override
    public void addGroupManager(String group_id, String user_id,
                                final RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/add_manager");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", group_id + ""));
        pairs.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, pairs, callback);
    }

    @Override
    public void addRoomsManager(int id, int duration, int user_id,
                                final RequestDataCallback<RManagerB> callback) {

        String url = RuntimeData.getInstance().getURL("/api/rooms/add_manager");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", id + ""));
        pairs.add(new NameValuePair("duration", duration + ""));
        pairs.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(RManagerB.class, url, pairs, callback);
    }

    @Override
    public void addVideoTimer(int call_history_id, int gift_id,
                              final RequestDataCallback<VideoResultP> callback) {

        String url = RuntimeData.getInstance().getURL("/api/call_histories/add_time");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", call_history_id + ""));
        pairs.add(new NameValuePair("gift_id", gift_id + ""));
        HTTPCaller.Instance().post(VideoResultP.class, url, pairs, callback);
    }


    /*
     * 声网信令配置
     */
    @Override
    public void agoraSignInfo(final RequestDataCallback<AgoraConfigP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/signaling_key");
        HTTPCaller.Instance().get(AgoraConfigP.class, url, callback);
    }


    @Override
    public void agreeGames(int id, String user_id, String message_id, final RequestDataCallback<GameP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/games/agree");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", String.valueOf(id)));
        pairs.add(new NameValuePair("user_id", user_id));
        pairs.add(new NameValuePair("message_id", message_id));
        HTTPCaller.Instance().post(GameP.class, url, pairs, callback);
    }

    @Override
    public void albumDelete(int id, final RequestDataCallback<GeneralResultP> callback) {
        final String url = RuntimeData.getInstance().getURL("/api/albums");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", id + ""));
        final String url2 = url + "?id=" + id;
        // The delete target goes in the query string, for example "?id=7". The request carries the
        // runtime headers.
        HTTPCaller.Instance().delete(GeneralResultP.class, "", url2, RuntimeData.getInstance().getHeaders(), callback);
    }


    /*
     * 照片墙接口
     */
    @Override
    public void albumUpdata(List<String> files,
                            final RequestDataCallback<AlbumP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/albums");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                pairs.add(new NameValuePair("image_file" + i, files.get(i), true));
            }
        }
        HTTPCaller.Instance().postFile(AlbumP.class, url, pairs, callback);
    }

    @Override
    public void anchorDetail(String user_id, final RequestDataCallback<AnchorDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/anchor_detail");
        // user_id is appended as given, so a null value becomes the text "null" in the query.
        url += "?user_id=" + user_id;

        HTTPCaller.Instance().get(AnchorDetailP.class, url, callback);
    }

    @Override
    public void attentionTeacher(String teacher_id, final RequestDataCallback<ProductListP> callback) {
        String url = RuntimeData.getInstance().getURL("/kapi/users/follow");
        url = url + "?teacher_id=" + teacher_id;
        HTTPCaller.Instance().get(ProductListP.class, url, callback);
    }

    /**
     * 换装 座驾载入商店
     */
    @Override
    public void autoShop(String src, final RequestDataCallback<GiftInfoP> callback) {
        // gift_type=2 limits the result to cars, the same filter as carStore. src is appended only
        // when non-empty.
        String url = RuntimeData.getInstance().getURL("/api/gifts") + "?gift_type=2";
        if (!TextUtils.isEmpty(src)) {
            url += "&src=" + src;
        }
        HTTPCaller.Instance().get(GiftInfoP.class, url, callback);
    }

    @Override
    public void bannerClickReport(String id, final RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/banners/click");
        url += "?id=" + id;
        HTTPCaller.Instance().get(GeneralResultP.class, url, callback);
    }

    /*
     * 进入游戏房
     */
    @Override
    public void beforeGameEnter(int id, final RequestDataCallback<BeforeEnterGameP> callback) {
        // The game id goes in the query string as a decimal integer.
        String url = RuntimeData.getInstance().getURL("/api/games/enter") + String.format("?id=%d", id);
        HTTPCaller.Instance().get(BeforeEnterGameP.class, url, callback);
    }


    @Override
    public void bindMobile(String sms_token, String auth_code, String mobile, String password,
                           final RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/bind_mobile");
        List<NameValuePair> pairs = new ArrayList<>();

        if (!TextUtils.isEmpty(sms_token)) {
            pairs.add(new NameValuePair("sms_token", sms_token));
        }

        if (!TextUtils.isEmpty(auth_code)) {
            pairs.add(new NameValuePair("auth_code", auth_code));
        }

        if (!TextUtils.isEmpty(mobile)) {
            pairs.add(new NameValuePair("mobile", mobile));
        }

        if (!TextUtils.isEmpty(password)) {
            pairs.add(new NameValuePair("password", password));
        }

        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
    }


    @Override
    public void bindMobileV2(String mobile, String smsToken, String authCode, String src,
                             final RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/bind_mobile_v2");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        pairs.add(new NameValuePair("sms_token", smsToken));
        pairs.add(new NameValuePair("mobile", mobile));
        pairs.add(new NameValuePair("auth_code", authCode));
        if (!TextUtils.isEmpty(src)) {
            pairs.add(new NameValuePair("src", src));
        }

        RequestDataCallback<UserDetailP> _callback = new RequestDataCallback<UserDetailP>() {

            @Override
            public void dataCallback(UserDetailP obj) {
                // On success the user is stored as the current local user before the caller's
                // callback runs. Error results are passed through unchanged, and a null response
                // is passed on as null.
                if (obj != null) {
                    if (obj.isErrorNone()) {
                        //成功登录
                        setCurrentLocalUser(obj);
                        callback.dataCallback(obj);
                    } else {
                        callback.dataCallback(obj);
                    }
                } else {
                    callback.dataCallback(null);
                }
            }

        };

        HTTPCaller.Instance().post(UserDetailP.class, url, pairs, _callback);
    }


    /*
     * 黑名单interface
     */
    @Override
    public void blackList(UserP oldP, final RequestDataCallback<UserP> callback) {
        // Same paging as the friends list: advance while current_page < total_page, else page 1,
        // with 30 per page.
        int page = 1;
        if (oldP != null && oldP.getCurrent_page() < oldP.getTotal_page()) {
            page = oldP.getCurrent_page() + 1;
        }
        String url = RuntimeData.getInstance().getURL("/api/blacks") + String.format("?page=%d&per_page=%d", page, 30);
        HTTPCaller.Instance().get(UserP.class, url, callback);
    }


    @Override
    public void blackUser(int user_id, final RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/blacks");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
    }


    /*
     * 取消 黑名单
     */
    @Override
    public void blckCancle(int user_id, final RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/blacks");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("user_id", user_id + ""));

        String url2 = url + "?user_id=" + user_id;
        // The user to remove goes in the query string of the DELETE request, along with the
        // runtime headers.
        HTTPCaller.Instance().delete(GeneralResultP.class, "blckCancle", url2, RuntimeData.getInstance().getHeaders(), callback);
    }


    /*
     * 买挂件/勋章
     */
    @Override
    public void buyOrnament(int ornament_id, int count, int renew,
                            final RequestDataCallback<OrnamentInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/ornaments/buy");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", ornament_id + ""));
        // The count goes out under the "user_id" key and only when non-zero. renew is sent only
        // when positive.
        if (count != 0) {
            pairs.add(new NameValuePair("user_id", count + ""));
        }
        if (renew > 0) {
            pairs.add(new NameValuePair("renew", renew + ""));
        }
        HTTPCaller.Instance().post(OrnamentInfoP.class, url, pairs, callback);
    }


    @Override
    public void buyRoomThemes(int theme_id, int room_id,
                              final RequestDataCallback<ThemeP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/room_themes/buy");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("room_id", room_id + ""));
        pairs.add(new NameValuePair("theme_id", theme_id + ""));
        HTTPCaller.Instance().post(ThemeP.class, url, pairs, callback);
    }

    @Override
    public void buyTreasureBoxKey(int count, RequestDataCallback<TreasureDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/treasure_box_draws/buy_treasure_box_key");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("num", count + ""));
        HTTPCaller.Instance().post(TreasureDetailP.class, url, pairs, callback);
    }

    @Override
    public void callHistories(CallHistoriesP oldP, final RequestDataCallback<CallHistoriesP> callback) {
        // Advances while current_page < total_page, else page 1, with 20 per page.
        int page = 1;
        if (oldP != null && oldP.getCurrent_page() < oldP.getTotal_page()) {
            page = oldP.getCurrent_page() + 1;
        }
        String url = RuntimeData.getInstance().getURL("/api/call_histories") + String.format("?page=%d&per_page=%d", page, 20);
        HTTPCaller.Instance().get(CallHistoriesP.class, url, callback);
    }


    @Override
    public void callHistoriesAgree(String talent_order_history_id,
                                   final RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/call_histories/agree");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("talent_order_history_id", talent_order_history_id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
    }


    @Override
    public void callHistoriesRefuse(String talent_order_history_id,
                                    final RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/call_histories/refuse");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("talent_order_history_id", talent_order_history_id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
    }

    @Override
    public void cancalMyCarGift(boolean isCancel, int gift_id,
                                final RequestDataCallback<CurrentUserCarGiftP> callback) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("gift_id", gift_id + ""));
        String url = null;
        // isCancel picks between the cancel and set endpoints, and gift_id is sent to both.
        if (isCancel) {
            url = RuntimeData.getInstance().getURL("/api/gifts/cancel_car_gift");
        } else {
            url = RuntimeData.getInstance().getURL("/api/gifts/set_car_gift");
        }
        HTTPCaller.Instance().post(CurrentUserCarGiftP.class, url, pairs, callback);
    }


    @Override
    public void cancelGames(int id, String user_id, String message_id, final RequestDataCallback<GameP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/games/cancel");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", String.valueOf(id)));
        pairs.add(new NameValuePair("user_id", user_id));
        pairs.add(new NameValuePair("message_id", message_id));
        HTTPCaller.Instance().post(GameP.class, url, pairs, callback);
    }

    @Override
    public void cancelRandomMatch(final RequestDataCallback<GeneralResultP> callback) {

        String url = RuntimeData.getInstance().getURL("/api/games/cancel_random_match");
        List<NameValuePair> pairs = new ArrayList<>();
        // The body is an empty parameter list.
        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
    }


    /**
     * 座驾商店
     */
    @Override
    public void carStore(GiftInfoP oldP, final RequestDataCallback<GiftInfoP> callback) {
        int page = 1;
        if (oldP != null && oldP.getCurrent_page() < oldP.getTotal_page()) {
            page = oldP.getCurrent_page() + 1;
        }

        // gift_type=2: 座驾
        String url = RuntimeData.getInstance().getURL("/api/gifts") + String.format("?page=%d&per_page=%d", page, 30) + "&gift_type=2";
        url += "&src=profile";
        HTTPCaller.Instance().get(GiftInfoP.class, url, callback);
    }


    @Override
    public void checkUpdate(final RequestDataCallback<UpdateP> callback) {
        String url = RuntimeData.getInstance().getURL("/kapi/soft_versions/upgrade");
        // The body is null, and the headers and the "checkUpdate" tag are passed explicitly.
        HTTPCaller.Instance().post(UpdateP.class, "checkUpdate", url, RuntimeData.getInstance().getHeaders(), null, callback);
    }

    @Override
    public void clearRoomsHistory(int id,
                                  final RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/clear_visited_history");
        List<NameValuePair> pairs = new ArrayList<>();
        // An id of 0 leaves out the id parameter entirely.
        if (id != 0) {
            pairs.add(new NameValuePair("id", id + ""));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
    }

    /**
     * Store the sid and login flag before binding push: bindPushCID reads the sid back from
     * RuntimeData and does nothing when it is empty.
     */
    private void loginSuccess(UserDetailP userP) {
        setCurrentLocalUser(userP);
        RuntimeData.getInstance().setSid(userP.getSid());
        RuntimeData.getInstance().setLoginStatus(true);
        bindPushCID(RuntimeData.getInstance().getCid(), RuntimeData.getInstance().getCidFrom());
    }

    /**
     * The toast uses the current activity from RuntimeData as its context.
     */
    private void showToast(String text){
        Context context = RuntimeData.getInstance().getCurrentActivity();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}

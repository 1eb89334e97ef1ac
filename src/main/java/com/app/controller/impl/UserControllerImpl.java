/*
 * Implements IUserController as one shared object that turns most calls into a single HTTP request
 * to the app's server through HTTPCaller. Most methods resolve their path with RuntimeData.getURL,
 * then either append query parameters for GET and DELETE or build a NameValuePair list for POST,
 * switching to postFile (multipart) when a pair is flagged as a file. Each response is parsed into
 * the given protocol class and handed to the caller's RequestDataCallback, either directly or
 * through a wrapper callback. Wrappers on login, registration, activation and profile calls first
 * update shared session state: the sid and login flag in RuntimeData, and the current user, which
 * is cached in a field and stored as Gson JSON in SPManager. List methods work out the next page
 * number from the previous response object that the caller passes back in.
 */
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
import com.app.form.UserForm;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.CoupleP;
import com.app.model.protocol.CreateRuleP;
import com.app.model.protocol.DrawV3HisoriesP;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.GameHallP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.MatchGameP;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.RegisterB;
import com.app.util.SPManager;
import com.google.gson.Gson;
import io.github.lizhangqu.coreprogress.ProgressUIListener;
import com.app.model.protocol.AudioP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GiftRecordP;
import com.app.model.protocol.GiftResourcesP;
import com.app.model.protocol.IdCardsAuthP;
import com.app.model.protocol.LiveP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.RecommendFriendsP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.TimbreP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.TreasureHistoryP;
import com.app.model.protocol.UserTagsP;
import com.app.model.protocol.bean.BarragesP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.utils.BaseUtils;
import com.app.websocket.SocketP;
import java.util.Locale;
import com.app.model.FRuntimeData;
import com.app.model.protocol.InitP;
import com.app.model.protocol.MedalsInfoP;
import com.app.model.protocol.MyGiftP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SimpleResultP;
import com.app.websocket.WSManager;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.PkHistoryP;
import com.app.model.protocol.QrcodeP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.RoomPlayReportP;
import com.app.model.protocol.bean.Channels;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActonListP;
import com.app.model.protocol.bean.PayWebB;
import com.app.model.protocol.bean.PkInitiateInfo;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.model.protocol.AuthCodeP;
import com.app.model.protocol.ChatResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.UserSearchP;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.TalentListP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.TalentVideoHistoryP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.model.protocol.bean.ThirdLogin;
import java.util.Map;
import com.app.model.ShareParmes;
import com.app.model.UserRequestParms;
import com.app.model.UserSimpleRoomInfoP;
import com.app.model.protocol.CallRecordP;
import com.app.model.protocol.CurrentOrnamentInfoP;
import com.app.model.protocol.GeneralOSSResultP;
import com.app.model.protocol.HomePingP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.VoiceCallP;

public class UserControllerImpl implements IUserController {

    /**
     * The shared instance that getInstance hands out. It is created on the first getInstance call,
     * so every caller going through getInstance sees the same cached user.
     */
    private static UserControllerImpl _instance;

    /**
     * In-memory copy of the logged-in user. getCurrentLocalUser fills it from SPManager when it is
     * still null, and setCurrentLocalUser overwrites it after each successful login-style
     * response. It stays null until one of those two finds or receives data.
     */
    private UserDetailP currentUser = null;

    private Set<String> greetSet = null;

    /**
     * SPManager key under which the current user is kept as Gson JSON. getCurrentLocalUser,
     * saveLoginUser and setCurrentLocalUser all read or write this same key, so changing the value
     * would leave a user stored under the old key unreachable.
     */
    private String currentLocalUser = "localuser";

    /**
     * Protected, so code normally obtains the object through getInstance; a subclass can still
     * call this constructor.
     */
    protected UserControllerImpl() {

    }

    /**
     * Lazily creates the instance on the first call and returns that same object on every later
     * call.
     */
    public static UserControllerImpl getInstance() {
        if (_instance == null) {
            _instance = new UserControllerImpl();
        }
        return _instance;
    }

    /**
     * Sends the push client id and its source to the server with the labelled post and explicit
     * headers. Both the session id and the cid must be non-empty. If either is missing, the method
     * only logs a warning and returns, so cb is not invoked at all.
     */
    private void bindPushCID(String _cid, String pushFrom, RequestDataCallback<GeneralResultP> cb) {
        MLog.d("ljx", "bindPushCID");
        String sid = RuntimeData.getInstance().getSid();
        // The sid is checked before anything else. Without a session the request is never built,
        // which is why loginSuccess re-runs the binding once a sid exists.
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
        // Device activation. If RuntimeData does not yet mark the device as activated, this posts
        // the IMEI (always) and the IMSI (only when non-empty). If the device is already
        // activated, no request is made: a freshly built GeneralResultP with error 0 goes to the
        // callback right away, so callers handle both paths as a success.
        if (!RuntimeData.getInstance().isAct()) {
            String url = RuntimeData.getInstance().getURL("/api/devices/active");
            List<NameValuePair> pairs = new ArrayList<>();
            String imei = Util.getIMEI(RuntimeData.getInstance().getContext());
            pairs.add(new NameValuePair("imei", imei));
            String imsi = Util.getIMSI(0, RuntimeData.getInstance().getContext());
            if (!TextUtils.isEmpty(imsi)) {
                pairs.add(new NameValuePair("imsi", imsi));
            }

            // Only a non-null response with error 0 changes state. The function router is told the
            // new sid first, then RuntimeData stores the sid and sets the activated flag, so the
            // next ACT call takes the no-request branch. The caller's callback runs in every case,
            // including with null.
            RequestDataCallback<GeneralResultP> mCallback = new RequestDataCallback<GeneralResultP>() {

                @Override
                public void dataCallback(GeneralResultP obj) {
                    if (obj != null && obj.getError() == 0) {
                        ControllerFactory.getAppController().getFunctionRouter().updateSid(obj.getSid(), null);

                        RuntimeData.getInstance().setSid(obj.getSid());
                        RuntimeData.getInstance().setAct(true);
                    }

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

    /**
     * isLike chooses between the like and dislike endpoints; both receive the same body. user_id
     * is included only when it is positive, so 0 or a negative id posts an empty body.
     */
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

        if (user_id > 0) {
            pairs.add(new NameValuePair("user_id", user_id + ""));
        }
        HTTPCaller.Instance().post(MatchCpP.class, url, pairs, callback);
    }

	/**
	 * The first page is requested when there is no previous response, when its cp list is null, or
	 * when its current page is 0. Otherwise the next page is clamped to the total: current 2 of 5
	 * gives 3, and current 5 of 5 gives 6, which is clamped to 5. Past the end, the last page is
	 * requested again rather than page 1.
	 */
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

    /**
     * Next-page rule shared by most list methods here: current+1 while current < total, otherwise
     * 1. For example, current 2 of 3 gives 3, but current 3 of 3 gives 1, so paging past the end
     * starts over. per_page is fixed at 30.
     */
    @Override
    public void MyfriendsList(UserP oldP, String keyword, final RequestDataCallback<UserP> callback) {
        int page = 1;
        if (oldP != null && oldP.getCurrent_page() < oldP.getTotal_page()) {
            page = oldP.getCurrent_page() + 1;
        }
        String url = RuntimeData.getInstance().getURL("/api/friends") + String.format("?page=%d&per_page=%d", page, 30);

        // The keyword is appended to the query exactly as given, only when it is non-empty.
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
        // Uses the same wrap-to-1 paging as MyfriendsList with 20 per page. The talent type goes
        // into the query as an integer through the same %d format.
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
        // The ids are joined into one comma-separated value, for example ["5","9","12"] becomes
        // "5,9,12". The buffer starts with the first id and prefixes each later id with a comma,
        // so there is no trailing comma. An empty list leaves out user_id and sends only src.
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
        // user_id is sent only when it is positive.
        String url = RuntimeData.getInstance().getURL("/api/users/add_friend_note");
        List<NameValuePair> pairs = new ArrayList<>();
        if (user_id > 0) {
            pairs.add(new NameValuePair("user_id", user_id + ""));
        }

        // A non-null note is sent with a space appended, so "hi" goes out as "hi " and an empty
        // note still reaches the server as a single space. A null note leaves the field out.
        if (friend_note != null) {
            pairs.add(new NameValuePair("friend_note", friend_note + " "));
        }

        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);

    }

    @Override
    public void addGroupChat(String easemob_group_id,
                             final RequestDataCallback<GroupChatP> callback) {
        // The group id string is sent under the key id.
        String url = RuntimeData.getInstance().getURL("/api/group_chats/add_group_chat");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", easemob_group_id + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, pairs, callback);
    }

    @Override
    public void addGroupManager(String group_id, String user_id,
                                final RequestDataCallback<GroupChatP> callback) {
        // group_id travels under the key id, next to user_id; the response is parsed as
        // GroupChatP.
        String url = RuntimeData.getInstance().getURL("/api/group_chats/add_manager");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", group_id + ""));
        pairs.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, pairs, callback);
    }

    @Override
    public void addRoomsManager(int id, int duration, int user_id,
                                final RequestDataCallback<RManagerB> callback) {

        // The room id, manager duration and user id are always sent as given, including zeros; the
        // response is parsed as RManagerB. updateManager posts the same three keys to
        // update_manager.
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

        // The call history id is sent under the key id, together with the gift id.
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
        // GET with no parameters; the response is parsed as AgoraConfigP. roomChannelJion fetches
        // the per-room channel key separately.
        String url = RuntimeData.getInstance().getURL("/api/rooms/signaling_key");
        HTTPCaller.Instance().get(AgoraConfigP.class, url, callback);
    }


    @Override
    public void agreeGames(int id, String user_id, String message_id, final RequestDataCallback<GameP> callback) {
        // agreeGames, cancelGames and refuseGames send the same three fields (id, user_id,
        // message_id); only the /api/games endpoint differs.
        String url = RuntimeData.getInstance().getURL("/api/games/agree");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", String.valueOf(id)));
        pairs.add(new NameValuePair("user_id", user_id));
        pairs.add(new NameValuePair("message_id", message_id));
        HTTPCaller.Instance().post(GameP.class, url, pairs, callback);
    }

    @Override
    public void albumDelete(int id, final RequestDataCallback<GeneralResultP> callback) {
        // The album entry is removed with an HTTP DELETE. The id travels only in the query string,
        // so id 7 becomes .../api/albums?id=7.
        final String url = RuntimeData.getInstance().getURL("/api/albums");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", id + ""));
        final String url2 = url + "?id=" + id;
        HTTPCaller.Instance().delete(GeneralResultP.class, "", url2, RuntimeData.getInstance().getHeaders(), callback);
    }


    /*
     * 照片墙接口
     */
    @Override
    public void albumUpdata(List<String> files,
                            final RequestDataCallback<AlbumP> callback) {
        // Each path becomes a file part named image_file plus its index, so two paths give
        // image_file0 and image_file1. A null or empty list still sends a multipart request, just
        // without parts.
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
        // The user id is appended to the query as given.
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/anchor_detail");
        url += "?user_id=" + user_id;

        HTTPCaller.Instance().get(AnchorDetailP.class, url, callback);
    }

    @Override
    public void attentionTeacher(String teacher_id, final RequestDataCallback<ProductListP> callback) {
        // This /kapi path is called with GET and the teacher id in the query; the response is
        // parsed as ProductListP.
        String url = RuntimeData.getInstance().getURL("/kapi/users/follow");
        url = url + "?teacher_id=" + teacher_id;
        HTTPCaller.Instance().get(ProductListP.class, url, callback);
    }

    /**
     * 换装 座驾载入商店
     */
    @Override
    public void autoShop(String src, final RequestDataCallback<GiftInfoP> callback) {
        // gift_type is fixed at 2, the same value carStore uses. src is appended only when
        // non-empty, and there are no paging parameters.
        String url = RuntimeData.getInstance().getURL("/api/gifts") + "?gift_type=2";
        if (!TextUtils.isEmpty(src)) {
            url += "&src=" + src;
        }
        HTTPCaller.Instance().get(GiftInfoP.class, url, callback);
    }

    @Override
    public void bannerClickReport(String id, final RequestDataCallback<GeneralResultP> callback) {
        // The banner click is reported with a GET carrying the banner id in the query.
        String url = RuntimeData.getInstance().getURL("/api/banners/click");
        url += "?id=" + id;
        HTTPCaller.Instance().get(GeneralResultP.class, url, callback);
    }

    /*
     * 进入游戏房
     */
    @Override
    public void beforeGameEnter(int id, final RequestDataCallback<BeforeEnterGameP> callback) {
        // The id is formatted with %d into the query string.
        String url = RuntimeData.getInstance().getURL("/api/games/enter") + String.format("?id=%d", id);
        HTTPCaller.Instance().get(BeforeEnterGameP.class, url, callback);
    }


    @Override
    public void bindMobile(String sms_token, String auth_code, String mobile, String password,
                           final RequestDataCallback<GeneralResultP> callback) {
        // Each of the four fields is sent only when non-empty, so any subset may reach the server;
        // a call with all four empty posts an empty body.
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
        // sms_token, mobile and auth_code are always added, even when empty; only src is optional.
        String url = RuntimeData.getInstance().getURL("/api/users/bind_mobile_v2");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        pairs.add(new NameValuePair("sms_token", smsToken));
        pairs.add(new NameValuePair("mobile", mobile));
        pairs.add(new NameValuePair("auth_code", authCode));
        if (!TextUtils.isEmpty(src)) {
            pairs.add(new NameValuePair("src", src));
        }

        // On success, setCurrentLocalUser persists the user and sets the login flag; the sid in
        // RuntimeData is not touched here. Every outcome is forwarded: the response object on
        // success or error, and null when nothing came back.
        RequestDataCallback<UserDetailP> _callback = new RequestDataCallback<UserDetailP>() {

            @Override
            public void dataCallback(UserDetailP obj) {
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
        // Wrap-to-1 paging as in MyfriendsList, 30 per page.
        int page = 1;
        if (oldP != null && oldP.getCurrent_page() < oldP.getTotal_page()) {
            page = oldP.getCurrent_page() + 1;
        }
        String url = RuntimeData.getInstance().getURL("/api/blacks") + String.format("?page=%d&per_page=%d", page, 30);
        HTTPCaller.Instance().get(UserP.class, url, callback);
    }


    @Override
    public void blackUser(int user_id, final RequestDataCallback<GeneralResultP> callback) {
        // POST adds the user to the block list; blckCancle and defriendCancle remove the user with
        // DELETE on the same path.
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
        // Removal is a labelled DELETE on the path blackUser posts to, with user_id carried only
        // in the query string.
        String url = RuntimeData.getInstance().getURL("/api/blacks");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("user_id", user_id + ""));

        String url2 = url + "?user_id=" + user_id;
        HTTPCaller.Instance().delete(GeneralResultP.class, "blckCancle", url2, RuntimeData.getInstance().getHeaders(), callback);
    }


    /*
     * 买挂件/勋章
     */
    @Override
    public void buyOrnament(int ornament_id, int count, int renew,
                            final RequestDataCallback<OrnamentInfoP> callback) {
        // The ornament id is sent under the key id.
        String url = RuntimeData.getInstance().getURL("/api/ornaments/buy");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", ornament_id + ""));
        if (count != 0) {
            pairs.add(new NameValuePair("user_id", count + ""));
        }
        // renew is added only when it is positive, so 0 leaves it out of the request.
        if (renew > 0) {
            pairs.add(new NameValuePair("renew", renew + ""));
        }
        HTTPCaller.Instance().post(OrnamentInfoP.class, url, pairs, callback);
    }


    @Override
    public void buyRoomThemes(int theme_id, int room_id,
                              final RequestDataCallback<ThemeP> callback) {
        // Both the room id and the theme id are always sent.
        String url = RuntimeData.getInstance().getURL("/api/room_themes/buy");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("room_id", room_id + ""));
        pairs.add(new NameValuePair("theme_id", theme_id + ""));
        HTTPCaller.Instance().post(ThemeP.class, url, pairs, callback);
    }

    @Override
    public void buyTreasureBoxKey(int count, RequestDataCallback<TreasureDetailP> callback) {
        // count is sent under the key num as given; no range check is applied here.
        String url = RuntimeData.getInstance().getURL("/api/treasure_box_draws/buy_treasure_box_key");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("num", count + ""));
        HTTPCaller.Instance().post(TreasureDetailP.class, url, pairs, callback);
    }

    @Override
    public void callHistories(CallHistoriesP oldP, final RequestDataCallback<CallHistoriesP> callback) {
        // Wrap-to-1 paging, 20 per page.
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
        // callHistoriesAgree and callHistoriesRefuse post the same single field; only the agree or
        // refuse endpoint differs.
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

    /**
     * isCancel chooses between cancel_car_gift and set_car_gift, with the same gift_id body.
     * theChoiceCar posts to set_car_gift with the same key.
     */
    @Override
    public void cancalMyCarGift(boolean isCancel, int gift_id,
                                final RequestDataCallback<CurrentUserCarGiftP> callback) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("gift_id", gift_id + ""));
        String url = null;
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

    /**
     * POST with an empty parameter list; the counterpart of randomMatch.
     */
    @Override
    public void cancelRandomMatch(final RequestDataCallback<GeneralResultP> callback) {

        String url = RuntimeData.getInstance().getURL("/api/games/cancel_random_match");
        List<NameValuePair> pairs = new ArrayList<>();
        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
    }


    /**
     * 座驾商店
     */
    @Override
    public void carStore(GiftInfoP oldP, final RequestDataCallback<GiftInfoP> callback) {
        // Wrap-to-1 paging with 30 per page. Unlike autoShop, src is always profile and paging is
        // included.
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
        // Uses the labelled post with explicit headers and a null body list.
        String url = RuntimeData.getInstance().getURL("/kapi/soft_versions/upgrade");
        HTTPCaller.Instance().post(UpdateP.class, "checkUpdate", url, RuntimeData.getInstance().getHeaders(), null, callback);
    }

    @Override
    public void clearRoomsHistory(int id,
                                  final RequestDataCallback<GeneralResultP> callback) {
        // The id is sent only when it is non-zero, so a call with 0 posts an empty body.
        String url = RuntimeData.getInstance().getURL("/api/rooms/clear_visited_history");
        List<NameValuePair> pairs = new ArrayList<>();
        if (id != 0) {
            pairs.add(new NameValuePair("id", id + ""));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
    }

    /**
     * Shared success step for login. setCurrentLocalUser persists the user and sets the login
     * flag, then the sid is stored, then push binding runs. The sid has to be stored before
     * bindPushCID, because the private overload returns early when the sid is empty. The cid and
     * its source are read back from RuntimeData, where the public bindPushCID stored them.
     */
    private void loginSuccess(UserDetailP userP) {
        setCurrentLocalUser(userP);
        RuntimeData.getInstance().setSid(userP.getSid());
        RuntimeData.getInstance().setLoginStatus(true);
        bindPushCID(RuntimeData.getInstance().getCid(), RuntimeData.getInstance().getCidFrom());
    }

    /**
     * Shows a short toast, using the current activity held by RuntimeData as the context.
     */
    private void showToast(String text){
        Context context = RuntimeData.getInstance().getCurrentActivity();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public UserDetailP getCurrentLocalUser() {
        // On the first call, or while the cache is still null, the stored JSON is read and parsed
        // with Gson. If nothing is stored, the method keeps returning null until a login persists
        // a user. Once loaded, the cached object is returned as is; saveLoginUser writes to
        // storage without replacing it.
        if (currentUser == null) {
            // 获取本地存储的用户信息
            String localstroage = SPManager.getInstance().getString(currentLocalUser);
            if (!TextUtils.isEmpty(localstroage)) {
                currentUser = new Gson().fromJson(localstroage, UserDetailP.class);
            }
        }

        return currentUser;
    }

    @Override
    public void clearVoiceCalls(
            final RequestDataCallback<GeneralResultP> callback) {
        // POST with an empty parameter list.
        String path = RuntimeData.getInstance().getURL(
                "/api/voice_calls/clear");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        HTTPCaller.Instance().post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void click(String id, String app_push_id,
                      final RequestDataCallback<GeneralResultP> callback) {
        // Push clicks are reported here with a labelled GET to /kapi. id is always present and
        // app_push_id is added only when non-empty. pushClickReport posts to /api/push/click
        // instead.
        String path = RuntimeData.getInstance().getURL("/kapi/push/click");
        path += "?id=" + id;
        if (!TextUtils.isEmpty(app_push_id)) {
            path += "&app_push_id=" + app_push_id;
        }

        HTTPCaller.Instance().get(GeneralResultP.class, "click", path,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void clientStatus(String client_status,
                             final RequestDataCallback<GeneralResultP> callback) {
        // The status string is appended to the query as given and sent through the labelled GET
        // with headers.
        String path = RuntimeData.getInstance().getURL("/api/users/client_status");
        path += "?client_status=" + client_status;
        HTTPCaller.Instance().get(GeneralResultP.class, "clientStatus", path,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void closeRoomThemes(int room_id,
                                final RequestDataCallback<CommomsResultP> callback) {
        // The room id is sent under the key id.
        String path = RuntimeData.getInstance().getURL(
                "/api/rooms/close_theme");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", "" + room_id));
        HTTPCaller.Instance()
                .post(CommomsResultP.class, path, params, callback);
    }

    @Override
    public void closeUserChat(String id, String user_id,
                              final RequestDataCallback<GroupChatP> callback) {
        // Group id and user id are sent as id and user_id; openUserChat(String, String) posts the
        // same pair to open_user_chat.
        String path = RuntimeData.getInstance().getURL(
                "/api/group_chats/close_user_chat");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", "" + id));
        params.add(new NameValuePair("user_id", "" + user_id));
        HTTPCaller.Instance().post(GroupChatP.class, path, params, callback);
    }

    @Override
    public void createGroupChats(GroupChatB groupChat,
                                 final RequestDataCallback<GroupChatP> callback) {
        // 拼数据
        String path = RuntimeData.getInstance().getURL("/api/group_chats");
        // Name, introduce and join_type go as text fields and the avatar path as a file part, so
        // postFile sends multipart. A null groupChat still posts, just without fields.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (groupChat != null) {
            params.add(new NameValuePair("name", "" + groupChat.getName()));
            params.add(new NameValuePair("introduce", groupChat.getIntroduce()));
            params.add(new NameValuePair("join_type", groupChat.getJoin_type()));

            params.add(new NameValuePair("avatar_file", ""
                    + groupChat.getAvatar_file_small_url(), true));
        }

        HTTPCaller.Instance().postFile(GroupChatP.class, path, params,
                callback);
    }

    @Override
    public void defriendCancle(int user_id,
                               final RequestDataCallback<GeneralResultP> callback) {
        // DELETE on /api/blacks with user_id in the query, like blckCancle but with an empty
        // label.
        String path = RuntimeData.getInstance().getURL("/api/blacks");
        path += "?user_id=" + user_id;
        HTTPCaller.Instance().delete(GeneralResultP.class, "", path,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void defriendMeList(FollowerP follower,
                               RequestDataCallback<FollowerP> callback) {
        // Reads /api/blacks, the same path as blackList, but parses the response as FollowerP.
        // Wrap-to-1 paging, 30 per page.
        String path = RuntimeData.getInstance().getURL("/api/blacks");
        int current_page = 1;
        if (follower != null
                && follower.getCurrent_page() < follower.getTotal_page()) {
            current_page = follower.getCurrent_page() + 1;
        }
        path += String.format("?page=%d&per_page=%d", current_page, 30);
        HTTPCaller.Instance().get(FollowerP.class, path, callback);
    }

    @Override
    public void defriendUser(int user_id,
                             final RequestDataCallback<GeneralResultP> callback) {
        // Same POST as blackUser.
        String path = RuntimeData.getInstance().getURL("/api/blacks");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", "" + user_id));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void delGreet(int id) {
        // 拼数据
        String path = RuntimeData.getInstance().getURL(
                "/api/chats/del_greet");
        // Fire-and-forget: the response goes to a new, empty RequestDataCallback and is discarded.
        // The id is sent under the key user_id.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", "" + id));
        HTTPCaller.Instance().post(GeneralResultP.class, path, params,
                new RequestDataCallback<>());
    }

    @Override
    public void deleteGroupManager(String id, String user_id,
                                   final RequestDataCallback<GroupChatP> callback) {
        // Group id and user id are sent as id and user_id.
        String path = RuntimeData.getInstance().getURL(
                "/api/group_chats/delete_manager");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", "" + id));
        params.add(new NameValuePair("user_id", "" + user_id));
        HTTPCaller.Instance().post(GroupChatP.class, path, params, callback);
    }

    @Override
    public void deleteManager(int room_id, int user_id,
                              final RequestDataCallback<GeneralResultP> callback) {
        // The room id is sent under the key id.
        String path = RuntimeData.getInstance().getURL(
                "/api/rooms/delete_manager");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", "" + room_id));
        params.add(new NameValuePair("user_id", "" + user_id));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void detectionReport(String type,
                                RequestDataCallback<GeneralResultP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/users/detection");

        // The detection type is the only field.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("type", type));

        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void downFile(String url, String dstPath, String range, ProgressUIListener progressListener) {
        // A non-empty range starts a ranged download using that range string; otherwise the whole
        // file is downloaded. Progress arrives through progressListener rather than a
        // RequestDataCallback.
        if (!TextUtils.isEmpty(range)) {
            HTTPCaller.Instance().downloadFileWithRange(url, dstPath, range, progressListener);
        } else {
            HTTPCaller.Instance().downloadFile(url, dstPath, progressListener);
        }
    }

    @Override
    public void downFilePause(String url) {
        // The transfer is identified only by its url, so the value must match the one given to
        // downFile.
        HTTPCaller.Instance().downloadFilePause(url);
    }

    @Override
    public void drawV3Hisories(RequestDataCallback<DrawV3HisoriesP> callback) {
        // GET with no parameters to the index_v5 endpoint.
        String path = RuntimeData.getInstance().getURL(
                "/api/draw_v3_histories/index_v5");
        HTTPCaller.Instance().get(DrawV3HisoriesP.class, path, callback);
    }

    @Override
    public void drawV3HisoriesDraw(int num,
                                   RequestDataCallback<DrawV3HisoriesP> callback) {
        // num is sent as given.
        String path = RuntimeData.getInstance().getURL(
                "/api/draw_v3_histories/draw_v5");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("num", "" + num));
        HTTPCaller.Instance().post(DrawV3HisoriesP.class, path, params,
                callback);
    }

    @Override
    public void drawV3HisoriesGetKettle(int draw_num,
                                        RequestDataCallback<DrawV3HisoriesP> callback) {
        // draw_num is sent as given.
        String path = RuntimeData.getInstance().getURL(
                "/api/draw_v3_histories/gift_kettle");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("draw_num", "" + draw_num));
        HTTPCaller.Instance().post(DrawV3HisoriesP.class, path, params,
                callback);
    }

    @Override
    public void enterRoom(final UserForm form,
                          final RequestDataCallback<LiveRoomInfoP> callback) {
        // The path is resolved before the null check; a null form makes the method return without
        // a request and without calling the callback.
        String path = RuntimeData.getInstance().getURL(
                "/api/rooms/entrance");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (form == null)
            return;
        // user_id takes priority over room_id: with user_id 7 and room_id 3, only user_id=7 is
        // sent. room_id is used only when user_id is not positive, and neither is sent when both
        // are 0.
        if (form.user_id > 0) {
            params.add(new NameValuePair("user_id", String
                    .valueOf(form.user_id)));
        } else if (form.room_id > 0) {
            params.add(new NameValuePair("id", String.valueOf(form.room_id)));
        }
        // The password and click_from are each added only when non-empty.
        if (!TextUtils.isEmpty(form.passWord)) {
            params.add(new NameValuePair("password", form.passWord));
        }
        if (!TextUtils.isEmpty(form.click_from)) {
            params.add(new NameValuePair("click_from", form.click_from));
        }

        RequestDataCallback<LiveRoomInfoP> requestDataCallback = new RequestDataCallback<LiveRoomInfoP>() {

            @Override
            public void dataCallback(LiveRoomInfoP obj) {
                // On success with a user object in the response, that user is wrapped in a
                // UserForm and recorded through addRheadUser. The caller's callback runs in every
                // case.
                if (obj != null && obj.isErrorNone()) {
                    // 添加一个房间记录
                    if (obj.getUser() != null) {
                        UserForm form1 = new UserForm(obj.getUser());
                        RuntimeData.getInstance().addRheadUser(form1);
                    }
                }
                callback.dataCallback(obj);
            }
        };
        HTTPCaller.Instance().post(LiveRoomInfoP.class, path, params,
                requestDataCallback);
    }

    @Override
    public void entranceGroupChats(final String id,
                                   final RequestDataCallback<GroupChatP> callback) {
        // 拼数据
        String path = RuntimeData.getInstance().getURL(
                "/api/group_chats/entrance");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The group id is sent under the key id.
        params.add(new NameValuePair("id", "" + id));
        HTTPCaller.Instance().post(GroupChatP.class, path, params, callback);
    }

    @Override
    public void fansCallup(int id, final RequestDataCallback<GeneralResultP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/rooms/assemble");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The room id is sent only when positive, so 0 posts an empty body.
        if (id > 0) {
            params.add(new NameValuePair("id", String.valueOf(id)));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, path, params,
                callback);
    }

    @Override
    public void findUserById(String uid,
                             final RequestDataCallback<UserDetailP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/users/search_by_uid");
        // GET to search_by_uid; searchUserByUser_ID sends uid to the same path with a POST.
        path += "?uid=" + uid;
        HTTPCaller.Instance().get(UserDetailP.class, path, callback);
    }

    @Override
    public void firstRecharge(String room_id,
                              final RequestDataCallback<FIrstRechargeDerails> callback) {
        // The room id string is appended to the query as given.
        String path = RuntimeData.getInstance().getURL("/api/rooms/first_recharge");
        path += "?room_id=" + room_id;
        HTTPCaller.Instance().get(FIrstRechargeDerails.class, path, callback);
    }

    @Override
    public void followerCancle(int user_id,
                               final RequestDataCallback<GeneralResultP> callback) {
        // DELETE on /api/followers with user_id in the query; followerUser posts to the same path.
        String path = RuntimeData.getInstance().getURL("/api/followers");
        path += "?user_id=" + user_id;
        HTTPCaller.Instance().delete(GeneralResultP.class, "", path,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void followerList(FollowerP follower,
                             RequestDataCallback<FollowerP> callback) {
        // Wrap-to-1 paging, 30 per page.
        String path = RuntimeData.getInstance().getURL("/api/followers");
        int current_page = 1;
        if (follower != null
                && follower.getCurrent_page() < follower.getTotal_page()) {
            current_page = follower.getCurrent_page() + 1;
        }
        path += String.format("?page=%d&per_page=%d", current_page, 30);
        HTTPCaller.Instance().get(FollowerP.class, path, callback);
    }

    @Override
    public void followerMeList(FollowerP follower,
                               RequestDataCallback<FollowerP> callback) {
        // Same paging as followerList on /api/followers/list.
        String path = RuntimeData.getInstance().getURL(
                "/api/followers/list");
        int current_page = 1;
        if (follower != null
                && follower.getCurrent_page() < follower.getTotal_page()) {
            current_page = follower.getCurrent_page() + 1;
        }
        path += String.format("?page=%d&per_page=%d", current_page, 30);
        HTTPCaller.Instance().get(FollowerP.class, path, callback);
    }

    @Override
    public void followerUser(String src, int user_id,
                             RequestDataCallback<GeneralResultP> callback) {
        // user_id and src are both always sent.
        String path = RuntimeData.getInstance().getURL("/api/followers");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", "" + user_id));
        params.add(new NameValuePair("src", "" + src));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void forgotPassword(RegisterB registerB,
                               final RequestDataCallback<UserDetailP> callback) {
        // Posts to the login endpoint with sms_token, mobile, the new password and auth_code. It
        // goes through postFile, so it is sent as multipart although no file part is added.
        String path = RuntimeData.getInstance().getURL("/api/users/login");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("sms_token", registerB.getSms_token()));
        params.add(new NameValuePair("mobile", registerB.getMobile()));
        params.add(new NameValuePair("password", registerB.getPassword()));

         params.add(new NameValuePair("auth_code", registerB.getAuth_code()));

        RequestDataCallback<UserDetailP> userdetail = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                if (obj != null) {
                    // On success, the user is persisted (which sets the login flag) and the sid
                    // stored. Unlike loginSuccess, push binding does not run. Every response, or
                    // null, is forwarded.
                    if (obj.isErrorNone()) {
                        setCurrentLocalUser(obj);

                        RuntimeData.getInstance().setSid(obj.getSid());

                    }
                    callback.dataCallback(obj);
                } else {
                    callback.dataCallback(null);
                }
            }
        };
        HTTPCaller.Instance().postFile(UserDetailP.class, path, params, userdetail);
    }

    @Override
    public void friendsAdd(String user_id, String self_introduce,
                           RequestDataCallback<GeneralResultP> callback) {
        // user_id and self_introduce are both always sent.
        String path = RuntimeData.getInstance().getURL("/api/friends");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", "" + user_id));
        params.add(new NameValuePair("self_introduce", self_introduce));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void friendsAgree(int user_id,
                             final RequestDataCallback<GeneralResultP> callback) {
        // The user id is the only field.
        String path = RuntimeData.getInstance()
                .getURL("/api/friends/agree");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", "" + user_id));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void friendsClear(
            final RequestDataCallback<GeneralResultP> callback) {
        // POST with a null body list.
        String path = RuntimeData.getInstance().getURL("/api/friends/clear");
        HTTPCaller.Instance().post(GeneralResultP.class, path, null, callback);
    }

    @Override
    public void friendsDelete(int user_id,
                              final RequestDataCallback<GeneralResultP> callback) {
        // DELETE on /api/friends with user_id only in the query string.
        String path = RuntimeData.getInstance().getURL("/api/friends");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", "" + user_id));
        path += "?user_id=" + user_id;
        HTTPCaller.Instance().delete(GeneralResultP.class, "", path,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void friendsList(int type, UserP pa,
                            RequestDataCallback<UserP> callback) {
        // Wrap-to-1 paging, 30 per page, with type sent as the new parameter.
        String path = RuntimeData.getInstance().getURL("/api/friends");
        int current_page = 1;
        if (pa != null && pa.getCurrent_page() < pa.getTotal_page()) {
            current_page = pa.getCurrent_page() + 1;
        }
        path += String.format("?new=%d&page=%d&per_page=%d", type,
                current_page, 30);
        // click_from and keyword are taken from the previous page object pa rather than from
        // arguments, so a caller filters by setting them on the object it passes.
        if (pa != null && !TextUtils.isEmpty(pa.getClick_from())) {
            path += "&click_from=" + pa.getClick_from();
        }

        if (pa != null && !TextUtils.isEmpty(pa.getKeyword())) {
            path += "&keyword=" + pa.getKeyword();
        }
        HTTPCaller.Instance().get(UserP.class, path, callback);
    }

    @Override
    public void gameDetails(int id, int scene_type,
                            final RequestDataCallback<GameDetailsP> callback) {
        // Both values are formatted with %d into the query.
        String path = RuntimeData.getInstance().getURL("/api/games/detail");
        path += String.format("?id=%d&scene_type=%d", id, scene_type);
        HTTPCaller.Instance().get(GameDetailsP.class, path, callback);
    }

    @Override
    public void gameEnter(String id, int game_type,
                          final RequestDataCallback<GeneralResultP> callback) {
        // game_type is sent under the key scene_type.
        String path = RuntimeData.getInstance().getURL(
                "/api/games/match_enter");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("scene_type", String.valueOf(game_type)));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void gameExit(String id, int game_type,
                         final RequestDataCallback<GeneralResultP> callback) {
        // Same fields as gameEnter, posted to match_exit.
        String path = RuntimeData.getInstance().getURL(
                "/api/games/match_exit");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("scene_type", String.valueOf(game_type)));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    /**
     * Takes the callback as the first argument, unlike most methods. Wrap-to-1 paging, 20 per
     * page.
     */
    @Override
    public void gameHall(final RequestDataCallback<GameHallP> callback,
                         GameHallP gameHallhuikui) {
        // 请求游戏大厅列表信息
        String path = RuntimeData.getInstance().getURL("/api/games/hall");
        int current_page = 1;
        if (gameHallhuikui != null
                && gameHallhuikui.getCurrent_page() < gameHallhuikui
                .getTotal_page()) {
            current_page = gameHallhuikui.getCurrent_page() + 1;
        }

        path += String
                .format("?page=%d&per_page=%d", current_page, 20);
        HTTPCaller.Instance().get(GameHallP.class, path, callback);
    }

    @Override
    public void gameScenes(int type, GameHallP gameHallhuikui,
                           final RequestDataCallback<GameHallP> callback) {
        // Wrap-to-1 paging, 20 per page; type is sent as scene_type.
        String path = RuntimeData.getInstance().getURL(
                "/api/games/scenes");

        int current_page = 1;
        if (gameHallhuikui != null
                && gameHallhuikui.getCurrent_page() < gameHallhuikui
                .getTotal_page()) {
            current_page = gameHallhuikui.getCurrent_page() + 1;
        }

        path += String.format("?page=%d&per_page=%d&scene_type=%d", current_page, 20, type);
        // 查询游戏列表

        HTTPCaller.Instance().get(GameHallP.class, path, callback);
    }

    @Override
    public void gamesMatch(final RequestDataCallback<MatchGameP> callback) {
        // POST with an empty parameter list.
        String path = RuntimeData.getInstance().getURL(
                "/api/games/match");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        HTTPCaller.Instance().post(MatchGameP.class, path, params, callback);
    }

    @Override
    public void getBanedUserList(String id, GroupChatP groupChatP,
                                 final RequestDataCallback<GroupChatP> callback) {
        /**
         * 禁言列表
         *
         */
        String path = RuntimeData.getInstance().getURL(
                "/api/group_chats/baned_user_list")
                + "?id=" + id;
        // Clamped paging as in MyCpList: page 1 unless a previous list exists with a non-zero
        // current page, then current+1 capped at the total. For current 4 of 4 the request repeats
        // page 4.
        int current_page = 1;
        if (groupChatP != null && groupChatP.getGroup_chats() != null
                && groupChatP.getCurrent_page() != 0) {
            current_page = groupChatP.getCurrent_page() + 1;
            current_page = current_page >= groupChatP.getTotal_page() ? groupChatP
                    .getTotal_page() : current_page;
        }

        path += "&page=" + current_page;
        HTTPCaller.Instance().get(GroupChatP.class, path, callback);

    }

    @Override
    public void getBanner(final RequestDataCallback<BannerP> callback) {
        String path = RuntimeData.getInstance().getURL("/api/banners");
        // The banner type is fixed at 2.
        path += "?type=" + 2;
        HTTPCaller.Instance().get(BannerP.class, path, callback);
    }

    @Override
    public void getCharm_rankList(String list_type, RankUserP userChat,
                                  final RequestDataCallback<RankUserP> callback) {
        String path = RuntimeData.getInstance()
                .getURL("/api/users/charm_rank_list");

        // Wrap-to-1 paging, 20 per page; list_type is appended as given.
        int current_page = 1;
        if (userChat != null
                && userChat.getCurrent_page() < userChat.getTotal_page()) {
            current_page = userChat.getCurrent_page() + 1;
        }
        path += String.format("?page=%d&per_page=%d", current_page, 20);
        path += "&list_type=" + list_type;
        HTTPCaller.Instance().get(RankUserP.class, path, callback);
    }

    @Override
    public void getChatsDetail(String user_id,
                               final RequestDataCallback<GroupChatP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/chats/detail");
        // The user id is appended to the query as given.
        path += "?user_id=" + user_id;
        HTTPCaller.Instance().get(GroupChatP.class, path, callback);
    }

    @Override
    public void getCouple_rankList(String list_type, CoupleP userChat,
                                   final RequestDataCallback<CoupleP> callback) {
        String path = RuntimeData.getInstance()
                .getURL("/api/users/couple_rank_list");

        // Same paging and list_type handling as getCharm_rankList.
        int current_page = 1;
        if (userChat != null
                && userChat.getCurrent_page() < userChat.getTotal_page()) {
            current_page = userChat.getCurrent_page() + 1;
        }
        path += String.format("?page=%d&per_page=%d", current_page, 20);
        path += "&list_type=" + list_type;
        HTTPCaller.Instance().get(CoupleP.class, path, callback);

    }

    @Override
    public void getCourse(String teacher_id, String type, String per_page,
                              RequestDataCallback<ProductListP> callback) {
        String path = RuntimeData.getInstance().getURL("/kapi/users/courses");
        // The page is always 1. type is sent only together with a non-empty teacher_id; per_page
        // is added only when non-empty.
        path += "?page=1";
        if(!TextUtils.isEmpty(teacher_id)){
            path += "&teacher_id=" + teacher_id + "&type=" + type;
        }
        if (!TextUtils.isEmpty(per_page)) {
            path += "&per_page=" + per_page;
        }
        HTTPCaller.Instance().get(ProductListP.class, path, callback);
    }

    @Override
    public void getCreateRule(RequestDataCallback<CreateRuleP> callback) {
        // GET with no parameters.
        String path = RuntimeData.getInstance().getURL(
                "/api/group_chats/create_rule");

        HTTPCaller.Instance().get(CreateRuleP.class, path, callback);
    }


    @Override
    public void getMakeMoney(RequestDataCallback<SignInResultP> requestDataCallback) {
        // GET with no parameters; the response is parsed as SignInResultP.
        String url = RuntimeData.getInstance().getURL("/api/shares/gold_works");
        HTTPCaller.Instance().get(SignInResultP.class, url, requestDataCallback);
    }

    @Override
    public void getHomeRooms(RequestDataCallback<HotRoomListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/home");
        // All three flags are fixed at 1.
        String value = url + String.format("?star=%d&recommend=%d&hot_search_category=%d", 1, 1, 1);
        HTTPCaller.Instance().get(HotRoomListP.class, value, callback);
    }

    @Override
    public void getEmoticonImages(int page, RequestDataCallback<EmojiP> requestDataCallback) {
        // Delegates with type room; the int argument is passed on as the room_id of the other
        // overload, which adds it only when positive.
        getEmoticonImages("room", page, requestDataCallback);
    }

    @Override
    public void getDanmus(RequestDataCallback<BarragesP> callback) {
        // GET on /api/barrages; sendDanmus posts to the same path.
        String url = RuntimeData.getInstance().getURL("/api/barrages");
        HTTPCaller.Instance().get(BarragesP.class, url, callback);
    }


    @Override
    public void getHotRoomList(RequestDataCallback<HotRoomListP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/hot");
        // All five flags are fixed at 1.
        String url = urlStr + String.format("?top=%d&hot=%d&gang_up=%d&gang_up_category=%d&recommend_users=%d", 1, 1, 1, 1, 1);
        HTTPCaller.Instance().get(HotRoomListP.class, url, requestDataCallback);
    }


    @Override
    public void getQulityMatch(RequestDataCallback<RoomsTypeP> requestDataCallback) {
        // GET with no parameters; the response is parsed as RoomsTypeP.
        String url = RuntimeData.getInstance().getURL("/api/rooms/match");
        HTTPCaller.Instance().get(RoomsTypeP.class, url, requestDataCallback);
    }

    @Override
    public void getRecommendFriends(RecommendFriendsP page, RequestDataCallback<RecommendFriendsP> requestDataCallback) {
        // Same wrap-to-1 rule in ternary form, 10 per page: no previous page gives 1, and current
        // 1 of 4 gives 2.
        final int perPage = 10;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;

        String urlStr = RuntimeData.getInstance().getURL("/api/users/new_register_recommend");
        String url = urlStr + String.format("?page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(RecommendFriendsP.class, url, requestDataCallback);
    }

    @Override
    public void getUsersTags(RequestDataCallback<UserTagsP> requestDataCallback) {
        // GET with no parameters; setUsersTags writes tags through update_tags.
        String url = RuntimeData.getInstance().getURL("/api/users/tags");
        HTTPCaller.Instance().get(UserTagsP.class, url, requestDataCallback);
    }

    /**
     * 获取PK历史详情
     */
    @Override
    public void getPKhistoryDetails(int id, RequestDataCallback<PkActionInfoP> requestDataCallback) {
        // The PK history id is appended to the query.
        String urlStr = RuntimeData.getInstance().getURL("/api/pk_histories/detail");
        String url = urlStr + "?id=" + id;
        HTTPCaller.Instance().get(PkActionInfoP.class, url, requestDataCallback);
    }


    @Override
    public void getPrizeHistories(String rank, TreasureHistoryP page, RequestDataCallback<TreasureHistoryP> requestDataCallback) {
        // rank comes first in the query, so the paging parameters follow with &. Wrap-to-1 paging,
        // 20 per page.
        String urlStr = RuntimeData.getInstance().getURL("/api/treasure_box_draws/treasure_box_prize_histories") + "?rank=" + rank;
        final int perPage = 20;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String url = urlStr + String.format("&page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(TreasureHistoryP.class, url, requestDataCallback);
    }

    @Override
    public void getTreasureBoxDetail(RequestDataCallback<TreasureDetailP> requestDataCallback) {
        // GET with no parameters; buyTreasureBoxKey and treasureBoxDraws return the same
        // TreasureDetailP type.
        String url = RuntimeData.getInstance().getURL("/api/treasure_box_draws/detail");
        HTTPCaller.Instance().get(TreasureDetailP.class, url, requestDataCallback);
    }

    @Override
    public void getTopicInfo(int roomId, RequestDataCallback<TopicDetailsP> requestDataCallback) {
        // The room id is sent as id in the query.
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/topic");
        String url = urlStr + "?id=" + roomId;
        HTTPCaller.Instance().get(TopicDetailsP.class, url, requestDataCallback);
    }

    @Override
    public void getInterestRoom(HotRoomListP page, RequestDataCallback<HotRoomListP> requestDataCallback) {
        // Wrap-to-1 paging, 12 per page, with no type filter; the overload taking a type string
        // uses 20 per page.
        final int perPage = 12;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/recommend");
        String url = urlStr + String.format("?page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(HotRoomListP.class, url, requestDataCallback);
    }

    @Override
    public void getHiCoinsList(String listType, RankUserP page, RequestDataCallback<RankUserP> requestDataCallback) {
        // Wrap-to-1 paging, 20 per page; listType is appended as list_type.
        final int perPage = 20;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/users/hi_coin_rank_list");
        String temp = String.format("?page=%d&per_page=%d", p, perPage);
        String value = urlStr + temp + "&list_type=" + listType;

        HTTPCaller.Instance().get(RankUserP.class, value, requestDataCallback);
    }

    @Override
    public void getHotRoomList2(int top, int page, HotRoomListP nextPage, RequestDataCallback<HotRoomListP> requestDataCallback) {
        // The int named page is used as per_page; the page number itself comes from nextPage with
        // the wrap-to-1 rule. For example top 1, page 10 and a previous current 2 of 5 give
        // ?top=1&page=3&per_page=10.
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/hot_v2");
        int currentPage = 1;
        if(nextPage != null && nextPage.getCurrent_page() < nextPage.getTotal_page())
            currentPage = nextPage.getCurrent_page() + 1;
        String url = urlStr + String.format("?top=%d&page=%d&per_page=%d", top, currentPage, page);
        HTTPCaller.Instance().get(HotRoomListP.class, url, requestDataCallback);
    }

    /**
     * 获取房间对应的分类信息
     */
    @Override
    public void getRoomTypeData(String type, boolean recommendRoom, SearchInfoP page, RequestDataCallback<SearchInfoP> requestDataCallback) {
        // Wrap-to-1 paging, 20 per page. type is added only when BaseUtils finds it non-empty.
        final int perPage = 20;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/search");
        String temp = String.format("?page=%d&per_page=%d", p, perPage);
        String value = urlStr + temp;
        if (!BaseUtils.isEmptyStr(type)) {
            value += "&type=" + type;
        }
        // The boolean is sent as 1 or 0.
        value += "&recommend_room=" + (recommendRoom ? 1 : 0);
        HTTPCaller.Instance().get(SearchInfoP.class, value, requestDataCallback);
    }

    @Override
    public void getRecommendData(RequestDataCallback<SearchInfoP> requestDataCallback) {
        // GET with no parameters; the response is parsed as SearchInfoP.
        String urlStr = RuntimeData.getInstance().getURL("/api/unions/recommend");
        HTTPCaller.Instance().get(SearchInfoP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getRoomTypeName(RequestDataCallback<RoomsTypeP> requestDataCallback) {
        // GET with no parameters; the response is parsed as RoomsTypeP.
        String urlStr = RuntimeData.getInstance().getURL("/api/room_tags");
        HTTPCaller.Instance().get(RoomsTypeP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getMatchCP(UserP page, RequestDataCallback<UserP> requestDataCallback) {
        // Wrap-to-1 paging, 10 per page.
        final int perPage = 10;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;

        String urlStr = RuntimeData.getInstance().getURL("/api/cp_histories/match");
        String url = urlStr + String.format("?page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(UserP.class, url, requestDataCallback);
    }

    @Override
    public void getMobileVerifyCode(String mobile, String smsType, RequestDataCallback<MobileVerifyCodeP> requestDataCallback) {
        // Sends both mobile and sms_type; sendAuthCode posts to the same send_auth path with
        // mobile only.
        String url = RuntimeData.getInstance().getURL("/api/users/send_auth");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("mobile", mobile));
        params.add(new NameValuePair("sms_type", smsType));
        HTTPCaller.Instance().post(MobileVerifyCodeP.class, url, params, requestDataCallback);
    }


    @Override
    public void getSocketServer(RequestDataCallback<SocketP> requestDataCallback) {
        // GET with no parameters; the response is parsed as SocketP.
        String urlStr = RuntimeData.getInstance().getURL("/api/websocket/end_point");
        HTTPCaller.Instance().get(SocketP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getRoomActivities(final int roomId, RequestDataCallback<RoomActivitiesP> requestDataCallback) {
        // The room id is appended to the query as id.
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/activities");
        String url = urlStr + "?id=" + roomId;
        HTTPCaller.Instance().get(RoomActivitiesP.class, url, requestDataCallback);
    }

    @Override
    public void getLive(RequestDataCallback<LiveP> requestDataCallback) {
        // GET with no parameters; the response is parsed as LiveP.
        String urlStr = RuntimeData.getInstance().getURL("/api/live");
        HTTPCaller.Instance().get(LiveP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getMemberInfo(String groupId, String userId, RequestDataCallback<GroupChatP> requestDataCallback) {
        // Both the group id and the user id are appended to the query as given.
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/get_member_info") + "?id=" + groupId;
        String url = urlStr + "&user_id=" + userId;
        HTTPCaller.Instance().get(GroupChatP.class, url, requestDataCallback);
    }

    @Override
    public void getIdCardAuths(RequestDataCallback<IdCardsAuthP> requestDataCallback) {
        // GET on /api/id_card_auths; idCardsAuth posts to the same path.
        String urlStr = RuntimeData.getInstance().getURL("/api/id_card_auths");
        HTTPCaller.Instance().get(IdCardsAuthP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getProductMenus(RequestDataCallback<CommomsResultP> requestDataCallback) {
        // GET with no parameters; the response is parsed as CommomsResultP.
        String url = RuntimeData.getInstance().getURL("/api/product_menus");
        HTTPCaller.Instance().get(CommomsResultP.class, url, requestDataCallback);
    }

    @Override
    public void getGiftResources(RequestDataCallback<GiftResourcesP> requestDataCallback) {
        // GET with no parameters; the response is parsed as GiftResourcesP.
        String url = RuntimeData.getInstance().getURL("/api/gift_resources");
        HTTPCaller.Instance().get(GiftResourcesP.class, url, requestDataCallback);
    }

    @Override
    public void getRoomGiftRecords(int roomId, GiftRecordP page, RequestDataCallback<GiftRecordP> requestDataCallback) {
        // Wrap-to-1 paging, 20 per page; the query is formatted with Locale.CHINA.
        final int perPage = 20;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/gift_orders/room_gift_list");
        String url = urlStr + String.format(Locale.CHINA, "?room_id=%d&page=%d&per_page=%d", roomId, p, perPage);
        HTTPCaller.Instance().get(GiftRecordP.class, url, requestDataCallback);
    }

    /**
     * 房间类型
     */
    @Override
    public void getRoomsType(RequestDataCallback<CommomsResultP> requestDataCallback) {
        // GET with no parameters; the response is parsed as CommomsResultP.
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/types");
        HTTPCaller.Instance().get(CommomsResultP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getGiftBackPacks(GiftInfoP page, RequestDataCallback<GiftInfoP> requestDataCallback) {
        // Wrap-to-1 paging with 100 items per page.
        final int perPage = 100;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/backpacks");

        String url = urlStr + String.format("?page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(GiftInfoP.class, url, requestDataCallback);
    }
    @Override
    public void getUnreadMessage(RequestDataCallback<CommomsResultP> requestDataCallback) {
        // Returns without a request and without calling the callback when isLogin reports no
        // session. The trailing false is passed through to HTTPCaller.get.
        if (!isLogin())
            return;
        String urlStr = RuntimeData.getInstance().getURL("/api/chats/unread_num");
        HTTPCaller.Instance().get(CommomsResultP.class, urlStr, requestDataCallback, false);
    }

    /**
     * 产品渠道详情
     */
    @Override
    public void getProductChannelsDetail(RequestDataCallback<ProductChannelsDetailP> requestDataCallback) {
        // Same endpoint as getProductDetails, but parsed as ProductChannelsDetailP instead of
        // CommomsResultP.
        String urlStr = RuntimeData.getInstance().getURL("/api/product_channels/detail");
        HTTPCaller.Instance().get(ProductChannelsDetailP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取产品配置信息
     */
    @Override
    public void getProductDetails(RequestDataCallback<CommomsResultP> requestDataCallback) {
        // Same endpoint as getProductChannelsDetail, parsed as CommomsResultP.
        String urlStr = RuntimeData.getInstance().getURL("/api/product_channels/detail");
        HTTPCaller.Instance().get(CommomsResultP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getRoomAudio(int audioId, int page, RequestDataCallback<AudioP> requestDataCallback) {
        // The caller supplies the page number directly; there is no previous-response object. 30
        // per page.
        final int perPage = 30;
        String url = RuntimeData.getInstance().getURL("/api/audio_chapters") + String.format("?audio_id=%d&page=%d&per_page=%d", audioId, page, perPage);
        HTTPCaller.Instance().get(AudioP.class, url, requestDataCallback);
    }

    @Override
    public void getGangUpRooms(RequestDataCallback<HotRoomListP> requestDataCallback) {
        // GET with no parameters.
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/gang_up_rooms");
        HTTPCaller.Instance().get(HotRoomListP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取创建群聊群消息-快捷提醒
     */
    @Override
    public void getGroupChatsRemindTypes(RequestDataCallback<GroupChatP> requestDataCallback) {
        // GET with no parameters; the response is parsed as GroupChatP.
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/remind_types");
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取群聊详情
     *
     * @param id                  群聊ID
     * @param userNumber          群成员编号
     */
    @Override
    public void getGroupChatsDetail(String id, String userNumber, RequestDataCallback<GroupChatP> requestDataCallback) {
        // user_number is appended only when non-empty.
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/detail") + "?id=" + id;
        if (!TextUtils.isEmpty(userNumber)) {
            urlStr += "&user_number=" + userNumber;
        }
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取群聊管理员
     *
     * @param id                  群聊ID
     */
    @Override
    public void getGroupManagerList(String id, RequestDataCallback<GroupChatP> requestDataCallback) {
        // The group id is appended to the query as given.
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/manager_list") + "?id=" + id;
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取群聊好友列表
     *
     * @param id                  群聊ID
     * @param keyword             关键字
     */
    @Override
    public void getGroupFriendList(String id, String keyword, GroupChatP p, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/friend_list");
        int currentPage = 1;
        // Clamped paging as in MyCpList, keyed on the users list. keyword and id are appended only
        // when non-empty, after the page.
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            currentPage = p.getCurrent_page() + 1;
            if (currentPage >= p.getTotal_page()) {
                currentPage = p.getTotal_page();
            }
        }
        urlStr = urlStr + "?page=" + currentPage;
        if (!TextUtils.isEmpty(keyword)) {
            urlStr += "&keyword=" + keyword;
        }
        if (!TextUtils.isEmpty(id)) {
            urlStr += "&id=" + id;
        }
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取热门推荐
     */
    @Override
    public void getGroupRecommend(GroupChatP p, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/recommend");
        int currentPage = 1;
        // Clamped paging keyed on the group_chats list: current 3 of 3 asks for page 3 again.
        if (p != null && p.getGroup_chats() != null && p.getCurrent_page() != 0) {
            currentPage = p.getCurrent_page() + 1;
            if (currentPage >= p.getTotal_page()) {
                currentPage = p.getTotal_page();
            }
        }
        urlStr = urlStr + "?page=" + currentPage;
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取我的申请
     */
    @Override
    public void getMyApply(GroupChatP p, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/my_apply");
        int currentPage = 1;
        // Same clamped paging as getGroupRecommend.
        if (p != null && p.getGroup_chats() != null && p.getCurrent_page() != 0) {
            currentPage = p.getCurrent_page() + 1;
            if (currentPage >= p.getTotal_page()) {
                currentPage = p.getTotal_page();
            }
        }
        urlStr = urlStr + "?page=" + currentPage;
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取我的群聊列表
     */
    @Override
    public void getMyGroupChats(GroupChatP p, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/my_group_chats");
        int currentPage = 1;
        // Same clamped paging as getGroupRecommend.
        if (p != null && p.getGroup_chats() != null && p.getCurrent_page() != 0) {
            currentPage = p.getCurrent_page() + 1;
            if (currentPage >= p.getTotal_page()) {
                currentPage = p.getTotal_page();
            }
        }
        urlStr = urlStr + "?page=" + currentPage;
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getGreetList(GroupChatP p, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/chats/greet_list");
        int currentPage = 1;
        // Clamped paging keyed on the users list, as in getGroupFriendList.
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            currentPage = p.getCurrent_page() + 1;
            if (currentPage >= p.getTotal_page()) {
                currentPage = p.getTotal_page();
            }
        }
        urlStr = urlStr + "?page=" + currentPage;

        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取麦位详情
     *
     * @param room_seat_id        麦位ID，大于0时按ID查询
     * @param user_id             用户ID，大于0时按房间和用户查询
     * @param room_id             房间ID
     */
    @Override
    public void getLiveSeatsDetails(int room_seat_id, int user_id, int room_id, RequestDataCallback<LiveSeatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/room_seats/detail");
        // A positive user_id adds room_id and user_id. A positive seat id is then joined with & or
        // ?, depending on whether a query already exists. Seat 5 alone gives ?id=5; seat 5 with
        // user 9 in room 2 gives ?room_id=2&user_id=9&id=5; with neither, the bare path is
        // requested.
        if (user_id > 0) {
            urlStr = urlStr + "?room_id=" + room_id + "&user_id=" + user_id;
        }
        if (room_seat_id > 0) {
            if (urlStr.contains("?")) {
                urlStr = urlStr + "&id=" + room_seat_id;
            } else {
                urlStr = urlStr + "?id=" + room_seat_id;
            }
        }
        HTTPCaller.Instance().get(LiveSeatP.class, urlStr, requestDataCallback, false);
    }


    @Override
    public void getRoomsManager(int roomId, RequestDataCallback<RManagerP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/managers");
        // The room id is added only when positive.
        if (roomId > 0) {
            urlStr = urlStr + "?id=" + roomId;
        }
        HTTPCaller.Instance().get(RManagerP.class, urlStr, requestDataCallback);
    }

    /**
     * @param url 完整的支付请求地址
     */
    @Override
    public void getMPayments(String url, RequestDataCallback<PaymentsP> requestDataCallback) {
        // The url is used exactly as passed, without getURL, unlike getPayment.
        HTTPCaller.Instance().get(PaymentsP.class, url, requestDataCallback);
    }

    @Override
    public void getPayment(String pay_type, RequestDataCallback<PaymentsP> requestDataCallback) {
        // pay_type is treated as a path and resolved through getURL.
        String urlStr = RuntimeData.getInstance().getURL(pay_type);
        HTTPCaller.Instance().get(PaymentsP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getGamesList(int perPage, GamesP page, RequestDataCallback<GamesP> requestDataCallback) {
        // Wrap-to-1 paging with the caller's perPage.
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/games");
        String url = urlStr + String.format("?page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(GamesP.class, url, requestDataCallback);
    }

    @Override
    public void getMenuConfig(RequestDataCallback<MenuConfigP> requestDataCallback) {
        // GET with no parameters; the response is parsed as MenuConfigP.
        String urlStr = RuntimeData.getInstance().getURL("/api/product_channels/menu_config");
        HTTPCaller.Instance().get(MenuConfigP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getOssCinfig(RequestDataCallback<OssConfigP> requestDataCallback) {
        // GET with no parameters; the response is parsed as OssConfigP.
        String urlStr = RuntimeData.getInstance().getURL("/api/product_channels/mobile_upload_file_oss_config");
        HTTPCaller.Instance().get(OssConfigP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getTimbreList(RequestDataCallback<TimbreP> requestDataCallback) {
        // GET with no parameters; the response is parsed as TimbreP.
        String urlStr = RuntimeData.getInstance().getURL("/api/talent_auth_histories/voice_tab");
        HTTPCaller.Instance().get(TimbreP.class, urlStr, requestDataCallback);
    }


	@Override
	public void getWaitReview(GroupChatP p, RequestDataCallback<GroupChatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/group_chats/wait_review");
		// Clamped paging keyed on the group_chats list, as in getGroupRecommend.
		int page = 1;
		if (p!=null && p.getGroup_chats()!=null && p.getCurrent_page()!=0){
			page = p.getCurrent_page()+1;
			page = page>=p.getTotal_page()?p.getTotal_page():page;
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(GroupChatP.class, url, reqCallback);
	}

	@Override
	public void getWealth_rankList(String sid,RankUserP p, RequestDataCallback<RankUserP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/wealth_rank_list");
		// Wrap-to-1 paging, 20 per page; the sid argument is sent as list_type.
		int page = 1;
		if (p!=null && p.getCurrent_page()<p.getTotal_page()){
			page = p.getCurrent_page()+1;
		}
		url += String.format("?page=%d&per_page=%d",page,20);
		url += "&list_type=" + sid;
		HTTPCaller.Instance().get(RankUserP.class, url , reqCallback);
	}

	@Override
	public void giftOrders(MyGiftP p, String type,RequestDataCallback<MyGiftP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/gift_orders");
		// Wrap-to-1 paging, 20 per page; type is appended as given.
		int page = 1;
		if (p!=null && p.getCurrent_page()<p.getTotal_page()){
			page = p.getCurrent_page()+1;
		}
		url += String.format("?page=%d&per_page=%d",page,20);
		url += "&type=" + type;
		HTTPCaller.Instance().get(MyGiftP.class, url , reqCallback);
	}

	/**
	 * Not part of the interface. It always asks for page 1 with 30 per page, and the sid argument
	 * is used as gift_type.
	 */
	public void giftStar(int sid, int userId, String src, String q, RequestDataCallback<GiftInfoP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/gifts");
		int page = 1;

		// An empty src falls back to room before it is formatted into the query.
		if (TextUtils.isEmpty(src)) {
			src = "room";
		}

		url += String.format("?page=%d&per_page=%d&gift_type=%d&src=%s", page, 30, sid, src);
		if (userId > 0) {
			url = url + "&user_id=" + userId;
		}
		// The room currently open in FRuntimeData is added when its id is positive, and q is sent
		// as type when non-empty.
		if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
			url = url + "&room_id=" + FRuntimeData.getInstance().getCurrentRoomId();
		}
		if (!TextUtils.isEmpty(q)) {
			url = url + "&type=" + q;
		}
		HTTPCaller.Instance().get(GiftInfoP.class, url, reqCallback);
	}

	@Override
	public void giftStore(int giftType, int userId, String callDuration, String src, GiftInfoP p, RequestDataCallback<GiftInfoP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/gifts");
		int page = 1;
		// Wrap-to-1 paging, 30 per page, with the same src default and room_id handling as
		// giftStar, plus an optional call_duration.
		if (p != null && p.getCurrent_page() < p.getTotal_page()) {
			page = p.getCurrent_page() + 1;
		}

		if (TextUtils.isEmpty(src)) {
			src = "room";
		}

		url += String.format("?page=%d&per_page=%d&gift_type=%d&src=%s", page, 30, giftType, src);
		if (userId > 0) {
			url = url + "&user_id=" + userId;
		}
		if (!TextUtils.isEmpty(callDuration)) {
			url = url + "&call_duration=" + callDuration;
		}
		if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
			url = url + "&room_id=" + FRuntimeData.getInstance().getCurrentRoomId();
		}
		HTTPCaller.Instance().get(GiftInfoP.class, url, reqCallback);
	}

	@Override
	public void groupChatsJoinExceReport(int id,String reason,int repoter_id,RequestDataCallback<GeneralResultP> reqCallback) {
		// The reporter id is sent under the key user_id, next to the group id and the reason.
		String url = RuntimeData.getInstance().getURL("/api/group_chats/join_exce_report");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		param.add(new NameValuePair("reason", reason + ""));
		param.add(new NameValuePair("user_id", repoter_id + ""));
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback);
	}

	@Override
	public void groupCloseChat(String id, RequestDataCallback<GroupChatP> reqCallback) {

		// The group id is sent under the key id.
		String url = RuntimeData.getInstance().getURL("/api/group_chats/close_chat");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void groupDisband(String id, RequestDataCallback<GroupChatP> reqCallback) {
		// The group id is sent under the key id.
		String url = RuntimeData.getInstance().getURL("/api/group_chats/disband");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void groupHostInvite(String id, String[] userIds, RequestDataCallback<GroupChatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/group_chats/host_invite");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		// The ids are joined with commas by adding a comma after every element except the last:
		// {"3","8"} gives "3,8". A null or empty array leaves out user_ids.
		if (userIds != null && userIds.length > 0) {
			StringBuffer idsStr = new StringBuffer();
			for (int i=0;i<userIds.length;i++) {
				idsStr.append(userIds[i]);
				if (i < userIds.length-1) {
					idsStr.append(",");
				}
			}
			MLog.d("XX","群主邀请入群:"+idsStr.toString());
			param.add(new NameValuePair("user_ids", idsStr.toString() + ""));
		}
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void groupKick(String id, String userId, RequestDataCallback<GroupChatP> reqCallback) {
		// Group id and user id are sent as id and user_id.
		String url = RuntimeData.getInstance().getURL("/api/group_chats/kick");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		param.add(new NameValuePair("user_id", userId + ""));
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void groupOpenChat(String id, RequestDataCallback<GroupChatP> reqCallback) {
		// The group id is sent under the key id.
		String url = RuntimeData.getInstance().getURL("/api/group_chats/open_chat");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void groupReviewJoin(String id, String userId, RequestDataCallback<GroupChatP> reqCallback) {
		// Group id and user id are sent as id and user_id.
		String url = RuntimeData.getInstance().getURL("/api/group_chats/review_join");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		param.add(new NameValuePair("user_id", userId + ""));
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void homePlaySelect(RequestDataCallback<GeneralResultP> reqCallback) {
		// POST with an empty parameter list.
		String url = RuntimeData.getInstance().getURL("/api/home/play");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback);
	}

	@Override
	public void hotSearchWord(RequestDataCallback<SearchInfoP> reqCallback) {
		// GET with no parameters; the response is parsed as SearchInfoP.
		String url = RuntimeData.getInstance().getURL("/api/rooms/hot_search");
		HTTPCaller.Instance().get(SearchInfoP.class, url, reqCallback);
	}

	@Override
	public void idCardsAuth(IdCardsAuthP param,RequestDataCallback<IdCardsAuthP> reqCallback) {

		String url = RuntimeData.getInstance().getURL("/api/id_card_auths");
		List<NameValuePair> m = new ArrayList<NameValuePair>();

		// An empty auth_type returns without a request and without calling the callback. id_name
		// and id_no are added only when non-empty. use_ormosia is sent for any value above -1, so
		// 0 is sent and -1 leaves it out.
		if (param!=null){
			if (TextUtils.isEmpty(param.getAuth_type())) {
				return;
			}
			m.add(new NameValuePair("auth_type",param.getAuth_type()));

			if (!TextUtils.isEmpty(param.getId_name())){
				m.add(new NameValuePair("id_name",param.getId_name()));
			}

			if (!TextUtils.isEmpty(param.getId_no())){
				m.add(new NameValuePair("id_no",param.getId_no()));
			}

			if (param.getUse_ormosia()>-1){
				m.add(new NameValuePair("use_ormosia",String.valueOf(param.getUse_ormosia())));
			}
		}

		// use_diamond is always sent as 0.
		m.add(new NameValuePair("use_diamond","0"));

		// For the live type, meglive_data is uploaded as a raw byte part through the postFile
		// overload that takes a part name and bytes; other types use the plain multipart post.
		if("live".equals(param.getAuth_type())){
			HTTPCaller.Instance().postFile(IdCardsAuthP.class,url, m, "meglive_data",param.getMeglive_data().getBytes(),reqCallback,true);
		}else {
			HTTPCaller.Instance().postFile(IdCardsAuthP.class,url, m,reqCallback);
		}
	}

	@Override
	public void init(RequestDataCallback<InitP> reqCallback) {
		// Uses the labelled GET with explicit headers.
		String url = RuntimeData.getInstance().getURL("/kapi/software/init");
		HTTPCaller.Instance().get(InitP.class, "init", url, RuntimeData.getInstance().getHeaders(),reqCallback);
	}

	@Override
	public void inviteCallHistories(String user_id, String call_type, String gift_id,RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/call_histories/invite");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// user_id, call_type and gift_id are all sent as given.
		param.add(new NameValuePair("user_id", user_id));
		param.add(new NameValuePair("call_type", call_type));
		param.add(new NameValuePair("gift_id", gift_id));
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback);
	}

	@Override
	public boolean isLogin() {
		// An empty sid means not logged in.
		String sid = RuntimeData.getInstance().getSid();
		if (TextUtils.isEmpty(sid)) {
			return false;
		}
		// A sid that starts with one or more digits immediately followed by the letter d also
		// counts as not logged in: "123dxyz" matches, while "x123d" and "123x" do not. Any other
		// non-empty sid counts as logged in.
		Pattern p = Pattern.compile("(^\\d+d).*");
		Matcher m = p.matcher(sid);
		if (m.matches()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void isSignBox(RequestDataCallback<SignBoxP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/is_sign_in_v2");
		HTTPCaller.Instance().get(SignBoxP.class, url, reqCallback);
	}

	/**
	 * 判断时间戳是否与当前时间处于同一天（按UTC天数比较）
	 * @param val 毫秒时间戳
	 * @return true 相同, false 不相同
	 */
	public boolean isToday(long val) {

		// Whole days since the epoch, found by integer division by 86,400,000 ms. A stamp of
		// 86,400,000 × 19,000 + 5 ms falls in day 19,000 and matches only while the clock is also
		// in day 19,000. Days are split at UTC midnight, not at local midnight.
		long count = val / (1000 * 60 * 60 * 24);
		long today = System.currentTimeMillis();
		long todayCount = today / (1000 * 60 * 60 * 24);
		return count == todayCount;
	}

	@Override
	public void leaveChatGames(String userId, String message_list, RequestDataCallback<GeneralResultP> reqCallback) {
		// message_list is sent under the key message_ids.
		String url = RuntimeData.getInstance().getURL("/api/games/leave_chat");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("user_id", userId));
		param.add(new NameValuePair("message_ids", message_list));
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatClose(int id, RequestDataCallback<LiveSeatP> reqCallback) {

		// The seat id is sent under the key id.
		String url = RuntimeData.getInstance().getURL("/api/room_seats/close");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatDown(int id, int userId, RequestDataCallback<LiveSeatP> reqCallback) {
		// The seat id is always sent; user_id only when positive.
		String url = RuntimeData.getInstance().getURL("/api/room_seats/down");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		if (userId > 0) {
			param.add(new NameValuePair("user_id", userId + ""));
		}
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatOpen(int id, RequestDataCallback<LiveSeatP> reqCallback) {
		// The seat id is sent under the key id.
		String url = RuntimeData.getInstance().getURL("/api/room_seats/open");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatSpeakerMute(int id, RequestDataCallback<LiveSeatP> reqCallback) {
		// The seat id is sent under the key id.
		String url = RuntimeData.getInstance().getURL("/api/room_seats/close_microphone");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatSpeakerOpen(int id, RequestDataCallback<LiveSeatP> reqCallback) {
		// The seat id is sent under the key id.
		String url = RuntimeData.getInstance().getURL("/api/room_seats/open_microphone");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatUp(int id, int user, int roomId, RequestDataCallback<LiveSeatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/room_seats/up");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// Each field is included only when set: id and room_id when positive, and user_id when
		// non-zero. The trailing false is passed through to HTTPCaller.post.
		if (id > 0) {
			param.add(new NameValuePair("id", id + ""));
		}
		if (roomId > 0) {
			param.add(new NameValuePair("room_id", roomId + ""));
		}
		if (user != 0) {
			param.add(new NameValuePair("user_id", user + ""));
		}
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback,false);
	}

	@Override
	public void liveSeatUpCancel(int id, RequestDataCallback<LiveSeatP> reqCallback) {
		// The seat id is sent under the key id.
		String url = RuntimeData.getInstance().getURL("/api/room_seats/cancel_up");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatUpConfirm(int id, RequestDataCallback<GeneralResultP> reqCallback) {
		// The seat id is sent under the key id.
		String url = RuntimeData.getInstance().getURL("/api/room_seats/confirm_up");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback);
	}

	@Override
	public void login(String mobile, String auth_code, String sms_token, RequestDataCallback<UserDetailP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/login");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("mobile", mobile));
		param.add(new NameValuePair("auth_code", auth_code));
		param.add(new NameValuePair("sms_token", sms_token));
		RequestDataCallback<UserDetailP> cb = new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				// A non-null response with error 0 runs loginSuccess before the caller is called
				// back; every response, including null, is forwarded.
				if (obj!=null && obj.getError()==0) {
					loginSuccess(obj);
				}
				reqCallback.dataCallback(obj);
			}
		};
		// Uses the labelled post with explicit headers, unlike loginUser.
		HTTPCaller.Instance().post(UserDetailP.class, "login", url, RuntimeData.getInstance().getHeaders(), param,cb);
	}

	@Override
	public void loginOut(RequestDataCallback<GeneralResultP> reqCallback) {
		// Only calls the logout endpoint; unlike logout, it changes no local state.
		String url = RuntimeData.getInstance().getURL("/api/users/logout");
		HTTPCaller.Instance().get(GeneralResultP.class, url, reqCallback);
	}

	@Override
	public void loginUser(String mobile, String password, RequestDataCallback<UserDetailP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/login");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("mobile", mobile));
		param.add(new NameValuePair("password", password));
		RequestDataCallback<UserDetailP> cb = new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				// On success, the user is persisted (which sets the login flag) and the sid
				// stored. After that, the function router binds the push id and the websocket
				// manager is asked for its address. Every response, or null, is forwarded.
				if (obj != null) {
					if (obj.isErrorNone()) {
						//保存本地Me
						setCurrentLocalUser(obj);
						//保存Sid
						RuntimeData.getInstance().setSid(obj.getSid());

						ControllerFactory.getAppController().getFunctionRouter().bindCid();
						WSManager.instance().getWebsocketAddress();
					}
					reqCallback.dataCallback(obj);
				} else {
					reqCallback.dataCallback(null);
				}
			}
		};
		HTTPCaller.Instance().post(UserDetailP.class, url, param, cb);
	}

	@Override
	public void logout(RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/logout");
		RequestDataCallback<GeneralResultP> cb = new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				// On success, the sid is replaced with the one in the response and the login flag
				// cleared; the cached user is not removed here. Every response is forwarded.
				if (obj!=null && obj.getError()==0){
					RuntimeData.getInstance().setSid(obj.getSid());
					RuntimeData.getInstance().setLoginStatus(false);
				}
				reqCallback.dataCallback(obj);
			}
		};
		HTTPCaller.Instance().get(GeneralResultP.class, url, cb);
	}

	@Override
	public void loveValueControl(int room_id, RequestDataCallback<SimpleResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/rooms/set_love_value_status");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The room id is the only field.
		param.add(new NameValuePair("room_id",String.valueOf(room_id)));
		HTTPCaller.Instance().post(SimpleResultP.class, url, param,reqCallback);
	}

	@Override
	public void matchOrderRoom(RequestDataCallback<RoomsTypeP> reqCallback) {
		// GET with no parameters; the response is parsed as RoomsTypeP.
		String url = RuntimeData.getInstance().getURL("/api/rooms/match_play_with");
		HTTPCaller.Instance().get(RoomsTypeP.class,url,reqCallback);
	}

	@Override
	public void medalsUser(int user_id,MedalsInfoP prk, RequestDataCallback<MedalsInfoP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/medals");
		int page = 1;

		// Wrap-to-1 paging, 30 per page with Locale.CHINA; user_id is added only when positive.
		if (prk != null && prk.getCurrent_page() < prk.getTotal_page()){
			page = prk.getCurrent_page() + 1;
		}

		url += String.format(Locale.CHINA,"?page=%d&per_page=%d", page, 30);

		if (user_id > 0){
			url += "&user_id=" + user_id;
		}

		HTTPCaller.Instance().get(MedalsInfoP.class, url, reqCallback);
	}

	@Override
	public void miniRoom(String room_id, RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/rooms/mini_room");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The room id string is sent as id, with true passed through to HTTPCaller.post.
		param.add(new NameValuePair("id", room_id));
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback,true);
	}

	@Override
	public void mobileAutoLogin(String access_token, RequestDataCallback<UserDetailP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/mobile_auto_login");
		String accessToken = access_token;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("access_token", accessToken));
		RequestDataCallback<UserDetailP> cb = new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				// On success, the user is persisted and the sid stored. Error responses are
				// forwarded as is, and a missing response as null.
				if (obj != null) {
					if (obj.isErrorNone()) {
						//保存本地Me
						setCurrentLocalUser(obj);
						//保存Sid
						RuntimeData.getInstance().setSid(obj.getSid());
						reqCallback.dataCallback(obj);

					} else {
						reqCallback.dataCallback(obj);
					}
				} else {
					reqCallback.dataCallback(null);
				}
			}
		};
		HTTPCaller.Instance().post(UserDetailP.class, url, param, cb);
	}

	@Override
	public void mobileLogin(String mobile, String sms_token, String auth_code, RequestDataCallback<UserDetailP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/mobile_login");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("sms_token", sms_token));
		param.add(new NameValuePair("mobile", mobile));
		param.add(new NameValuePair("auth_code", auth_code));
		RequestDataCallback<UserDetailP> cb = new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				// Only the user is persisted on success; unlike mobileAutoLogin, the sid in
				// RuntimeData is not written here. Every response, or null, is forwarded.
				if (obj != null) {
					if (obj.isErrorNone()) {
						//保存本地Me
						setCurrentLocalUser(obj);
						reqCallback.dataCallback(obj);
					} else {
						reqCallback.dataCallback(obj);
					}
				} else {
					reqCallback.dataCallback(null);
				}
			}
		};
		HTTPCaller.Instance().post(UserDetailP.class, url, param, cb);

	}

	@Override
	public void musicDelete(int id, RequestDataCallback<GeneralResultP> reqCallback) {
		String url;
		// DELETE with the id carried only in the query string.
		url = RuntimeData.getInstance().getURL("/api/musics/delete");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id+""));
		url = url + "?id=" + id;

		HTTPCaller.Instance().delete(GeneralResultP.class,"", url, RuntimeData.getInstance().getHeaders(), reqCallback);
	}


    @Override
    public void musicDown(int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/musics/down");
        List<NameValuePair> param = new ArrayList<>();
        // The music id is the only field.
        param.add(new NameValuePair("id", String.valueOf(id)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void musicList(String searchName, MusicP currP, RequestDataCallback<MusicP> requestDataCallback) {
        // Wrap-to-1 paging, 20 per page. A non-empty searchName is sent as search_name; otherwise
        // hot=1 is added instead.
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/musics");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        url += String.format("?page=%d&per_page=%d", page, 20);
        if (!TextUtils.isEmpty(searchName)) {
            url += "&search_name=" + searchName;
        } else {
            url += "&hot=1";
        }
        HTTPCaller.Instance().get(MusicP.class, url, requestDataCallback);
    }

    @Override
    public void muteUserChat(int id, int user_id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // Room id and user id are sent as id and user_id; openUserChat(int, int) posts the same
        // pair to open_user_chat.
        String url = RuntimeData.getInstance().getURL("/api/rooms/close_user_chat");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        param.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void nearByRoom(UserP currP, RequestDataCallback<UserP> requestDataCallback) {
        // Wrap-to-1 paging, 30 per page.
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/users/nearby");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        url += String.format("?page=%d&per_page=%d", page, 30);
        HTTPCaller.Instance().get(UserP.class, url, requestDataCallback);
    }

    @Override
    public void openUserChat(int id, int user_id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // Same fields as muteUserChat, posted to open_user_chat.
        String url = RuntimeData.getInstance().getURL("/api/rooms/open_user_chat");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        param.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void ornamentsMine(int user_id, OrnamentInfoP currP, RequestDataCallback<OrnamentInfoP> requestDataCallback) {
        // A positive user_id switches to the other-user path and adds user_id to the query;
        // otherwise the caller's own ornaments are listed. Wrap-to-1 paging, 30 per page.
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/ornaments/mine");
        if (user_id > 0)
            url = RuntimeData.getInstance().getURL("/api/ornaments/other");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        url += String.format(Locale.CHINA, "?page=%d&per_page=%d", page, 30);
        if (user_id > 0)
            url += "&user_id=" + user_id;
        HTTPCaller.Instance().get(OrnamentInfoP.class, url, requestDataCallback);
    }

    @Override
    public void ornamentsStore(OrnamentInfoP currP, RequestDataCallback<OrnamentInfoP> requestDataCallback) {
        // Wrap-to-1 paging, 30 per page.
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/ornaments");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        url += String.format("?page=%d&per_page=%d", page, 30);
        HTTPCaller.Instance().get(OrnamentInfoP.class, url, requestDataCallback);
    }

    @Override
    public void particleAuth(int id, RequestDataCallback<ParticleResultP> requestDataCallback) {
        // particleAuth and particleSetUser key the request on id, while particleStart,
        // particleRegularReport and particleStop key it on launch_expression_id.
        String url = RuntimeData.getInstance().getURL("/api/rooms/launch_expression_valid");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(ParticleResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void particleRegularReport(int launch_expression_id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // launch_expression_id is the only field.
        String url = RuntimeData.getInstance().getURL("/api/rooms/launch_expression_continue");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("launch_expression_id", launch_expression_id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void particleSetUser(int id, int user_id, RequestDataCallback<ParticleResultP> requestDataCallback) {
        // id and user_id are both always sent.
        String url = RuntimeData.getInstance().getURL("/api/rooms/launch_expression_set_user");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        param.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(ParticleResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void particleStart(int launch_expression_id, RequestDataCallback<ParticleResultP> requestDataCallback) {
        // launch_expression_id is the only field.
        String url = RuntimeData.getInstance().getURL("/api/rooms/launch_expression_start");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("launch_expression_id", launch_expression_id + ""));
        HTTPCaller.Instance().post(ParticleResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void particleStop(int launch_expression_id, int spend_seconds, RequestDataCallback<ParticleResultP> requestDataCallback) {
        // Sends launch_expression_id together with spend_seconds.
        String url = RuntimeData.getInstance().getURL("/api/rooms/launch_expression_end");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("launch_expression_id", launch_expression_id + ""));
        param.add(new NameValuePair("spend_seconds", spend_seconds + ""));
        HTTPCaller.Instance().post(ParticleResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void payH5(String url, RequestDataCallback<PayWebB> requestDataCallback) {
        // The url is used exactly as passed, and the response is parsed into PayWebB.
        HTTPCaller.Instance().get(PayWebB.class, url, requestDataCallback);
    }

    @Override
    public void pkHistories(int id, PkHistoryP currP, RequestDataCallback<PkHistoryP> requestDataCallback) {
        // Wrap-to-1 paging, 30 per page, with the room id as id.
        String url = RuntimeData.getInstance().getURL("/api/rooms/pk_histories");
        int page = 1;
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        url += String.format("?id=%d&page=%d&per_page=%d", id, page, 30);
        HTTPCaller.Instance().get(PkHistoryP.class, url, requestDataCallback);
    }

    @Override
    public void pkInitiate(PkInitiateInfo pkP, RequestDataCallback<PkActionInfoP> requestDataCallback) {
        // All five values come from pkP; pk_type is sent as its string, and the other values are
        // converted with String.valueOf or concatenation.
        String url = RuntimeData.getInstance().getURL("/api/rooms/initiate_pk");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", pkP.getId() + ""));
        param.add(new NameValuePair("left_pk_user_id", String.valueOf(pkP.getLeft_pk_user_id())));
        param.add(new NameValuePair("right_pk_user_id", String.valueOf(pkP.getRight_pk_user_id())));
        param.add(new NameValuePair("pk_type", pkP.getPk_type()));
        param.add(new NameValuePair("pk_time", String.valueOf(pkP.getPk_time())));
        HTTPCaller.Instance().post(PkActionInfoP.class, url, param, requestDataCallback);
    }

    @Override
    public void posterClickReport(int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // The poster click is reported with a POST carrying the id.
        String url = RuntimeData.getInstance().getURL("/api/posters/click");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void productChannels(RequestDataCallback<Channels> requestDataCallback) {
        // GET with no parameters on a /kapi path; the response is parsed as Channels.
        String url = RuntimeData.getInstance().getURL("/kapi/product_channels/about");
        HTTPCaller.Instance().get(Channels.class, url, requestDataCallback);
    }

    @Override
    public void pushClickReport(String id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // Posts the push id; click reports the same kind of event through GET on /kapi/push/click.
        String url = RuntimeData.getInstance().getURL("/api/push/click");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void qrcodelogin(String url, RequestDataCallback<QrcodeP> requestDataCallback) {
        // The argument is a path, replaced by its full URL from getURL before the GET.
        url = RuntimeData.getInstance().getURL(url);
        HTTPCaller.Instance().get(QrcodeP.class, url, requestDataCallback);
    }

    @Override
    public void quitGroupChat(String id, RequestDataCallback<GroupChatP> requestDataCallback) {
        // The group id is sent under the key id.
        String url = RuntimeData.getInstance().getURL("/api/group_chats/quit_group_chat");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, param, requestDataCallback);
    }

    @Override
    public void randomMatch(RequestDataCallback<GeneralResultP> requestDataCallback) {
        // POST with an empty parameter list; cancelRandomMatch is its counterpart.
        String url = RuntimeData.getInstance().getURL("/api/games/random_match");
        List<NameValuePair> param = new ArrayList<>();
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void receivedGifts(GiftInfoP currP, String type, int user_id, RequestDataCallback<GiftInfoP> requestDataCallback) {
        // Wrap-to-1 paging, 20 per page; user_id goes into the query only when positive.
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/user_gifts");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        if (user_id > 0)
            url += String.format("?page=%d&per_page=%d&user_id=%d", page, 20,user_id);
        else
            url += String.format("?page=%d&per_page=%d", page, 20);
        // The type car_gift adds car_gift=1; any other value adds common_gift=1.
        if (type.equals("car_gift"))
            url += "&car_gift=1";
        else
            url += "&common_gift=1";
        HTTPCaller.Instance().get(GiftInfoP.class, url, requestDataCallback);
    }

    @Override
    public void refuseGames(int id, String user_id, String message_id, RequestDataCallback<GameP> requestDataCallback) {
        // Same fields as agreeGames, posted to refuse.
        String url = RuntimeData.getInstance().getURL("/api/games/refuse");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", String.valueOf(id)));
        param.add(new NameValuePair("user_id", user_id));
        param.add(new NameValuePair("message_id", message_id));
        HTTPCaller.Instance().post(GameP.class, url, param, requestDataCallback);
    }

    @Override
    public void refuse_NewFriend(int user_id, RequestDataCallback<CommomsResultP> requestDataCallback) {
        // The user id is the only field.
        String url = RuntimeData.getInstance().getURL("/api/friends/refuse");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(CommomsResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void registHXUser(RequestDataCallback<GeneralResultP> requestDataCallback) {
        // POST with an empty parameter list.
        String url = RuntimeData.getInstance().getURL("api/users/emchat");
        List<NameValuePair> param = new ArrayList<>();
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void registHxAccount(RequestDataCallback<LoginRegistP> requestDataCallback) {
        // POST to the same emchat path with a null body, parsed as LoginRegistP.
        String url = RuntimeData.getInstance().getURL("/api/users/emchat");
        HTTPCaller.Instance().post(LoginRegistP.class, url, null, requestDataCallback);
    }


    /**
     * Registration goes through postFile, so it is sent as multipart although no file part is
     * added.
     */
    @Override
    public void registerUser(RegisterB registerP, RequestDataCallback<LoginRegistP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/users/register");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("sms_token", registerP.getSms_token()));
        param.add(new NameValuePair("mobile", registerP.getMobile()));
        param.add(new NameValuePair("password", registerP.getPassword()));
        param.add(new NameValuePair("auth_code", registerP.getAuth_code()));
        RequestDataCallback<LoginRegistP> callback = new RequestDataCallback<LoginRegistP>() {
            @Override
            public void dataCallback(LoginRegistP responseP) {
                // An error_code of 0 stores the sid, binds the push id through the function router
                // and asks the websocket manager for its address. Unlike the login flows, no user
                // is persisted. Every response, or null, is forwarded.
                if (null != responseP) {
                    // 0 means the registration succeeded
                    if (responseP.getError_code() == 0) {
                        RuntimeData.getInstance().setSid(responseP.getSid());
                        ControllerFactory.getAppController().getFunctionRouter().bindCid();
                        WSManager.instance().getWebsocketAddress();
                    }
                    requestDataCallback.dataCallback(responseP);
                } else
                    requestDataCallback.dataCallback(null);
            }
        };
        HTTPCaller.Instance().postFile(LoginRegistP.class, url, param, callback);
    }


    @Override
    public void resetPassword(RegisterB registerP, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // All four fields from registerP are always sent.
        String url = RuntimeData.getInstance().getURL("/api/users/reset_password");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("sms_token", registerP.getSms_token()));
        param.add(new NameValuePair("auth_code", registerP.getAuth_code()));
        param.add(new NameValuePair("mobile", registerP.getMobile()));
        param.add(new NameValuePair("password", registerP.getPassword()));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomActionMenus(int roomId, RequestDataCallback<MenuActonListP> requestDataCallback) {
        // The room id is appended as room_id.
        String url = RuntimeData.getInstance().getURL("/api/rooms/menu_config") + "?room_id=" + roomId;
        HTTPCaller.Instance().get(MenuActonListP.class, url, requestDataCallback);
    }

    @Override
    public void roomChannelJion(int id, RequestDataCallback<AgoraConfigP> requestDataCallback) {
        // The room id is appended as id.
        String url = RuntimeData.getInstance().getURL("/api/rooms/channel_key") + "?id=" + id;
        HTTPCaller.Instance().get(AgoraConfigP.class, url, requestDataCallback);
    }

    @Override
    public void roomChatSreen(boolean isbool, int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url;
        // isbool true opens chat and false closes it. The id is sent both in the query string and
        // in the body.
        if (isbool) {
            url = RuntimeData.getInstance().getURL("/api/rooms/open_chat");
        } else {
            url = RuntimeData.getInstance().getURL("/api/rooms/close_chat");
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("id", id + ""));
        url += "?id=" + id;
        HTTPCaller.Instance().post(GeneralResultP.class, url, nameValuePairs, requestDataCallback);
    }

    @Override
    public void roomCloseChat(int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // The room id goes only in the body, unlike roomChatSreen.
        String url = RuntimeData.getInstance().getURL("/api/rooms/close_chat");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, nameValuePairs, requestDataCallback);
    }

    @Override
    public void roomCreate(String name, RequestDataCallback<LiveSimpleP> requestDataCallback) {
        // Only the room name is sent; roomCreateByTag adds room_tag_ids.
        String url = RuntimeData.getInstance().getURL("/api/rooms/create");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("name", name));
        HTTPCaller.Instance().post(LiveSimpleP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomCreateByTag(String name, String tagId, RequestDataCallback<LiveSimpleP> callback) {
        // The tag id string is sent as room_tag_ids.
        String url = RuntimeData.getInstance().getURL("/api/rooms/create");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("name", name));
        param.add(new NameValuePair("room_tag_ids", tagId));
        HTTPCaller.Instance().post(LiveSimpleP.class, url, param, callback);
    }

    @Override
    public void roomDetails(int id, RequestDataCallback<LiveRoomInfoP> requestDataCallback) {
        // Room details are fetched with a POST carrying id rather than a GET.
        String url = RuntimeData.getInstance().getURL("/api/rooms/detail");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(LiveRoomInfoP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomExit(int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // The room id is sent under the key id.
        String url = RuntimeData.getInstance().getURL("/api/rooms/exit");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomHideSeat(int room_id, int actionID, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("api/rooms/hide_room_seat");
        List<NameValuePair> param = new ArrayList<>();
        // actionID is sent as hide_room_seat.
        param.add(new NameValuePair("room_id", String.valueOf(room_id)));
        param.add(new NameValuePair("hide_room_seat", String.valueOf(actionID)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomList(RoomsTypeB param, RoomListP currP, RequestDataCallback<RoomListP> requestDataCallback) {
        // Wrap-to-1 paging, 30 per page. A non-null param adds one raw key=value pair built from
        // its type and value, so type tag with value 3 adds &tag=3.
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/rooms");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        url += String.format("?page=%d&per_page=%d", page, 30);
        if (null != param)
            url += "&" + param.getType() + "=" + param.getValue();
        HTTPCaller.Instance().get(RoomListP.class, url, requestDataCallback);
    }

    @Override
    public void roomLock(int id, String lockPassword, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // The room id and the lock password are both sent.
        String url = RuntimeData.getInstance().getURL("/api/rooms/lock");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        param.add(new NameValuePair("password", lockPassword));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomMusicPermission(boolean isbool, int id, RequestDataCallback<LiveSeatB> requestDataCallback) {
        String url;
        // isbool selects the open or close music permission endpoint. The id is sent both in the
        // query and in the body, and the response is parsed as LiveSeatB.
        if (isbool) {
            url = RuntimeData.getInstance().getURL("/api/room_seats/open_music_permission");
        } else {
            url = RuntimeData.getInstance().getURL("/api/room_seats/close_music_permission");
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("id", id + ""));
        url += "?id=" + id;
        HTTPCaller.Instance().post(LiveSeatB.class, url, nameValuePairs, requestDataCallback);
    }

    @Override
    public void roomOpenChat(int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // The room id goes only in the body.
        String url = RuntimeData.getInstance().getURL("/api/rooms/open_chat");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomPlayReport(int id, String playCode, RequestDataCallback<RoomPlayReportP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/play_report");
        List<NameValuePair> param = new ArrayList<>();
        // Room id and play code are both sent.
        param.add(new NameValuePair("id", id + ""));
        param.add(new NameValuePair("play_code", playCode));
        HTTPCaller.Instance().post(RoomPlayReportP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomSetMic(boolean action, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/users/set_microphone");
        List<NameValuePair> param = new ArrayList<>();
        // The boolean is sent as the text true or false.
        param.add(new NameValuePair("microphone", String.valueOf(action)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomSetSpeaker(boolean action, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/users/set_speaker");
        List<NameValuePair> param = new ArrayList<>();
        // The boolean is sent as the text true or false.
        param.add(new NameValuePair("speaker", String.valueOf(action)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomThemesList(RequestDataCallback<ThemeP> requestDataCallback) {
        // Lists themes without a room; the overload taking a room id adds room_id.
        String url = RuntimeData.getInstance().getURL("/api/room_themes");
        HTTPCaller.Instance().get(ThemeP.class, url, requestDataCallback);
    }


    @Override
    public void roomThemesStoreList(ThemeP thiz, int id, RequestDataCallback<ThemeP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/room_themes/store");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Wrap-to-1 paging, but the page number goes in the POST body together with room_id, not
        // in a query string.
        int nextPage = 1;
        if (thiz != null && thiz.getCurrent_page() < thiz.getTotal_page()) {
            nextPage = thiz.getCurrent_page() + 1;
        }
        params.add(new NameValuePair("room_id", id + ""));
        params.add(new NameValuePair("page", nextPage+""));
        HTTPCaller.Instance().post(ThemeP.class, url, params, callback);
    }

    @Override
    public void roomUnlock(int roomId, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/unlock");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The room id is sent under the key id.
        params.add(new NameValuePair("id", roomId + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void roomUpdate(int roomId, String roomName, String content,
            String themeId, RequestDataCallback<GeneralResultP> callback) {
        // All four fields are always sent; themeId is sent as room_tag_ids.
        String url = RuntimeData.getInstance().getURL("/api/rooms/update");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", roomId + ""));
        params.add(new NameValuePair("name", roomName));
        params.add(new NameValuePair("topic", content));
        params.add(new NameValuePair("room_tag_ids", themeId));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void roomUpdateTopic(int roomId, String roomName, String content,
            RequestDataCallback<GeneralResultP> callback) {
        // roomName is sent as topic, and content as topic_content only when non-empty; the room
        // name itself is not changed by this call.
        String url = RuntimeData.getInstance().getURL("/api/rooms/update");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", roomId + ""));
        params.add(new NameValuePair("topic", roomName));
        if (!TextUtils.isEmpty(content)) {
            params.add(new NameValuePair("topic_content", content));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void roomUserList(LiveUserP thiz, String type, int roomId, RequestDataCallback<LiveUserP> callback) {
        // Wrap-to-1 paging, 30 per page. A non-empty type is formatted in as keyword.
        String url = RuntimeData.getInstance().getURL("/api/rooms/users");
        int nextPage = 1;
        if (thiz != null && thiz.getCurrent_page() < thiz.getTotal_page()) {
            nextPage = thiz.getCurrent_page() + 1;
        }
        if(!TextUtils.isEmpty(type))
            url+=String.format("?id=%d&page=%d&per_page=%d&keyword=%s", roomId, nextPage,30,type);
        else
            url+=String.format("?id=%d&page=%d&per_page=%d", roomId, nextPage,30);
        HTTPCaller.Instance().get(LiveUserP.class, url, callback);
    }

    @Override
    public void roomkickUserLeave(int roomId, int userId,
            RequestDataCallback<KickUserInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/kicking");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Room id and user id are sent as id and user_id; the response is parsed as KickUserInfoP.
        params.add(new NameValuePair("id", roomId + ""));
        params.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(KickUserInfoP.class, url, params, callback);
    }

    @Override
    public void roomsHistory(SearchInfoP thiz,
            RequestDataCallback<SearchInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/visited_history");
        // Wrap-to-1 paging, 20 per page.
        int nextPage = 1;
        if (thiz != null && thiz.getCurrent_page() < thiz.getTotal_page()) {
            nextPage = thiz.getCurrent_page() + 1;
        }
        url+=String.format("?page=%d&per_page=%d", nextPage,20);
        HTTPCaller.Instance().get(SearchInfoP.class, url, callback);
    }

    @Override
    public void roomsetSound_quality(int id, int sound_quality,
            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/set_sound_quality");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Both values are sent as given.
        params.add(new NameValuePair("id", id + ""));
        params.add(new NameValuePair("sound_quality", sound_quality + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }


    /**
     * Writes the user JSON under the same key as setCurrentLocalUser, but neither updates the
     * in-memory cache nor sets the login flag.
     */
    @Override
    public void saveLoginUser(UserDetailP currentUser) {
        Gson gson = new Gson();
        SPManager.getInstance().putString(currentLocalUser, gson.toJson(currentUser));
    }

    @Override
    public void searchByRoom(SearchInfoP thiz, String keyword, String tag,
            RequestDataCallback<SearchInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/search");
        // Wrap-to-1 paging, 20 per page. keyword and tag are appended only when BaseUtils finds
        // them non-empty; tag is sent as type.
        int nextPage = 1;
        if (thiz != null && thiz.getCurrent_page() < thiz.getTotal_page()) {
            nextPage = thiz.getCurrent_page() + 1;
        }
        url+=String.format("?page=%d&per_page=%d", nextPage,20);
        if(!BaseUtils.isEmptyStr(keyword))
        {
            url+="&keyword="+keyword;
        }
        if(!BaseUtils.isEmptyStr(tag))
        {
            url+="&type="+tag;
        }
        HTTPCaller.Instance().get(SearchInfoP.class, url, callback);
    }

    @Override
    public void searchBy_Family(String FamilyId, RequestDataCallback<SearchInfoP> callback) {
        // Same endpoint as searchFamilyByName; this call searches by uid.
        String url = RuntimeData.getInstance().getURL("/api/unions/search");
        url+="?uid="+FamilyId;
        HTTPCaller.Instance().get(SearchInfoP.class, url, callback);
    }

    @Override
    public void searchFamilyByName(String Family_name,RequestDataCallback<SearchInfoP> callback) {
        // Same endpoint as searchBy_Family; this call searches by name.
        String url = RuntimeData.getInstance().getURL("/api/unions/search");
        url+="?name="+Family_name;
        HTTPCaller.Instance().get(SearchInfoP.class, url, callback);
    }

    @Override
    public void searchGroup(String keyword, GroupChatP thiz,
            RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/search");
        // The keyword is always appended. Clamped paging is keyed on the group_chats list: current
        // 2 of 2 asks for page 2 again.
        url+="?keyword="+keyword;
        int nextPage = 1;
        if(thiz!=null&&(thiz.getGroup_chats()!=null&&thiz.getCurrent_page()!=0))
        {
            nextPage=thiz.getCurrent_page()+1;
            if(nextPage>=thiz.getTotal_page())
                nextPage=thiz.getTotal_page();
        }
        url+="&page="+nextPage;
        HTTPCaller.Instance().get(GroupChatP.class, url, callback);
    }

    @Override
    public void searchGroupUsers(String group_id,String keyword, GroupChatP thiz,
            RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/search_users");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The group id is always present and the keyword only when non-empty. Clamped paging is
        // keyed on the users list.
        url+="?id="+group_id;
        if (!TextUtils.isEmpty(keyword))
        {
            url+="&keyword="+keyword;
        }
        int nextPage = 1;
        if(thiz!=null&&thiz.getUsers()!=null&&thiz.getCurrent_page()!=0)
        {
            nextPage=thiz.getCurrent_page()+1;
            if(nextPage>=thiz.getTotal_page())
                nextPage=thiz.getTotal_page();
        }
        url+="&page="+nextPage;
        HTTPCaller.Instance().get(GroupChatP.class, url,callback);
    }

    @Override
    public void searchUserByUser_ID(int User_ID,
            RequestDataCallback<UserSearchP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/search_by_uid");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Posts uid to the same search_by_uid path that findUserById reads with GET; the response
        // is parsed as UserSearchP.
        params.add(new NameValuePair("uid", User_ID + ""));
        HTTPCaller.Instance().post(UserSearchP.class, url, params, callback);
    }

    @Override
    public void searchUserBy_keyword(String keyword, SearchInfoP thiz,
            RequestDataCallback<SearchInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/search");
        // Wrap-to-1 paging, 20 per page; the keyword is always appended.
        int nextPage = 1;
        if (thiz != null && thiz.getCurrent_page() < thiz.getTotal_page()) {
            nextPage = thiz.getCurrent_page() + 1;
        }
        url+=String.format("?page=%d&per_page=%d", nextPage,20);
        url+="&keyword="+keyword;
        HTTPCaller.Instance().get(SearchInfoP.class, url, callback);
    }
    
    @Override
    public void selectLoginUser(String login_token,
            int user_id, final RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/select_login");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("login_token",login_token));
        params.add(new NameValuePair("id",user_id+""));
        RequestDataCallback<UserDetailP> c = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                // On success, the user is persisted and the sid stored. Error responses are
                // forwarded as is, and a missing response as null.
                if (null != obj) {
                    if (obj.isErrorNone()) {
                        setCurrentLocalUser(obj);
                        RuntimeData.getInstance().setSid(obj.getSid());
                        callback.dataCallback(obj);
                    } else {
                        callback.dataCallback(obj);
                    }
                } else {
                    callback.dataCallback(null);
                }
            }
        };
        HTTPCaller.Instance().post(UserDetailP.class, url, params, c);
    }

    @Override
    public void sendAllSeatGift(int gift_id, int gift_num, String user_ids, RequestDataCallback<GiftBackP> callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = RuntimeData.getInstance().getURL("/api/gifts");
        // A non-null gift_type temp value switches to the backpack endpoint, where the gift id is
        // sent as id instead of gift_id. The user id string goes out unchanged as user_id, with
        // src fixed to room.
        if(ControllerFactory.getAppController().getTempData("gift_type",true)!=null)
        {
            url = RuntimeData.getInstance().getURL("api/backpacks/send_gift");
            params.add(new NameValuePair("id", gift_id + ""));
        }
        else
            params.add(new NameValuePair("gift_id", gift_id + ""));
        params.add(new NameValuePair("gift_num", gift_num + ""));
        params.add(new NameValuePair("user_id", user_ids));
        params.add(new NameValuePair("src", "room"));
        // The currently open room id is added only when positive.
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            params.add(new NameValuePair("room_id", FRuntimeData.getInstance().getCurrentRoomId() + ""));
        }
        HTTPCaller.Instance().post(GiftBackP.class, url, params, callback);
    }

    @Override
    public void sendAuthCode(String mobile,
            RequestDataCallback<AuthCodeP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/send_auth");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("mobile", mobile));
        // Uses the labelled post with explicit headers, sending only the mobile number.
        HTTPCaller.Instance().post(AuthCodeP.class, "sendAuthCode", url, RuntimeData.getInstance().getHeaders(), params, callback);
    }
    
    @Override
    public void sendChatMessage(final ChatMessageP chatMessage,
            final RequestDataCallback<ChatResultP> callback) {
        // A null message returns without a request and without calling the callback.
        if (null == chatMessage) return;
        String url = RuntimeData.getInstance().getURL("/api/chats");
        List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
        paramPairs.add(new NameValuePair("user_id", chatMessage.getUser_id()+""));
        
        // content, is_greet (when positive) and content_type are each added only when set.
        if(!TextUtils.isEmpty(chatMessage.getContent()))
            paramPairs.add(new NameValuePair("content", chatMessage.getContent()));
        if(chatMessage.getIs_greet()>0)
            paramPairs.add(new NameValuePair("is_greet", chatMessage.getIs_greet()+""));
        if(!TextUtils.isEmpty(chatMessage.getContent_type()))
            paramPairs.add(new NameValuePair("content_type", chatMessage.getContent_type()));
        // Without a file, a plain POST is sent with false passed through. With a file, the path is
        // added as a file part and the message goes out as multipart.
        if (TextUtils.isEmpty(chatMessage.getFile())) {
            HTTPCaller.Instance().post(ChatResultP.class, url, paramPairs, callback, false);
        } else {
        paramPairs.add(new NameValuePair("file", chatMessage.getFile(), true));
        HTTPCaller.Instance().postFile(ChatResultP.class, url, paramPairs, callback);
        }
    }

    @Override
    public void sendDanmus(String con,
            RequestDataCallback<BarragesP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/barrages");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The barrage text is the only field.
        params.add(new NameValuePair("content", con));
        HTTPCaller.Instance().post(BarragesP.class, url, params, callback);
    }

    @Override
    public void sendGame(String game_id, String friend_id,
            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/games/initiate");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The game id is sent as id and the friend id as user_id.
        params.add(new NameValuePair("id", game_id));
        params.add(new NameValuePair("user_id", friend_id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void sendGameId(String game_id, String friend_id, String message_id,
            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/games/initiate_callback");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same fields as sendGame plus message_id, posted to initiate_callback.
        params.add(new NameValuePair("id", game_id));
        params.add(new NameValuePair("user_id", friend_id));
        params.add(new NameValuePair("message_id", message_id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void sendGift(int gift_id, int gift_num, int user_id, String src,
            RequestDataCallback<GiftBackP> callback) {
        
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	String url = RuntimeData.getInstance().getURL("/api/gifts");
    	// As in sendAllSeatGift, a non-null gift_type temp value selects the backpack endpoint and
    	// the id key.
    	if(ControllerFactory.getAppController().getTempData("gift_type",true)!=null)
    	{
    	    url = RuntimeData.getInstance().getURL("api/backpacks/send_gift");
            params.add(new NameValuePair("id", gift_id + ""));
    	}
    	else
    	    params.add(new NameValuePair("gift_id", gift_id + ""));
    	
        params.add(new NameValuePair("gift_num", gift_num + ""));
        params.add(new NameValuePair("user_id", user_id + ""));
        if (!TextUtils.isEmpty(src)) {
            // a src of "talent_video<id>" carries a call history id instead of a source
            if(src.contains("talent_video"))
            {
                // Every occurrence of the marker is removed and the rest parsed as an int:
                // talent_video42 gives call_history_id 42. If the rest is not a number, the error
                // is logged, and neither call_history_id nor src is sent.
                String audio_id = src.replace("talent_video", "");
                try {
                    int audio_id_int = Integer.parseInt(audio_id);
                    params.add(new NameValuePair("call_history_id", audio_id_int + ""));
                    MLog.i("devlog","call_history_id:"+audio_id_int);
                } catch (NumberFormatException e) {
                    MLog.e("XX","history_id错误:"+e.toString());
                }
                
            }
            else
                params.add(new NameValuePair("src", src+""));
        } else {
            // An empty src defaults to room.
            params.add(new NameValuePair("src", "room"));
        }
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            params.add(new NameValuePair("room_id", FRuntimeData.getInstance().getCurrentRoomId() + ""));
        }
        HTTPCaller.Instance().post(GiftBackP.class, url, params, callback);
    }

    @Override
    public void sendGiftNormal(int gift_id, int gift_num, int user_id, String src,String type,
            RequestDataCallback<GiftBackP> callback) {
        
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = RuntimeData.getInstance().getURL("/api/gifts");
        // The backpack endpoint is chosen by the type argument being exactly back_pack, not by the
        // temp value that sendGift reads; the rest matches sendGift.
        if(type!=null && type.equals("back_pack"))
        {
            url = RuntimeData.getInstance().getURL("api/backpacks/send_gift");
            params.add(new NameValuePair("id", gift_id + ""));
        }
        else
            params.add(new NameValuePair("gift_id", gift_id + ""));
        
        params.add(new NameValuePair("gift_num", gift_num + ""));
        params.add(new NameValuePair("user_id", user_id + ""));
        if (!TextUtils.isEmpty(src)) {
            // a src of "talent_video<id>" carries a call history id instead of a source
            if(src.contains("talent_video"))
            {
                // Same parsing as in sendGift: talent_video42 becomes call_history_id 42.
                String audio_id = src.replace("talent_video", "");
                try {
                    int audio_id_int = Integer.parseInt(audio_id);
                    params.add(new NameValuePair("call_history_id", audio_id_int + ""));
                    MLog.i("devlog","call_history_id:"+audio_id_int);
                } catch (NumberFormatException e) {
                    MLog.e("XX","history_id错误:"+e.toString());
                }
                
            }
            else
                params.add(new NameValuePair("src", src+""));
        } else {
            params.add(new NameValuePair("src", "room"));
        }
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            params.add(new NameValuePair("room_id", FRuntimeData.getInstance().getCurrentRoomId() + ""));
        }
        HTTPCaller.Instance().post(GiftBackP.class, url, params, callback);
    }
    
    @Override
    public void sendGroupMsg(String group_id, String content, String content_type, String file,
            RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/send_msg");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // id, content and content_type are always sent and file only when non-empty; the request
        // is always multipart through postFile.
        params.add(new NameValuePair("id", group_id + ""));
        params.add(new NameValuePair("content", content + ""));
        params.add(new NameValuePair("content_type", content_type + ""));
        
        if (!TextUtils.isEmpty(file)) {
            params.add(new NameValuePair("file", file, true));
        }
        HTTPCaller.Instance().postFile(GroupChatP.class, url, params, callback);
    }

    @Override
    public void sendOrShopCar(int gift_id, int gift_num, int user_id,
            String src, int renew, RequestDataCallback<GiftBackP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/gifts");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // user_id is added only when positive, src defaults to room, and renew is added only when
        // positive.
        params.add(new NameValuePair("gift_id", gift_id + ""));
        params.add(new NameValuePair("gift_num", gift_num + ""));
        if (user_id>0) {
            params.add(new NameValuePair("user_id", user_id + ""));
        }
        if (!TextUtils.isEmpty(src)) {
            params.add(new NameValuePair("src", src+""));
        } else {
            params.add(new NameValuePair("src", "room"));
        }
        if (renew > 0) {
            params.add(new NameValuePair("renew", renew + ""));
        }
        HTTPCaller.Instance().post(GiftBackP.class, url, params, callback);
    }

    @Override
    public void sendRoomMessage(ChatMessageP chatMessage,
            RequestDataCallback<SimpleResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/send_message");
        List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
        // A null message posts an empty body. Otherwise room_id is added when positive, content
        // when non-empty, and hot_word_id when positive.
        if(null!=chatMessage){
            if (chatMessage.getRoom_id() > 0)
                paramPairs.add(new NameValuePair("room_id", chatMessage.getRoom_id()+""));
            if(!TextUtils.isEmpty(chatMessage.getContent()))
                paramPairs.add(new NameValuePair("content", chatMessage.getContent()));

            // content_type defaults to text when it is empty.
            if(TextUtils.isEmpty(chatMessage.getContent_type()))
                paramPairs.add(new NameValuePair("content_type", "text"));
            else
                paramPairs.add(new NameValuePair("content_type", chatMessage.getContent_type()));
            if(chatMessage.getHot_word_id()>0)
                paramPairs.add(new NameValuePair("hot_word_id", String.valueOf(chatMessage.getHot_word_id())));
           
        }
        HTTPCaller.Instance().post(SimpleResultP.class, url, paramPairs, callback);
    }
   

    /**
     * Every login-style success funnels through here. It writes the JSON to SPManager, sets the
     * login flag in RuntimeData, replaces the cached user and logs the JSON, so
     * getCurrentLocalUser returns this object from then on.
     */
    @Override
    public void setCurrentLocalUser(UserDetailP currentUser) {
        SPManager.getInstance().putString(currentLocalUser, new Gson().toJson(currentUser));
        RuntimeData.getInstance().setLoginStatus(true);
        this.currentUser = currentUser;
        MLog.i("devlog", "setCurrentLocalUser:"+new Gson().toJson(this.currentUser));
    }

    @Override
    public void setFriendMessage(int user_id, int shield, int disturb,
            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/friend_message");
        List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
        paramPairs.add(new NameValuePair("user_id", user_id + ""));
        // shield and disturb are added only when positive, so a value of 0 is left out rather than
        // sent.
        if (shield>0)
            paramPairs.add(new NameValuePair("shield", shield+""));
        if (disturb>0) 
            paramPairs.add(new NameValuePair("disturb", disturb+""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, paramPairs, callback);
    }

    @Override
    public void setGroupRemindType(String group_id, int remindtype,
            RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/set_remind_type");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The group id is sent as id and remindtype as remind_type.
        params.add(new NameValuePair("id", group_id + ""));
        params.add(new NameValuePair("remind_type", remindtype + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, params, callback);
    }

    

    @Override
    public void setJoinType(String group_id, String join_type,
            RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/set_join_type");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The group id is sent as id, with join_type as given.
        params.add(new NameValuePair("id", group_id + ""));
        params.add(new NameValuePair("join_type", join_type + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, params, callback);
    }


    @Override
    public void setRoomThemes(int id, int room_theme_id, RequestDataCallback<CommomsResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/set_theme");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The room id is sent as id, with room_theme_id.
        list.add(new NameValuePair("id", "" + id));
        list.add(new NameValuePair("room_theme_id", "" + room_theme_id));
        HTTPCaller.Instance().post(CommomsResultP.class, url, list, callback);
    }

    @Override
    public void setUsersTags(String src, List<String> tags, RequestDataCallback<UserTagsP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/update_tags");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("src", "" + src));
        // Tags are joined with commas the same way as addFollowers, so ["a","b"] gives "a,b". An
        // empty list sends only src.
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
        // GET with no parameters; the response is parsed as UserDetailP without touching the
        // cached user.
        String url = RuntimeData.getInstance().getURL("/api/users/setting_info");
        HTTPCaller.Instance().get(UserDetailP.class, url, callback);
    }

    @Override
    public void shareDetails(int room_id, String feed_id, String share_source, int internal_share, RequestDataCallback<ShareDetailsP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/shares/detail");
        List<NameValuePair> list = new ArrayList<>();
        // room_id and internal_share are added only when positive and feed_id only when non-empty;
        // share_source is always sent.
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
        // Only the user_ids and group_chat_ids entries of params are forwarded; any other key in
        // the map is ignored.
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
        // product_menu=1 is always appended.
        String url = RuntimeData.getInstance().getURL("/api/product_channels/boot_config") + "?product_menu=1";
        HTTPCaller.Instance().get(CommomsResultP.class, url, callback);
    }

    @Override
    public void signBox(RequestDataCallback<SignBoxP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/sign_in_v2");
        ArrayList<NameValuePair> list = new ArrayList<>();
        // POST with an empty parameter list.
        HTTPCaller.Instance().post(SignBoxP.class, url, list, callback);
    }

    @Override
    public void signInIsShow(RequestDataCallback<SignInResultP> callback) {
        // GET with no parameters; the response is parsed as SignInResultP.
        String url = RuntimeData.getInstance().getURL("/api/users/is_sign_in");
        HTTPCaller.Instance().get(SignInResultP.class, url, callback);
    }

    @Override
    public void signInReport(RequestDataCallback<SignInResultP> callback) {
        // Sign-in is reported with a GET to the v1 sign_in path; userSignIn posts to the v4 path.
        String url = RuntimeData.getInstance().getURL("/api/users/sign_in");
        HTTPCaller.Instance().get(SignInResultP.class, url, callback);
    }

    @Override
    public void skipRecommendFollower(RequestDataCallback<FollowersP> callback) {
        // POST with an empty parameter list.
        String url = RuntimeData.getInstance().getURL("/api/followers/skip_recommend_follower");
        ArrayList<NameValuePair> list = new ArrayList<>();
        HTTPCaller.Instance().post(FollowersP.class, url, list, callback);
    }

    @Override
    public void skipUpdateTags(RequestDataCallback<UserTagsP> callback) {
        // POST with an empty parameter list.
        String url = RuntimeData.getInstance().getURL("/api/users/skip_update_tags");
        ArrayList<NameValuePair> list = new ArrayList<>();
        HTTPCaller.Instance().post(UserTagsP.class, url, list, callback);
    }

    @Override
    public void switchRoomType(int roomId, int playWithStatus, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/change_play_with_status");
        List<NameValuePair> list = new ArrayList<>();
        // Both values are sent as their decimal strings.
        list.add(new NameValuePair("id", String.valueOf(roomId)));
        list.add(new NameValuePair("play_with_status", String.valueOf(playWithStatus)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, list, callback);
    }

    @Override
    public void sysNotifyChat(SysnotifyChatP sysnotifyChat, int userId, RequestDataCallback<SysnotifyChatP> callback) {
        // Wrap-to-1 paging, 20 per page, with userId formatted into the same query.
        int page = 1;
        if (null != sysnotifyChat && (sysnotifyChat.getCurrent_page() < sysnotifyChat.getTotal_page())) {
            page = sysnotifyChat.getCurrent_page() + 1;
        }
        String url = RuntimeData.getInstance().getURL("/api/chats")
                + String.format("?user_id=%d&page=%d&per_page=%d", userId, page, 20);
        HTTPCaller.Instance().get(SysnotifyChatP.class, url, callback);
    }

    @Override
    public void talentDetails(RequestDataCallback<TalentListP> callback) {
        // GET with no parameters; the response is parsed as TalentListP.
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/description_list");
        HTTPCaller.Instance().get(TalentListP.class, url, callback);
    }

    @Override
    public void talentSetting(RequestDataCallback<TalentSettingP> callback) {
        // GET on the setting path; updateTalentSetting posts to the same path.
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/setting");
        HTTPCaller.Instance().get(TalentSettingP.class, url, callback);
    }

    //  达人视频上传记录
    @Override
    public void talentVideoHistory(RequestDataCallback<TalentVideoHistoryP> callback) {
        // GET on the video_upload path; uploadVideo posts to the same path.
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/video_upload");
        HTTPCaller.Instance().get(TalentVideoHistoryP.class, url, callback);
    }

    //查看用户资料
    @Override
    public void teacherDetail(String teacherId, RequestDataCallback<UserP> callback) {
        // Uses the labelled GET with explicit headers and the teacher id in the query.
        String url = RuntimeData.getInstance().getURL("/kapi/users/detail") + "?teacher_id=" + teacherId;
        HTTPCaller.Instance().get(UserP.class, "teacher_id", url, RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void theChoiceCar(int car_id, RequestDataCallback<CurrentUserCarGiftP> callback) {
        // car_id is sent as gift_id to set_car_gift, as cancalMyCarGift does when isCancel is
        // false.
        String url = RuntimeData.getInstance().getURL("/api/gifts/set_car_gift");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("gift_id", "" + car_id));
        HTTPCaller.Instance().post(CurrentUserCarGiftP.class, url, list, callback);
    }

    //  第三方登陆
    @Override
    public void thirdAuth(final ThirdLogin thirdLogin, final RequestDataCallback<UserP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/third_login");
        List<NameValuePair> list = new ArrayList<>();
        // third_name is always sent; access_token, openid and app_id only when non-empty.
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
                // A null response is logged. On error 0, only the sid is stored: no user is
                // persisted and the login flag is not set here. Every response, or null, is
                // forwarded.
                if (obj == null) {
                    MLog.e("XX", "三方登录返回内容为Null");
                } else if (obj.getError() == 0) {

                    RuntimeData.getInstance().setSid(obj.getSid());
                }
                callback.dataCallback(obj);
            }
        };

        HTTPCaller.Instance().post(UserP.class, "thirdAuth", url, RuntimeData.getInstance().getHeaders(), list, myCallback);
    }

    //  第三方登陆信息
    @Override
    public void thridLogin(ThirdAuthB thirdAuthB, final RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/third_login");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("third_name", thirdAuthB.getThird_name()));
        if (!TextUtils.isEmpty(thirdAuthB.getAccess_token())) {
            list.add(new NameValuePair("access_token", thirdAuthB.getAccess_token()));
        }
        if (!TextUtils.isEmpty(thirdAuthB.getOpenid())) {
            list.add(new NameValuePair("openid", thirdAuthB.getOpenid()));
        }
        // app_id is sent only when it is non-empty and the third party name is qq.
        if (!TextUtils.isEmpty(thirdAuthB.getAppid())) {
            if (thirdAuthB.getThird_name().equals("qq")) {
                list.add(new NameValuePair("app_id", thirdAuthB.getAppid()));
            }
        }
        RequestDataCallback<UserDetailP> myCallback = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {

                // On success, the user is persisted, the sid stored and the login flag set, then
                // the push id is bound and the websocket address requested. Every response, or
                // null, is forwarded.
                if (obj != null) {
                    if (obj.isErrorNone()) {
                        setCurrentLocalUser(obj);
                        RuntimeData.getInstance().setSid(obj.getSid());
                        RuntimeData.getInstance().setLoginStatus(true);
                        ControllerFactory.getAppController().getFunctionRouter().bindCid();
                        WSManager.instance().getWebsocketAddress();
                    }
                    callback.dataCallback(obj);
                } else {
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
        // num, auto and no_prize_notice are all sent as given.
        list.add(new NameValuePair("num", "" + num));
        list.add(new NameValuePair("auto", "" + auto));
        list.add(new NameValuePair("no_prize_notice", "" + no_prize_notice));
        HTTPCaller.Instance().post(TreasureDetailP.class, url, list, callback);
    }

    @Override
    public void treasureBoxDrawsCancel(RequestDataCallback<GeneralResultP> callback) {
        // POST with an empty parameter list.
        String url = RuntimeData.getInstance().getURL("/api/treasure_box_draws/close_auto_draw");
        ArrayList<NameValuePair> list = new ArrayList<>();
        HTTPCaller.Instance().post(GeneralResultP.class, url, list, callback);
    }

    @Override
    public void truncateGreet(RequestDataCallback<GroupChatP> callback) {
        // POST with a null body list.
        String url = RuntimeData.getInstance().getURL("/api/chats/truncate_greet");
        HTTPCaller.Instance().post(GroupChatP.class, url, null, callback);
    }

    @Override
    public void updataUserInfo(UserDetailP user, final RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/update");
        List<NameValuePair> list = new ArrayList<>();
        // Text fields are sent only when non-null and numeric fields only when positive, so 0
        // cannot be sent for those; fields left out are not part of the request.
        if (user.getAvatar_file() != null) {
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
        // The voice file is attached only with a non-empty url and a positive duration, and both
        // are then sent together.
        if (!BaseUtils.isEmptyObj(user.getVoice_file_url()) && user.getVoice_duration() > 0) {
            list.add(new NameValuePair("voice_file", user.getVoice_file_url(),true));
            list.add(new NameValuePair("voice_duration", "" + user.getVoice_duration()));
        }
        // hide_device_model is sent for any value other than the exact string 0.
        if (!"0".equals(user.getHide_device_model())) {
            list.add(new NameValuePair("hide_device_model", user.getHide_device_model()));
        }

        // sex, cp_match_sex and nearby_sex are sent for any value above -1, so 0 is sent while -1
        // leaves them out.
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
        // On success, the user is persisted, the editProflie broadcast sent and the response
        // forwarded. Error responses are forwarded as is. A null response is not forwarded, so the
        // caller's callback does not run.
        RequestDataCallback<UserDetailP> myCallback = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                if (obj != null && obj.isErrorNone()) {
                    setCurrentLocalUser(obj);
                    ControllerFactory.getAppController().sendAppInnerBroadcast("editProflie");
                    callback.dataCallback(obj);
                } else if (obj != null && !obj.isErrorNone()) {
                    callback.dataCallback(obj);
                }
            }
        };
        HTTPCaller.Instance().postFile(UserDetailP.class, url, list, myCallback);
    }

    @Override
    public void updateAvatar(String path, final RequestDataCallback<UserP> callback) {
        // The avatar path is flagged as a file through setFile(true), so postFile sends it as
        // multipart.
        String url = RuntimeData.getInstance().getURL("kapi/users/update_avatar");
        List<NameValuePair> list = new ArrayList<>();
        NameValuePair nameValuePair = new NameValuePair("avatar_file", path);
        nameValuePair.setFile(true);
        list.add(nameValuePair);
        HTTPCaller.Instance().postFile(UserP.class, url, list, callback);
    }

    @Override
    public void updateGroupChats(GroupChatB groupChat, RequestDataCallback<GroupChatP> callback) {
        final String url = RuntimeData.getInstance().getURL("/api/group_chats/update");
        List<NameValuePair> list = new ArrayList<>();
        // id is always sent. group_id, name, introduce, join_type and the avatar file part are
        // added only when non-empty. A null groupChat posts an empty multipart body.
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
                list.add(new NameValuePair("avatar_file", "" + groupChat.getAvatar_file_small_url(), true));
            }
        }
        HTTPCaller.Instance().postFile(GroupChatP.class, url, list, callback);
    }


    @Override
    public void updateManager(int rooms_id, int duration, int user_id, RequestDataCallback<RManagerB> callback) {
        // Same three keys as addRoomsManager, posted to update_manager.
        String url = RuntimeData.getInstance().getURL("/api/rooms/update_manager");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", "" + rooms_id));
        list.add(new NameValuePair("duration", "" + duration));
        list.add(new NameValuePair("user_id", "" + user_id));
        HTTPCaller.Instance().post(RManagerB.class, url, list, callback);
    }

    @Override
    public void updateTalentSetting(final TalentSettingP talentSetting, final RequestDataCallback<TalentSettingP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/talent_auth_histories/setting");
        List<NameValuePair> list = new ArrayList<>();
        // Each setting is sent only when its string is non-empty, so unset fields are left out of
        // the request.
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


    // 上传视频接口
    @Override
    public void uploadVideo(String file,
                            String cover_image, String fragment_image, int width,
                            int height, RequestDataCallback<GeneralOSSResultP> callback) {
        // The video, cover image and fragment image are file parts, with width and height as text;
        // sent as multipart.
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
        // The three images and the audio file are file parts, with tab and duration always sent as
        // text.
        String url = RuntimeData.getInstance().getURL(
                "/api/talent_auth_histories/voice_upload");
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

    @Override
    public void userBasic(final RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/users/basic_info");
        RequestDataCallback<UserDetailP> myDataCallback = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                // Only a successful response is persisted and forwarded. On error or null the
                // caller's callback is not invoked.
                if ((obj != null) && obj.isErrorNone()) {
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
        // user_id is added only when positive; otherwise the bare path is requested.
        if (user_id > 0)
            url += "?user_id=" + user_id;
        HTTPCaller.Instance().get(UserDetailP.class, url, callback);
    }

    @Override
    public void userDetail(final RequestDataCallback<UserP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/kapi/users/detail");
        // Uses the labelled GET with explicit headers on the /kapi detail path.
        HTTPCaller.Instance().get(UserP.class, "detail", url,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void userDetails(UserRequestParms parms,
                            final RequestDataCallback<UserDetailP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/detail");
        RequestDataCallback<UserDetailP> myDataCallback = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {

                // A success is persisted and forwarded. Any error response is replaced by null, so
                // the caller cannot see the error fields.
                if ((obj != null) && obj.isErrorNone()) {
                    setCurrentLocalUser(obj);
                    callback.dataCallback(obj);
                } else
                    callback.dataCallback(null);
            }
        };
        // car_num is fixed at 1, and need_user_gift_num is added only when it equals 1.
        utl = utl + "?feed_num=" + parms.feed_num + "&need_medals="
                + parms.need_medals + "&need_ornaments="
                + parms.need_ornaments + "&car_num=" + 1;
        if (parms.need_user_gift_num == 1)
            utl += "&need_user_gift_num=" + 1;
        HTTPCaller.Instance().get(UserDetailP.class, utl, myDataCallback);
    }

    @Override
    public void userDetailsOther(UserRequestParms parms,
                                 RequestDataCallback<UserDetailP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/other_detail");
        // Same query as userDetails plus user_id. The result is not persisted as the current user.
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
        // GET with no parameters to the v4 is_sign_in path.
        HTTPCaller.Instance().get(SignBoxP.class, utl, callback);
    }

    @Override
    public void userMusicList(MusicP p, RequestDataCallback<MusicP> callback) {
        int page = 1;
        // p must be non-null, since it is dereferenced without a check. A null music list or the
        // last page gives page 1; otherwise current+1. 20 per page.
        if ((p.getMusics() != null)
                && (p.getCurrent_page() < p.getTotal_page())) {
            page = p.getCurrent_page() + 1;
        }

        String url = RuntimeData.getInstance().getURL(
                "/api/users/musics");
        url += String.format("?page=%d&per_page=%d", page, 20);
        HTTPCaller.Instance().get(MusicP.class, url, callback);
    }

    @Override
    public void userRoomSimpleInfo(int userId,
                                   RequestDataCallback<UserSimpleRoomInfoP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/users/current_room_id");
        // The user id is appended to the query.
        url += "?user_id=" + userId;
        HTTPCaller.Instance().get(UserSimpleRoomInfoP.class, url, callback);

    }

    @Override
    public void userSignDetailsInfo(
            RequestDataCallback<SignDetailsInfoP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/sign_in_info_v4");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // GET with no parameters to the v4 sign-in info path.
        HTTPCaller.Instance().get(SignDetailsInfoP.class, utl, callback);
    }

    @Override
    public void userSignIn(RequestDataCallback<SignInResultP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/sign_in_v4");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // POST with an empty parameter list to the v4 sign-in path.
        HTTPCaller.Instance().post(SignInResultP.class, utl, params, callback);
    }

    @Override
    public void userSignSupplement(int sign_data,
                                   RequestDataCallback<SignInResultP> callback) {
        String utl = RuntimeData.getInstance().getURL(
                "/api/users/supplement_sign_in_v4");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // sign_data is sent as sign_week_day.
        params.add(new NameValuePair("sign_week_day", sign_data + ""));
        HTTPCaller.Instance().post(SignInResultP.class, utl, params, callback);
    }

    @Override
    public void videoAssess(int id, int is_satisfied,
                            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/call_histories/assess");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The call history id is sent as id, with is_satisfied as given.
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
        // The call history id is sent under the key id.
        params.add(new NameValuePair("id", "" + id));
        HTTPCaller.Instance().post(GeneralResultP.class, relation_url, params,
                callback);
    }

    @Override
    public void videoCallReport(int talent_order_history_id, int call_type,
                                int user_id, RequestDataCallback<VoiceCallP> callback) {
        String relation_url = RuntimeData.getInstance().getURL(
                "/api/call_histories/call");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // talent_order_history_id and user_id are each added only when positive; call_type is
        // always sent.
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
        // The call history id is sent under the key id.
        params.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(VideoUserInfoP.class, url, params, callback);
    }

    @Override
    public void videoHangUpReport(int id,
                                  RequestDataCallback<VideoResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/call_histories/hang_up");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The call history id is sent under the key id.
        params.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(VideoResultP.class, url, params, callback);
    }

    @Override
    public void voiceCall(int user_id,
                          RequestDataCallback<VoiceCallP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/voice_calls");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The user id is the only field.
        params.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(VoiceCallP.class, url, params, callback);
    }

    @Override
    public void voiceCallRecord(CallRecordP p,
                                RequestDataCallback<CallRecordP> callback) {
        int page = 1;
        // Wrap-to-1 paging, 20 per page, on the same path voiceCall posts to.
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
        // callNo is sent as call_no and status as call_status.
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
        // Both values are sent as given.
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
        // type is always present; room_id is added only when positive.
        emoji_url = emoji_url + "?type=" + type;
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
        // The room id is always appended, including 0.
        theme_utl = theme_utl + "?room_id=" + roomId;
        HTTPCaller.Instance().get(ThemeP.class, theme_utl, callback);
    }

    @Override
    public void openUserChat(String id, String userId,
                             RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/group_chats/open_user_chat");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Group id and user id are sent as id and user_id.
        params.add(new NameValuePair("id", "" + id));
        params.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, params, callback);
    }

    @Override
    public void getInterestRoom(String type, HotRoomListP p,
                                RequestDataCallback<HotRoomListP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/rooms/recommend");
        // The type search_recommend sends only the type, with no paging. Any other type uses
        // wrap-to-1 paging with 20 per page, then the type.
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

    @Override
    public void shareDetails(ShareParmes parmes,
                             RequestDataCallback<ShareDetailsP> callback) {
        String utl = RuntimeData.getInstance().getURL("/api/shares/detail");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // room_id, internal_share and game_id are added only when positive, and feed_id and
        // book_id only when non-empty; share_source is always sent.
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

    @Override
    public void uploadVoice(String image0, String image1, String image2, String pre_file, String file,
                            String tab, int duration, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/talent_auth_histories/voice_upload");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The three images are file parts and prev_upload_urls is always sent as text. The audio
        // file is attached only when non-null, and duration is added only when non-zero.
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

    @Override
    public void bindPushCID(String cid, String type) {

        MLog.d("kvw", "bindPushCID");
        // The cid and its type are stored before the request, so loginSuccess can read them back
        // and bind again once a sid exists. The callback only logs when MLog.debug is set.
        RuntimeData.getInstance().setCid(cid, type);
        bindPushCID(cid, type, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (MLog.debug) {
                    MLog.e("bindPush", "finish");
                }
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
        // Each path becomes a file part named file plus its index, so two logs give file0 and
        // file1; a null or empty list posts a multipart request with no parts.
        String url = RuntimeData.getInstance().getURL(
                "/api/devices/upload_log");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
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

        // Wrap-to-1 paging with no per_page; the keywords value is always appended.
        int page = 1;
        if (p != null && p.getCurrent_page() < p.getTotal_page()) {
            page = p.getCurrent_page() + 1;
        }
        url += "?keyword=" + keywords;
        url += "&page=" + page;
        HTTPCaller.Instance().get(UserP.class,url,callback);
    }

    @Override
    public void sendAllSeatGift(int gift_id, int gift_num, String to_user_ids,String gift_extype,
                                RequestDataCallback<GiftBackP> callback) {
        String relation_url = RuntimeData.getInstance().getURL(
                "/api/gifts");

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Only the exact value back_pack selects the backpack endpoint with the id key; anything
        // else, including empty, sends gift_id to /api/gifts. src is fixed to room.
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

        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            params.add(new NameValuePair("room_id", ""
                    + FRuntimeData.getInstance().getCurrentRoomId()));
        }

        HTTPCaller.Instance().post(GiftBackP.class, relation_url, params, callback);

    }

    @Override
    public void sendGift(int gift_id, int gift_num, int user_id, String history_id, String src,
                         RequestDataCallback<GiftBackP> callback) {

        String relation_url = RuntimeData.getInstance().getURL(
                "/api/gifts");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The backpack switch follows the gift_type temp value, as in the four-argument sendGift.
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

        // A non-empty src sends src and history_id as call_history_id together; otherwise src
        // defaults to room and no call_history_id is sent.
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

    @Override
    public void updateUserInfo(List<NameValuePair> params,
                               RequestDataCallback<UserP> callback) {
        // The caller's pairs are posted unchanged to the /kapi update path.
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
        // no_prize_notice is the only field.
        params.add(new NameValuePair("no_prize_notice", no_prize_notice + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

}

package com.app.controller.impl;

import android.text.TextUtils;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.CoupleP;
import com.app.model.protocol.CreateRuleP;
import com.app.model.protocol.DrawV3HisoriesP;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.GameHallP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.MatchGameP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.RegisterB;
import com.app.util.SPManager;
import com.google.gson.Gson;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method builds an endpoint path from RuntimeData, adds query or form values, and hands the
 * request to the shared HTTPCaller; results reach the caller only through the given callback. List
 * methods send the next page while more remain and otherwise start again at page 1.
 */
public class UserControllerImpl implements IUserController {

    /**
     * Key under which the current user's JSON is read from SPManager.
     */
    private String currentLocalUser = "localuser";
    private UserDetailP currentUser = null;

    @Override
    public UserDetailP getCurrentLocalUser() {
        // The user is cached after the first successful read, so later changes to the stored
        // string are not seen through this method. A missing or empty entry leaves the cache null,
        // so the next call reads storage again.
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
        String path = RuntimeData.getInstance().getURL(
                "/api/voice_calls/clear");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        HTTPCaller.Instance().post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void click(String id, String app_push_id,
                      final RequestDataCallback<GeneralResultP> callback) {
        String path = RuntimeData.getInstance().getURL("/kapi/push/click");
        // Values are appended to the query as given, so callers must pass text that is already
        // usable inside a URL.
        path += "?id=" + id;
        // app_push_id is sent only when it is non-null and non-empty; id is always sent.
        if (!TextUtils.isEmpty(app_push_id)) {
            path += "&app_push_id=" + app_push_id;
        }

        // This get form takes a tag name and explicit headers; the shorter form used elsewhere
        // takes neither.
        HTTPCaller.Instance().get(GeneralResultP.class, "click", path,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void clientStatus(String client_status,
                             final RequestDataCallback<GeneralResultP> callback) {
        String path = RuntimeData.getInstance().getURL("/api/users/client_status");
        // client_status is appended as given.
        path += "?client_status=" + client_status;
        HTTPCaller.Instance().get(GeneralResultP.class, "clientStatus", path,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void closeRoomThemes(int room_id,
                                final RequestDataCallback<CommomsResultP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/rooms/close_theme");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Room ids are sent under the id field.
        params.add(new NameValuePair("id", "" + room_id));
        HTTPCaller.Instance()
                .post(CommomsResultP.class, path, params, callback);
    }

    @Override
    public void closeUserChat(String id, String user_id,
                              final RequestDataCallback<GroupChatP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/group_chats/close_user_chat");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // "" + sends a null id or user_id as the text "null".
        params.add(new NameValuePair("id", "" + id));
        params.add(new NameValuePair("user_id", "" + user_id));
        HTTPCaller.Instance().post(GroupChatP.class, path, params, callback);
    }

    @Override
    public void createGroupChats(GroupChatB groupChat,
                                 final RequestDataCallback<GroupChatP> callback) {
        // 拼数据
        String path = RuntimeData.getInstance().getURL("/api/group_chats");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null groupChat posts with no fields at all.
        if (groupChat != null) {
            // "" + turns a null name into the text "null", while introduce and join_type are
            // passed through as they are.
            params.add(new NameValuePair("name", "" + groupChat.getName()));
            params.add(new NameValuePair("introduce", groupChat.getIntroduce()));
            params.add(new NameValuePair("join_type", groupChat.getJoin_type()));

            // This is the only value here built with the extra true argument. It is sent through
            // postFile together with the other fields.
            params.add(new NameValuePair("avatar_file", ""
                    + groupChat.getAvatar_file_small_url(), true));
        }

        HTTPCaller.Instance().postFile(GroupChatP.class, path, params,
                callback);
    }

    @Override
    public void defriendCancle(int user_id,
                               final RequestDataCallback<GeneralResultP> callback) {
        String path = RuntimeData.getInstance().getURL("/api/blacks");
        path += "?user_id=" + user_id;
        // Deletes pass an empty tag and the shared headers, with user_id carried in the query
        // string.
        HTTPCaller.Instance().delete(GeneralResultP.class, "", path,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void defriendMeList(FollowerP follower,
                               RequestDataCallback<FollowerP> callback) {
        String path = RuntimeData.getInstance().getURL("/api/blacks");
        int current_page = 1;
        // Next-page rule: page 2 of 5 gives 3; page 5 of 5, a null follower or a total of 0 gives
        // page 1.
        if (follower != null
                && follower.getCurrent_page() < follower.getTotal_page()) {
            current_page = follower.getCurrent_page() + 1;
        }
        // Page size 30 is fixed for this list.
        path += String.format("?page=%d&per_page=%d", current_page, 30);
        HTTPCaller.Instance().get(FollowerP.class, path, callback);
    }

    @Override
    public void defriendUser(int user_id,
                             final RequestDataCallback<GeneralResultP> callback) {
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
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", "" + id));
        // Results are dropped: an empty RequestDataCallback is passed because this method takes
        // none. The id argument is sent as user_id.
        HTTPCaller.Instance().post(GeneralResultP.class, path, params,
                new RequestDataCallback<>());
    }

    @Override
    public void deleteGroupManager(String id, String user_id,
                                   final RequestDataCallback<GroupChatP> callback) {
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

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("type", type));

        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void downFile(String url, String dstPath, String range, ProgressUIListener progressListener) {
        // A null or empty range downloads the whole file. Otherwise the range is passed on to the
        // ranged download.
        if (!TextUtils.isEmpty(range)) {
            HTTPCaller.Instance().downloadFileWithRange(url, dstPath, range, progressListener);
        } else {
            HTTPCaller.Instance().downloadFile(url, dstPath, progressListener);
        }
    }

    @Override
    public void downFilePause(String url) {
        // The pause is matched by url, so it must be the same url that was given to downFile.
        HTTPCaller.Instance().downloadFilePause(url);
    }

    @Override
    public void drawV3Hisories(RequestDataCallback<DrawV3HisoriesP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/draw_v3_histories/index_v5");
        HTTPCaller.Instance().get(DrawV3HisoriesP.class, path, callback);
    }

    @Override
    public void drawV3HisoriesDraw(int num,
                                   RequestDataCallback<DrawV3HisoriesP> callback) {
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
        String path = RuntimeData.getInstance().getURL(
                "/api/rooms/entrance");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null form returns before any request, and the callback is never called.
        if (form == null)
            return;
        // user_id wins over room_id when both are positive; if neither is positive, no id is sent
        // at all.
        if (form.user_id > 0) {
            params.add(new NameValuePair("user_id", String
                    .valueOf(form.user_id)));
        } else if (form.room_id > 0) {
            params.add(new NameValuePair("id", String.valueOf(form.room_id)));
        }
        if (!TextUtils.isEmpty(form.passWord)) {
            params.add(new NameValuePair("password", form.passWord));
        }
        if (!TextUtils.isEmpty(form.click_from)) {
            params.add(new NameValuePair("click_from", form.click_from));
        }

        // Wraps the caller's callback so a room record is added only on a successful reply that
        // carries a user. The reply, including null or an error reply, is always forwarded
        // afterwards, so callback must not be null.
        RequestDataCallback<LiveRoomInfoP> requestDataCallback = new RequestDataCallback<LiveRoomInfoP>() {

            @Override
            public void dataCallback(LiveRoomInfoP obj) {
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
        params.add(new NameValuePair("id", "" + id));
        HTTPCaller.Instance().post(GroupChatP.class, path, params, callback);
    }

    @Override
    public void fansCallup(int id, final RequestDataCallback<GeneralResultP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/rooms/assemble");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A non-positive id sends the post with no id field.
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
        // uid is appended as given.
        path += "?uid=" + uid;
        HTTPCaller.Instance().get(UserDetailP.class, path, callback);
    }

    @Override
    public void firstRecharge(String room_id,
                              final RequestDataCallback<FIrstRechargeDerails> callback) {
        String path = RuntimeData.getInstance().getURL("/api/rooms/first_recharge");
        // room_id is sent as a query value even though it is a String here.
        path += "?room_id=" + room_id;
        HTTPCaller.Instance().get(FIrstRechargeDerails.class, path, callback);
    }

    @Override
    public void followerCancle(int user_id,
                               final RequestDataCallback<GeneralResultP> callback) {
        String path = RuntimeData.getInstance().getURL("/api/followers");
        path += "?user_id=" + user_id;
        HTTPCaller.Instance().delete(GeneralResultP.class, "", path,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void followerList(FollowerP follower,
                             RequestDataCallback<FollowerP> callback) {
        String path = RuntimeData.getInstance().getURL("/api/followers");
        int current_page = 1;
        // Same next-page rule as the other follower lists: advance while current < total,
        // otherwise page 1.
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
        String path = RuntimeData.getInstance().getURL("/api/followers");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null src is sent as the text "null" because of the "" + concatenation.
        params.add(new NameValuePair("user_id", "" + user_id));
        params.add(new NameValuePair("src", "" + src));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void forgotPassword(RegisterB registerB,
                               final RequestDataCallback<UserDetailP> callback) {
        // registerB is read without a null check and must not be null. The request goes to the
        // login path through postFile.
        String path = RuntimeData.getInstance().getURL("/api/users/login");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("sms_token", registerB.getSms_token()));
        params.add(new NameValuePair("mobile", registerB.getMobile()));
        params.add(new NameValuePair("password", registerB.getPassword()));

         params.add(new NameValuePair("auth_code", registerB.getAuth_code()));

        // On success the user and sid are stored before the caller's callback runs, so the caller
        // already sees them set. A null reply is passed on as null; an error reply is passed on
        // unchanged with nothing stored.
        RequestDataCallback<UserDetailP> userdetail = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                if (obj != null) {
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
        String path = RuntimeData.getInstance().getURL("/api/friends");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", "" + user_id));
        // self_introduce is passed through without conversion.
        params.add(new NameValuePair("self_introduce", self_introduce));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void friendsAgree(int user_id,
                             final RequestDataCallback<GeneralResultP> callback) {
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
        String path = RuntimeData.getInstance().getURL("/api/friends/clear");
        // This post passes null as its parameter list.
        HTTPCaller.Instance().post(GeneralResultP.class, path, null, callback);
    }

    @Override
    public void friendsDelete(int user_id,
                              final RequestDataCallback<GeneralResultP> callback) {
        String path = RuntimeData.getInstance().getURL("/api/friends");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", "" + user_id));
        // user_id reaches the server only through this query string.
        path += "?user_id=" + user_id;
        HTTPCaller.Instance().delete(GeneralResultP.class, "", path,
                RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void friendsList(int type, UserP pa,
                            RequestDataCallback<UserP> callback) {
        String path = RuntimeData.getInstance().getURL("/api/friends");
        int current_page = 1;
        // With page 4 of 4, or a null pa, this restarts at page 1.
        if (pa != null && pa.getCurrent_page() < pa.getTotal_page()) {
            current_page = pa.getCurrent_page() + 1;
        }
        // new= carries type. click_from and keyword are added only when pa is non-null and they
        // are non-empty.
        path += String.format("?new=%d&page=%d&per_page=%d", type,
                current_page, 30);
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
        String path = RuntimeData.getInstance().getURL("/api/games/detail");
        path += String.format("?id=%d&scene_type=%d", id, scene_type);
        HTTPCaller.Instance().get(GameDetailsP.class, path, callback);
    }

    @Override
    public void gameEnter(String id, int game_type,
                          final RequestDataCallback<GeneralResultP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/games/match_enter");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", id));
        // game_type is sent under the scene_type name; the same applies in gameExit.
        params.add(new NameValuePair("scene_type", String.valueOf(game_type)));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void gameExit(String id, int game_type,
                         final RequestDataCallback<GeneralResultP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/games/match_exit");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", id));
        // Mirrors gameEnter with the same field names.
        params.add(new NameValuePair("scene_type", String.valueOf(game_type)));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, path, params, callback);
    }

    @Override
    public void gameHall(final RequestDataCallback<GameHallP> callback,
                         GameHallP gameHallhuikui) {
        // 请求游戏大厅列表信息
        String path = RuntimeData.getInstance().getURL("/api/games/hall");
        int current_page = 1;
        // Games and rank lists use 20 per page, while follower and friend lists use 30.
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
        String path = RuntimeData.getInstance().getURL(
                "/api/games/scenes");

        int current_page = 1;
        if (gameHallhuikui != null
                && gameHallhuikui.getCurrent_page() < gameHallhuikui
                .getTotal_page()) {
            current_page = gameHallhuikui.getCurrent_page() + 1;
        }

        // scene_type carries type, placed after the paging values.
        path += String.format("?page=%d&per_page=%d&scene_type=%d", current_page, 20, type);
        // 查询游戏列表

        HTTPCaller.Instance().get(GameHallP.class, path, callback);
    }

    @Override
    public void gamesMatch(final RequestDataCallback<MatchGameP> callback) {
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
        int current_page = 1;
        // Paging here differs from the other lists. It advances only when the previous reply had
        // group chats and a non-zero page, and it clamps to the total instead of wrapping to 1.
        // For example, page 3 of 5 gives 4, and page 5 of 5 stays 5.
        if (groupChatP != null && groupChatP.getGroup_chats() != null
                && groupChatP.getCurrent_page() != 0) {
            current_page = groupChatP.getCurrent_page() + 1;
            current_page = current_page >= groupChatP.getTotal_page() ? groupChatP
                    .getTotal_page() : current_page;
        }

        // Only the page is added here; the size is left to the server.
        path += "&page=" + current_page;
        HTTPCaller.Instance().get(GroupChatP.class, path, callback);

    }

    @Override
    public void getBanner(final RequestDataCallback<BannerP> callback) {
        String path = RuntimeData.getInstance().getURL("/api/banners");
        path += "?type=" + 2;
        HTTPCaller.Instance().get(BannerP.class, path, callback);
    }

    @Override
    public void getCharm_rankList(String list_type, RankUserP userChat,
                                  final RequestDataCallback<RankUserP> callback) {
        String path = RuntimeData.getInstance()
                .getURL("/api/users/charm_rank_list");

        int current_page = 1;
        if (userChat != null
                && userChat.getCurrent_page() < userChat.getTotal_page()) {
            current_page = userChat.getCurrent_page() + 1;
        }
        path += String.format("?page=%d&per_page=%d", current_page, 20);
        // list_type follows the formatted query, so it is joined with & rather than ?.
        path += "&list_type=" + list_type;
        HTTPCaller.Instance().get(RankUserP.class, path, callback);
    }

    @Override
    public void getChatsDetail(String user_id,
                               final RequestDataCallback<GroupChatP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/chats/detail");
        // user_id is appended as given.
        path += "?user_id=" + user_id;
        HTTPCaller.Instance().get(GroupChatP.class, path, callback);
    }

    @Override
    public void getCouple_rankList(String list_type, CoupleP userChat,
                                   final RequestDataCallback<CoupleP> callback) {
        String path = RuntimeData.getInstance()
                .getURL("/api/users/couple_rank_list");

        int current_page = 1;
        if (userChat != null
                && userChat.getCurrent_page() < userChat.getTotal_page()) {
            current_page = userChat.getCurrent_page() + 1;
        }
        // Same paging as the charm list: page 1 unless current < total.
        path += String.format("?page=%d&per_page=%d", current_page, 20);
        path += "&list_type=" + list_type;
        HTTPCaller.Instance().get(CoupleP.class, path, callback);

    }

    @Override
    public void getCourse(String teacher_id, String type, String per_page,
                              RequestDataCallback<ProductListP> callback) {
        String path = RuntimeData.getInstance().getURL("/kapi/users/courses");
        // Always asks for page 1. type is sent only together with a non-empty teacher_id.
        path += "?page=1";
        if(!TextUtils.isEmpty(teacher_id)){
            path += "&teacher_id=" + teacher_id + "&type=" + type;
        }
        // Without per_page, the page size is whatever the server applies by default.
        if (!TextUtils.isEmpty(per_page)) {
            path += "&per_page=" + per_page;
        }
        HTTPCaller.Instance().get(ProductListP.class, path, callback);
    }

    @Override
    public void getCreateRule(RequestDataCallback<CreateRuleP> callback) {
        String path = RuntimeData.getInstance().getURL(
                "/api/group_chats/create_rule");

        HTTPCaller.Instance().get(CreateRuleP.class, path, callback);
    }

}

package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GameP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.PkHistoryP;
import com.app.model.protocol.QrcodeP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.RoomPlayReportP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.Channels;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActonListP;
import com.app.model.protocol.bean.PayWebB;
import com.app.model.protocol.bean.PkInitiateInfo;
import com.app.model.protocol.bean.RegisterB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.websocket.WSManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds each request against the base URL held by RuntimeData and hands it to HTTPCaller. Results
 * are delivered through the RequestDataCallback, not returned. Paged lists take the previous page
 * object to work out the next page number.
 */
public class UserControllerImpl implements IUserController {

    @Override
    public void musicDown(int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/musics/down");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", String.valueOf(id)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void musicList(String searchName, MusicP currP, RequestDataCallback<MusicP> requestDataCallback) {
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/musics");
        // Paging rule shared by the list calls: with no previous page, or once current_page has
        // reached total_page, the request goes back to page 1. For example, current 3 of 5 asks
        // for page 4, but current 5 of 5 asks for page 1 again.
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        // Music lists use 20 items per page; most other lists here use 30.
        url += String.format("?page=%d&per_page=%d", page, 20);
        // A null or empty search name falls back to the hot list instead of a search; a non-empty
        // name is appended to the URL exactly as given.
        if (!TextUtils.isEmpty(searchName)) {
            url += "&search_name=" + searchName;
        } else {
            url += "&hot=1";
        }
        HTTPCaller.Instance().get(MusicP.class, url, requestDataCallback);
    }

    @Override
    public void muteUserChat(int id, int user_id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/close_user_chat");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        param.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void nearByRoom(UserP currP, RequestDataCallback<UserP> requestDataCallback) {
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/users/nearby");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        url += String.format("?page=%d&per_page=%d", page, 30);
        HTTPCaller.Instance().get(UserP.class, url, requestDataCallback);
    }

    @Override
    public void openUserChat(int id, int user_id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/open_user_chat");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        param.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void ornamentsMine(int user_id, OrnamentInfoP currP, RequestDataCallback<OrnamentInfoP> requestDataCallback) {
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/ornaments/mine");
        // A positive user_id switches to the other-user endpoint and adds a user_id filter below;
        // 0 or a negative id lists the current user's own ornaments.
        if (user_id > 0)
            url = RuntimeData.getInstance().getURL("/api/ornaments/other");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        // The locale is pinned for this format, so the %d page numbers come out as ASCII digits
        // whatever the device locale is.
        url += String.format(Locale.CHINA, "?page=%d&per_page=%d", page, 30);
        if (user_id > 0)
            url += "&user_id=" + user_id;
        HTTPCaller.Instance().get(OrnamentInfoP.class, url, requestDataCallback);
    }

    @Override
    public void ornamentsStore(OrnamentInfoP currP, RequestDataCallback<OrnamentInfoP> requestDataCallback) {
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/ornaments");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        url += String.format("?page=%d&per_page=%d", page, 30);
        HTTPCaller.Instance().get(OrnamentInfoP.class, url, requestDataCallback);
    }

    @Override
    public void particleAuth(int id, RequestDataCallback<ParticleResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/launch_expression_valid");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(ParticleResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void particleRegularReport(int launch_expression_id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/launch_expression_continue");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("launch_expression_id", launch_expression_id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    /**
     * Both the room id and the target user id are sent as decimal strings.
     */
    @Override
    public void particleSetUser(int id, int user_id, RequestDataCallback<ParticleResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/launch_expression_set_user");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        param.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(ParticleResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void particleStart(int launch_expression_id, RequestDataCallback<ParticleResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/launch_expression_start");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("launch_expression_id", launch_expression_id + ""));
        HTTPCaller.Instance().post(ParticleResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void particleStop(int launch_expression_id, int spend_seconds, RequestDataCallback<ParticleResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/launch_expression_end");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("launch_expression_id", launch_expression_id + ""));
        param.add(new NameValuePair("spend_seconds", spend_seconds + ""));
        HTTPCaller.Instance().post(ParticleResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void payH5(String url, RequestDataCallback<PayWebB> requestDataCallback) {
        HTTPCaller.Instance().get(PayWebB.class, url, requestDataCallback);
    }

    @Override
    public void pkHistories(int id, PkHistoryP currP, RequestDataCallback<PkHistoryP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/pk_histories");
        int page = 1;
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        // The room id goes in the query string ahead of the paging fields.
        url += String.format("?id=%d&page=%d&per_page=%d", id, page, 30);
        HTTPCaller.Instance().get(PkHistoryP.class, url, requestDataCallback);
    }

    @Override
    public void pkInitiate(PkInitiateInfo pkP, RequestDataCallback<PkActionInfoP> requestDataCallback) {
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
        String url = RuntimeData.getInstance().getURL("/api/posters/click");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void productChannels(RequestDataCallback<Channels> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/kapi/product_channels/about");
        HTTPCaller.Instance().get(Channels.class, url, requestDataCallback);
    }

    @Override
    public void pushClickReport(String id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/push/click");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void qrcodelogin(String url, RequestDataCallback<QrcodeP> requestDataCallback) {
        url = RuntimeData.getInstance().getURL(url);
        HTTPCaller.Instance().get(QrcodeP.class, url, requestDataCallback);
    }

    @Override
    public void quitGroupChat(String id, RequestDataCallback<GroupChatP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/quit_group_chat");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, param, requestDataCallback);
    }

    @Override
    public void randomMatch(RequestDataCallback<GeneralResultP> requestDataCallback) {
        // Sends a POST with no form fields; the server works out the match from the current
        // session alone.
        String url = RuntimeData.getInstance().getURL("/api/games/random_match");
        List<NameValuePair> param = new ArrayList<>();
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void receivedGifts(GiftInfoP currP, String type, int user_id, RequestDataCallback<GiftInfoP> requestDataCallback) {
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/user_gifts");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        // A positive user_id lists that user's received gifts; 0 or below leaves the filter off.
        // Page size is 20 either way, for example "?page=2&per_page=20&user_id=7".
        if (user_id > 0)
            url += String.format("?page=%d&per_page=%d&user_id=%d", page, 20,user_id);
        else
            url += String.format("?page=%d&per_page=%d", page, 20);
        // type must not be null, or equals throws. Only "car_gift" selects car gifts; any other
        // value, including an empty string, asks for common gifts.
        if (type.equals("car_gift"))
            url += "&car_gift=1";
        else
            url += "&common_gift=1";
        HTTPCaller.Instance().get(GiftInfoP.class, url, requestDataCallback);
    }

    @Override
    public void refuseGames(int id, String user_id, String message_id, RequestDataCallback<GameP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/games/refuse");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", String.valueOf(id)));
        param.add(new NameValuePair("user_id", user_id));
        param.add(new NameValuePair("message_id", message_id));
        HTTPCaller.Instance().post(GameP.class, url, param, requestDataCallback);
    }

    @Override
    public void refuse_NewFriend(int user_id, RequestDataCallback<CommomsResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/friends/refuse");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("user_id", user_id + ""));
        HTTPCaller.Instance().post(CommomsResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void registHXUser(RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("api/users/emchat");
        List<NameValuePair> param = new ArrayList<>();
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void registHxAccount(RequestDataCallback<LoginRegistP> requestDataCallback) {
        // This posts to the same path as registHXUser but passes null instead of an empty
        // parameter list, and parses the reply as LoginRegistP.
        String url = RuntimeData.getInstance().getURL("/api/users/emchat");
        HTTPCaller.Instance().post(LoginRegistP.class, url, null, requestDataCallback);
    }


    @Override
    public void registerUser(RegisterB registerP, RequestDataCallback<LoginRegistP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/users/register");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("sms_token", registerP.getSms_token()));
        param.add(new NameValuePair("mobile", registerP.getMobile()));
        param.add(new NameValuePair("password", registerP.getPassword()));
        param.add(new NameValuePair("auth_code", registerP.getAuth_code()));
        // Wraps the caller's callback so a successful registration updates session state before
        // the caller sees the response; the caller is always called exactly once, with the
        // response or with null.
        RequestDataCallback<LoginRegistP> callback = new RequestDataCallback<LoginRegistP>() {
            @Override
            public void dataCallback(LoginRegistP responseP) {
                if (null != responseP) {
                    // 0 means the registration succeeded
                    if (responseP.getError_code() == 0) {
                        // Order matters here: the new sid is stored before the cid binding and the
                        // websocket address lookup run, so both run after the session has been
                        // replaced.
                        RuntimeData.getInstance().setSid(responseP.getSid());
                        ControllerFactory.getAppController().getFunctionRouter().bindCid();
                        WSManager.instance().getWebsocketAddress();
                    }
                    // The caller gets the response even when error_code is non-zero, so it must
                    // check the code itself; session state is only touched on 0.
                    requestDataCallback.dataCallback(responseP);
                } else
                    requestDataCallback.dataCallback(null);
            }
        };
        HTTPCaller.Instance().postFile(LoginRegistP.class, url, param, callback);
    }


    @Override
    public void resetPassword(RegisterB registerP, RequestDataCallback<GeneralResultP> requestDataCallback) {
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
        // The room id is added as a query parameter on a GET, not as a form field.
        String url = RuntimeData.getInstance().getURL("/api/rooms/menu_config") + "?room_id=" + roomId;
        HTTPCaller.Instance().get(MenuActonListP.class, url, requestDataCallback);
    }

    @Override
    public void roomChannelJion(int id, RequestDataCallback<AgoraConfigP> requestDataCallback) {
        // The room id is added as a query parameter on a GET; the reply is parsed as AgoraConfigP.
        String url = RuntimeData.getInstance().getURL("/api/rooms/channel_key") + "?id=" + id;
        HTTPCaller.Instance().get(AgoraConfigP.class, url, requestDataCallback);
    }

    @Override
    public void roomChatSreen(boolean isbool, int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url;
        if (isbool) {
            url = RuntimeData.getInstance().getURL("/api/rooms/open_chat");
        } else {
            url = RuntimeData.getInstance().getURL("/api/rooms/close_chat");
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("id", id + ""));
        // The id goes out twice, in the query string and as a form field. isbool true opens the
        // room chat, false closes it.
        url += "?id=" + id;
        HTTPCaller.Instance().post(GeneralResultP.class, url, nameValuePairs, requestDataCallback);
    }

    @Override
    public void roomCloseChat(int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/close_chat");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, nameValuePairs, requestDataCallback);
    }

    @Override
    public void roomCreate(String name, RequestDataCallback<LiveSimpleP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/create");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("name", name));
        HTTPCaller.Instance().post(LiveSimpleP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomCreateByTag(String name, String tagId, RequestDataCallback<LiveSimpleP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/create");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("name", name));
        param.add(new NameValuePair("room_tag_ids", tagId));
        HTTPCaller.Instance().post(LiveSimpleP.class, url, param, callback);
    }

    @Override
    public void roomDetails(int id, RequestDataCallback<LiveRoomInfoP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/detail");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(LiveRoomInfoP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomExit(int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/exit");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomHideSeat(int room_id, int actionID, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("api/rooms/hide_room_seat");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("room_id", String.valueOf(room_id)));
        param.add(new NameValuePair("hide_room_seat", String.valueOf(actionID)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomList(RoomsTypeB param, RoomListP currP, RequestDataCallback<RoomListP> requestDataCallback) {
        int page = 1;
        String url = RuntimeData.getInstance().getURL("/api/rooms");
        if (null != currP && currP.getCurrent_page() < currP.getTotal_page())
            page = currP.getCurrent_page() + 1;
        url += String.format("?page=%d&per_page=%d", page, 30);
        // A null param means no filter. Otherwise its type becomes the query key and its value the
        // query value, appended after the paging fields.
        if (null != param)
            url += "&" + param.getType() + "=" + param.getValue();
        HTTPCaller.Instance().get(RoomListP.class, url, requestDataCallback);
    }

    @Override
    public void roomLock(int id, String lockPassword, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/lock");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        param.add(new NameValuePair("password", lockPassword));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomMusicPermission(boolean isbool, int id, RequestDataCallback<LiveSeatB> requestDataCallback) {
        String url;
        if (isbool) {
            url = RuntimeData.getInstance().getURL("/api/room_seats/open_music_permission");
        } else {
            url = RuntimeData.getInstance().getURL("/api/room_seats/close_music_permission");
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("id", id + ""));
        // As in roomChatSreen, the id is sent in both the query string and the form body. isbool
        // true opens music permission for the seat, false closes it.
        url += "?id=" + id;
        HTTPCaller.Instance().post(LiveSeatB.class, url, nameValuePairs, requestDataCallback);
    }

    @Override
    public void roomOpenChat(int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/open_chat");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomPlayReport(int id, String playCode, RequestDataCallback<RoomPlayReportP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/play_report");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("id", id + ""));
        param.add(new NameValuePair("play_code", playCode));
        HTTPCaller.Instance().post(RoomPlayReportP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomSetMic(boolean action, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/users/set_microphone");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("microphone", String.valueOf(action)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomSetSpeaker(boolean action, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/users/set_speaker");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("speaker", String.valueOf(action)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, requestDataCallback);
    }

    @Override
    public void roomThemesList(RequestDataCallback<ThemeP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/room_themes");
        HTTPCaller.Instance().get(ThemeP.class, url, requestDataCallback);
    }

}

/*
 * Drives a live voice chat room for an ILiveRoomView. Its public methods send room, seat, gift,
 * theme and chat requests through the user controller and related controllers. Response callbacks
 * turn server results into view calls, toasts or channel broadcasts. Room state is held here and
 * must be set before the requests that read it: room_id through setRoomId or getLiveRoomInfo, and
 * channelId through getLiveRoomInfo or setChannel. The presenter registers as a channel-message
 * listener on construction and as an audio-play listener when an audio theme loads;
 * releaseListener and onDestroy or stopAudioPlay undo these. Many callbacks live in fields: some
 * are built once and reused, others are rebuilt on each call because they capture that call's
 * arguments.
 */
package com.app.chatRoom.presenter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.controller.impl.RoomDataController;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.AudioP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.QualificationsP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomPlayReportP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.AudioB;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.MenuActonListP;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.presenter.Presenter;
import com.app.service.AudioPlayManager;
import com.app.util.MLog;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraMsgController;
import com.io.agoralib.IAgoraMsgLisetner;
import com.io.agoralib.RtmChatManager;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class LiveRoomPresenter extends Presenter implements IAgoraMsgLisetner, AudioPlayManager.AudioLinstener {

    /**
     * Every response ends up here. showToast compares this same object with the foreground
     * Activity, so toasts through that method appear only while this view is that Activity.
     */
    private ILiveRoomView iview;
    /**
     * Fetched once in the constructor; most requests below go through this instance.
     */
    private IUserController userController;
    /**
     * Agora channel name, set by getLiveRoomInfo or setChannel. sendServiceMsg, updateRoomInfo and
     * seatAllControl broadcast to it, so it must be set before they run.
     */
    private String channelId;
    /**
     * Room id sent with most requests; it stays 0 until setRoomId or getLiveRoomInfo runs.
     */
    private int room_id;
    private String roomName;
    private boolean currentRoomMIC;
    /**
     * Cached admin flag. Read it through isAdministrator(), which can revoke it once deadline has
     * passed.
     */
    private boolean isAdministrator;
    /**
     * Current theme id; closeRoomThemes sends nothing while it is 0 or negative.
     */
    private int room_theme_id;
    private String hostAvatarUrl;
    private boolean can_play_music;
    private String seat_background_image_small_url;
    /**
     * Admin expiry in Unix seconds, compared with currentTimeMillis / 1000. -1 means no deadline
     * is tracked and 0 grants admin with no expiry; see isAdministrator().
     */
    private long deadline = -1;
    private int play_with_status = 2;
    private int hostId;
    /**
     * Starts empty; setManagers replaces the reference rather than copying into this list.
     */
    private List<RManagerB> managers = new ArrayList<>();
    /**
     * Backpack gift data from the latest successful getGiftBackPacketInfo; null before that.
     */
    private GiftInfoP giftInfoP;
    private int HostCpId;
    /**
     * Audio theme id from the cached room info; initCallbackAudio uses it with the saved page
     * number to choose which chapters to load.
     */
    private int audioId;
    /**
     * Chapters of the current audio page, cleared and refilled on each non-empty load.
     */
    private List<AudioB> audioBList = new ArrayList<>();
    /**
     * Page count from the last audio response; onCompletion wraps back to page 1 once the saved
     * page reaches it.
     */
    private int totalPage;
    private int currentPage;
    /**
     * Logged-in user, taken from the user controller at construction. getCardInfo reads its id, so
     * it must be non-null there.
     */
    private UserDetailP currentUser;
    /**
     * Currency of the most recent gift send; the no-money dialog reads it when a response reports
     * error -2.
     */
    private String payType = "";
    private ContinueGiftB continueGiftB;
    private RequestDataCallback<AgoraConfigP> agoraConfigPCallback;
    private RequestDataCallback<FollowerP> followerCallback;
    private RequestDataCallback<LiveSeatP> seatUpCallback;
    private RequestDataCallback<LiveSeatP> seatUpCancelCallback;
    private RequestDataCallback<LiveSeatP> seatUpConfirmCallback;
    private RequestDataCallback<GiftInfoP> giftInfocallback = null;
    private RequestDataCallback<GiftBackP> giftsendBackCallback = null;

    /**
     * Registers with the AgoraMsgController singleton at once, so channel events can arrive before
     * setChannel runs. receiveChanalMsg drops those because its channel comparison fails.
     * onDestroy does not undo this registration; only releaseListener does.
     */
    public LiveRoomPresenter(ILiveRoomView iview) {
        super();
        this.iview = iview;
        userController = BaseControllerFactory.getUserController();
        currentUser = BaseControllerFactory.getUserController().getCurrentLocalUser();
        AgoraMsgController.getInstance().registListener(this);
    }


    public void setRoomId(int room_id) {
        this.room_id = room_id;
    }

    public int getRoomId() {
        return room_id;
    }


    /**
     * Sends a failure text to the view; changeAudioProfile uses it for server errors.
     */
    public void operationFaild(String msg) {

        iview.requestDataFail(msg);
    }

    /**
     * Forwards straight to the view. The lock is this presenter, which the seatUp and seatDown
     * overloads also hold.
     */
    public synchronized void seatClick(int currentSeatIndex, LiveSeatB seatB) {
        iview.seatClick(currentSeatIndex, seatB);
    }

    public void showSeatEmoji(int currentSeatIndex, LiveSeatB seatB, ImageView imgEmoji, ImageView[] iAnimEmoji) {
        showSeatEmoji(currentSeatIndex, seatB, imgEmoji, iAnimEmoji, null);
    }

    /**
     * lucky_gift_nums may be null; the four-argument overload passes null.
     */
    public void showSeatEmoji(int currentSeatIndex, LiveSeatB seatB, ImageView imgEmoji, ImageView[] iAnimEmoji, int[] lucky_gift_nums) {

        iview.showSeatEmoji(currentSeatIndex, seatB, imgEmoji, iAnimEmoji, lucky_gift_nums);
    }

    /**
     * The seats' playing gifs, by seat index (the latest one a seat).
     */
    private final android.util.SparseArray<GifImageView> seatGifViews = new android.util.SparseArray<>();

    /**
     * A later gif for the same position replaces the stored one.
     */
    public void addGifView(int position, GifImageView gifImageView) {
        seatGifViews.put(position, gifImageView);
    }

    public void showSeatNormalGif(int currentSeatIndex, LiveSeatB seatB, GifImageView ivAnimEmoji) {

        iview.showSeatNormalGif(currentSeatIndex, seatB, ivAnimEmoji);
    }

    /**
     * Passes the caller's callback through unchanged; hideOrShowSeat is the variant that updates
     * the view itself.
     */
    public void hideSeat(int roomId, int hideRoomSeat, RequestDataCallback<GeneralResultP> callback) {

        userController.roomHideSeat(roomId, hideRoomSeat, callback);
    }

    public void setContinueGiftB(ContinueGiftB continueGiftB) {
        this.continueGiftB = continueGiftB;
    }

    public ContinueGiftB getContinueGiftB() {
        return continueGiftB;
    }

    public void setCurrentUser(UserDetailP currentUser) {
        this.currentUser = currentUser;
    }

    public UserDetailP getCurrentUser() {
        return currentUser;
    }

    public void setAdministrator(boolean administrator) {
        isAdministrator = administrator;
    }

    public void setCurrentRoomMIC(boolean currentRoomMIC) {
        this.currentRoomMIC = currentRoomMIC;
    }

    public boolean isCurrentRoomMIC() {
        return currentRoomMIC;
    }

    public void setCan_play_music(boolean can_play_music) {
        this.can_play_music = can_play_music;
    }

    public boolean isCan_play_music() {
        return can_play_music;
    }

    public void setSeat_background_image_small_url(String seat_background_image_small_url) {
        this.seat_background_image_small_url = seat_background_image_small_url;
    }

    public String getSeat_background_image_small_url() {
        return seat_background_image_small_url;
    }

    public void setPlay_with_status(int play_with_status) {
        this.play_with_status = play_with_status;
    }

    public int getPlay_with_status() {
        return play_with_status;
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setHostCpId(int hostCpId) {
        HostCpId = hostCpId;
    }

    public int getHostCpId() {
        return HostCpId;
    }

    public void setManagers(List<RManagerB> managers) {
        this.managers = managers;
    }

    public List<RManagerB> getManagers() {
        return managers;
    }

    public GiftInfoP getGiftInfoP() {
        return giftInfoP;
    }

    public String getHostAvatarUrl() {
        return hostAvatarUrl;
    }

    public void setHostAvatarUrl(String hostAvatarUrl) {
        this.hostAvatarUrl = hostAvatarUrl;
    }

    public List<int[]> getColorArray() {
        return iview.getColorArray();
    }

    public void clickOnlineMenu(MenuActionItemB item) {
        if (item != null && !TextUtils.isEmpty(item.type)) {
            if (item.type.equals("pk") || (!TextUtils.isEmpty(item.getUrl()) && item.getUrl().startsWith("app://users/pk"))) {
                iview.clickPK();
            } else if (item.type.equals("red_packet")) {
                if (item.getUrl() != null) {
                    getAppController().getFunctionRouter().openWeex(item.getUrl());
                }
                iview.clickRed_packet();
            } else if (!TextUtils.isEmpty(item.getUrl()) && item.type.equals("game")) {
                getAppController().getFunctionRouter().openWeex(item.getUrl());
                iview.clickRed_packet();
            } else if (item.type.equals("assemble")) {
                iview.fansCallUpDialog();
            } else if (!TextUtils.isEmpty(item.getUrl())) {
                getAppController().getFunctionRouter().openWeex(item.getUrl());
            }
        } else if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            getAppController().getFunctionRouter().openWeex(item.getUrl());
        }
    }

    public void cliclLocalMenu(MenuActionItemB item) {
        iview.clickLocalMenu(item);
    }

    /**
     * Asks for the menus of room_id, so the room id must already be set. The view is called only
     * when checkCallbackData accepts the response: success builds the menu, an error shows its
     * reason.
     */
    public void getActionMenus() {
        userController.roomActionMenus(room_id, new RequestDataCallback<MenuActonListP>() {
            @Override
            public void dataCallback(MenuActonListP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.initMoreActionMenu(object.getMenu_config());
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * With close true no set request is sent. The id is stored first so that closeRoomThemes'
     * guard sees it: setRoomThemes(7, true) stores 7 and sends the close request, while
     * setRoomThemes(0, true) stores 0 and sends nothing. With close false the id is stored only
     * after the server accepts the new theme; an error is toasted.
     */
    public void setRoomThemes(int themesId, boolean close) {

        if (close) {
            setThemesId(themesId);
            closeRoomThemes();
        } else {
            userController.setRoomThemes(getRoomId(), themesId, new RequestDataCallback<CommomsResultP>() {
                @Override
                public void dataCallback(CommomsResultP commomsResultP) {
                    if (checkCallbackData(commomsResultP, false)) {
                        if (commomsResultP.isErrorNone()) {
                            setThemesId(themesId);
                            iview.setRoomThemes(commomsResultP);
                        } else {
                            iview.showToast(commomsResultP.getError_reason() + "");
                        }
                    }
                }
            });
        }

    }

    /**
     * Works like the two-argument form, except in four ways. The close path never calls callback.
     * On the set path requestDataFinish runs before any check. Success means error == 0. The
     * caller's callback runs before the id is stored and the view is updated.
     */
    public void setRoomThemes(int themesId, boolean close, RequestDataCallback<CommomsResultP> callback) {

        if (close) {
            setThemesId(themesId);
            closeRoomThemes();
        } else {
            userController.setRoomThemes(getRoomId(), themesId, new RequestDataCallback<CommomsResultP>() {
                @Override
                public void dataCallback(CommomsResultP commomsResultP) {
                    iview.requestDataFinish();
                    if (checkCallbackData(commomsResultP, true)) {
                        if (commomsResultP.getError() == 0) {
                            callback.dataCallback(commomsResultP);
                            setThemesId(themesId);
                            iview.setRoomThemes(commomsResultP);
                        } else {
                            iview.showToast(commomsResultP.getError_reason());
                        }
                    }
                }
            });
        }

    }

    public int getThemesId() {
        return room_theme_id;
    }


    public void setThemesId(int room_theme_id) {
        this.room_theme_id = room_theme_id;
    }

    /**
     * Asks the server to close the current theme. On success a positive id returned by the server
     * is kept; otherwise the id becomes 0. The image url is cleared in both cases before the view
     * is updated, so the view drops the theme image.
     */
    public void closeRoomThemes() {
        if (room_theme_id <= 0)
            return;
        userController.closeRoomThemes(getRoomId(), new RequestDataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP commomsResultP) {
                if (checkCallbackData(commomsResultP, false)) {
                    if (commomsResultP.isErrorNone()) {
                        if (commomsResultP.getId() > 0) {
                            room_theme_id = commomsResultP.getId();
                        } else {
                            room_theme_id = 0;
                            commomsResultP.setTheme_image_url("");
                        }
                        commomsResultP.setTheme_image_url("");
                        iview.setRoomThemes(commomsResultP);
                    }

                }

            }
        });
    }

    public String getRoomName() {

        return roomName;
    }

    /**
     * The emoji callback is built once and reused; an empty image list never reaches the view.
     */
    public void getEmojiInfo() {
        initEmojiCallback();
        userController.getEmoticonImages(room_id, emojiCallback);
    }

    private RequestDataCallback<EmojiP> emojiCallback;

    private void initEmojiCallback() {
        if (emojiCallback == null) {
            emojiCallback = new RequestDataCallback<EmojiP>() {

                @Override
                public void dataCallback(EmojiP object) {

                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {
                            if (object.getEmoticon_images().size() > 0)
                                iview.emojiSuccess(object.getEmoticon_images());

                        }
                    }

                }
            };
        }
    }

    public void sendEmoji(int sendSeatNu, EmojiB emojiB) {

    }

    /**
     * Builds a new theme-list callback on every call, replacing the field; size is passed through
     * to the request.
     */
    public void getRoomThemesList(int size) {
        initThemesCallback();
        userController.roomThemesList(size, callbackTheme);
    }

    private RequestDataCallback<ThemeP> callbackTheme;

    private void initThemesCallback() {
        callbackTheme = new RequestDataCallback<ThemeP>() {
            @Override
            public void dataCallback(ThemeP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.getThemeListSuccess(object.getRoom_themes());
                    }
                }
            }
        };
    }


    /**
     * Reads the room info already cached in FRuntimeData instead of fetching it, and does nothing
     * when none is cached. theme_type 0 stops any theme audio, 1 loads the chapters for audio_id,
     * and any other value leaves audio as it is. channelId is set before the view is notified, so
     * channel messages for this room are accepted from then on.
     */
    public void getLiveRoomInfo() {
        if (FRuntimeData.getInstance().getLiveRoomInfoP() != null) {
            LiveRoomInfoP liveRoomInfoP = FRuntimeData.getInstance().getLiveRoomInfoP();
            setRoomId(liveRoomInfoP.getId());
            if (liveRoomInfoP.getTheme_type() == 0) {
                //没有主题
                stopAudioPlay();
            } else if (liveRoomInfoP.getTheme_type() == 1) {
                //有音频主题
                audioId = liveRoomInfoP.getAudio_id();
                initCallbackAudio();
            }
            channelId = liveRoomInfoP.getChannel_name();
            iview.getLiveRoomInfoSuccess(liveRoomInfoP);
        }
    }

    private void isCurrentPlayURL() {
    }

    public void miniRoom() {
        // Sends room_id as a string and passes no callback, so no result reaches the view.
        userController.miniRoom(room_id + "", null);
    }

    public void openWealthRankList() {
        // Opens a relative web path with the room id as its query; for example, room 42 gives
        // /m/rooms/wealth_rank_list?room_id=42.
        getAppController().getFunctionRouter().openWebView("/m/rooms/wealth_rank_list?room_id=" + room_id, false);
    }

    /**
     * Closing and opening chat each reuse one lazily built callback that only checks the response
     * and never updates the view.
     */
    public void closeChatScreen() {
        initCloseChatCallback();
        userController.roomCloseChat(room_id, closechatCallback);
    }

    private RequestDataCallback<GeneralResultP> closechatCallback;

    void initCloseChatCallback() {
        if (closechatCallback == null) {
            closechatCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {

                        }
                    }

                }
            };
        }
    }

    public void openChatScreen() {
        initOpenChatCallback();
        userController.roomOpenChat(room_id, openChatCallback);
    }

    private RequestDataCallback<GeneralResultP> openChatCallback;

    void initOpenChatCallback() {
        if (openChatCallback == null) {
            openChatCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {

                        }
                    }

                }
            };
        }
    }

    /**
     * The callback is built on first use and reused. The request carries getRoomId() together with
     * userId.
     */
    public void muteUserChat(int userId) {
        if (muteUserChatCallback == null) {
            muteUserChatCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {

                        }
                    }

                }
            };
        }
        userController.muteUserChat(getRoomId(), userId, muteUserChatCallback);
    }


    private RequestDataCallback<GeneralResultP> muteUserChatCallback;

    public void openUserChat(int userId) {
        if (openUserChatCallback == null) {
            openUserChatCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {

                        }
                    }

                }
            };
        }
        userController.openUserChat(getRoomId(), userId, openUserChatCallback);
    }

    private RequestDataCallback<GeneralResultP> openUserChatCallback;

    /**
     * 更换音质
     */
    public void changeAudioProfile(int audioProfile, MenuActionItemB item) {
        // The view hears of the new profile only after the server accepts it; audioProfile and
        // item are captured and handed back unchanged.
        userController.roomsetSound_quality(room_id, audioProfile, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.changeAudioProfile(audioProfile, item);
                    } else {
                        operationFaild(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 切换房间类型
     */
    public void switchRoomType(int type) {
        // Only success reaches the view; a failed switch produces no view call.
        userController.switchRoomType(room_id, type, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.switchroomTypeSuccess(type);
                    }
                }
            }
        });
    }

    /**
     * 上麦时的判断
     */
    public synchronized void seatUp(int sendSeatNu, int userId, boolean isByHost) {

        // Rebuilds seatUpCallback with this call's userId and isByHost before the request. A
        // request already in flight keeps the callback object it was given.
        initSeatUpCallback(userId, isByHost);
        // Sends the seat number with room id 0.
        userController.liveSeatUp(sendSeatNu, userId, 0, seatUpCallback);
    }

    public synchronized void seatUp(int userId, boolean isByHost) {

        initSeatUpCallback(userId, isByHost);
        // Sends seat number 0 with the current room id, instead of a seat number with room 0.
        userController.liveSeatUp(0, userId, room_id, seatUpCallback);
    }

    public synchronized void seatUp(int sendSeatNu, LiveSeatB seatB, int userId, RequestDataCallback<LiveSeatB> callback) {

        // On success the caller receives the seatB it passed in, not server data, and the server's
        // seat info is then applied through controlSeatbackInfo. Error code -10 rebuilds the seat
        // occupant from the response and pushes it to seatUpdate, but only when user_id is
        // positive; a -10 with no user is silent. Any other error goes to requestDataFail.
        userController.liveSeatUp(sendSeatNu, userId, 0, new RequestDataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        callback.dataCallback(seatB);
                        controlSeatbackInfo(object);
                    } else
                        //麦位被抢占
                        if (object.getError_code() == -10) {
                            if (object.user_id > 0) {
                                LiveSeatB liveSeatB = new LiveSeatB();
                                liveSeatB.setId(object.id);
                                // Nullable text fields are copied only when present, so a new
                                // LiveSeatB keeps its own defaults otherwise.
                                if (object.avatar_small_url != null) {
                                    liveSeatB.setAvatar_small_url(object.avatar_small_url);
                                }
                                liveSeatB.setMicrophone(object.microphone);

                                if (object.nickname != null) {
                                    liveSeatB.setNickname(object.nickname);
                                }

                                liveSeatB.setRank(object.rank);
                                liveSeatB.setUser_id(object.user_id);
                                liveSeatB.setRoom_id(object.room_id);
                                liveSeatB.setStatus(object.status);
                                if (!TextUtils.isEmpty(object.medal_image_url)) {
                                    liveSeatB.setMedal_image_url(object.medal_image_url);
                                }

                                if (!TextUtils.isEmpty(object.ornament_dynamic_image_url)) {
                                    liveSeatB.ornament_dynamic_image_url = object.ornament_dynamic_image_url;
                                }
                                liveSeatB.setByHost(object.isByHost);
                                liveSeatB.setLastUpdateSeatTime(object.getService_time());
                                liveSeatB.setCan_play_music(object.can_play_music);
                                liveSeatB.setAvatar_100x100_url(object.avatar_100x100_url);
                                liveSeatB.setLastUpdateSeatTime(object.getService_time());

                                iview.seatUpdate(liveSeatB);
                            }
                        } else {
                            iview.requestDataFail(object.getError_reason());
                        }
                }


            }
        });

    }

    /**
     * Built anew on each seatUp because it captures userId and isByHost. A null response is
     * ignored. On error 0 the response's isByHost ends up as the captured isByHost before
     * controlSeatbackInfo applies it. Error -10 is handled as in the callback-taking seatUp, but
     * other errors are shown as a toast rather than through requestDataFail.
     */
    void initSeatUpCallback(int userId, boolean isByHost) {
            seatUpCallback = new RequestDataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP object) {
                    if (object != null) {
                        if (object.getError() == 0) {
                            if (userId > 0) {
                                object.isByHost = true;
                            }
                            object.isByHost = isByHost;
                            controlSeatbackInfo(object);
                        } else
                            //麦位被抢占
                            if (object.getError_code() == -10) {
                                if (object.user_id > 0) {
                                    LiveSeatB liveSeatB = new LiveSeatB();
                                    liveSeatB.setId(object.id);
                                    if (object.avatar_small_url != null) {
                                        liveSeatB.setAvatar_small_url(object.avatar_small_url);
                                    }
                                    liveSeatB.setMicrophone(object.microphone);

                                    if (object.nickname != null) {
                                        liveSeatB.setNickname(object.nickname);
                                    }

                                    liveSeatB.setRank(object.rank);
                                    liveSeatB.setUser_id(object.user_id);
                                    liveSeatB.setRoom_id(object.room_id);
                                    liveSeatB.setStatus(object.status);
                                    if (!TextUtils.isEmpty(object.medal_image_url)) {
                                        liveSeatB.setMedal_image_url(object.medal_image_url);
                                    }

                                    if (!TextUtils.isEmpty(object.ornament_dynamic_image_url)) {
                                        liveSeatB.ornament_dynamic_image_url = object.ornament_dynamic_image_url;
                                    }
                                    liveSeatB.setByHost(object.isByHost);
                                    liveSeatB.setLastUpdateSeatTime(object.getService_time());
                                    liveSeatB.setCan_play_music(object.can_play_music);
                                    liveSeatB.setAvatar_100x100_url(object.avatar_100x100_url);
                                    liveSeatB.setLastUpdateSeatTime(object.getService_time());

                                    iview.seatUpdate(liveSeatB);
                                }
                            } else {
                                iview.showToast(object.getError_reason());
                            }
                    }
                }
            };
    }

    public synchronized void seatDown(int sendSeatNu, int userId) {
        // A positive userId makes the result count as done by the host; see initSeatDownCallback.
        initSeatDownCallback(userId);
        userController.liveSeatDown(sendSeatNu, userId, seatDownCallback);
    }

    public synchronized void seatDown(int sendSeatNu, RequestDataCallback<Boolean> callback) {

        // Sends user 0. The caller is called with true only on success, and never on failure;
        // after that call the server's seat info is applied.
        userController.liveSeatDown(sendSeatNu, 0, new RequestDataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        callback.dataCallback(true);
                        controlSeatbackInfo(object);
                    }
                }
            }
        });

    }

    /**
     * 上麦取消
     */
    public void cancleSeatUp(final int sendSeatNu) {
        // Applies whatever seat info comes back; controlSeatbackInfo shows the error reason if the
        // cancel failed.
        userController.liveSeatUpCancel(sendSeatNu, new RequestDataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP object) {

                if (checkCallbackData(object, false)) {
                    controlSeatbackInfo(object);
                }
            }
        });
    }

    /**
     * 麦克风权限控制
     */
    public void seatClose(int sendSeatNu) {
        // Close, open, mute and speaker-open each reuse one lazily built callback. It hands the
        // raw response to controlSeatbackInfo, whose own check decides what reaches the view.
        initSeatCloseCallback();
        userController.liveSeatClose(sendSeatNu, seatCloseCallback);
    }

    void initSeatCloseCallback() {
        if (seatCloseCallback == null) {
            seatCloseCallback = new RequestDataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP object) {
                    controlSeatbackInfo(object);
                }
            };
        }
    }

    public void seatOpen(int sendSeatNu) {
        initSeatOpenCallback();
        userController.liveSeatOpen(sendSeatNu, seatOpenCallback);
    }

    void initSeatOpenCallback() {
        if (seatOpenCallback == null) {
            seatOpenCallback = new RequestDataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP object) {
                    controlSeatbackInfo(object);
                }
            };
        }
    }

    public void seatMute(int sendSeatNu) {
        initSeatSpeakerMuteCallback();
        userController.liveSeatSpeakerMute(sendSeatNu, seatSpeakerMuteCallback);
    }

    void initSeatSpeakerMuteCallback() {
        if (seatSpeakerMuteCallback == null) {
            seatSpeakerMuteCallback = new RequestDataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP object) {
                    controlSeatbackInfo(object);
                }
            };
        }
    }

    public void seatSpeakerOpen(int sendSeatNu) {
        initSeatSpeakerOpenCallback();
        userController.liveSeatSpeakerOpen(sendSeatNu, seatSpeakerOpenCallback);
    }

    void initSeatSpeakerOpenCallback() {
        if (seatSpeakerOpenCallback == null) {
            seatSpeakerOpenCallback = new RequestDataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP object) {
                    controlSeatbackInfo(object);
                }
            };
        }
    }

    public void confirmSeatUp(int sendSeatNu) {
        // The result only passes through checkCallbackData; neither success nor failure calls the
        // view.
        userController.liveSeatUpConfirm(sendSeatNu, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                checkCallbackData(object, false);
            }
        });
    }


    /**
     * Shared sink for seat responses. It copies the server's seat fields into a
     * SimpleSeatAgoraInfoB and gives it to seatStatusChange. Nickname, medal urls and dynamic
     * ornament are copied only when present and non-empty, so an empty medal list leaves the
     * bean's default. On error, only a non-empty reason is shown.
     */
    private void controlSeatbackInfo(LiveSeatP object) {
        if (checkCallbackData(object, false)) {
            if (object.isErrorNone()) {
                SimpleSeatAgoraInfoB simpleRoomSeatShowInfoB = new SimpleSeatAgoraInfoB();
                simpleRoomSeatShowInfoB.setId(object.id);
                simpleRoomSeatShowInfoB.setMicrophone(object.microphone);

                if (object.nickname != null) {
                    simpleRoomSeatShowInfoB.setNickname(object.nickname);
                }

                simpleRoomSeatShowInfoB.setRank(object.rank);
                simpleRoomSeatShowInfoB.setUser_id(object.user_id);
                simpleRoomSeatShowInfoB.setRoom_id(object.room_id);
                simpleRoomSeatShowInfoB.setStatus(object.status);

                List<String> medal_image_urls = object.medal_image_urls;
                if (medal_image_urls != null && medal_image_urls.size() > 0) {
                    simpleRoomSeatShowInfoB.setMedal_image_urls(object.medal_image_urls);
                }
                if (!TextUtils.isEmpty(object.ornament_dynamic_image_url)) {
                    simpleRoomSeatShowInfoB.setOrnament_dynamic_image_url(object.ornament_dynamic_image_url);
                }

                simpleRoomSeatShowInfoB.setByHost(object.isByHost);
                simpleRoomSeatShowInfoB.setLastUpdateSeatTime(object.getService_time());
                simpleRoomSeatShowInfoB.setCan_play_music(object.can_play_music);
                simpleRoomSeatShowInfoB.setAvatar_100x100_url(object.avatar_100x100_url);
                simpleRoomSeatShowInfoB.setAvatar_small_url(object.avatar_small_url);
                simpleRoomSeatShowInfoB.setLastUpdateSeatTime(object.getService_time());
                simpleRoomSeatShowInfoB.setLove_value(object.love_value);
                iview.seatStatusChange(simpleRoomSeatShowInfoB);

            } else {
                if (!TextUtils.isEmpty(object.getError_reason()))
                    iview.requestDataFail(object.getError_reason());
            }
        }
    }

    public void emojiGameReport(final EmojiB emojiB) {
        // emojiB must be non-null because its code is read when the request is built. The server's
        // random result is paired with the emoji. When checkCallbackData rejects the response the
        // view still gets emojiGameReportSuccess(null, ""), so the view must handle a null emoji.
        room_play_callback = new RequestDataCallback<RoomPlayReportP>() {
            @Override
            public void dataCallback(RoomPlayReportP object) {

                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.emojiGameReportSuccess(emojiB, object.getRandom());
                    } else {
                        if (!TextUtils.isEmpty(object.getError_reason()))
                            iview.requestDataFail(object.getError_reason());
                    }
                } else {

                    iview.emojiGameReportSuccess(null, "");

                }
            }
        };
        userController.roomPlayReport(room_id, emojiB.getCode(), room_play_callback);
    }

    public void reprotFansCallUp() {
        // Rebuilds its callback on each call. Any non-empty reason is shown, whether or not the
        // call succeeded.
        initFansCallUpCallback();
        userController.fansCallup(room_id, fansCallUpCallback);

    }

    private RequestDataCallback<RoomPlayReportP> room_play_callback;
    private RequestDataCallback<GeneralResultP> fansCallUpCallback;

    private void initFansCallUpCallback() {
        fansCallUpCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object != null && !TextUtils.isEmpty(object.getError_reason()))
                        iview.requestDataFail(object.getError_reason());
                }
            }
        };
    }

    private RequestDataCallback<ParticleResultP> callback_Particlestart;
    private RequestDataCallback<ParticleResultP> callback_Particlestop;
    private RequestDataCallback<ParticleResultP> callback_ParticlesetUser;
    private RequestDataCallback<ParticleResultP> callback_ParticleAUth;

    @Override
    public void receiveChanalMsg(String from, String userId, String json) {
        // Drops messages whose source is not this room's channel, so channelId must be set first,
        // as getLiveRoomInfo and setChannel do. A null from throws here. IllegalStateException
        // and fastjson's JSONException are caught; any other exception from the view propagates
        // to the caller. Any member can send to the channel, so the links a message carries (game,
        // room notice, red packet, rocket) are kept only when they are the app's own
        // (RuntimeData.isAppUrl); another host's link is dropped as if none had been sent.
        if (!from.equals(channelId))
            return;
        try {
            AgroaMsg agroaMsg = JSON.parseObject(json, AgroaMsg.class);
            if (agroaMsg != null) {
                agroaMsg.client_url = appUrl(agroaMsg.client_url);
                if (agroaMsg.red_packet != null)
                    agroaMsg.red_packet.client_url = appUrl(agroaMsg.red_packet.client_url);
                if (agroaMsg.boom_gift != null)
                    agroaMsg.boom_gift.client_url = appUrl(agroaMsg.boom_gift.client_url);
            }
            // A null parse result still reaches the view.
            iview.receiveChannelMsg(agroaMsg);
        } catch (IllegalStateException | JSONException e) {
            // unparsable channel messages are ignored
        }

    }

    /**
     * A null or empty url comes back unchanged. Any other url is kept only when RuntimeData
     * recognises it as an app url and otherwise becomes null: an empty client_url stays empty, a
     * foreign one is dropped.
     */
    private static String appUrl(String url) {
        return TextUtils.isEmpty(url) || RuntimeData.getInstance().isAppUrl(url) ? url : null;
    }


    public void roomPlayWithUserGreet(int userId) {
        // On success the server may return greeting text, which is broadcast to the room channel
        // as a system message.
        PlayerControllerImpl.get().playWithUsersGreet(getRoomId(), userId, new RequestDataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        if (!TextUtils.isEmpty(object.content)) {
                            sendServiceMsg(object.content);

                        }
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Builds a channel message that shows as user id 1 with the system-helper nickname and the
     * SENDTOPICMSG action. It is serialised with Gson and sent on channelId, so channelId must
     * already be set.
     */
    private void sendServiceMsg(String content) {
        AgroaMsg agroaMsg = new AgroaMsg();
        LiveSeatB simpleLiveMsg = new LiveSeatB();
        simpleLiveMsg.setUser_id(1);
        simpleLiveMsg.setLiveMsg(content);
        simpleLiveMsg.setNickname("系统小助手");
        agroaMsg.seatInfo = (simpleLiveMsg);
        agroaMsg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        RtmChatManager.get().sendChannelMessage(channelId, new Gson().toJson(agroaMsg));
    }

    public String getPayType() {
        return payType;
    }

    public void sendGift(int giftId, int digit, int receiverId, String deviceAcceptway) {
        // Quantity is checked before receiver, so when both are invalid only the quantity message
        // shows.
        if (digit <= 0) {
            iview.requestDataFail("您还未选择礼物数量");
            return;
        }
        if (receiverId <= 0) {
            iview.requestDataFail("请选择赠送用户");
            return;
        }
        // payType is stored before the request so that the shared callback's no-money dialog names
        // this send's currency.
        payType = deviceAcceptway;
        // The backpack flag comes from the app's temporary "gift_type" entry being "backpack". The
        // result is handled by the shared gift callback.
        String attr = (String) ControllerFactory.getAppController().getTempData("gift_type", false);
        if (!TextUtils.isEmpty(attr) && attr.equals("backpack")) {
            backPacketGift = true;
        } else {
            backPacketGift = false;
        }
        initgiftSendCallBack();
        userController.sendGift(giftId, digit, receiverId, "room", giftsendBackCallback);
    }

    public void sendGift(int giftId, int digit, int receiverId, String deviceAcceptway, String giftSource) {
        if (digit <= 0) {
            iview.requestDataFail("您还未选择礼物数量");
            return;
        }
        if (receiverId <= 0) {
            iview.requestDataFail("请选择赠送用户");
            return;
        }
        payType = deviceAcceptway;
        // Same checks as the four-argument form, but here the backpack flag comes from giftSource
        // equal to "back_pack", and giftSource is also sent with the request.
        if (!TextUtils.isEmpty(giftSource) && giftSource.equals("back_pack")) {
            backPacketGift = true;
        } else {
            backPacketGift = false;
        }
        initgiftSendCallBack();
        userController.sendGiftNormal(giftId, digit, receiverId, "room", giftSource, giftsendBackCallback);
    }

    public void sendPeiwanGift(int receiverId) {
        // A play-with gift: gift id 0, quantity 1, source "play_with_user", always priced in
        // diamonds, with no quantity or receiver check.
        payType = "diamond";
        initgiftSendCallBack();
        userController.sendGift(0, 1, receiverId, "play_with_user", giftsendBackCallback);
    }

    public void sendAllSeatGift(int giftId, int digit, String deviceAcceptway, List<String> waitingReceiverList) {
        // Joins the receiver ids with commas: ["12", "34"] becomes "12,34", and an empty list
        // gives an empty string. There is no receiver check.
        StringBuffer stringBuilder = new StringBuffer();
        for (int i = 0; i < waitingReceiverList.size(); i++) {
            if (i == 0) {
                stringBuilder.append(waitingReceiverList.get(i));
            } else {
                stringBuilder.append("," + waitingReceiverList.get(i));

            }
        }
        if (digit <= 0) {
            iview.requestDataFail("您还未选择礼物数量");
            return;
        }
        payType = deviceAcceptway;
        String attr = (String) ControllerFactory.getAppController().getTempData("gift_type", false);
        if (!TextUtils.isEmpty(attr) && attr.equals("backpack")) {
            backPacketGift = true;
        } else {
            backPacketGift = false;
        }


        userController.sendAllSeatGift(giftId, digit, stringBuilder.toString(), new RequestDataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        // Before the view sees it, the response data gets the receiver list, the
                        // all-seat flag, a localised broadcast nickname, and the pay type and
                        // total from the outer result. Error -2 opens the no-money dialog instead
                        // of showing the reason.
                        object.getData().setList_receiver(waitingReceiverList);
                        object.getData().setAllSeat(true);
                        object.getData().setUser_nickname(RuntimeData.getInstance().getContext().getString(R.string.txt_allseat_brod));
                        object.getData().setPay_type(object.getPay_type());
                        object.getData().setTotal_amount(object.getTotal_amount());
                        iview.sendGiftSuccess(object);


                    } else {
                        if (object.getError_code() == -2) {
                            initNoMoneyDialog();
                        } else {
                            iview.requestDataFail(object.getError_reason());
                        }
                    }
                }
            }
        });
    }

    /**
     * Same as the four-argument form, except that giftSource sets the backpack flag ("back_pack")
     * and is sent with the request.
     */
    public void sendAllSeatGift(int giftId, int digit, String deviceAcceptway, String giftSource, List<String> waitingReceiverList) {
        StringBuffer stringBuilder = new StringBuffer();
        for (int i = 0; i < waitingReceiverList.size(); i++) {
            if (i == 0) {
                stringBuilder.append(waitingReceiverList.get(i));
            } else {
                stringBuilder.append("," + waitingReceiverList.get(i));

            }
        }
        if (digit <= 0) {
            iview.requestDataFail("您还未选择礼物数量");
            return;
        }
        payType = deviceAcceptway;
        if (!TextUtils.isEmpty(giftSource) && giftSource.equals("back_pack")) {
            backPacketGift = true;
        } else {
            backPacketGift = false;
        }


        userController.sendAllSeatGift(giftId, digit, stringBuilder.toString(), giftSource, new RequestDataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        object.getData().setList_receiver(waitingReceiverList);
                        object.getData().setAllSeat(true);
                        object.getData().setUser_nickname(RuntimeData.getInstance().getContext().getString(R.string.txt_allseat_brod));
                        object.getData().setPay_type(object.getPay_type());
                        object.getData().setTotal_amount(object.getTotal_amount());
                        iview.sendGiftSuccess(object);


                    } else {
                        if (object.getError_code() == -2) {
                            initNoMoneyDialog();
                        } else {
                            iview.requestDataFail(object.getError_reason());
                        }
                    }
                }
            }
        });
    }

    /**
     * Whether the gift being sent comes from the backpack; each send method sets it before its
     * request.
     */
    private boolean backPacketGift;

    /**
     * Built once and shared by sendGift and sendPeiwanGift. On failure it may show both the
     * no-money dialog (error -2) and a non-empty reason, and it always ends with sendGiftFail. The
     * dialog reads payType when the response arrives, so it reflects the most recent send.
     */
    private void initgiftSendCallBack() {
        if (giftsendBackCallback == null) {
            giftsendBackCallback = new RequestDataCallback<GiftBackP>() {
                @Override
                public void dataCallback(GiftBackP object) {

                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {
                            iview.sendGiftSuccess(object);


                        } else {
                            if (object.getError_code() == -2) {
                                initNoMoneyDialog();
                            }
                            if (!TextUtils.isEmpty(object.getError_reason()))
                                iview.requestDataFail(object.getError_reason());
                            iview.sendGiftFail();
                        }
                    }
                }
            };
        }
    }

    public void getGiftInfoData() {
        initGiftInfoCallback();
        // Uses the shared gift-info callback, which skips null responses and shows failure
        // reasons.
        userController.giftStore(1, 0, "", "room", null, giftInfocallback);
    }

    public void getStarGiftInfoData() {
        initGiftInfoCallback();
        // Uses its own callback instead. It tags the result with source type "star" and reports
        // only success.
        UserControllerImpl.getInstance().giftStar(1, 0, "room", "star", new RequestDataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        object.setGift_source_type("star");
                        iview.getGiftInfoSuccess(object, false);
                    }
                }
            }
        });
    }

    /**
     * Built once. A null response is skipped; an error goes to requestDataFail.
     */
    private void initGiftInfoCallback() {
        if (giftInfocallback == null) {
            giftInfocallback = new RequestDataCallback<GiftInfoP>() {
                @Override
                public void dataCallback(GiftInfoP object) {
                    if (object != null) {
                        if (object.isErrorNone())
                            iview.getGiftInfoSuccess(object, false);
                        else
                            iview.requestDataFail(object.getError_reason());
                    }
                }
            };
        }
    }

    public void followUser(int hostId) {
        // When the follow succeeds, the server's reason text goes to requestDataFail; failures are
        // silent.
        userController.followerUser("room", hostId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object != null && object.isErrorNone())
                        iview.requestDataFail(object.getError_reason());
                }
            }
        });
    }

    public void kickuserLeaveRoom(int kickuid) {
        // Rebuilds the kick callback so the view learns which user id was kicked; failures are
        // silent.
        initKickLeaveCallback(kickuid);
        userController.roomkickUserLeave(room_id, kickuid, kickuserCallback);
    }

    /**
     * Removes a user from the room (SingleLiveActivity's seat popup): the same kick as
     * kickuserLeaveRoom.
     */
    public void leaveRoom(int userId) {
        kickuserLeaveRoom(userId);
    }

    private RequestDataCallback<KickUserInfoP> kickuserCallback;

    private void initKickLeaveCallback(int kickuid) {
        kickuserCallback = new RequestDataCallback<KickUserInfoP>() {
            @Override
            public void dataCallback(KickUserInfoP object) {


                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.kickUserSucess(object, kickuid);
                    }
                }
            }
        };
    }

    private RequestDataCallback<LiveSeatP> seatDownCallback;

    /**
     * Built anew for each seatDown. A positive userId marks the result as host-initiated before it
     * is applied, and a null response still goes to controlSeatbackInfo.
     */
    void initSeatDownCallback(int userId) {
            seatDownCallback = new RequestDataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP object) {
                    if (userId > 0 && object != null) {
                        object.isByHost = true;
                    }

                    controlSeatbackInfo(object);
                }
            };
    }

    private RequestDataCallback<LiveSeatP> seatSpeakerOpenCallback;
    private RequestDataCallback<LiveSeatP> seatSpeakerMuteCallback;
    private RequestDataCallback<LiveSeatP> seatOpenCallback;
    private RequestDataCallback<LiveSeatP> seatCloseCallback;

    void initUpdateRoomInfoCallback() {
        updateRoomInfoCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    object.isErrorNone();
                    iview.requestDataFail(object.getError_reason());
                }
            }
        };
    }

    private RequestDataCallback<GeneralResultP> updateRoomInfoCallback;
    private RequestDataCallback<GeneralResultP> micSetCallback;

    void initMicSetCallback() {
        if (micSetCallback == null) {
            micSetCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {

                        }

                    }
                }
            };

        }

    }

    private RequestDataCallback<GeneralResultP> lockroomCallback;

    /**
     * Built once. Success calls lockRoomSuccess; only error -1 shows a reason, and other errors
     * are silent.
     */
    void initLockRoomCallback() {
        if (lockroomCallback == null) {
            lockroomCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {
                            iview.lockRoomSuccess();
                        } else if (object.getError_code() == -1) {
                            if (!TextUtils.isEmpty(object.getError_reason())) {
                                iview.requestDataFail(object.getError_reason());
                            }
                        }
                    }
                }
            };
        }
    }

    private RequestDataCallback<GeneralResultP> unlockroomCallback;

    void initUnlockRoomCallback() {
        if (unlockroomCallback == null) {
            unlockroomCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {

                        }

                    }
                }
            };
        }
    }

    public void unlockRoom() {
        // The unlock result is checked but not shown.
        initUnlockRoomCallback();
        userController.roomUnlock(room_id, unlockroomCallback);
    }

    private RequestDataCallback<GeneralResultP> roomExitCallback;

    /**
     * Logs the exit response as JSON and otherwise leaves the view alone.
     */
    void initRoomExitCallback() {
        if (roomExitCallback == null) {
            roomExitCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if (checkCallbackData(object, false)) {
                        Gson gson = new Gson();
                        MLog.i("wzc", gson.toJson(object));
                        if (object.isErrorNone()) {

                        }

                    }
                }
            };
        }
    }

    private RequestDataCallback<GeneralResultP> speakerSetCallback;

    void initSpeakerSetCallback() {
        if (speakerSetCallback == null) {
            speakerSetCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {

                        }

                    }
                }
            };
        }
    }

    public void lockRoom(String pwd) {
        initLockRoomCallback();
        // The password goes to the server as given.
        userController.roomLock(room_id, pwd, lockroomCallback);
    }

    /**
     * Speaker and mic settings are sent without the room id, and their results are not shown.
     */
    public void setSpeakerStatus(boolean statue) {
        initSpeakerSetCallback();
        userController.roomSetSpeaker(statue, speakerSetCallback);
    }

    public void setMicStatus(boolean statue) {
        initMicSetCallback();
        userController.roomSetMic(statue, micSetCallback);
    }

    /**
     * requestDataFinish runs first whatever the result. When error is 0 a MODIFYROOM message
     * carrying the new name is broadcast on the channel so other members update. The server's
     * reason is toasted on success and failure alike.
     */
    public void updateRoomInfo(String room_name, String seatRole) {
        userController.roomUpdate(room_id, room_name, seatRole, "",
                new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP object) {
                        iview.requestDataFinish();
                        if (checkCallbackData(object, true)) {
                            if (object.getError() == 0) {
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.MODIFYROOM.getVelue();
                                msg.content = room_name;
                                AgoraHelper.getInstance().sendChanalMsg(getChannelId(), new Gson().toJson(msg));
                            }
                            iview.showToast(object.getError_reason());
                        }
                    }
                });
    }

    public void updateRoomInfoByTag(final List<String> tags) {
        // tags must hold at least two entries. The first is sent as the name and broadcast, the
        // second goes in the fourth request slot, and the seat role is sent empty.
        userController.roomUpdate(room_id, tags.get(0), "", tags.get(1),
                new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP object) {
                        iview.requestDataFinish();
                        if (checkCallbackData(object, true)) {
                            if (object.getError() == 0) {
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.MODIFYROOM.getVelue();
                                msg.content = tags.get(0);
                                AgoraHelper.getInstance().sendChanalMsg(getChannelId(), new Gson().toJson(msg));
                            }
                            iview.showToast(object.getError_reason());
                        }
                    }
                });
    }

    public void followHost() {
        // Follows getHostId(), so setHostId must have run first. On success the server's reason
        // text is passed to followHostSuccess.
        userController.followerUser("room", getHostId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.followHostSuccess(object.getError_reason());
                    }
                }
            }
        });

    }

    public void seatAllControl(boolean isSwitchOff) {
        // Goes through RoomDataController. On success it broadcasts MODIFY_ALL_SEAT with the close
        // flag so every member applies the change.
        RoomDataController.getInstance().seatAllControl(isSwitchOff, room_id,
                new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP object) {
                        if (checkCallbackData(object, false)) {
                            if (object.isErrorNone()) {
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.MODIFY_ALL_SEAT.getVelue();
                                msg.close_All_seat = isSwitchOff;
                                AgoraHelper.getInstance().sendChanalMsg(channelId, new Gson().toJson(msg));
                            }
                        }
                    }
                });
    }

    @Override
    public void onPublish(int err) {

    }

    @Override
    public IView getIView() {
        return iview;
    }

    @Override
    public void onStartPlay(CourseWaresB courseWaresB) {

    }

    @Override
    public void onPausePlayer() {

    }

    public void shareReport(int shareType, int providerId, int changeCount) {
        // Reports a share; the result is checked but not shown.
        userController.shareReport(shareType, providerId, changeCount, null, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {


                    }
                }
            }
        });
    }

    /**
     * Re-evaluates the cached flag against deadline, which is in seconds. For example, with
     * deadline 1000 and now 1500 the right is revoked, deadline is reset to -1 and a toast is
     * shown once; later calls then just return false. A deadline of 0 forces true. A deadline of
     * -1, or one still in the future, returns the flag unchanged.
     */
    public boolean isAdministrator() {

        if (deadline > 0 && deadline < System.currentTimeMillis() / 1000) {
            deadline = -1;
            isAdministrator = false;
            iview.showToast("您的管理员权限已过期");
        } else if (deadline == 0) {
            isAdministrator = true;
        }
        return isAdministrator;
    }


    /**
     * Checks another manager's expiry without touching this presenter's state. Only a positive
     * expiry already in the past gives false, so 0 and negative values count as valid. Setting
     * expire to -1 only changes what is logged.
     */
    public boolean isAdministrator(long expire) {
        boolean aBoolean = true;
        if (expire > 0 && expire < System.currentTimeMillis() / 1000) {
            expire = -1;
            aBoolean = false;
        }
        MLog.v("XX", "判断其它管理员是否过期:" + expire + "," + System.currentTimeMillis() / 1000 + ",结果:" + aBoolean);
        return aBoolean;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;

    }

    public long getDeadline() {
        return deadline;
    }

    public void loveValueControl() {
        // On success the view is updated first, then any server text is broadcast as a system
        // message.
        userController.loveValueControl(room_id, new RequestDataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP object) {

                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.loveValueChange(object);
                        if (!TextUtils.isEmpty(object.content))
                            sendServiceMsg(object.content);
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }

                }
            }
        });
    }

    public void getUserStatus(final int currentSeatIndex, int userId) {
        // A response with a positive seat id is applied as seat info. One with neither a seat id
        // nor a user makes the view call userRole(currentSeatIndex, true). Null and error
        // responses are ignored.
        userController.getLiveSeatsDetails(userId, currentSeatIndex, room_id, new RequestDataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP object) {
                if (object != null && object.isErrorNone()) {
                    if (object.id > 0) {
                        if (object.isErrorNone()) {

                            controlSeatbackInfo(object);
                        }
                    } else {
                        if (object.user_id <= 0) {
                            iview.userRole(currentSeatIndex, true);
                        }
                    }
                }
            }
        });
    }

    public void sendToicMessage(final SimpleLiveMsgAgora simpleLiveMsgAgora, String msg) {
        // The hot-word id is sent only when msg_id is positive. On success the message object is
        // updated in place and then handed back to the view. It gets the server time and the
        // not-signalling flag, which is set to 1 and never cleared. It also gets the server's
        // content, but only when a seat is attached. A null response is ignored, and only
        // non-empty reasons are shown.
        ChatMessageP msgObj = new ChatMessageP();
        msgObj.setRoom_id(room_id);
        msgObj.setContent(msg);
        if (simpleLiveMsgAgora.msg_id > 0) {
            msgObj.setHot_word_id(simpleLiveMsgAgora.msg_id);
        }

        userController.sendRoomMessage(msgObj, new RequestDataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP object) {
                if (object != null) {
                    if (object.isErrorNone()) {
                        simpleLiveMsgAgora.service_time = object.getService_time();
                        if (object.not_signalling_notify == 1) {
                            simpleLiveMsgAgora.not_signalling_notify = 1;
                        }
                        if (!TextUtils.isEmpty(object.content)) {
                            if (simpleLiveMsgAgora.seatInfo != null) {
                                simpleLiveMsgAgora.content = object.content;
                                simpleLiveMsgAgora.seatInfo.setLiveMsg(simpleLiveMsgAgora.content);
                            }
                        }
                        iview.sendTopicMessageSuccess(simpleLiveMsgAgora);


                    } else {
                        if (!TextUtils.isEmpty(object.getError_reason())) {
                            iview.requestDataFail(object.getError_reason());

                        }
                    }
                }
            }
        });

    }


    /**
     * These three pass the caller's callback straight through without touching the view.
     */
    public void getRoomTypes(RequestDataCallback<RoomsTypeP> callback) {
        userController.getRoomTypeName(callback);
    }

    public void getUserBasicInfo(RequestDataCallback<UserDetailP> callback) {
        userController.userBasic(callback);
    }

    public void getSendOrderInfo(RequestDataCallback<QualificationsP> callback) {
        PlayerControllerImpl.get().qualificationsList(callback);
    }


    public void sendOrder(int providerId, String title, int price, String skill_type) {
        // Both outcomes show the server's reason text through requestDataFail.
        PlayerControllerImpl.get().sendOrderSend(providerId, title, price, skill_type, room_id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {


                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.requestDataFail(object.getError_reason());
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
            }
        });

    }


    public void gettRoomBaseConfig() {
        // Only asks the view; no request is made.
        iview.getRoomForm();
    }

    public void getTopicDetails(int topicId) {
        // Only a successful response reaches the view.
        userController.getTopicInfo(topicId, new RequestDataCallback<TopicDetailsP>() {
            @Override
            public void dataCallback(TopicDetailsP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.getTopicSuccess(object);

                    }

                }
            }
        });
    }

    public void getGiftBackPacketInfo() {
        // Fetches backpack gifts through the callback field below.
        userController.getGiftBackPacks(null, callback_BackPack);
    }

    /**
     * Built when the presenter is constructed. On success it stores the result in giftInfoP and
     * copies each gift's image_url into image_small_url before the view sees it, passing true
     * where the store path passes false. getBackpacks must be non-null on success.
     */
    private RequestDataCallback<GiftInfoP> callback_BackPack = new RequestDataCallback<GiftInfoP>() {
        @Override
        public void dataCallback(GiftInfoP object) {
            if (checkCallbackData(object, false)) {
                if (object != null) {
                    if (object.isErrorNone()) {
                        giftInfoP = object;
                        if (giftInfoP.getBackpacks().size() > 0) {
                            for (GiftB giftB : giftInfoP.getBackpacks()) {
                                giftB.setImage_small_url(giftB.getImage_url());
                            }
                        }
                        iview.getGiftInfoSuccess(object, true);

                    }
                }
            }
        }
    };


    private RequestDataCallback<LiveSeatP> userSeatCallBack;

    public void getCardInfo(int userId) {
        // The current user's own id is sent as 0; other ids are sent as given.
        if (userId == currentUser.getId()) {
            userId = 0;
        }
        userController.userCardInfo(userId, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {

                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.showCard(object);
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }


    public void getFirstRechargeInfo(String tag) {
        // Only success opens the first-recharge dialog.
        userController.firstRecharge(tag, new RequestDataCallback<FIrstRechargeDerails>() {
            @Override
            public void dataCallback(FIrstRechargeDerails object) {

                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.showFirstRechargeDialog(object);
                    }
                }
            }
        });
    }

    public void getPKDetials(int pk_id) {
        // Only success reaches the view.
        userController.getPKhistoryDetails(pk_id, new RequestDataCallback<PkActionInfoP>() {
            @Override
            public void dataCallback(PkActionInfoP object) {
                if (checkCallbackData(object, false))
                    if (object.isErrorNone()) {
                        iview.getPkDetailsSuccess(object);
                    }
            }
        });
    }

    public void shareDetails() {
        // Rebuilds the share callback on each call and asks for this room's share details with
        // source "room".
        initShareCallback();
        userController.shareDetails(getRoomId(), "", "room", 0, shareCallback);
    }

    private RequestDataCallback<ShareDetailsP> shareCallback;

    private void initShareCallback() {
        shareCallback = new RequestDataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP object) {

                if (checkCallbackData(object, false))
                    if (object.isErrorNone()) {
                        iview.shareSuccess(object);
                    }
            }
        };
    }


    public void roomChatSreen(boolean chatSreen) {
        // The view is updated only when the server accepts the change.
        userController.roomChatSreen(chatSreen, getRoomId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {

                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.roomChatSreen();
                    }
                }
            }
        });
    }


    public void getActivitiesData() {
        // Only success reaches the view.
        userController.getRoomActivities(getRoomId(), new RequestDataCallback<RoomActivitiesP>() {
            @Override
            public void dataCallback(RoomActivitiesP object) {

                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.getActvitiesDataSuccess(object);
                    }
                }
            }
        });
    }

    public void seatMusicPermission(boolean state, int useId) {
        // The server returns the seat itself. It is marked as changed by the host before the view
        // sees it, and a null result is ignored.
        userController.roomMusicPermission(state, useId, new RequestDataCallback<LiveSeatB>() {
            @Override
            public void dataCallback(LiveSeatB object) {

                if (object != null) {
                    object.setMusicPowerByHost(true);
                    iview.musicPermission(object);
                }
            }
        });
    }


    public void hideOrShowSeat(int hideRoomSeat) {
        // Unlike hideSeat, this updates the view itself on success, and only error -1 reasons are
        // shown.
        userController.roomHideSeat(getRoomId(), hideRoomSeat, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {

                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.hideSeat(hideRoomSeat);

                    } else {
                        if (object.getError_code() == -1) {
                            if (!TextUtils.isEmpty(object.getError_reason())) {
                                iview.requestDataFail(object.getError_reason());
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Registers for playback events, then loads the chapter page saved in FRuntimeData for
     * audioId. A non-empty page replaces audioBList and records the total and current page. An
     * empty page stops playback, which also unregisters and resets the saved page to 1.
     */
    private void initCallbackAudio() {

        AudioPlayManager.instance().regLinstener(this);
        currentPage = FRuntimeData.getInstance().getCurrentAudioPage();
        userController.getRoomAudio(audioId, currentPage, new RequestDataCallback<AudioP>() {
            @Override
            public void dataCallback(AudioP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        if (object.getAudio_chapters().size() > 0) {
                            totalPage = object.getTotal_page();
                            FRuntimeData.getInstance().setCurrentAudioPage(object.getCurrent_page());
                            if (audioBList.size() > 0) {
                                audioBList.clear();
                            }
                            audioBList.addAll(object.getAudio_chapters());
                            isCurrentPlayURL();
                        } else {
                            stopAudioPlay();
                        }
                    }
                }
            }
        });


    }

    /**
     * Resetting the saved page to 1 makes the next audio theme start from its first page.
     */
    public void stopAudioPlay() {
        AudioPlayManager.instance().stop();
        AudioPlayManager.instance().unRegLinstener(this);
        FRuntimeData.getInstance().setCurrentAudioPage(1);
    }

    @Override
    public void onError(int type) {

    }

    /**
     * Acts only once the player's url queue is empty. It advances the saved page, or wraps to 1
     * after the last one: with totalPage 3, page 2 moves to 3 and page 3 goes back to 1. The list
     * is then cleared and the new page loaded.
     */
    @Override
    public void onCompletion() {
        if (AudioPlayManager.instance().getUrls().size() == 0) {
            if (FRuntimeData.getInstance().getCurrentAudioPage() < totalPage) {
                int nextPage = FRuntimeData.getInstance().getCurrentAudioPage() + 1;
                FRuntimeData.getInstance().setCurrentAudioPage(nextPage);
            } else {
                currentPage = 1;
                FRuntimeData.getInstance().setCurrentAudioPage(1);
            }
            audioBList.clear();
            initCallbackAudio();
        }
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Removes only the audio listener; the channel listener needs releaseListener.
     */
    @Override
    public void onDestroy() {
        AudioPlayManager.instance().unRegLinstener(this);
    }

    /**
     * 余额不足提示
     */
    private void initNoMoneyDialog() {
        // Shows the insufficient-balance dialog on the current Activity for payType, pointing at
        // the account page path.
        YwDialogManager.Instance().showNoPowerDialog(RuntimeData.getInstance().getCurrentActivity(), payType, "/m/users/account");
    }

    public void showToast(String msg) {
        Activity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        // only show the toast while this room view is the foreground activity
        if (currentActivity == iview) {
            iview.showToast(msg);
        }
    }

    /**
     * Agora channel events are passed straight to the view.
     */
    @Override
    public void onuserJionChannel(int uid) {
        iview.onuserJionChannel(uid);
    }

    @Override
    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> audioReports) {
        iview.onAudioVolumeIndication(audioReports);
    }

    @Override
    public void onuserLeaveChannel(int uid) {
        iview.onuserLeaveChannel(uid);
    }

    @Override
    public void onHostJoinLiveChannel(String account, int uid) {
        iview.onHostJoinChannel(account, uid);
    }

    @Override
    public void onHostJionAgoraSuccess(String account) {
        iview.onHostJionAgoraSuccess(account);
    }

    public void setLiveCilentRole(int clientRoleType) {
    }


    /**
     * Sets both the filter used by receiveChanalMsg and the target of outgoing broadcasts.
     */
    public void setChannel(String channel) {
        this.channelId = channel;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Undoes the constructor's registration with AgoraMsgController.
     */
    public void releaseListener() {
        AgoraMsgController.getInstance().unRegistListener(this);
    }

    public void roomExit() {
        // The exit result is only logged.
        initRoomExitCallback();
        userController.roomExit(getRoomId(), roomExitCallback);
    }


}

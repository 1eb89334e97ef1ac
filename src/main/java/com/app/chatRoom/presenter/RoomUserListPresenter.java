/*
 * Loads paged user lists for a room, removes users from the room and takes a user off a seat,
 * driving IRUListView with the results. Room id, search keyword and seat id are read from the view
 * at each request, so they follow its current state. The list callback is built once and stores
 * the latest page in liveUserP, which nextPageData uses as both end check and cursor; the kick and
 * seat callbacks are rebuilt per call to carry that call's arguments. A seat reply is copied field
 * by field into a LiveSeatB before the view receives it.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.chatRoom.Iview.IRUListView;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.presenter.Presenter;

public class RoomUserListPresenter extends Presenter {
    private IRUListView iview;
    /**
     * Created on first use by initCallback and shared by first and next page requests.
     */
    private RequestDataCallback<LiveUserP> callback = null;
    private UserControllerImpl controller;

    /**
     * Last successful page; null until firstPageData succeeds.
     */
    private LiveUserP liveUserP = null;

    private RequestDataCallback<KickUserInfoP> KickCallback = null;
    private RequestDataCallback<LiveSeatP> seatUpCallback = null;


    public RoomUserListPresenter(IRUListView iview) {
        this.iview = iview;
        controller = UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    private void initCallback() {
        if (callback == null) {
            callback = new RequestDataCallback<LiveUserP>() {
                @Override
                public void dataCallback(LiveUserP object) {
                    // A failure with an empty reason only ends loading; on success
                    // requestDataFinish is not called here.
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {
                            liveUserP = object;
                            iview.DataSuccess(object);
                        } else if (!TextUtils.isEmpty(object.getError_reason()))
                            iview.requestDataFail(object.getError_reason());
                        else
                            iview.requestDataFinish();
                    }
                }
            };
        }
    }

    /**
     * Reads the id of the current local user straight from the controller.
     */
    public int getId() {
        return controller.getCurrentLocalUser().getId();
    }

    public void firstPageData() {
        initCallback();
        controller.roomUserList(null,iview.getkeyWord(), iview.getRoom_id(), callback);
    }

    /**
     * If no page has loaded, liveUserP is null and the request goes out with a null cursor, asking
     * for the first page; with page 4 of 4 loaded, only the handler fires.
     */
    public void nextPageData() {
        if (liveUserP != null && liveUserP.getCurrent_page() >= liveUserP.getTotal_page())
            handler.sendEmptyMessage(0);
        else
            controller.roomUserList(liveUserP,iview.getkeyWord(), iview.getRoom_id(), callback);
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the presenter; it only ends the view's loading state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iview.requestDataFinish();
        }
    };

    /**
     * position is not sent to the server; it travels only through the callback back to
     * kickRoomSuccess.
     */
    public void roomkickUserLeave(final int userId, int position) {
        initKickCallback(userId, position);
        controller.roomkickUserLeave(iview.getRoom_id(), userId, KickCallback);
    }

    /**
     * Built anew on every call, so the callback carries this call's userId and position to
     * kickRoomSuccess.
     */
    private void initKickCallback(final int userId, final int position) {
        KickCallback = new RequestDataCallback<KickUserInfoP>() {
            @Override
            public void dataCallback(KickUserInfoP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.kickRoomSuccess(object, userId, position);
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
            }
        };
    }

    /**
     * byHost is sent to the controller and also marks the reply; any value above zero sets
     * isByHost.
     */
    public void seatUp(final int byHost) {
        initSeatUpCallback(byHost);
        controller.liveSeatUp(iview.getSeat_id(), byHost, 0, seatUpCallback);
    }

    /**
     * Built anew on every call, so the callback carries this call's byHost.
     */
    void initSeatUpCallback(final int byHost) {
            seatUpCallback = new RequestDataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP object) {
                    // Set before controlSeatbackInfo so setByHost below copies it into the
                    // LiveSeatB.
                    if (byHost > 0 && object != null) {
                        object.isByHost = true;
                    }
                    controlSeatbackInfo(object);
                }
            };
    }

    /**
     * Builds the seat bean the view consumes. Avatar, nickname and ornament URL are copied only
     * when present, so those fields keep the bean's defaults otherwise, and the server time
     * becomes the seat's last-update time.
     */
    private void controlSeatbackInfo(LiveSeatP object) {
        if (checkCallbackData(object, false)) {
            if (object.isErrorNone()) {
                LiveSeatB b = new LiveSeatB();
                b.setId(object.id);
                String avatar_small_url = object.avatar_small_url;
                if (avatar_small_url != null) {
                    b.setAvatar_small_url(avatar_small_url);
                }
                b.setMicrophone(object.microphone);
                String nickname = object.nickname;
                if (nickname != null) {
                    b.setNickname(nickname);
                }
                b.setRank(object.rank);
                b.setUser_id(object.user_id);
                b.setRoom_id(object.room_id);
                b.setStatus(object.status);
                b.setByHost(object.isByHost);
                b.setCan_play_music(object.can_play_music);
                b.setAvatar_100x100_url(object.avatar_100x100_url);
                if (!TextUtils.isEmpty(object.ornament_dynamic_image_url)) {
                    b.ornament_dynamic_image_url = object.ornament_dynamic_image_url;
                }
                b.setLastUpdateSeatTime(object.getService_time());
                iview.seatStatusChange(b);
            } else {
                iview.requestDataFail(object.getError_reason());
            }
        }
    }
}

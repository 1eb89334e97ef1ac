/*
 * Handles seat updates for the current room. seatUp sends a seat-up request for the room id read
 * from FRuntimeData. initSeatUpCallback lazily builds a shared callback that turns a LiveSeatP
 * response into a seat bean for the view. A successful response passes through controlSeatbackInfo
 * into a SimpleSeatAgoraInfoB and then to seatStatusChange. Error code -10 with a positive user id
 * yields a LiveSeatB for seatUpdate, and any other error is shown as a toast.
 */
package com.app.chatRoom.presenter;

import android.text.TextUtils;

import com.app.chatRoom.Iview.IChannleView;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.presenter.Presenter;

public class ChannelPresenter extends Presenter {
    private IChannleView iview;
    private int roomId;
    private IUserController userController;
    private RequestDataCallback<LiveSeatP> seatUpCallback;//上麦信息通知的后续回调

    public ChannelPresenter(IChannleView iview) {
        this.iview = iview;
        userController = UserControllerImpl.getInstance();
    }

    /**
     * Copies the response field by field into a SimpleSeatAgoraInfoB. Nickname, medal list and
     * ornament url are copied only when present, so a null or empty value leaves the bean's
     * default in place. A failed response with no reason text is dropped without notifying the
     * view.
     */
    private void controlSeatbackInfo(LiveSeatP seating) {
        if (checkCallbackData(seating, false)) {
            if (seating.isErrorNone()) {
                SimpleSeatAgoraInfoB seatInfo = new SimpleSeatAgoraInfoB();
                seatInfo.setId(seating.id);
                seatInfo.setMicrophone(seating.microphone);
                if (seating.nickname != null) {
                    seatInfo.setNickname(seating.nickname);
                }
                seatInfo.setRank(seating.rank);
                seatInfo.setUser_id(seating.user_id);
                seatInfo.setRoom_id(seating.room_id);
                seatInfo.setStatus(seating.status);
                if (seating.medal_image_urls != null && seating.medal_image_urls.size() > 0) {
                    seatInfo.setMedal_image_urls(seating.medal_image_urls);
                }
                if (!TextUtils.isEmpty(seating.ornament_dynamic_image_url)) {
                    seatInfo.setOrnament_dynamic_image_url(seating.ornament_dynamic_image_url);
                }
                seatInfo.setByHost(seating.isByHost);
                seatInfo.setLastUpdateSeatTime(seating.getService_time());
                seatInfo.setCan_play_music(seating.can_play_music);
                seatInfo.setAvatar_100x100_url(seating.avatar_100x100_url);
                seatInfo.setAvatar_small_url(seating.avatar_small_url);
                seatInfo.setLastUpdateSeatTime(seating.getService_time());
                iview.seatStatusChange(seatInfo);
            } else if (!TextUtils.isEmpty(seating.getError_reason())) {
                iview.requestDataFail(seating.getError_reason());
            }
        }
    }

    /**
     * 上麦后的回调和通知
     */
    void initSeatUpCallback(final int hostId, final boolean isByHost) {
        // The callback is built only once. Later calls keep the hostId and isByHost captured by
        // the first call, because the null check skips rebuilding.
        if (seatUpCallback == null) {
            seatUpCallback = new RequestDataCallback<LiveSeatP>() {

                @Override
                public void dataCallback(LiveSeatP seating) {
                    if (seating == null) {
                        return;
                    }
                    // getError() == 0 is the success path. The -10 error code is handled only when
                    // the response carries a positive user_id; otherwise nothing is shown.
                    if (seating.getError() == 0) {
                        if (hostId > 0) {
                            seating.isByHost = true;
                        }
                        seating.isByHost = isByHost;
                        // 控制麦位信息
                        controlSeatbackInfo(seating);
                    } else if (seating.getError_code() == -10) {
                        if (seating.user_id > 0) {
                            LiveSeatB seatInfo = new LiveSeatB();
                            seatInfo.setId(seating.id);
                            if (seating.avatar_small_url != null) {
                                seatInfo.setAvatar_small_url(seating.avatar_small_url);//头像
                            }
                            seatInfo.setMicrophone(seating.microphone);
                            if (seating.nickname != null) {
                                seatInfo.setNickname(seating.nickname);
                            }
                            seatInfo.setRank(seating.rank);
                            seatInfo.setUser_id(seating.user_id);
                            seatInfo.setRoom_id(seating.room_id);
                            seatInfo.setStatus(seating.status);
                            // Here a single medal_image_url string is copied, whereas
                            // controlSeatbackInfo copies the medal url list.
                            if (!TextUtils.isEmpty(seating.medal_image_url)) {
                                seatInfo.setMedal_image_url(seating.medal_image_url);
                            }
                            if (!TextUtils.isEmpty(seating.ornament_dynamic_image_url)) {
                                seatInfo.ornament_dynamic_image_url = seating.ornament_dynamic_image_url;
                            }
                            seatInfo.setByHost(seating.isByHost);
                            seatInfo.setLastUpdateSeatTime(seating.getService_time());
                            seatInfo.setCan_play_music(seating.can_play_music);
                            seatInfo.setAvatar_100x100_url(seating.avatar_100x100_url);
                            seatInfo.setLastUpdateSeatTime(seating.getService_time());
                            // 控制麦位信息
                            iview.seatUpdate(seatInfo);
                        }
                    } else {
                        iview.showToast(seating.getError_reason());
                    }
                }
            };
        }
    }

    @Override
    public IView getIView() {
        return iview;
    }

    /**
     * 上麦
     */
    public void seatUp(int miziIndex, int type) {
        // The room id is read from FRuntimeData again on every call and stored in the field, so it
        // follows whichever room is current.
        roomId = FRuntimeData.getInstance().getCurrentRoomId();
        userController.liveSeatUp(miziIndex, type, roomId, new RequestDataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                super.dataCallback(p);

            }
        });
    }

}

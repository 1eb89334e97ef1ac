/*
 * Presenter for a one-to-one voice call that drives session actions through the user controller
 * and forwards the results to IVoiceCallView. It keeps the session id, the local user captured at
 * construction, and the call's sender and receiver, which come either from
 * setSendUser/setReceiveUser or from a successful getConnectInfo response. sendGift depends on
 * both parties being known, so connect info or the setters must come before it. The connect-info
 * and emoji callbacks are created lazily and reused, while the other calls build a new callback
 * each time. Most calls act only when checkCallbackData passes, and several route failures to
 * requestDataFail.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.Iview.IVoiceCallView;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.bean.VideoUserInfoB;
import com.app.presenter.Presenter;

public class VoiceCallPresenter extends Presenter {

    private IVoiceCallView iview;
    private UserControllerImpl videoControllerImlp;
    private int sessionId;
    private RequestDataCallback<VideoUserInfoP> videoUserInfoPRequestDataCallback;
    private VideoUserInfoB senduser;
    private VideoUserInfoB receiveuser;
    private RequestDataCallback<VideoResultP> callHuandUpCallback;
    private RequestDataCallback<EmojiP> emojiCallback;
    private UserDetailP userSelf;
    private RequestDataCallback<AnchorDetailP> anchorDetailPRequestDataCallback;
    /**
     * Held for the view's use; nothing else in this class reads it besides the getter.
     */
    private String currentAddGiftUrl = "";

    public String getCurrentAddGiftUrl() {
        return currentAddGiftUrl;
    }

    public void setCurrentAddGiftUrl(String currentAddGiftUrl) {
        this.currentAddGiftUrl = currentAddGiftUrl;
    }

    public void setSendUser(VideoUserInfoB senduser) {
        this.senduser = senduser;
    }

    public void setReceiveUser(VideoUserInfoB receiveuser) {
        this.receiveuser = receiveuser;
    }

    public int getSessionId() {
        return sessionId;
    }

    public UserDetailP getUserSelf() {
        return userSelf;
    }

    public VoiceCallPresenter(IVoiceCallView iview) {
        this.iview = iview;
        videoControllerImlp = UserControllerImpl.getInstance();
        // Captured once; sendGift compares its id against the sender to pick who receives a gift.
        userSelf = videoControllerImlp.getCurrentLocalUser();
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    private void initConnectInfoCallback() {
        // Created once and reused by every getConnectInfo call.
        if (videoUserInfoPRequestDataCallback == null) {
            videoUserInfoPRequestDataCallback = new RequestDataCallback<VideoUserInfoP>() {
                @Override
                public void dataCallback(VideoUserInfoP p) {
                    if (!checkCallbackData(p, false) || !p.isErrorNone()) {
                        return;
                    }
                    // The view is notified before the parties are stored, so during
                    // getConnetInfoSuccess senduser and receiveuser still hold their earlier
                    // values.
                    iview.getConnetInfoSuccess(p);
                    senduser = p.sender_info;
                    receiveuser = p.receiver_info;
                }
            };
        }
    }

    private void initEmojiCallback() {
        if (emojiCallback == null) {
            emojiCallback = new RequestDataCallback<EmojiP>() {
                @Override
                public void dataCallback(EmojiP p) {
                    // An empty emoji list is treated like a failure and is not passed on.
                    if (!checkCallbackData(p, false) || !p.isErrorNone() || p.getEmoticon_images().size() <= 0) {
                        return;
                    }
                    iview.emojiSuccess(p.getEmoticon_images());
                }
            };
        }
    }

    public void getEmojis() {
        initEmojiCallback();
        // Requests emoticons with the "group_chat" type and 0 as the second argument.
        videoControllerImlp.getEmoticonImages("group_chat", 0, emojiCallback);
    }

    //通话评价
    public void callEvaluate(int i) {
        videoControllerImlp.videoAssess(sessionId, i, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p,false)||!p.isErrorNone()){
                    return;
                }
                // On success, the server's error_reason text is passed to the view as the message.
                iview.callEvaluateSuccess(p.getError_reason());
            }
        });
    }

    //发送礼物
    public void sendGift(final int giftId, final int num) {
        // Without both parties the gift target can't be chosen, so the call is skipped with no
        // feedback to the view.
        if (senduser == null || receiveuser == null) {
            return;
        }
        int userId = receiveuser.id;
        // The gift goes to the other party. With self id 5, sender 5 and receiver 9, the target is
        // 9; with self id 9, the target is the sender, 5. Both branches overwrite the initial
        // assignment.
        if (userSelf.getId() == senduser.id) {
            userId = receiveuser.id;
        } else {
            userId = senduser.id;
        }
        // The session id is sent as a string, so 42 becomes "42"; the "talent_voice" tag matches
        // the one used by getGiftInfo.
        videoControllerImlp.sendGift(giftId, num, userId, sessionId + "", "talent_voice", new RequestDataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {
                    iview.sendGiftSuccess(p);
                }else{
                 // Error code -2 gets its own view path, showNotDiamond; every other failure shows
                 // error_reason through requestDataFail.
                 if(p.getError_code()==-2){
                     iview.showNotDiamond(p);
                 }else {
                     iview.requestDataFail(p.getError_reason());
                 }
                }
            }
        });
    }


    //获取礼物列表
    public void getGiftInfo() {

        // Unlike the video presenter's store call, this one passes 0 instead of the local user's
        // id.
        videoControllerImlp.giftStore(1, 0, "", "talent_voice", null, new RequestDataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP p) {
                if (!checkCallbackData(p,false)||!p.isErrorNone()){
                    return;
                }
                iview.getGiftInfoSuccess(p);
            }
        });
    }

    //视频计时加时操作
    public void addTime(int id) {
        videoControllerImlp.addVideoTimer(sessionId, id, new RequestDataCallback<VideoResultP>() {
            @Override
            public void dataCallback(VideoResultP p) {
                if (!checkCallbackData(p,false)){
                    return;
                }
                if (p.isErrorNone()){
                    // Only the remaining time is passed on, not the whole response.
                    iview.addTimeSuccess(p.getRemain_time());
                }else {
                    iview.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    /**
     * Uses the argument rather than the sessionId field and does not store it, so later calls
     * still use the value from setSessionId.
     */
    public void getConnectInfo(int sessionId) {
        initConnectInfoCallback();
        videoControllerImlp.videoConnectReport(sessionId, videoUserInfoPRequestDataCallback);
    }

    //关注用户
    public void followUser(int targetUserId) {
        videoControllerImlp.followerUser("voice_call", targetUserId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false) ) {
                    return;
                }
                if (p.isErrorNone()){
                    iview.followSuccess(p.getError_reason());
                }else {
                    iview.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    @Override
    public IView getIView() {
        return iview;
    }


    /**
     * The view hears about the hang-up only on success; a response that passes the check but
     * carries an error is dropped.
     */
    public void hungupCall() {
        videoControllerImlp.videoHangUpReport(sessionId, new RequestDataCallback<VideoResultP>() {
            @Override
            public void dataCallback(VideoResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {
                    iview.hangup(p);
                }
            }
        });
    }

    public void refuseCall() {
        // The result of the refusal is ignored.
        videoControllerImlp.videoCallRefuse(sessionId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
            }
        });
    }
}

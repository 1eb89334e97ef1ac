/*
 * Presenter for a video chat screen that reports session events (connect, hang-up, timer
 * extension, rating) to the user controller and caches gift data for the view. Gift-store and
 * backpack lists arrive asynchronously into giftInfoP and backPackInfoP, which the view reads
 * through getters, while setGold patches balances on the cached gift object. Each session call
 * uses the sessionId field, which stays 0 until setSessionId is called, so it must be set first.
 * Responses reach the view only when checkCallbackData passes and isErrorNone holds, plus some
 * extra conditions on individual calls.
 */
package com.app.chatRoom.presenter;

import android.text.TextUtils;

import com.app.chatRoom.listener.IVideoChatView;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.Presenter;

public class VideoChatPresenter extends Presenter {

    IVideoChatView view;
    private IUserController controller;
    /**
     * Starts as an empty string rather than null, so getChannelName returns "" before
     * setChannelName is called.
     */
    private String channelName="";
    private int sessionId;

    /**
     * Also filled from UserControllerImpl.getInstance(); this field is used for the session
     * report, timer and rating calls.
     */
    private UserControllerImpl controllerImlp;
    private GiftInfoP giftInfoP;
    private GiftInfoP backPackInfoP;
    private RequestDataCallback<GiftInfoP> callback;
    private RequestDataCallback<GiftInfoP> callback_Gift;
    private UserDetailP userDetailP;

    public VideoChatPresenter(IVideoChatView view) {
        this.view = view;
        controller= UserControllerImpl.getInstance();
        controllerImlp = UserControllerImpl.getInstance();
        // Both gift holders start as empty objects, so the getters never return null before a
        // response arrives; a failed response leaves them unchanged.
        backPackInfoP=new GiftInfoP();
        giftInfoP=new GiftInfoP();
        // The local user is read once here, and giftStore later sends this snapshot's id.
        userDetailP=controller.getCurrentLocalUser();
    }

    /**
     * Builds fresh callbacks each time it is called; each callback replaces its cached object only
     * on a successful response.
     */
    private void initCallback(){
        callback=new RequestDataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP p) {
                if(!checkCallbackData(p,false) ||!p.isErrorNone()){
                    return;
                }
                backPackInfoP=p;
            }
        };
        callback_Gift=new RequestDataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP p) {
                if(!checkCallbackData(p,false) ||!p.isErrorNone()){
                    return;
                }
                giftInfoP=p;
            }
        };
    };

    public GiftInfoP getBackPackInfoP() {
        return backPackInfoP;
    }

    public GiftInfoP getGiftInfoP() {
        return giftInfoP;
    }

    /**
     * Only positive values are written, so passing 0 for one currency leaves it as it is; for
     * example, setGold(0, 50) changes only the diamonds. The values land on the current giftInfoP,
     * so a gift-store response arriving afterwards replaces the object along with them.
     */
    public void setGold(int gold,int diamond) {
        if (gold>0){
            giftInfoP.setGold(gold);
        }
        if (diamond>0){
            giftInfoP.setDiamond(diamond);
        }
    }

    public void getVideoChatGift() {  //在线视频添加礼物
        // The callbacks are recreated on every call, unlike getBackPacksGift, which reuses
        // existing ones.
        initCallback();
        controller.getGiftBackPacks(null,callback);
        controller.giftStore(1, userDetailP.getId(), "", "talent_video", null, callback_Gift);
    }


    public void getBackPacksGift() {
        // Creates the callbacks only on first use, so an earlier getVideoChatGift call keeps its
        // callbacks.
        if (callback==null){
            initCallback();
        }
        controller.getGiftBackPacks(null,callback);
    }

    public UserDetailP getLocalUser() {
        return controller.getCurrentLocalUser();
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getChannelName() {
        return channelName;
    }

    //上报视频连接
    public void videoConnectReport() {
        controllerImlp.videoConnectReport(sessionId, new RequestDataCallback<VideoUserInfoP>() {
            @Override
            public void dataCallback(VideoUserInfoP p) {
                if (!checkCallbackData(p,false) ||!p.isErrorNone()){
                    return;
                }
                // The view is notified only when both parties' info is present; a successful
                // response missing either one is ignored.
                if (p.receiver_info!=null&&p.sender_info!=null){
                    view.connectSuccess(p);
                }
            }
        });
    }

    //挂断上报，不处理结果
    public void videoHangUp() {
        controllerImlp.videoHangUpReport(sessionId, new RequestDataCallback<VideoResultP>() {
            @Override
            public void dataCallback(VideoResultP p) {
            }
        });
    }

    //视频会话挂断上报
    public void finishVideoChat() {
        controllerImlp.videoHangUpReport(sessionId, new RequestDataCallback<VideoResultP>() {
            @Override
            public void dataCallback(VideoResultP p) {
                if (!checkCallbackData(p,false) ||!p.isErrorNone()){
                    return;
                }
                //只有当通话时间大于0
                if (p.getDuration()>0) {
                    view.finishVideoChat(p);
                }
            }
        });
    }

    //添加计时
    public void addTimerGifts(final GiftB b) {
        controllerImlp.addVideoTimer(sessionId, b.getId(), new RequestDataCallback<VideoResultP>() {

            @Override
            public void dataCallback(VideoResultP p) {
                if (!checkCallbackData(p,false) ||!p.isErrorNone()){
                    return;
                }
                // Copies the gift's image URL onto the response so the view can show which gift
                // extended the timer.
                p.setGift_url(b.getImage_url());
                view.addTimerSuccess(p);
            }
        });
    }

    //关注用户
    public void followUser(int targetId) {
        controller.followerUser("voice_call", targetId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p,false) ||!p.isErrorNone()){
                    return;
                }
                // Only a non-empty error_reason on a successful response reaches the view, through
                // requestDataFail; a failed response is dropped silently.
                if (!TextUtils.isEmpty(p.getError_reason())) {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    //点评主播
    public void eveluationHost(int assess) {
        // The rating result is ignored; the view gets no feedback either way.
        controllerImlp.videoAssess(sessionId, assess, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
            }
        });
    }

    @Override
    public IView getIView() {
        return view;
    }
}

/*
 * Drives paid voice-link matching in a room through the MatchRoomControl singleton and reports
 * results to IPayLiveView. Ending, agreeing, refusing, cancelling and starting a match each send
 * one request with its own callback. A successful start request notifies the other user with an
 * RTM point message instead of the view. Error code -2 on either start path opens the
 * PayLiveManager pay dialog over the current activity.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.manage.PayLiveManager;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.MatchRoomControl;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MatchRoomDetailsP;
import com.app.model.protocol.bean.MatchOrderB;
import com.app.model.protocol.bean.RtmPointMessage;
import com.app.presenter.Presenter;
import com.google.gson.Gson;
import com.io.agoralib.RtmChatManager;

public class PayLivePresenter extends Presenter {
    private IPayLiveView iView;
    private MatchRoomControl mControl;

    public PayLivePresenter(IPayLiveView iView){
        this.iView = iView;
        mControl = MatchRoomControl.getInstance();
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public void matchChatEnd(int roomId,int receiverId,String order_no) {
        // Every outcome ends in iView.matchChatEnd: it gets the details on success, and null when
        // the check fails or the server returns an error, so the view can close the session either
        // way.
        mControl.matchEnd(roomId,receiverId, order_no, new RequestDataCallback<MatchRoomDetailsP>() {
            @Override
            public void dataCallback(MatchRoomDetailsP matchRoomDetailsP) {
                if (checkCallbackData(matchRoomDetailsP,false)){
                    if (matchRoomDetailsP.isErrorNone()){
                        iView.matchChatEnd(matchRoomDetailsP);
                    }else{
                        iView.requestDataFail(matchRoomDetailsP.getError_reason());
                        iView.matchChatEnd(null);
                    }
                }else{
                    iView.matchChatEnd(null);
                }
            }
        });
    }

    /**
     * 同意连麦
     * @param roomId
     * @param punchOrderId
     * @param pbb
     */
    public void agreeChatLive(String roomId, RtmPointMessage pbb, String punchOrderId) {
        // Only roomId goes to the server; pbb and punchOrderId are handed back to the view
        // unchanged once the agreement succeeds.
        mControl.matchAgree(roomId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (checkCallbackData(generalResultP,false)){
                    if (generalResultP.isErrorNone()){
                        iView.agree(pbb, punchOrderId);
                    }else{
                        iView.requestDataFail(generalResultP.getError_reason());
                    }
                }
            }
        });
    }

    public void refuseChatLive(String roomId,int state) {
        // The result goes only to the base callback, and the view is not told.
        mControl.matchRefuse(roomId, state, new RequestDataCallback<GeneralResultP>(){
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                super.dataCallback(generalResultP);
            }
        });
    }

    public void cancleChatlive(String roomId) {
        // As with refusing, the view gets no report of the cancel result.
        mControl.matchCancel(roomId, new RequestDataCallback<GeneralResultP>(){
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                super.dataCallback(generalResultP);
            }
        });
    }

    /**
     * 点击连麦直播
     */
    public void startMatchDetails() {
        // On success the view gets the details. A failure that passes checkCallbackData shows the
        // pay dialog for -2 and the server's reason otherwise. A failed check shows nothing.
        mControl.matchStartDetails( new RequestDataCallback<MatchRoomDetailsP>() {
            @Override
            public void dataCallback(final MatchRoomDetailsP matchRoomDetailsP) {
                if (checkCallbackData(matchRoomDetailsP,false)){
                    if (matchRoomDetailsP.isErrorNone()){
                        iView.matchStartDetailsInfo(matchRoomDetailsP);
                    }else{
                        if (matchRoomDetailsP.getError_code() == -2) {
                            PayLiveManager.showPayDialog(RuntimeData.getInstance().getCurrentActivity(), "对不起，您的钻石不足！ 请及时充值");
                        }else {
                            iView.requestDataFail(matchRoomDetailsP.getError_reason());
                        }
                    }
                }
            }
        });
    }

    /**
     * 发起连麦请求
     */
    public void startChatLive(final int roomId,final int userId) {
        mControl.matchStart(roomId, new RequestDataCallback<MatchRoomDetailsP>() {
            @Override
            public void dataCallback(final MatchRoomDetailsP matchRoomDetailsP) {
                if (checkCallbackData(matchRoomDetailsP,false)){
                    if (matchRoomDetailsP.isErrorNone()){
                        //通知对方连麦订单
                        String punchOrderId = matchRoomDetailsP.getOrder_no();

                        RtmPointMessage pbb = new RtmPointMessage();
                        pbb.setAction("match_room_chat_notice");
                        MatchOrderB matchOrderB = new MatchOrderB();
                        matchOrderB.setUser_id(userId);
                        matchOrderB.setOrder_no(punchOrderId);
                        matchOrderB.setRoom_id(matchRoomDetailsP.getRoom_id());

                        pbb.setMatch_chat_order(matchOrderB);

                        // The message is the Gson JSON of pbb, addressed to userId as a string;
                        // the view is not notified of this success.
                        RtmChatManager.get().sendPointMessage(String.valueOf(userId), new Gson().toJson(pbb));

                    }else{
                        if (matchRoomDetailsP.getError_code() == -2) {
                            PayLiveManager.showPayDialog(RuntimeData.getInstance().getCurrentActivity(), "对不起，您的钻石不足！ 请及时充值");
                        }else {
                            iView.requestDataFail(matchRoomDetailsP.getError_reason());
                        }
                    }
                }
            }
        });

    }

}

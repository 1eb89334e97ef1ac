/*
 * Runs a matching flow through MatchRoomControl: it fetches room details, places a match order and
 * cancels it by order number. It also loads first-recharge details and leaves a room. Successful
 * replies go to the view, and other failures produce no callback. The exception is
 * startBeckoningPair, which maps specific error codes to different view reactions. The order
 * number reported there is what stopBeckoningPair needs later to cancel.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.MatchRoomControl;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MatchRoomDetailsP;
import com.app.model.protocol.MatchRoomOrderP;
import com.app.presenter.BasePresenter;
import com.app.widget.YwDialogManager;
import com.brirorix.app.oledu.iview.IBeckoningPairView;

public class BeckoningPairPresenter extends BasePresenter {

    private IBeckoningPairView mView;

    public BeckoningPairPresenter(IBeckoningPairView view) {
        super(view);
        this.mView = view;
    }

    /**
     * Only a successful reply reaches the view; a failed or rejected one produces no callback.
     */
    public void getMatchRoomDetails() {
        MatchRoomControl.getInstance().matchRoomDetails(new RequestDataCallback<MatchRoomDetailsP>() {
            @Override
            public void dataCallback(MatchRoomDetailsP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        mView.getMatchRoomDetailsSuccess(p);
                    }
                }
            }
        });
    }

    /**
     * scene is passed through unchanged, and the dialog is shown only when the reply has no error.
     */
    public void getFirstRechargeInfo(String scene) {
        BaseControllerFactory.getUserController().firstRecharge(scene, new RequestDataCallback<FIrstRechargeDerails>() {
            @Override
            public void dataCallback(FIrstRechargeDerails derails) {

                if (checkCallbackData(derails, false)) {
                    if (derails.isErrorNone()) {
                        mView.showFirstRechargeDialog(derails);
                    }
                }
            }
        });
    }

    /**
     * On success the view gets the order, its number and a wait of -1. Code -1 reports a match
     * error with a toast, and -2 opens the no-power dialog over the current activity. Code -1002
     * still hands over the order number, but with the server's wait time. Any other error code
     * produces no callback.
     */
    public void startBeckoningPair(int matchType) {
        MatchRoomControl.getInstance().matchOrder(matchType, new RequestDataCallback<MatchRoomOrderP>() {
            @Override
            public void dataCallback(MatchRoomOrderP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        mView.matchUserSuccess(p);
                        mView.getOrderNo(p.getMatch_chat_order().getOrder_no());
                        mView.startMatchUser(-1);
                    } else if (p.getError_code() == -1) {
                        mView.matchError();
                        mView.showToast(p.getError_reason());
                    } else if (p.getError_code() == -2) {
                        YwDialogManager.Instance().showNoPowerDialog(RuntimeData.getInstance().getCurrentActivity(),
                                "diamond", "/m/users/account");
                    } else if (p.getError_code() == -1002) {
                        // Here getMatch_chat_order is dereferenced directly, as in the success
                        // branch, so the reply must carry an order.
                        mView.getOrderNo(p.getMatch_chat_order().getOrder_no());
                        mView.startMatchUser(p.getWait_time());
                    }
                }
            }
        });
    }

    public void stopBeckoningPair(String orderNo, final boolean cancel) {
        // The view is told the cancel succeeded whatever the reply, even an error, and the cancel
        // flag is passed back unchanged.
        MatchRoomControl.getInstance().matchCancel(orderNo, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                mView.cancelMatchSuccess(cancel);
            }
        });
    }

    public void exitRoom(int roomId) {
        UserControllerImpl.getInstance().roomExit(roomId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // After a successful exit, the current room id is reset to 0 and
                        // updataFloat is called with null; nothing happens on failure.
                        FRuntimeData.getInstance().setCurrentRoomId(0);
                        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
                    }
                }
            }
        });
    }
}

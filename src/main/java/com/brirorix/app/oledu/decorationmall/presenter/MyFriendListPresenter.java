/*
 * Drives a friend-list screen and two purchase actions, and reports every outcome to an
 * IMyFriendListView. getData asks for the friend list with the stored keyword and the last UserP
 * response, then keeps the new response for the next request. sendAutoShop and sendShop each send
 * a request through the shared UserControllerImpl singleton. Both map the reply to the same view
 * calls: sendAuto on success, showNotEnoughPay for error code -2, and requestDataFail for other
 * errors that carry a reason. Each callback ends with requestDataFinish whatever the outcome.
 */
package com.brirorix.app.oledu.decorationmall.presenter;

import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.UserP;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.decorationmall.IView.IMyFriendListView;

public class MyFriendListPresenter extends Presenter {
    IMyFriendListView view;
    UserControllerImpl userController;
    String keyword; //搜索
    /**
     * Last successful friend-list response; it is sent back with the next MyfriendsList call and
     * can be replaced or cleared from outside through setUserP.
     */
    UserP userP;

    public MyFriendListPresenter(IMyFriendListView view) {
        this.view = view;
        userController = UserControllerImpl.getInstance();
    }

    /**
     * Unlike the two purchase methods, this does not call startRequestData first.
     */
    public void getData() {
        userController.MyfriendsList(userP,keyword,new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP content) {
                if (checkCallbackData(content,false)) {
                    // Only an error-free reply replaces userP, so a failed request leaves the
                    // previous response in place for the next call.
                    if (content.isErrorNone()) {
                        userP = content;
                        view.dataSucess(content);
                    }else{
                        String errorReason = content.getError_reason();
                        // An error with an empty reason is dropped silently; the view still gets
                        // requestDataFinish below.
                        if (!TextUtils.isEmpty(errorReason)){
                            view.requestDataFail(errorReason);
                        }
                    }
                }
                // Runs even when checkCallbackData rejects the reply, so the view is always told
                // the request has ended.
                view.requestDataFinish();
            }
        });
    }

    @Override
    public IView getIView() {
        return view;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public UserP getUserP() {
        return userP;
    }

    public void setUserP(UserP userP) {
        this.userP = userP;
    }
    public void sendAutoShop(int orderId, int orn_id,int id) {
        view.startRequestData();
        // The second argument is fixed at 1 and the fourth at null; orderId, orn_id and id are
        // passed through unchanged.
        userController.sendOrShopCar(orderId, 1, orn_id,null, id,new RequestDataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP content) {
                if (checkCallbackData(content,false)) {
                    if (content.isErrorNone()) {
                        view.sendAuto();
                    }else{
                        int code = content.getError_code();
                        // Error code -2 shows a recharge prompt, whose text says the diamond
                        // balance is too low, with the server's pay URL instead of the generic
                        // failure message.
                        if (code == -2){
                            view.showNotEnoughPay("您的钻石余额不足，请充值后再赠送",content.getPay_url());
                        }else{
                            String errorReason = content.getError_reason();
                            if (!TextUtils.isEmpty(errorReason)){
                                view.requestDataFail(errorReason);
                            }
                        }
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    public void sendShop(int id, int type, int friendId) {
        view.startRequestData();
        // 购买或赠送
        userController.buyOrnament(id, type, friendId, new RequestDataCallback<OrnamentInfoP>() {
            @Override
            public void dataCallback(OrnamentInfoP p) {
                if(checkCallbackData(p,false)){
                    if(p.isErrorNone()){
                        view.sendAuto();
                    }else{
                        int code = p.getError_code();
                        if (code == -2){
                            view.showNotEnoughPay("您的钻石余额不足，请充值后再赠送",p.getPay_url());
                        }else{
                            String errorReason = p.getError_reason();
                            if (!TextUtils.isEmpty(errorReason)){
                                view.requestDataFail(errorReason);
                            }
                        }
                    }
                }
                view.requestDataFinish();
            }
        });

    }
}

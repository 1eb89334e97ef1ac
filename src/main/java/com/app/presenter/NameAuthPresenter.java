/*
 * Drives the real-name check screen through the user controller: each public method shows loading
 * on the view, sends one request, ends loading when the answer arrives, and routes the answer
 * either to a success method or to requestDataFail with the server's reason. Submitting ID data
 * goes through payOrmosia first; when the server answers with ERROR_NEED_PAY the view shows a
 * dialog instead of a failure, and after the user confirms, the data is sent again through
 * getBizToken. cardAuth sends the liveness result last. Every answer passes checkCallbackData from
 * the base presenter before its error code is read.
 */
package com.app.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.INameAuthView;
import com.app.iview.IView;
import com.app.model.protocol.IdCardsAuthP;

/**
 * 实名认证: 查询认证状态, 提交身份证信息(需要支付时先确认), 提交活体检测的结果
 */
public class NameAuthPresenter extends BasePresenter {

    /**
     * 提交身份证信息时, 服务器要求先确认支付的错误码
     */
    public static final int ERROR_NEED_PAY = -2;

    private INameAuthView iView = null;
    private IUserController userController = null;

    public NameAuthPresenter(INameAuthView iView) {
        super(iView);
        this.iView = iView;
        // The controller comes from the shared factory, not from the caller.
        userController = BaseControllerFactory.getUserController();
    }

    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * 查询认证信息
     */
    public void getIdCardAuths() {
        iView.startRequestData();
        userController.getIdCardAuths(new RequestDataCallback<IdCardsAuthP>() {
            @Override
            public void dataCallback(IdCardsAuthP authP) {
                // Loading is ended first, so it ends whatever the answer holds, including one that
                // checkCallbackData rejects.
                iView.requestDataFinish();
                if (checkCallbackData(authP, true)) {
                    if (authP.isErrorNone()) {
                        iView.getAuthInfoSuccess(authP);
                    } else {
                        iView.requestDataFail(authP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 提交身份证信息; 服务器要求支付时由界面弹框确认, 确认后用getBizToken再提交
     */
    public void payOrmosia(IdCardsAuthP auth) {
        iView.startRequestData();
        userController.idCardsAuth(auth, new RequestDataCallback<IdCardsAuthP>() {
            @Override
            public void dataCallback(IdCardsAuthP authP) {
                iView.requestDataFinish();
                if (checkCallbackData(authP, true)) {
                    if (authP.isErrorNone()) {
                        iView.getBizTokenSuccess(authP);
                    } else if (authP.getError() == ERROR_NEED_PAY) {
                        iView.showDialog(authP.getError_reason());
                    } else {
                        iView.requestDataFail(authP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 确认支付后提交身份证信息, 取得活体检测的biz_token
     */
    public void getBizToken(IdCardsAuthP auth) {
        iView.startRequestData();
        userController.idCardsAuth(auth, new RequestDataCallback<IdCardsAuthP>() {
            @Override
            public void dataCallback(IdCardsAuthP authP) {
                iView.requestDataFinish();
                if (checkCallbackData(authP, true)) {
                    if (authP.isErrorNone()) {
                        iView.getBizTokenSuccess(authP);
                    } else {
                        iView.requestDataFail(authP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 提交活体检测的结果
     */
    public void cardAuth(IdCardsAuthP auth) {
        iView.startRequestData();
        // The liveness result also goes through idCardsAuth; only the view method called on
        // success differs.
        userController.idCardsAuth(auth, new RequestDataCallback<IdCardsAuthP>() {
            @Override
            public void dataCallback(IdCardsAuthP authP) {
                iView.requestDataFinish();
                if (checkCallbackData(authP, true)) {
                    if (authP.isErrorNone()) {
                        iView.authSuccess(authP);
                    } else {
                        iView.requestDataFail(authP.getError_reason());
                    }
                }
            }
        });
    }
}

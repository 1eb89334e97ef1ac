/*
 * Drives phone-number login and phone binding in two steps. First, verifyCode asks for an SMS code
 * for the "login" purpose and stores the returned sms_token. Then mobileLogin or bindMobile send
 * that token along with the number and the code or password the user typed. The token lives only
 * in this presenter, so both later calls depend on verifyCode having succeeded first on the same
 * instance. Each call shows progress when it starts, ends it when the callback arrives, then
 * reports success or the server's error reason.
 */
package com.app.yuewangame.presenter;

import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.LoginForm;
import com.app.iview.IView;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IMobileLoginView;

public class MobileLoginPresenter extends Presenter {

    private IMobileLoginView loginView;
    private IUserController controller;
    /**
     * Set only by a successful verifyCode. The same token is reused by later login or bind calls
     * until another code is requested.
     */
    private String sms_token;


    public MobileLoginPresenter(IMobileLoginView loginView) {
        this.loginView = loginView;
        this.controller = UserControllerImpl.getInstance();
    }


    public void bindMobile(String mobile, final String code, LoginForm form) {
        loginView.startRequestData();
        // An empty source is sent when no login form is given.
        String src = "";
        if (form != null) {
            src = form.getSrc();
        }
        controller.bindMobileV2(mobile, sms_token, code, src,
                new RequestDataCallback<UserDetailP>() {
                    @Override
                    public void dataCallback(UserDetailP object) {
                        // Loading is ended before the response is checked, so the view stops its
                        // progress even when the callback data is rejected.
                        loginView.requestDataFinish();
                        if (checkCallbackData(object, false)) {
                            if (object.isErrorNone()) {
                                loginView.bindSuccess(object);
                            } else {
                                loginView.requestDataFail(object.getError_reason());
                            }
                        }
                    }
                });
    }

    @Override
    public IView getIView() {
        return loginView;
    }

    public void mobileLogin(String mobile, String password) {
        loginView.startRequestData();
        // The password parameter is forwarded in the position where bindMobile sends the SMS code.
        controller.mobileLogin(mobile, sms_token, password,
                new RequestDataCallback<UserDetailP>() {
                    @Override
                    public void dataCallback(UserDetailP object) {
                        loginView.requestDataFinish();
                        if (checkCallbackData(object, false)) {
                            if (object.isErrorNone()) {
                                loginView.loginSuccess(object);
                            } else {
                                loginView.requestDataFail(object.getError_reason());
                            }
                        }
                    }
                });
    }


    public void verifyCode(String mobile) {
        loginView.startRequestData();
        controller.getMobileVerifyCode(mobile, "login",
                new RequestDataCallback<MobileVerifyCodeP>() {
                    @Override
                    public void dataCallback(MobileVerifyCodeP object) {
                        loginView.requestDataFinish();
                        if (checkCallbackData(object, false)) {
                            if (object.isErrorNone()) {
                                // Saving the token before notifying the view means a login started
                                // from getAuthCodeSuccess already sees it.
                                sms_token = object.getSms_token();
                                loginView.getAuthCodeSuccess();
                            } else {
                                loginView.requestDataFail(object.getError_reason());
                            }
                        }
                    }
                });
    }

}

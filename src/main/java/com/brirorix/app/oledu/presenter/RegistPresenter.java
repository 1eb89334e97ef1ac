/*
 * Runs the two network steps of registration through the user controller: asking for an SMS
 * verification code for a mobile number with the purpose "register", and submitting a RegisterB.
 * Each callback calls the IRegistView only when the response passes checkCallbackData and reports
 * no error. The first step hands the view the SMS token from the response, and the second only
 * reports that registration succeeded.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.bean.RegisterB;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.iview.IRegistView;

public class RegistPresenter extends Presenter {
    private IUserController controller;
    IRegistView registView;

    public RegistPresenter(IRegistView registView) {
        this.registView = registView;
        controller = BaseControllerFactory.getUserController();
    }

    @Override
    public IView getIView() {
        return registView;
    }

    public void getSms(String mobile) {
        controller.getMobileVerifyCode(mobile, "register",
                new RequestDataCallback<MobileVerifyCodeP>() {
                    @Override
                    public void dataCallback(MobileVerifyCodeP p) {
                        // A failed check or an error response makes this callback call nothing on
                        // the view, so no token is delivered.
                        if (checkCallbackData(p, false)) {
                            if (p.isErrorNone()) {
                                registView.getSmsToken(p.getSms_token());
                            }
                        }
                    }
                });
    }

    public void regist(RegisterB b) {
        controller.registerUser(b, new RequestDataCallback<LoginRegistP>() {
            @Override
            public void dataCallback(LoginRegistP p) {
                if (checkCallbackData(p, false) ) {
                    if(p.isErrorNone()){
                        // The contents of the LoginRegistP are not passed on; the view only learns
                        // that registration worked.
                        registView.registSuccess();
                    }
                }
            }
        });
    }

}

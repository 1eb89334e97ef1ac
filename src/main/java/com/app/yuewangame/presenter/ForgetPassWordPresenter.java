/*
 * Drives the forgot-password screen: each public method sends a request through UserControllerImpl
 * and handles the reply in an asynchronous RequestDataCallback that reports back to the
 * IForgetPasswordView. Each callback first passes the reply through checkCallbackData. It then
 * branches on isErrorNone to either a success action on the view (goToLogin, showSuccessMsg,
 * resetPasswordSuccess) or a failure message, and ends with requestDataFinish whatever the
 * outcome. smsCodee and resetPassword call startRequestData before sending, so the view's loading
 * state is opened and closed around those requests; login and forgetPassword only close it.
 */
package com.app.yuewangame.presenter;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RegisterB;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IForgetPasswordView;

/**
 * <p>
 * Presenter for {@link IForgetPasswordView}
 */
public class ForgetPassWordPresenter extends Presenter {

    IForgetPasswordView iView;
    /**
     * Taken from UserControllerImpl.getInstance in the constructor; every request this presenter
     * makes goes through it.
     */
    UserControllerImpl userController;

    public ForgetPassWordPresenter(IForgetPasswordView iView) {
        this.iView = iView;
        userController = UserControllerImpl.getInstance();
    }

    /**
     * Logs in with mobile and password; on an error-free reply the view first receives the reply's
     * error_reason through requestDataFail and is then sent on with the user detail via goToLogin.
     */
    public void login(final String mobile, final String password){
        userController.loginUser(mobile, password, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                if (ForgetPassWordPresenter.this.checkCallbackData(object,false)){
                    if (object.isErrorNone()){
                        iView.requestDataFail(object.getError_reason());
                        iView.goToLogin(object);
                    }else {
                        iView.requestDataFail(object.getError_reason());
                    }
                }
                // Runs after both branches and also when checkCallbackData rejects the reply, so
                // the view's loading state ends on every callback.
                iView.requestDataFinish();
            }
        });
    }

    /**
     * Requests an SMS verification code for countyCode plus mobile; the reply is handled by
     * MobileVerifyCodeCallback.
     */
    public void smsCodee(String countyCode, final String mobile) {
        iView.startRequestData();
        userController.getMobileVerifyCode(countyCode, mobile, new MobileVerifyCodeCallback());
    }

    /**
     * Named callback for the verification-code request; it holds no state of its own and reaches
     * the view through the enclosing presenter's iView.
     */
    private class MobileVerifyCodeCallback
            extends RequestDataCallback<MobileVerifyCodeP> {


        public MobileVerifyCodeCallback() {

        }

        @Override
        public void dataCallback(MobileVerifyCodeP object) {
            // 注意：页面回调处理返回数据时，
            // 这一操作最好添加到每个数据回调处理的首部。
            // 请注意检测dataCallback，已经是一个很常用的操作了。
            if (ForgetPassWordPresenter.this.checkCallbackData(object, false)) {
                // 成功
                if (object.isErrorNone()) {
                    // On success the view is asked for its mobile value before showSuccessMsg is
                    // given the reply.
                    iView.getMobile();
                    iView.showSuccessMsg(object);
                } else {
                    // 失败
                    iView.requestDataFail(object.getError_reason());
                }
            }
            iView.requestDataFinish();
        }
    }

    /**
     * 获得IView接口.
     *
     * @return IView接口
     */
    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * 发送重置密码
     */
    public void resetPassword(RegisterB registerB) {
        iView.startRequestData();
        // In this callback the server's error_reason is shown as a toast on both success and
        // failure, and a reply rejected by checkCallbackData leads to netUnablePrompt.
        userController.resetPassword(registerB,new RequestDataCallback<GeneralResultP>() {

            @Override
            public void dataCallback(GeneralResultP object) {
                // 注意：页面回调处理返回数据时，
                // 这一操作最好添加到每个数据回调处理的首部。
                // 请注意检测dataCallback，已经是一个很常用的操作了。
                if (ForgetPassWordPresenter.this.checkCallbackData(object, false)) {
                    // 成功
                    if (object.isErrorNone()) {
                        iView.resetPasswordSuccess();
                    }
                    iView.showToast(object.getError_reason());
                } else {
                    iView.netUnablePrompt();
                }
                iView.requestDataFinish();
            }

        });
    }

    /**
     * 忘记密码
     */
    public void forgetPassword(RegisterB registerB) {
        // Sends the RegisterB form; on success the returned UserDetailP goes to goToLogin, a
        // server error's reason goes to requestDataFail, and a reply rejected by checkCallbackData
        // triggers netUnablePrompt.
        userController.forgotPassword(registerB, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                // 注意：页面回调处理返回数据时，
                // 这一操作最好添加到每个数据回调处理的首部。
                // 请注意检测dataCallback，已经是一个很常用的操作了。
                if (ForgetPassWordPresenter.this.checkCallbackData(object, false)) {
                    // 成功
                    if (object.isErrorNone()) {
                        iView.goToLogin(object);
                        // 失败
                    } else {
                        iView.requestDataFail(object.getError_reason());
                    }
                } else {
                    iView.netUnablePrompt();
                }
                iView.requestDataFinish();
            }

        });
    }


}

/*
 * Password-reset callbacks built on IView rather than IBaseView. They cover code sent, reset done,
 * and a UserDetailP for logging in.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.UserDetailP;

public interface IForgetPasswordView extends IView {
    void getMobile();

    void showSuccessMsg(MobileVerifyCodeP mobileVerifyCodeP);

    void resetPasswordSuccess();

    void goToLogin(UserDetailP userDetailP);
}

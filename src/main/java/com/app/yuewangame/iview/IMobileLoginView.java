/*
 * Mobile login callbacks on IView. They cover auth code sent, a login or bind result as
 * UserDetailP, and account selection.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;

public interface IMobileLoginView extends IView {

    void bindSuccess(UserDetailP userDetailP);//第三方已注册没绑定

    void loginSuccess(UserDetailP userDetailP);//正常登陆

    void getAuthCodeSuccess();

    void selectLoginUser();
}

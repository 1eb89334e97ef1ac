/*
 * Password login view on IView. Besides account and login callbacks, it can be sent to goSelectTag
 * or goToPerfectCustomer and told that a history deletion succeeded.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;

public interface IPasswordLoginView extends IView {

    void updatePhone(String mobile);//获取数据更新账号

    void loginGoto(UserDetailP userDetailP);//登陆成功

    void deleteHistorySuccess();

    void goSelectTag();

    void goToPerfectCustomer();


}

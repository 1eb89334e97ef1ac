/*
 * Multi-account login view: one callback after loading data, one with the logged-in UserDetailP.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.UserDetailP;

public interface IMultipleAccountLoginView extends IBaseView {
    void loginSuccess(UserDetailP mUserDetailP);
    void getDataSucess();
}

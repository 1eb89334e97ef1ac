/*
 * Safety-center view on IView with a phone visibility flag, user details, and a failure callback
 * carrying a network flag and a code.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;

public interface ISafetyCenterView extends IView {
    void isShowPhone(boolean show);
    void getUserDetails(UserDetailP userDetailP);
    void requestDataFail(String message, boolean isNetError, int code);
}

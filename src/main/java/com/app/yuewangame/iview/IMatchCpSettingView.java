/*
 * Cp-matching settings view on IView with a save callback and a UserDetailP data callback.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;

public interface IMatchCpSettingView extends IView {
    void savaData();

    void dateSuccess(UserDetailP userDetailP);
}

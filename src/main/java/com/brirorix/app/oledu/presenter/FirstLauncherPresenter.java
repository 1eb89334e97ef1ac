/*
 * Records in shared preferences that the app has been launched, setting the "first_launcher" flag
 * to true the first time it reads as unset.
 */
package com.brirorix.app.oledu.presenter;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;
import com.app.util.SPManager;
import com.brirorix.app.oledu.iview.IFirstLauncherView;

public class FirstLauncherPresenter extends BasePresenter {
    private IFirstLauncherView iView;

    public FirstLauncherPresenter(IFirstLauncherView iView){
        super(iView);
        this.iView = iView;
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public void setFirstLauncherBoolean() {
        boolean isFirstLauncher = SPManager.getInstance().getBoolean("first_launcher");
        // Writes only when the flag reads false, so later calls leave storage untouched.
        if (!isFirstLauncher) {
            SPManager.getInstance().putBoolean("first_launcher", true);
        }
    }
}

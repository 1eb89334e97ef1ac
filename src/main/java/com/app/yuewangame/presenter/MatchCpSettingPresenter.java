/*
 * Loads and saves a user's match settings. getSttingInfo fetches the settings and passes them to
 * dateSuccess, and updataInfo sends an edited UserDetailP and calls savaData on success.
 */
package com.app.yuewangame.presenter;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IMatchCpSettingView;

public class MatchCpSettingPresenter  extends Presenter {

    private IMatchCpSettingView iMatchCpSettingView;
    private UserControllerImpl controller;


    public MatchCpSettingPresenter(IMatchCpSettingView iMatchCpSettingView) {
        this.iMatchCpSettingView = iMatchCpSettingView;
        controller = UserControllerImpl.getInstance();
    }

    public IView getIView() {
        return iMatchCpSettingView;
    }

    /**
     * Both requests call startRequestData first and requestDataFinish in the callback whatever the
     * outcome, so the two calls stay paired even when the reply is rejected.
     */
    public void getSttingInfo() {
        iMatchCpSettingView.startRequestData();
        controller.settingInfo(new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iMatchCpSettingView.dateSuccess(object);
                    } else {
                        iMatchCpSettingView.requestDataFail(object.getError_reason());
                    }
                }
                iMatchCpSettingView.requestDataFinish();
            }
        });
    }

    /**
     * On a failed save the server's reason is shown through showToast, not through requestDataFail
     * as when loading.
     */
    public void updataInfo(UserDetailP p) {
        iMatchCpSettingView.startRequestData();
        controller.updataUserInfo(p, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iMatchCpSettingView.savaData();
                    } else {
                        iMatchCpSettingView.showToast(object.getError_reason());
                    }
                }
                iMatchCpSettingView.requestDataFinish();
            }
        });
    }

}

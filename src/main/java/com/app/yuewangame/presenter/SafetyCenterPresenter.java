/*
 * Toggles whether the device model is hidden and loads user details for a safety center view. Both
 * methods start the loading state, send one request through the user controller and end loading in
 * the callback, whatever the outcome.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.UserRequestParms;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.ISafetyCenterView;

/**
 * 安全中心
 */
public class SafetyCenterPresenter extends Presenter {


    private ISafetyCenterView iView;
    private IUserController controller;

    public SafetyCenterPresenter(ISafetyCenterView iView) {
        this.iView = iView;
        controller = BaseControllerFactory.getUserController();

    }

    @Override
    public IView getIView() {
        return iView;
    }

    public void changeState(final boolean hide) {
        UserDetailP userDetailP = new UserDetailP();
        // Encoded as 2 for hidden and 1 for shown. The update uses a fresh object, and this is the
        // only field set on it here.
        userDetailP.setHide_device_model(hide ? 2 : 1);
        iView.startRequestData();
        controller.updataUserInfo(userDetailP, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iView.isShowPhone(hide);
                    } else {
                        // On failure the view receives !hide, the state before the change,
                        // together with the reason.
                        iView.requestDataFail(object.getError_reason(), !hide, 1);
                    }
                }
                iView.requestDataFinish();
            }
        });
    }

    //获取用户详情
    public void getUserDetails(int user_id) {
        iView.startRequestData();
        UserRequestParms userRequestParms=new UserRequestParms();
        // Only user_id is set on the request parameters.
        userRequestParms.user_id = user_id;

        controller.userDetails(userRequestParms, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        if (null != object) {
                            iView.getUserDetails(object);
                        }
                    } else {
                        // An error without a reason shows no failure message, but loading still
                        // ends below.
                        if (!TextUtils.isEmpty(object.getError_reason())) {
                            iView.requestDataFail(object.getError_reason());
                        }
                    }
                }
                iView.requestDataFinish();
            }
        });
    }
}

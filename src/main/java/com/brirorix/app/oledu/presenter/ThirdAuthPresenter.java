/*
 * Signs a user in either by phone number or with a third-party authorization record, using the
 * user controller singleton and reporting to IThirdAuthView. Each method sends one request with an
 * anonymous callback. On success the view receives the UserDetailP. On failure it gets an error
 * toast plus loginFailed, or requestDataFail. The third-party path stores the session id and call
 * credentials before notifying the view, so they are in place when loginSuccess runs.
 */
package com.brirorix.app.oledu.presenter;

import android.text.TextUtils;

import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.presenter.Presenter;
import com.app.util.SPManager;
import com.io.agoralib.AgoraHelper;
import com.brirorix.app.oledu.iview.IThirdAuthView;

public class ThirdAuthPresenter extends Presenter {

    private IUserController iUserController;

    private IThirdAuthView iview;

    public ThirdAuthPresenter(IThirdAuthView iview) {
        this.iview = iview;
        iUserController = UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    //手机号登录
    public void phoneNumberLogin(String phone) {
        iUserController.mobileAutoLogin(phone, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                iview.requestDataFinish();
                if (checkCallbackData(result, true)) {
                    if (result.getError() == result.ERROR_NONE) {
                        iview.loginSuccess(result);
                    } else {
                        // An empty server reason falls back to a fixed failure message, so a toast
                        // is shown in every failure case before loginFailed.
                        if(TextUtils.isEmpty(result.getError_reason()))
                            iview.showToast("登录失败");
                        else
                        iview.showToast(result.getError_reason());
                        iview.loginFailed(result);
                    }
                }
            }
        });
    }

    public void successLogin(ThirdAuthB thirdAuth, int record) {
        iUserController.thridLogin(thirdAuth, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        // The session id from the response is installed first. The AgoraHelper
                        // bound to the application context then receives the app id and signaling
                        // key from the same response.
                        getAppController().getFunctionRouter().updateSid(result.getSid(), null);
                        AgoraHelper.getInstance(RuntimeData.getInstance().getContext()).setAppID(result.app_id);
                        AgoraHelper.getInstance(RuntimeData.getInstance().getContext()).setToken(result.signaling_key);
                        // Records in SPManager that third-party sign-in succeeded, with the
                        // caller's record value saved under third_auth_record.
                        SPManager.getInstance().putBoolean("third_auth", true);
                        SPManager.getInstance().putInt("third_auth_record", record);
                        iview.loginSuccess(result);
                    } else {
                        iview.requestDataFail(result.getError_reason());
                    }
                }
            }
        });
    }
}

/*
 * Loads and saves the current user's profile for a profile-completion view. dataSucess requests
 * user details with feed_num 3 and passes them to dataChange, while success sends an edited
 * UserDetailP to updataUserInfo and passes the result to saveFile. Both report an error reason
 * through requestDataFail and end with requestDataFinish, even when checkCallbackData rejects the
 * response.
 */
package com.brirorix.app.oledu.presenter;

import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.UserRequestParms;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.iview.IPefectCustomerView;

public class PefectCustomerPresenter extends Presenter {
    IPefectCustomerView iView;

    UserControllerImpl userController;

    public PefectCustomerPresenter(IPefectCustomerView iView){
        this.iView = iView;
        userController = UserControllerImpl.getInstance();
    }

    public void dataSucess() {
        UserRequestParms parms=new UserRequestParms();

        parms.feed_num = 3;

        userController.userDetails(parms,new RequestDataCallback<UserDetailP>(){
            @Override
            public void dataCallback(UserDetailP event) {
                if (checkCallbackData(event, false)) {
                    if (event.isErrorNone()) {
                        if (event != null) {
                            iView.dataChange(event);
                        }
                    } else {
                        // An empty or null error reason is not shown to the view.
                        if (!TextUtils.isEmpty(event.getError_reason()))
                            iView.requestDataFail(event.getError_reason());
                    }
                }
                // Outside the checks so the loading state ends on every response.
                iView.requestDataFinish();
            }
        });
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public void success(UserDetailP userDetailP) {
        // Only the save starts the loading state, while dataSucess loads without it.
        iView.startRequestData();
        userController.updataUserInfo(userDetailP,new RequestDataCallback<UserDetailP>(){

            @Override
            public void dataCallback(UserDetailP event) {
                if (checkCallbackData(event, false)) {
                    if (event.isErrorNone()) {
                        iView.saveFile(event);
                    } else {
                        iView.requestDataFail(event.getError_reason());
                    }
                }
                iView.requestDataFinish();
            }

        });
    }
}

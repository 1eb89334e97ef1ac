/*
 * Saves a changed user profile, with a voice recording, through the user controller and reports
 * the result to an IRecorderVoiceView. updataInfo starts the view's loading state, sends the
 * update, and on success tells the view and caches the sent details as the current local user.
 */
package com.app.jokes.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.jokes.IView.IRecorderVoiceView;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;

public class RecorderVoicePresenter extends Presenter {


    private IRecorderVoiceView iView = null;

    private IUserController controller;


    public RecorderVoicePresenter(IRecorderVoiceView iView) {
        this.iView = iView;
        controller = BaseControllerFactory.getUserController();

    }

    @Override
    public IRecorderVoiceView getIView() {
        return iView;
    }


    //更新修改信息
    public void updataInfo(final UserDetailP userDetail) {
        // Loading begins before the request; it is ended in the callback at the end in every case.
        getIView().startRequestData();
        controller.updataUserInfo(userDetail, new RequestDataCallback<UserDetailP>() {

            @Override
            public void dataCallback(UserDetailP callbackData) {
                if (RecorderVoicePresenter.this.checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        getIView().updateVoiceSuccess();
                        // Caches the userDetail that was sent, not the response, and only once the
                        // server reports no error.
                        UserControllerImpl.getInstance().setCurrentLocalUser(userDetail);
                    } else {
                        // An error response shows its reason as a toast; a response that fails
                        // checkCallbackData shows nothing.
                        getIView().showToast(callbackData.getError_reason());
                    }
                }
                iView.requestDataFinish();
            }
        });
    }


}

/*
 * Fetches the current user's details for a purse screen. getProfile asks the user controller. The
 * callback then stores the returned UserP and hands it to IMyPurseView on success, or shows the
 * error reason as a toast.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.UserP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IMyPurseView;

/**
 * 我的钱包
 */
public class MyPursePresenter extends BasePresenter {
    private IUserController controller;
    /**
     * Last successful profile reply, written by the callback and passed straight to the view.
     */
    private UserP userP;
    private IMyPurseView iView;

    public MyPursePresenter(IMyPurseView view) {
        super(view);
        this.iView = view;
        if (controller == null) {
            controller = BaseControllerFactory.getUserController();
        }

    }

    @Override
    public IView getIView() {
        return iView;
    }

    public void getProfile() {
        controller.userDetail(callback);

    }

    private RequestDataCallback<UserP> callback = new RequestDataCallback<UserP>() {

        @Override
        public void dataCallback(UserP p) {
            super.dataCallback(p);
            // The view's loading state ends before the reply is checked, so it ends on errors too.
            iView.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    userP = p;
                    iView.getUserDetailSucceed(userP);
                } else {
                    iView.showToast(p.getError_reason());
                }
            }
        }
    };
}

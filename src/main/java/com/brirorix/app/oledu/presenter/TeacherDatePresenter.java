/*
 * Sends teacher profile changes through the user controller: an avatar upload by file path and a
 * list of name-value fields. Each request has its own callback. Both callbacks end the loading
 * state first and then check the reply, telling the view of success on error 0.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.UserP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ITeacherdataView;

import java.util.List;

public class TeacherDatePresenter extends BasePresenter {
    private ITeacherdataView iView;
    private IUserController iUserController;

    public TeacherDatePresenter(ITeacherdataView iView) {
        super(iView);
        this.iView = iView;
        // Always true in a new instance, so the shared user controller is taken from the factory.
        if (iUserController == null) {
            iUserController = BaseControllerFactory.getUserController();
        }
    }

    @Override
    public IView getIView() {
        return iView;
    }

    /*
    上传头像*/
    public void updateAvatar(String path) {
        iUserController.updateAvatar(path, new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP p) {
                super.dataCallback(p);
                iView.requestDataFinish();
                if (checkCallbackData(p, true)) {
                    // Only success reaches the view; unlike updateUserInfo, a non-zero error shows
                    // no toast.
                    if (p.getError() == 0) {
                        iView.updateAvatarSuccess(p);
                    }
                }
            }
        });
    }

    /*
    *  修改个人信息*/
    public void updateUserInfo(final List<NameValuePair> list) {
        // The list is passed as given. The reply UserP is not handed to the view; the view gets
        // only a success signal or the error_reason toast.
        iUserController.updateUserInfo(list, new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP p) {
                super.dataCallback(p);
                iView.requestDataFinish();
                if (checkCallbackData(p, true)) {
                    if (p.getError() == 0) {
                        iView.updateSuccess();
                    } else {
                        iView.showToast(p.getError_reason());
                    }
                }
            }
        });
    }
}

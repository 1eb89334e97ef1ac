/*
 * Handles the profile settings screen: it loads the user's details, uploads a new avatar and
 * submits edited fields, all through one user controller. Each callback ends the view's loading
 * state first and then validates the response with checkCallbackData(…, true). The failure paths
 * differ: profile load and info update toast the error reason, while avatar upload reports a
 * rejected response through updateFailed.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.UserP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IPersonalProfileView;

import java.util.List;

/**
 * 类描述:用户设置相关（修改用户信息，修改头像，基本信息等）
 */
public class PersonalProfilePresenter extends BasePresenter {
    /**
     * 对应的View对象
     */
    private IPersonalProfileView iView;

    private IUserController iUserController;//用户controller

    /**
     * The null check always passes here, since the field has no initializer, so the controller is
     * taken from the factory once per presenter.
     */
    public PersonalProfilePresenter(IPersonalProfileView iView) {
        super(iView);
        this.iView = iView;
        if (iUserController == null) {
            iUserController = BaseControllerFactory.getUserController();
        }
    }

    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * 用户简单介绍回调
     */
    private RequestDataCallback<UserP> callback = new RequestDataCallback<UserP>() {
        @Override
        public void dataCallback(UserP user) {
            super.dataCallback(user);
            iView.requestDataFinish();
            // Unlike PersonalPresenter, the check is called with true.
            if (!checkCallbackData(user, true)) {
                return;
            }
            if (user.getError() == user.ERROR_NONE) {
                iView.getUserDetailSucceed(user);
            } else {
                iView.showToast(user.getError_reason());
            }
        }
    };

    /**
     * 获取用户详细信息
     */
    public void getProfile() {
        iUserController.userDetail(callback);
    }

    /**
     * Sends the image value to the controller's avatar update. When the response passes the check
     * but carries an error code, no method on the view is called.
     */
    public void updateAvatar(String image){
        iUserController.updateAvatar(image, new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP object) {
                super.dataCallback(object);
                iView.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == object.ERROR_NONE) {
                        iView.updateAvatarSuccess(object);
                    }
                } else if (object != null) {
                    // Reached only when checkCallbackData rejects a non-null response. A null
                    // response ends silently after requestDataFinish.
                    iView.updateFailed(object.getError_reason());
                }
            }
        });
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(List<NameValuePair> list){
        // The name/value pairs are handed to the controller unchanged. On success the view gets
        // updateSuccess with no payload, so it must reload the profile itself if it needs the new
        // values.
        iUserController.updateUserInfo(list, new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP object) {
                super.dataCallback(object);
                iView.requestDataFinish();
                if (!checkCallbackData(object, true)) {
                    return;
                }
                if (object.getError() == object.ERROR_NONE) {
                    iView.updateSuccess();
                }else {
                    iView.showToast(object.getError_reason());
                }
            }
        });

    }
}

package com.app.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;

/**
 * 带界面接口的Presenter. 返回数据的检查(登录、锁定、绑定手机、错误页面)由Presenter.checkCallbackData完成.
 */
public class BasePresenter extends Presenter {

    private IView iView = null;

    public BasePresenter(IView iView) {
        this.iView = iView;
    }

    @Override
    public IView getIView() {
        return iView;
    }

    /** The signed-in user, as the user controller keeps it. */
    public UserDetailP getCurrentLocalUser() {
        return BaseControllerFactory.getUserController().getCurrentLocalUser();
    }
}

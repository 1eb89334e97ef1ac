/*
 * Fetches the menu configuration for the personal center screen and hands it to an
 * IPersonalCenterView. getProductMenu shows the loading state, builds a fresh callback and asks
 * the user controller for the config. The callback shows an error-free config and then ends the
 * loading state, but only when checkCallbackData accepts the response.
 */
package com.app.yuewangame.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.UserP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IPersonalCenterView;

/**
 * 个人中心首页
 */

public class PersonalCenterPresenter extends BasePresenter {
    /**
     * Obtained from BaseControllerFactory in the constructor; every request in this class goes
     * through it.
     */
    private IUserController controller;

    private RequestDataCallback<UserP> callback = null;

    private RequestDataCallback<GamesP> gamesPRequestDataCallback = null;
    private com.app.yuewangame.iview.IPersonalCenterView iview;

    private RequestDataCallback<MenuConfigP> callbackConfig;

    public PersonalCenterPresenter(com.app.yuewangame.iview.IPersonalCenterView iview) {
        super(iview);
        this.iview = iview;
        controller = BaseControllerFactory.getUserController();
    }

    @Override
    public IView getIView() {
        return iview;
    }


    //获取菜单配置
    public void getProductMenu() {
        iview.startRequestData();
        // Must run before the request below, because it is what assigns callbackConfig; without it
        // the controller would get the previous callback or null.
        initCallbackProductMenu();
        controller.getMenuConfig(callbackConfig);
    }

    /**
     * 菜单配置回调
     */
    private void initCallbackProductMenu() {
        callbackConfig = new RequestDataCallback<MenuConfigP>() {
            @Override
            public void dataCallback(MenuConfigP object) {
                if (checkCallbackData(object, false)) {
                    if (null != object) {
                        if (object.isErrorNone()) {
                            iview.showConfig(object);
                        }
                    }
                    iview.requestDataFinish();
                }

            }
        };
    }

}

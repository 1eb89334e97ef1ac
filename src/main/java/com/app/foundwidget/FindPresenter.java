/*
 * Loads menu configuration from the user controller obtained at construction and forwards the
 * result to an IFindView. Each getProductMenu call builds a fresh callback and passes it to
 * getMenuConfig.
 */
package com.app.foundwidget;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.UserP;
import com.app.presenter.Presenter;

public class FindPresenter extends Presenter {
    private RequestDataCallback<UserP> callback = null;
    private RequestDataCallback<MenuConfigP> callbackConfig;
    private RequestDataCallback<GamesP> gamesPRequestDataCallback = null;
    private IFindView iFindView;
    private IUserController controller;

    public FindPresenter(IFindView iFindView) {
        this.iFindView = iFindView;
        this.controller = BaseControllerFactory.getUserController();
    }

    private void initCallbackProductMenu() {
        this.callbackConfig = new RequestDataCallback<MenuConfigP>() {
            @Override
            public void dataCallback(MenuConfigP p) {
                // When checkCallbackData rejects the response, neither view method runs and the
                // loading state stays. A response that passes but is null or carries an error
                // still ends loading through requestDataFinish, without showConfig.
                if (FindPresenter.this.checkCallbackData(p, false)) {
                    if (p != null && p.isErrorNone()) {
                        FindPresenter.this.iFindView.showConfig(p);
                    }
                    FindPresenter.this.iFindView.requestDataFinish();
                }
            }
        };
    }

    @Override
    public IView getIView() {
        return this.iFindView;
    }

    public void getProductMenu() {
        initCallbackProductMenu();
        this.controller.getMenuConfig(this.callbackConfig);
    }
}

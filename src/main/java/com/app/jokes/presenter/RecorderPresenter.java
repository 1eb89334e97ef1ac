/*
 * Keeps the IRecorderView, passing it to BasePresenter too, and fetches the user controller from
 * BaseControllerFactory at construction.
 */
package com.app.jokes.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.jokes.IView.IRecorderView;
import com.app.presenter.BasePresenter;

public class RecorderPresenter extends BasePresenter {


    private IRecorderView iView = null;

    private IUserController controller;


    public RecorderPresenter(IRecorderView iView) {
        super(iView);
        this.iView = iView;
        controller = BaseControllerFactory.getUserController();

    }


}

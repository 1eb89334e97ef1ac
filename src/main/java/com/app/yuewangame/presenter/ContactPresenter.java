/*
 * Connects IContactView to the base presenter and holds the user controller singleton; it issues
 * no requests of its own, and getIView returns the view given to the constructor.
 */
package com.app.yuewangame.presenter;

import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IContactView;

public class ContactPresenter extends BasePresenter {

    private IContactView iView;
    private UserControllerImpl userController;

    public ContactPresenter(IContactView iView) {
        super(iView);
        this.iView= iView;
        userController=UserControllerImpl.getInstance();
    }

    @Override
    public IView getIView() {
        return iView;
    }
}

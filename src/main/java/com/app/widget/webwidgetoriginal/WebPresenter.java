/*
 * Presenter for the web widget with empty lifecycle hooks and no view; its one working method
 * hands out the app controller's function router, which the widget uses as its JavaScript bridge.
 */
package com.app.widget.webwidgetoriginal;

import android.content.Context;

import com.app.controller.IFunctionRouter;
import com.app.iview.IView;
import com.app.presenter.Presenter;

public class WebPresenter extends Presenter {

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public IView getIView() {
        return null;
    }

    public IFunctionRouter getFunctionRounter() {
        return getAppController().getFunctionRouter();
    }

    @Override
    public void onDestroy() {

    }

}

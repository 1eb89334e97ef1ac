/*
 * Minimal presenter for the web widget with no view and no lifecycle work; it only exposes the app
 * controller's function router, which WebWidget uses for script calls, URL interception and
 * downloads.
 */
package com.app.widget.webwidget;

import android.content.Context;

import com.app.controller.IFunctionRouter;
import com.app.iview.IView;
import com.app.presenter.Presenter;

public class WebPresenter extends Presenter {

    @Override
    public IView getIView() {
        return null;
    }

    @Override
    public void onCreate(Context context) {

    }

    public IFunctionRouter getFunctionRounter() {
        return getAppController().getFunctionRouter();
    }

    @Override
    public void onDestroy() {

    }
}

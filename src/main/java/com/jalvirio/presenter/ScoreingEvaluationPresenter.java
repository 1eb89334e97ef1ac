/*
 * Bare presenter that issues no requests; getIView returns null.
 */
package com.jalvirio.presenter;

import com.app.iview.IView;
import com.app.presenter.Presenter;

public class ScoreingEvaluationPresenter extends Presenter{
    @Override
    public IView getIView() {
        return null;
    }
}

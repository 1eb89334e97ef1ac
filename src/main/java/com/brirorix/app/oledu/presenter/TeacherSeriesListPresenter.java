/*
 * Binds an ITeacherSeriesListView to the base presenter and returns it from getIView; it sends no
 * requests of its own.
 */
package com.brirorix.app.oledu.presenter;

import android.content.Context;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ITeacherSeriesListView;

public class TeacherSeriesListPresenter extends BasePresenter {
    private ITeacherSeriesListView iTeacherSeriesListView;
    private Context context;

    public TeacherSeriesListPresenter(ITeacherSeriesListView iTeacherSeriesListView) {
        super(iTeacherSeriesListView);
        this.iTeacherSeriesListView = iTeacherSeriesListView;
    }

    @Override
    public IView getIView() {
        return iTeacherSeriesListView;
    }
}

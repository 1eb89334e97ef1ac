/*
 * Passes the given view to BasePresenter and makes no requests. getIView returns null, and the
 * typed view field stays null.
 */
package com.brirorix.app.oledu.presenter;

import com.app.iview.IBaseView;
import com.app.iview.IView;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.INewsNotificationView;

/**
 * 消息列表
 */
public class NewsNotificationPresenter extends BasePresenter {
    private INewsNotificationView view;

    public NewsNotificationPresenter(IBaseView view) {
        super(view);
    }


    @Override
    public IView getIView() {
        return null;
    }


}

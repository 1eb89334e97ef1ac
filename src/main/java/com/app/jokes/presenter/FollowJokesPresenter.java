/*
 * Loads the followed-jokes list page by page for an IFollowJokesView. getFirstPage and getNextPage
 * both go through getData, which asks the shared JokesBaseController and stores the last good
 * response in followJokesListP. That stored response is passed into the next request and also
 * decides when paging stops. The view gets requestDataFinish either from the request callback or,
 * when no pages are left, from the Handler.
 */
package com.app.jokes.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.RequestDataCallback;
import com.app.jokes.IView.IFollowJokesView;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.protocol.FollowJokesListP;
import com.app.model.protocol.BaseListProtocol;
import com.app.presenter.Presenter;

/**
 * 关注笑话
 */
public class FollowJokesPresenter extends Presenter {

    private IFollowJokesView iView;
    private JokesBaseController controller;
    /**
     * Null until the first good response, and replaced only when a response reports no error, so a
     * failed page keeps the earlier paging state.
     */
    private FollowJokesListP followJokesListP;


    public FollowJokesPresenter(IFollowJokesView iView) {
        this.iView = iView;
        controller = JokesBaseController.getIntance();
    }

    @Override
    public IFollowJokesView getIView() {
        return iView;
    }


    public void getFirstPage() {
        getData(null);
    }

    public void getNextPage() {
        // Example: current_page 3 with total_page 3 gives 3 >= 3, so no request is made. With
        // current_page 2, the stored response is sent on.
        if ((null != followJokesListP) && (followJokesListP.getCurrent_page() >= followJokesListP.getTotal_page())) {
            handler.sendEmptyMessage(0);
        } else {
            getData(followJokesListP);
        }
    }

    private void getData(FollowJokesListP baseProtocol) {
        controller.getFeedFollowList(baseProtocol, new RequestDataCallback<FollowJokesListP>() {
            @Override
            public void dataCallback(FollowJokesListP callbackData) {
                if (FollowJokesPresenter.this.checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        followJokesListP = callbackData;
                        iView.getDataSuccess(callbackData);
                    }
                }
                // Runs whether or not the response passed the checks, so the view's loading state
                // always ends.
                iView.requestDataFinish();
            }
        });
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                iView.requestDataFinish();
            }
        }
    };


}

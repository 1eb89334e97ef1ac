/*
 * Loads a paged feed-details list for one id and shows it on an IManyFollowView. Callers set the
 * id first, then call getFirstPage and later getNextPage. Each page's good response is stored in
 * followJokesDetailsP and handed back to the controller for the next page. Once the stored
 * current_page reaches total_page, no request is sent and a Handler message ends the view's
 * loading instead.
 */
package com.app.jokes.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.jokes.IView.IManyFollowView;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.protocol.FollowJokesDetailsP;
import com.app.model.protocol.BaseListProtocol;
import com.app.presenter.Presenter;

/**
 * Feed分类详情
 */
public class ManyFollowPresenter extends Presenter {

    private IManyFollowView iview;
    private JokesBaseController controller;
    /**
     * Read on every getData call, first and later pages alike, so setId must come before
     * getFirstPage.
     */
    private String id;
    private FollowJokesDetailsP followJokesDetailsP;
    private int type;

    public ManyFollowPresenter(IManyFollowView iview) {
        this.iview = iview;
        controller = JokesBaseController.getIntance();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void getFirstPage() {
        getData(null);
    }

    public void getNextPage() {
        // Example: current_page 5 and total_page 5 stops paging. Before any good response the
        // field is null, so a request is always made.
        if ((null != followJokesDetailsP) && (followJokesDetailsP.getCurrent_page() >= followJokesDetailsP.getTotal_page())) {
            handler.sendEmptyMessage(0);
        } else {
            getData(followJokesDetailsP);
        }
    }


    private void getData(FollowJokesDetailsP p) {
        controller.getFeedFollowDetails(id, p, new RequestDataCallback<FollowJokesDetailsP>() {
            @Override
            public void dataCallback(FollowJokesDetailsP callbackData) {
                if (ManyFollowPresenter.this.checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        followJokesDetailsP = callbackData;
                        iview.getDataSuccess(callbackData);
                    }
                }
                // Called after every response, including error and rejected ones, so the view
                // never stays in its loading state.
                iview.requestDataFinish();
            }
        });
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posting through the Handler delivers requestDataFinish on a later turn of the
            // creating thread's Looper rather than inside getNextPage.
            if (msg.what == 0) {
                iview.requestDataFinish();
            }
        }
    };


    @Override
    public IView getIView() {
        return iview;
    }
}

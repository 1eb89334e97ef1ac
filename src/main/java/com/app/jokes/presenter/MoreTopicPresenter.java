/*
 * Pages through the full hot-topic list for an IMoreTopicView. getFirstPageData builds one shared
 * callback and requests with a null protocol. getNextPageData reuses that callback with the last
 * stored TopicInfoP. Good responses replace topicInfoP and go to the view, any error reason is
 * shown, and every response ends with requestDataFinish. When the stored page count is used up,
 * the Handler reports a no-more-data failure instead of asking the server.
 */
package com.app.jokes.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.jokes.IView.IMoreTopicView;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.protocol.TopicInfoP;
import com.app.model.protocol.BaseListProtocol;
import com.app.presenter.Presenter;

/**
 * 所有热门话题分页
 */

public class MoreTopicPresenter extends Presenter {

    private RequestDataCallback<TopicInfoP> callback;
    IMoreTopicView moreTopicView;
    private JokesBaseController jokesBaseController;
    private TopicInfoP topicInfoP;

    public MoreTopicPresenter(IMoreTopicView moreTopicView) {
        this.moreTopicView = moreTopicView;
        jokesBaseController = JokesBaseController.getIntance();
        // Starts as an empty TopicInfoP, not null, so the null test in getNextPageData never
        // short-circuits; before any response the page check reads this object's defaults.
        topicInfoP = new TopicInfoP();
    }


    /**
     * 获取筛选条件话题
     */
    private void initCallback() {
        // Rebuilt on every first-page load; getNextPageData only reuses it, so getFirstPageData
        // must run before any next-page call.
        callback = new RequestDataCallback<TopicInfoP>() {

            @Override
            public void dataCallback(TopicInfoP callbackData) {
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        topicInfoP = callbackData;
                        moreTopicView.dataSuccess(callbackData);
                    }
                    // Checked apart from isErrorNone, so a response carrying any error_reason also
                    // triggers requestDataFail.
                    if (!TextUtils.isEmpty(callbackData.getError_reason())) {
                        moreTopicView.requestDataFail(callbackData.getError_reason());
                    }
                }
                moreTopicView.requestDataFinish();
            }
        };
    }


    /**
     * 获取第一页数据
     */
    public void getFirstPageData() {
        initCallback();
        jokesBaseController.FeedsTopicList(null, "", callback);
    }

    /**
     * 加载更多筛选数据
     */
    public void getNextPageData() {
        if ((null != topicInfoP) && (topicInfoP.getCurrent_page() >= topicInfoP.getTotal_page())) {
            handler.sendEmptyMessage(0);
        } else {
            jokesBaseController.FeedsTopicList(topicInfoP, "", callback);
        }
    }

    /**
     * 通知跳转到话题详情页面
     */
    public void toViewItemFeed(Intent intent) {
        moreTopicView.toViewItemFeed(intent);
    }

    @Override
    public IView getIView() {
        return moreTopicView;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is not checked here, so any message sent to this Handler shows the
            // no-more-data failure.
            moreTopicView.requestDataFail("没有更多的数据了！");
        }
    };


}

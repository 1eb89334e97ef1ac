/*
 * Loads topic lists page by page through JokesBaseController and hands the results to an
 * ITopicCollectionView. firstPageData and nextPageData both use the shared callback. That callback
 * stores each successful TopicInfoP, and nextPageData passes the stored object back to the
 * controller on the next request. Once the stored current_page has reached total_page,
 * nextPageData sends a message instead of requesting. The handler for that message reports the
 * no-more-data text as a failure. Every callback run ends with requestDataFinish, whatever the
 * outcome.
 */
package com.app.kotlinModule.presenter

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.app.controller.IUserController
import com.app.controller.RequestDataCallback
import com.app.controller.impl.UserControllerImpl
import com.app.jokes.controller.JokesBaseController
import com.app.jokes.protocol.TopicInfoP
import com.app.kotlinModule.iview.ITopicCollectionView
import com.app.presenter.Presenter

class TopicPresenter(view: ITopicCollectionView): Presenter() {
    var iview: ITopicCollectionView? = null
    var controller: JokesBaseController? = null
    var userControl: IUserController? = null
    var callback: RequestDataCallback<TopicInfoP>? = null
    var topicInfoP: TopicInfoP? = null
    var message: String = "没有更多的数据了！"

    init {
        controller = JokesBaseController.getIntance()
        initCallback()
        iview = view
        userControl = UserControllerImpl.getInstance()
    }

    fun firstPageData() {
        controller!!.FeedsTopicList(null, "", callback)
    }

    fun initCallback() {
        callback = object : RequestDataCallback<TopicInfoP>() {
            override fun dataCallback(obj: TopicInfoP?) {
                // checkCallbackData decides whether obj can be used; if it fails, neither branch
                // runs but the request is still reported as finished.
                if (checkCallbackData(obj, false)) {
                    if (obj!!.isErrorNone()) {
                        topicInfoP = obj
                        iview!!.dataSuccess(obj)
                    } else if (!TextUtils.isEmpty(obj.error_reason)) {
                        iview!!.requestDataFail(obj.error_reason)
                    }
                }
                iview!!.requestDataFinish()
            }
        }
    }

    fun nextPageData() {
        // Example: a stored current_page of 3 with total_page 3 stops here; with nothing stored
        // yet, the controller receives null, as for the first page.
        if (topicInfoP != null && topicInfoP?.current_page!! >= topicInfoP?.total_page!!) {
            hanlder?.sendEmptyMessage(0)
            return
        }
        controller!!.FeedsTopicList(topicInfoP, "", callback)
    }

    // Reports to the view that there are no more pages to load
    var hanlder: Handler = object : Handler(){
        override fun handleMessage(msg: Message?) {
            iview!!.requestDataFail(message)
        }
    }

    fun toViewItemFeed(intent: Intent) {
        iview!!.toViewItemFeed(intent)
    }

    override fun getIView(): ITopicCollectionView? {
        return this@TopicPresenter.iview
    }
}

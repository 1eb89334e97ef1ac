/*
 * Shows a pull-to-refresh list of topics and hands the picked topic back to the calling screen.
 * The adapter asks TopicPresenter for pages. Results come back through dataSuccess, which feeds
 * the adapter. requestDataFinish then stops the refresh indicator. A tapped row's intent ends up
 * in toViewItemFeed, which returns it as this activity's result.
 */
package com.app.kotlinModule.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView

import com.app.activity.YWBaseActivity
import com.app.jokes.protocol.TopicInfoP
import com.app.kotlinModule.adapter.TopicCollectionAdapter
import com.app.kotlinModule.iview.ITopicCollectionView
import com.app.kotlinModule.presenter.TopicPresenter
import com.app.presenter.Presenter
import com.example.funnyjokeprojects.R
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

class TopicCollectionActivity : YWBaseActivity(), ITopicCollectionView {

    var adapter: TopicCollectionAdapter? = null
    /**
     * Looked up again on every access, so it can only be read after setContentView has run.
     */
    val prl_view: PullToRefreshListView get() = findViewById(R.id.prl_view)

    // The getter is renamed on the JVM so it does not clash with getPresenter() below
    @get:JvmName("getTopicPresenter")
    var presenter: TopicPresenter? = null


    /**
     * Creates one TopicPresenter bound to this view the first time it is needed, then keeps
     * returning that same instance.
     */
    override fun getPresenter(): Presenter {
        if (presenter == null)
            presenter = TopicPresenter(this)
        return presenter!!
    }

    var feedid: String? = null

    /**
     * Returns the intent, carrying feedid and feedname from the adapter, to the caller with
     * RESULT_OK and closes this screen.
     */
    override fun toViewItemFeed(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // The layout must be set before super and before any prl_view access, because the prl_view
        // getter calls findViewById.
        setContentView(R.layout.activity_topiccollection)
        super.onCreateContent(savedInstanceState)
        setLeftPic(R.drawable.icon_back_finish, View.OnClickListener { finish() })
        setTitle("话题集")
        // BOTH enables pull-down and pull-up; initEvent maps them to reloading the first page and
        // loading the next page.
        prl_view.setMode(PullToRefreshBase.Mode.BOTH)
        // The `!!` throws unless getPresenter() has already set the field by this point.
        adapter = TopicCollectionAdapter(this, presenter!!, prl_view.refreshableView as ListView)
        prl_view.setAdapter(adapter)
        initEvent()
        // Starts the initial load; the result arrives later in dataSuccess.
        adapter!!.getFirstPage()
    }

    private fun initEvent() {
        prl_view.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                adapter!!.getFirstPage()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                adapter!!.getNextPage()
            }
        })
    }

    /**
     * 刷新完毕
     *
     */
    override fun requestDataFinish() {
        prl_view.onRefreshComplete()
    }

    override fun dataSuccess(obj: TopicInfoP) {
        // The adapter shows the rows when feed_topics is non-empty and clears the list when it is
        // empty.
        adapter!!.setData(obj.feed_topics)
    }

}

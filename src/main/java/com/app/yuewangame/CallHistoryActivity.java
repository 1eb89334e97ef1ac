/*
 * Shows the user's call history in a pull-to-refresh list backed by CallHistoryAdapter, which
 * drives the paging. Pulling down reloads the first page and pulling up loads the next one.
 * Results arrive in dataChange, which hands the page to the adapter and ends the refresh
 * indicator. An analytics event is logged when the page is created and again when it is destroyed.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.yuewangame.adapter.CallHistoryAdapter;
import com.app.yuewangame.iview.ICallHistoryView;
import com.app.yuewangame.presenter.CallHistoryPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

public class CallHistoryActivity extends YWBaseActivity implements ICallHistoryView {

    private PullToRefreshListView listview_call_history;

    private CallHistoryAdapter adapter;
    private CallHistoryPresenter presenter;

    @Override
    protected void addViewAction() {
        listview_call_history.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging requests go through the adapter, not through the presenter directly.
                adapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.getNextPage();
            }
        });
    }

    @Override
    protected CallHistoryPresenter getPresenter() {
        if (presenter == null) {
            presenter = new CallHistoryPresenter(this);
        }
        return presenter;
    }


    @Override
    public void dataChange(CallHistoriesP p) {
        // The page goes to the adapter before the refresh indicator is cleared.
        adapter.dataChanged(p);
        listview_call_history.onRefreshComplete();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_call_history);
        super.onCreateContent(savedInstanceState);
        MobclickAgent.onEvent(this, "phone_list");
        setTitle("通话记录");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listview_call_history = (PullToRefreshListView) findViewById(R.id.listview_call_history);
        // BOTH enables pull-down and pull-up, which the listeners in addViewAction map to the
        // first and the next page.
        listview_call_history.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter receives the presenter field as it stands at this point, plus the inner
        // ListView; the first page is requested right away.
        adapter = new CallHistoryAdapter(this, presenter, listview_call_history.getRefreshableView());
        listview_call_history.setAdapter(adapter);
        adapter.getFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEvent(this, "phone_list");
    }


    @Override
    public void requestDataFinish() {
        // The refresh indicator is cleared here as well, so the list does not stay in its
        // refreshing state when a request ends through this callback.
        super.requestDataFinish();
        listview_call_history.onRefreshComplete();
    }
}

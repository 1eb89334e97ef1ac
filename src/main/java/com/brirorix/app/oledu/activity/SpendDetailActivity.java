/*
 * Shows the user's income and spending history in a pull-to-refresh list, swapping in an
 * empty-state view when there is nothing to show. The adapter is built around the presenter and
 * reads its money-history list, so after each load getListDataSucceed only needs to notify the
 * adapter and choose which view to show. Pull gestures page through the presenter with getFirst
 * and getNext, and a failed request switches to the empty view.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.activity.BaseActivity;
import com.app.presenter.Presenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.SpendDetailAdapter;
import com.brirorix.app.oledu.iview.ISpendDetailView;
import com.brirorix.app.oledu.presenter.SpendDetailPresenter;

public class SpendDetailActivity extends BaseActivity implements ISpendDetailView {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private SpendDetailAdapter adapter;
    private SpendDetailPresenter presenter;
    /**
     * Pull down reloads from the first page and pull up loads the next one. The paging state lives
     * in the presenter.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext();
        }
    };

    private View layout_no_content;

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("收支明细");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Refresh gestures are handled only after this line runs, which happens after
        // onCreateContent has set pullToRefreshListView.
        pullToRefreshListView.setOnRefreshListener(onRefreshListener2);
    }

    @Override
    public void getListDataSucceed() {
        // The adapter reads the presenter's list directly, so notifying it is enough to show the
        // new rows.
        adapter.notifyDataSetChanged();
        // An empty result hides the list and shows the empty-state layout. Any rows show the list
        // instead.
        if (presenter.getMoneyHistorieLists().size() > 0) {
            layout_no_content.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
        } else {
            layout_no_content.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) presenter = new SpendDetailPresenter(this);
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_spend);
        layout_no_content = findViewById(R.id.layout_no_content);
        listView = pullToRefreshListView.getRefreshableView();
        // The presenter must already exist here, having been created through getPresenter, because
        // the adapter and the first request both use it.
        listView.setAdapter(adapter = new SpendDetailAdapter(this, presenter));
        presenter.getMoneyHistories();
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        showToast(error);
        // Any failure switches to the empty-state view, even if rows from an earlier page were
        // showing.
        layout_no_content.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull spinner so the list can be pulled again.
        pullToRefreshListView.onRefreshComplete();
    }

}

/*
 * Shows a paged list of PK records in a pull-to-refresh list. When a response has no entries, a
 * text view takes the list's place. The adapter owns paging: pulling down calls its first-page
 * load and pulling up calls its next-page load. The presenter reports back through successData,
 * requestDataFail and requestDataFinish. Each successful response ends the refresh animation
 * through requestDataFinish.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IPKHistoryView;
import com.app.chatRoom.adapter.PkHistoryAdapter;
import com.app.chatRoom.presenter.PKHistoryPresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.PkHistoryP;
import com.app.presenter.Presenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PKHistoryActivity extends YWBaseActivity implements IPKHistoryView {

    private PkHistoryAdapter adapter;
    private PullToRefreshListView lst_view_pk;
    private PKHistoryPresenter presenter;
    private TextView txt_null_history;

    @Override
    protected Presenter getPresenter() {
        // Created lazily, so repeated calls from the base activity return the same presenter
        // instance.
        if (presenter == null)
            presenter = new PKHistoryPresenter(this);
        return presenter;
    }

    private void initView() {
        setTitle("PK记录");
        txt_null_history = (TextView) findViewById(R.id.txt_null_history);
        lst_view_pk = (PullToRefreshListView) findViewById(R.id.lst_view_pk);
        adapter = new PkHistoryAdapter(this, presenter, lst_view_pk.getRefreshableView());
        // BOTH enables the pull-down gesture (first page) and the pull-up gesture (next page),
        // each wired to one adapter call in the listener below.
        lst_view_pk.setMode(PullToRefreshBase.Mode.BOTH);
        lst_view_pk.setAdapter(adapter);
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PKHistoryActivity.this.finish();
            }
        });
        lst_view_pk.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.getNextPage();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.getFirstPage();
            }
        });
        // Starts the first load at once instead of waiting for a gesture.
        adapter.getFirstPage();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base call and initView so that their view lookups find
        // these views.
        setContentView(R.layout.activity_pkhistory);
        super.onCreateContent(savedInstanceState);
        initView();
    }


    @Override
    public void requestDataFail(String error) {
        // Null or empty messages are dropped without showing a toast.
        if (!TextUtils.isEmpty(error))
            showToast(error);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends whichever pull indicator is active, top or bottom.
        lst_view_pk.onRefreshComplete();
    }

    @Override
    public void successData(PkHistoryP pkHistoryP) {
        // Any empty response hides the list, whether it answered a first-page or a next-page
        // request; only a non-empty one reaches the adapter through dataChanged.
        if (pkHistoryP.getPk_histories().size() > 0) {
            lst_view_pk.setVisibility(View.VISIBLE);
            txt_null_history.setVisibility(View.GONE);
            adapter.dataChanged(pkHistoryP.getPk_histories());
        } else {
            lst_view_pk.setVisibility(View.GONE);
            txt_null_history.setVisibility(View.VISIBLE);
        }

        requestDataFinish();
    }
}

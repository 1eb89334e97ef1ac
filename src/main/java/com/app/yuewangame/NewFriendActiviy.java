/*
 * Shows the new-friend list in a pull-to-refresh list that loads from both ends. The adapter owns
 * the paging: onAfterCreate and pull-down call getFirstPage, pull-up calls getNextPage, and it is
 * built with the presenter and the inner ListView. The presenter answers through the view methods,
 * which forward list changes to the adapter, and requestDataFinish ends the refresh animation.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.UserP;
import com.app.presenter.Presenter;
import com.app.yuewangame.adapter.NewFriendAdapter;
import com.app.yuewangame.iview.INewFriendView;
import com.app.yuewangame.presenter.NewFriendPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;

/**
 * 新朋友
 */
public class NewFriendActiviy extends YWBaseActivity implements INewFriendView {

    private NewFriendPresenter presenter;
    private PullToRefreshListView prl_new_friend;
    private NewFriendAdapter adapter;
    private boolean isFirstPage = true;

    // 从第一页开始请求数据
    private void initData() {
        adapter.getFirstPage();
    }

    // 加载下一页数据
    private void nextPage() {
        adapter.getNextPage();
    }

    @Override
    protected void addViewAction() {
        prl_new_friend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nextPage();
            }
        });
    }

    @Override
    public void changeItemUI(int type, int userId) {
        // Guards calls that arrive before onCreateContent has built the adapter; the other view
        // methods assume it exists.
        if (adapter == null) {
            return;
        }
        adapter.changeItemUI(type, userId);
    }

    @Override
    public void clearList() {
        // notifyDataSetChanged is needed after clearData or the list keeps drawing the old rows.
        adapter.clearData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dataChanged(UserP user) {
        adapter.dataChanged(user);
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new NewFriendPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The first page loads as soon as the screen is created, without waiting for a pull.
        initData();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_friend);
        super.onCreateContent(savedInstanceState);
        setTitle("新的朋友");
        setRightText("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the presenter; the rows themselves are emptied through clearList.
                presenter.clearNewFriendList();
            }
        });
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prl_new_friend = (PullToRefreshListView) findViewById(R.id.prl_new_friend);
        prl_new_friend.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is handed the presenter, so the lazily created presenter must already exist
        // at this point.
        adapter = new NewFriendAdapter(this, this, presenter, prl_new_friend.getRefreshableView());
        prl_new_friend.setAdapter(adapter);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the refresh indicator for either pull direction once a request ends.
        prl_new_friend.onRefreshComplete();
    }
}

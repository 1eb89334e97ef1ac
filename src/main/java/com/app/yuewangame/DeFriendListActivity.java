/*
 * Shows the user's blacklist as a paged pull-to-refresh list of FollowerB entries held in
 * followerBList and drawn by DeFriendListAdapter. DeFriendListPresenter keeps the last FollowerP
 * page. Pull-down and a successful unblock reset that page to null and reload, while pull-up asks
 * for more until current_page reaches total_page. dataSucess merges each page into the shared
 * list, and requestDataFinish ends the refresh animation after each request.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.bean.FollowerB;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;
import com.app.yuewangame.adapter.DeFriendListAdapter;
import com.app.yuewangame.iview.IDeFriendListView;
import com.app.yuewangame.presenter.DeFriendListPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */
public class DeFriendListActivity extends YWBaseActivity implements IDeFriendListView {

    private TextView tv_title;
    private PullToRefreshListView listView;
    private List<FollowerB> followerBList;
    private DeFriendListAdapter adapter;

    DeFriendListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defriend_lsit);

        initView();

        initData();

    }

    private void initData() {
        followerBList=new ArrayList<>();
        adapter = new DeFriendListAdapter(this,followerBList);
        listView.setAdapter(adapter);
        // BOTH enables pull-down to reload from the start and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the stored page makes the next load start over; dataSucess then
                // replaces the list with the page-1 response.
                presenter.setFollowerP(null);
                presenter.getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Makes no request once the last page is loaded; for example, current_page 3 of
                // total_page 3 shows the toast. The refresh indicator is then stopped through the
                // handler.
                if (!BaseUtils.isEmptyObj(presenter.getFollowerP())
                        && presenter.getFollowerP().getCurrent_page() >= presenter.getFollowerP().getTotal_page()) {
                    showToast("已经没有啦~");
                    handler.sendEmptyMessage(0);
                    return;
                }
                presenter.getData();
            }
        });

        adapter.setOnCancleClickListener(new DeFriendListAdapter.onCancleClickListener() {
            @Override
            public void onClick(int pos) {
                // Unblocks by the entry's user id and also passes the position; cancleDefriend
                // then reloads the whole list instead of removing that row.
                presenter.defriendCancle(followerBList.get(pos).getId(),pos);
            }
        });

        presenter.getData();
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);

        tv_title = (TextView) findViewById(com.app.hx.R.id.txt_top_center);

        tv_title.setText("黑名单");

        setLeftPic(com.app.hx.R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void cancleDefriend(int position) {
        //取消黑名单刷新
        presenter.setFollowerP(null);
        presenter.getData();
    }

    @Override
    public void dataSucess(FollowerP followerP) {
        // Page 1 replaces the list and later pages append; an empty or null users list only
        // refreshes the adapter.
        if (followerP.getCurrent_page() == 1&& followerBList.size() > 0) {
            followerBList.clear();
        }
        if (!BaseUtils.isEmptyList(followerP.getUsers())) {
            followerBList.addAll(followerP.getUsers());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        listView.onRefreshComplete();
    }

    @Override
    protected Presenter getPresenter() {
        if(presenter == null )
        {
            presenter=new DeFriendListPresenter(this);
        }
        return presenter;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ends the pull-up animation when the last page was already reached, since no request
            // runs in that case.
            listView.onRefreshComplete();
        }
    };
}

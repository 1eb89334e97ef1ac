/*
 * Lists treasure-box prize history through a pull-to-refresh list that can be pulled in both
 * directions. The "type" argument selects the query and is passed with every page request to
 * WinPrizePresenter. Results come back in getHistorySuccess. A pull-down sets isClean so that the
 * next result replaces the adapter, and a pull-up clears it so the result goes to the existing
 * adapter. initView must run before onFirstVisible, because the first request uses the type it
 * reads.
 */
package com.app.chatRoom.fragment;

import android.view.View;
import android.widget.ListView;

import com.app.base.CommonFragment;
import com.app.chatRoom.Iview.IWinPrizeView;
import com.app.chatRoom.adapter.TreasureHistoryAdapter;
import com.app.chatRoom.presenter.WinPrizePresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.TreasureBoxPrizeHistoriesB;
import com.app.utils.BaseUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TreasureHistoryFragment extends CommonFragment implements IWinPrizeView {
    private WinPrizePresenter prizePresenter;
    private PullToRefreshListView plv_treasure_history;
    /**
     * Defaults to "time", but initView overwrites it with the "type" argument, which may be null
     * if that key is absent.
     */
    private String str_type = "time";
    /**
     * Set by each pull gesture to pick between rebuilding the adapter (pull-down) and handing it
     * the new list (pull-up).
     */
    private boolean isClean;
    private TreasureHistoryAdapter adapter;
    private View tv_no_history;

    @Override
    protected void onFirstVisible() {
        // Uses the presenter field directly, so getPresenter must already have created it.
        prizePresenter.getFirstPage(str_type);
    }

    @Override
    protected WinPrizePresenter getPresenter() {
        if (BaseUtils.isEmptyObj(prizePresenter)) {
            prizePresenter = new WinPrizePresenter(this);
        }
        return prizePresenter;
    }

    @Override
    public void getHistorySuccess(List<TreasureBoxPrizeHistoriesB> treasureBoxPrizeHistoriesBS) {
        // The first response always builds a new adapter and updates the empty view, whatever
        // isClean holds. Later responses look at isClean.
        if (BaseUtils.isEmptyObj(adapter)) {
            adapter = new TreasureHistoryAdapter(getContext(), treasureBoxPrizeHistoriesBS);
            plv_treasure_history.setAdapter(adapter);
            //空页面显示或隐藏
            if (BaseUtils.isEmptyList(treasureBoxPrizeHistoriesBS)) {
                showView(tv_no_history);
            } else {
                hideView(tv_no_history);
            }
        } else {
            if (isClean) {
                adapter = new TreasureHistoryAdapter(getContext(), treasureBoxPrizeHistoriesBS);
                plv_treasure_history.setAdapter(adapter);
                //空页面显示或隐藏
                if (BaseUtils.isEmptyList(treasureBoxPrizeHistoriesBS)) {
                    showView(tv_no_history);
                } else {
                    hideView(tv_no_history);
                }
            } else {
                // On a pull-up, the list is passed to the existing adapter and the empty view is
                // left as it was.
                adapter.setHistoriesBList(treasureBoxPrizeHistoriesBS);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_treasure_history;
    }

    @Override
    public void initListener() {
        plv_treasure_history.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isClean = true;
                getPresenter().getFirstPage(str_type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isClean = false;
                getPresenter().getNextPage(str_type);
            }
        });
    }

    @Override
    public void initView() {
        plv_treasure_history = rootView.findViewById(R.id.plv_treasure_history);
        plv_treasure_history.setMode(PullToRefreshBase.Mode.BOTH);
        // getArguments must be non-null here, so this fragment has to be created with arguments.
        str_type = getArguments().getString("type");
        tv_no_history = rootView.findViewById(R.id.tv_no_history);
    }

    @Override
    public void requestDataFinish() {
        // Ends the refresh animation for both pull directions and hides the progress indicator,
        // whether or not data arrived.
        plv_treasure_history.onRefreshComplete();
        hideProgress();
    }
}

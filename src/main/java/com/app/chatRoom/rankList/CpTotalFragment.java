/*
 * Fragment that shows the total couple ranking as a pull-to-refresh list, with the presenter's
 * top-three view as the list header. It implements ICpRankListView, so CpRankPresenter reports
 * loads, results and empty state back through it. Pull-down and pull-up go to CpRankInfoAdapter
 * for the first or next page. The first page is fetched automatically once, when the fragment has
 * been created and is visible.
 */
package com.app.chatRoom.rankList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatroomwidget.R;
import com.app.model.protocol.CoupleP;
import com.app.presenter.Presenter;
import com.app.utils.ImageUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import pl.droidsonroids.gif.GifImageView;

public class CpTotalFragment extends BaseFragment implements ICpRankListView {

    private PullToRefreshListView prl_list_days;
    private CpRankPresenter presenter;

    /**
     * Always "total" here. The presenter reads it through getListType for each request.
     */
    private String listType = "total";
    private int type = 1;

    private TextView txt_layout_null;
    private TextView txt_current_rank;
    private TextView txt_changed_rank;

    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;

    CpRankInfoAdapter rankInfoAdapter;

    /**
     * True between onActivityCreated and the first visible lazyLoad.
     */
    private boolean initFirst;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListType("total");

        initView();
        initEvent();
        initFirst = true;
        // Called here in case the fragment is already visible. Otherwise nothing is loaded until
        // lazyLoad runs again while visible.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // initFirst is cleared by the load, so the automatic first load happens once, on the
        // first call after onActivityCreated that finds the fragment visible.
        if (initFirst && userVisible) {
            rankInfoAdapter.getFirstPage();
            initFirst = false;
        }
    }

    private void initEvent() {
        prl_list_days.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                setListType("total");
                rankInfoAdapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setListType("total");
                rankInfoAdapter.getNextPage();
            }
        });
    }

    private void initView() {
        txt_layout_null = (TextView) findViewById(R.id.txt_layout_null);
        txt_current_rank = (TextView) findViewById(R.id.txt_current_rank);
        txt_changed_rank = (TextView) findViewById(R.id.txt_changed_rank);

        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);

        prl_list_days = (PullToRefreshListView) findViewById(R.id.prl_list_days);
        // BOTH enables pull-down for the first page and pull-up for the next one.
        prl_list_days.setMode(PullToRefreshBase.Mode.BOTH);
        // Reads the presenter field directly, so getPresenter must already have created it before
        // onActivityCreated.
        rankInfoAdapter = new CpRankInfoAdapter(getActivity(), presenter, prl_list_days.getRefreshableView());
        // showTopView binds the header widgets that the presenter later fills. The header is added
        // before setAdapter, which older ListView versions require.
        prl_list_days.getRefreshableView().addHeaderView(presenter.showTopView(getActivity()));

        prl_list_days.setAdapter(rankInfoAdapter);
    }

    @Override
    public void startRequestData() {

    }

    @Override
    public String getListType() {
        return this.listType;
    }

    @Override
    public TextView getNullView() {
        return txt_layout_null;
    }

    @Override
    public TextView getCurrentRank() {
        return txt_current_rank;
    }

    @Override
    public TextView getChangedRank() {
        return txt_changed_rank;
    }

    @Override
    public void requestDataFinish() {
        prl_list_days.onRefreshComplete();
        rl_gif_loading.setVisibility(View.GONE);
        // Clearing the drawable releases the loading GIF from the view once loading ends.
        giftView_loading.setImageDrawable(null);
    }

    @Override
    public void successData(CoupleP p) {
        rankInfoAdapter.dataChanged(p);
        // The presenter calls requestDataFinish right after this on the same response, so the
        // refresh is completed there as well.
        prl_list_days.onRefreshComplete();
    }

    @Override
    protected Presenter getPresenter() {
        // Created on the first call and reused after that.
        if (presenter == null) {
            presenter = new CpRankPresenter(this);
        }
        return presenter;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }
}

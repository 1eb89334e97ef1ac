/*
 * Shows the all-time ("total") ranking as a pull-to-refresh list. RankPresenter and
 * RankInfoAdapter do the loading. The fragment exposes its list type, rank type and status views
 * through the IRankListView getters and receives results in successData and requestDataFinish. The
 * first page loads once, from lazyLoad, after the views are set up and the page is visible. After
 * that, pulling down reloads the first page and pulling up fetches the next one.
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
import com.app.model.protocol.RankUserP;
import com.app.presenter.Presenter;
import com.app.utils.ImageUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import pl.droidsonroids.gif.GifImageView;

public class WealthTotalFragment extends BaseFragment  implements  IRankListView{
    private PullToRefreshListView prl_list_days;
    private RankPresenter presenter;
    /**
     * Tells the list consumers which board to fetch, and the pull handlers write "total" back
     * before each request.
     */
    private String listType = "total";
    private boolean initFirst;
    /**
     * Passed to RankInfoAdapter and returned by getType. The week page uses the same value, so
     * only listType separates the two boards.
     */
    private int type = 1;
    RankInfoAdapter rankAdapter;
    private TextView txt_layout_null;
    private TextView  txt_current_rank;
    private TextView txt_changed_rank;
    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;
    public WealthTotalFragment() {
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_list,container,false);
        this.setRootView(view);
        return view;
    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily so that repeated calls share one presenter. initView reads the field
        // directly, so it must already be set when initView runs.
        if(presenter == null){
            presenter = new RankPresenter(this);
        }
        return presenter;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListType("total");
        initView();
        initEvent();
        // Set only after the views and listeners exist, so lazyLoad never calls a null adapter.
        initFirst=true;
        lazyLoad();
    }

    private void initEvent() {
        prl_list_days.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                setListType("total");
                rankAdapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setListType("total");
                rankAdapter.getNextPage();
            }
        });
    }

    private void initView() {
        txt_layout_null = (TextView) findViewById(R.id.txt_layout_null);
        txt_current_rank = (TextView) findViewById(R.id.txt_current_rank);
        txt_changed_rank = (TextView) findViewById(R.id.txt_changed_rank);
        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(),giftView_loading);
        prl_list_days = (PullToRefreshListView) findViewById(R.id.prl_list_days);
        // BOTH turns on pull-down and pull-up, which lead to onPullDownToRefresh and
        // onPullUpToRefresh below.
        prl_list_days.setMode(PullToRefreshBase.Mode.BOTH);
        rankAdapter = new RankInfoAdapter(getActivity(), presenter, prl_list_days.getRefreshableView(), type);
        // The header is added before setAdapter, which older ListView versions require.
        prl_list_days.getRefreshableView().addHeaderView(presenter.showTopView(getActivity()));
        prl_list_days.setAdapter(rankAdapter);
    }

    public void setListType(String type) {
        listType = type;
    }

    @Override
    public int getType() {
        return type;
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
    public String getListType() {
        return listType;
    }

    @Override
    public void successData(RankUserP rankUser) {
        rankAdapter.dataChanged(rankUser);
        // Stops the refresh spinner once the adapter has taken the new data.
        prl_list_days.onRefreshComplete();
    }

    @Override
    public void requestDataFinish() {
        prl_list_days.onRefreshComplete();
        // The GIF overlay is hidden only here, so it stays up until the first request ends.
        // Clearing the drawable also removes the GIF from the view.
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
    }

    @Override
    public void startRequestData() {

    }

    @Override
    protected void lazyLoad() {
        // The first page loads only when the fragment is initialised and visible. initFirst is
        // then cleared, so after that only pull gestures request data.
        if(initFirst && userVisible){
            rankAdapter.getFirstPage();
            initFirst = false;
        }
    }
}

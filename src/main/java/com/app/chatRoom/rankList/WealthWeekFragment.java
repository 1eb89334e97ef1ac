/*
 * Shows the weekly ranking as a pull-to-refresh list, built like the total page but with listType
 * "week". RankPresenter and RankInfoAdapter do the loading. The fragment supplies its list type,
 * rank type and status views through the IRankListView getters and takes results in successData
 * and requestDataFinish. onActivityCreated finds the views and attaches the pull listeners. It
 * then sets initFirst, so lazyLoad fetches the first page only if the page is already visible.
 * After that, pulling down reloads the first page and pulling up appends the next one.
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

/**
 * 贡献周排行榜
 */
public class WealthWeekFragment extends BaseFragment  implements  IRankListView{
    private PullToRefreshListView prl_list_days;
    private RankPresenter presenter;
    /**
     * Read through getListType, and each pull handler writes "week" back before it requests data.
     */
    private String listType = "week";
    private boolean initFirst;
    /**
     * The total page passes the same value, so the two boards differ only by listType.
     */
    private int type = 1;
    RankInfoAdapter rankAdapter;
    private TextView txt_layout_null;
    private TextView  txt_current_rank;
    private TextView txt_changed_rank;
    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;


    public WealthWeekFragment() {
        // Required empty public constructor
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        this.setRootView(view);
        return view;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Only defers to the base class, since the views are looked up later in onActivityCreated.
        super.initWidget(savedInstanceState);
    }

    @Override
    protected Presenter getPresenter() {
        // Gives one presenter per fragment. initView uses the field directly, so it must already
        // be set when initView runs.
        if(presenter == null){
            presenter = new RankPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets listType to "week" before this instance makes any request.
        setListType("week");
        initView();
        initEvent();
        // Set after initView, so the adapter exists when lazyLoad uses it.
        initFirst=true;
        lazyLoad();
    }

    private void initEvent() {
        prl_list_days.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
              setListType("week");
                rankAdapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setListType("week");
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
        prl_list_days.setMode(PullToRefreshBase.Mode.BOTH);
        rankAdapter = new RankInfoAdapter(getActivity(), presenter, prl_list_days.getRefreshableView(), type);
        // Must come before setAdapter, because older ListView versions need header views added
        // first.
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
        // The adapter takes the page of results before the spinner stops.
        rankAdapter.dataChanged(rankUser);
        prl_list_days.onRefreshComplete();
    }

    @Override
    public void requestDataFinish() {
        // Hides the loading overlay and drops its GIF once a request ends, then stops the pull
        // spinner. The overlay stays up until the first request finishes.
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
        prl_list_days.onRefreshComplete();
    }

    @Override
    public void startRequestData() {

    }

    @Override
    protected void lazyLoad() {
        // Only the first visible call after initialisation loads. Later loads come from pull
        // gestures.
        if(initFirst && userVisible){
            rankAdapter.getFirstPage();
            initFirst=false;
        }
    }
}

/*
 * Shows the day ranking in a pull-to-refresh list. onActivityCreated builds the views and a
 * RankInfoAdapter over the list, then asks the adapter for the first page. Pulling down reloads
 * the first page and pulling up loads the next, each after setting listType back to "day". The
 * RankPresenter answers through the IRankListView methods: successData passes the result to the
 * adapter, and requestDataFinish ends the pull gesture and hides the loading GIF.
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

public class CharkDayFragment extends BaseFragment implements IRankListView {

    /**
     * Read by the presenter side through getListType; every refresh path resets it to "day" before
     * asking for a page.
     */
    private String listType = "day";
    /**
     * Handed to the adapter when it is built; nothing in this class changes it, so it stays 0.
     */
    private int type = 0;
    private boolean initFisrt;

    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;
    private PullToRefreshListView prl_list_days;
    private RankPresenter presenter;
    private TextView txt_current_rank, txt_changed_rank, txt_layout_null;
    RankInfoAdapter adapter;

    @Override
    protected Presenter getPresenter() {
        // Built on first request and reused afterwards; initView reads the presenter field
        // directly, so this must have run before initView.
        if (null == presenter) {
            presenter = new RankPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListType("day");
        initView();
        initEvent();
        // The first page is fetched here, as soon as the adapter exists, whether or not the page
        // is visible yet.
        adapter.getFirstPage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        setRootView(view);
        return view;
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        prl_list_days.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                setListType("day");
                adapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setListType("day");
                adapter.getNextPage();
            }
        });

    }

    /**
     * 初始化view
     */
    private void initView() {
        txt_layout_null = (TextView) findViewById(R.id.txt_layout_null);
        txt_current_rank = (TextView) findViewById(R.id.txt_current_rank);
        txt_changed_rank = (TextView) findViewById(R.id.txt_changed_rank);
        prl_list_days = (PullToRefreshListView) findViewById(R.id.prl_list_days);
        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);
        // BOTH enables pull-down and pull-up, matching the two callbacks set in initEvent.
        prl_list_days.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new RankInfoAdapter(getActivity(), presenter, prl_list_days.getRefreshableView(), type);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        prl_list_days.getRefreshableView().addHeaderView(presenter.showTopView(getActivity()));
        prl_list_days.setAdapter(adapter);
    }

    @Override
    public TextView getNullView() {
        return txt_layout_null;
    }

    @Override
    public void startRequestData() {

    }

    @Override
    public void requestDataFinish() {
        prl_list_days.onRefreshComplete();
        // Hides the loading overlay once any request ends, and clearing the drawable drops the GIF
        // it was showing.
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
    }

    @Override
    public void successData(RankUserP p) {
        adapter.dataChanged(p);
        prl_list_days.onRefreshComplete();
    }

    @Override
    public TextView getCurrentRank() {
        return this.txt_current_rank;
    }

    @Override
    public TextView getChangedRank() {
        return this.txt_changed_rank;
    }

    @Override
    public String getListType() {
        return this.listType;
    }

    public void setListType(String str) {
        this.listType = str;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when initFisrt and userVisible are both true, and clears initFisrt after
        // every call, whether or not it fetched; initFisrt is only ever assigned false in this
        // class.
        if (initFisrt && userVisible) {
            adapter.getFirstPage();
        }
        initFisrt = false;
    }
}

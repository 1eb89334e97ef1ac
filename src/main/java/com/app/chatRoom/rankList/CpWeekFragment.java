/*
 * Shows the weekly couple ranking as a pull-to-refresh list whose list type is always "week".
 * onCreateView inflates the layout and hands the root to the base class; onActivityCreated then
 * finds the views, builds the CpRankInfoAdapter with the presenter, wires the refresh listener and
 * tries the first automatic load. Pulling down asks the adapter for the first page and pulling up
 * for the next page. Results come back through the ICpRankListView callbacks: successData feeds
 * the adapter, and requestDataFinish ends the refresh and hides the loading GIF.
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

public class CpWeekFragment extends BaseFragment implements ICpRankListView {
    private boolean initFirst;
    private CpRankPresenter presenter;
    private TextView txt_current_rank;
    private TextView txt_changed_rank;
    private GifImageView giftView_loading;
    private PullToRefreshListView prl_list_days;
    CpRankInfoAdapter cpRankAdapter;
    private RelativeLayout rl_gif_loading;
    private TextView txt_layout_null;
    private String listType = "week";



    private void initEvent() {
        prl_list_days.setOnRefreshListener(new Refreshing2Listener());
    }

    /**
     * Requires presenter to be non-null already, since it is passed to the adapter and asked for
     * the header view; presenter is only created in getPresenter.
     */
    private void initView() {
        txt_layout_null = (TextView) findViewById(R.id.txt_layout_null);
        txt_current_rank = (TextView) findViewById(R.id.txt_current_rank);
        txt_changed_rank = (TextView) findViewById(R.id.txt_changed_rank);
        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);

        prl_list_days = (PullToRefreshListView) findViewById(R.id.prl_list_days);
        // BOTH enables both the pull-down and the pull-up gesture, which map to the two callbacks
        // of Refreshing2Listener.
        prl_list_days.setMode(PullToRefreshBase.Mode.BOTH);
        cpRankAdapter = new CpRankInfoAdapter(getActivity(), presenter,prl_list_days.getRefreshableView());
        // The header is added before setAdapter, which older ListView versions require, so the
        // presenter's top view sits above the ranking rows.
        prl_list_days.getRefreshableView().addHeaderView(presenter.showTopView(getActivity()));
        prl_list_days.setAdapter(cpRankAdapter);
    }

    /**
     * Pull down reloads from the first page and pull up appends the next page; both reset the type
     * to "week" before the request.
     */
    private class Refreshing2Listener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            setListType("week");
            cpRankAdapter.getFirstPage();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            setListType("week");
            cpRankAdapter.getNextPage();

        }
    }


    @Override
    protected Presenter getPresenter() {
        if (null == presenter) {
            presenter = new CpRankPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The type is set before any request so getListType already reports "week" when the first
        // page is asked for.
        setListType("week");
        initView();
        initEvent();
        // Arms the one-time initial load; if the fragment is not visible yet, this lazyLoad call
        // does nothing and the flag stays set.
        initFirst=true;
        lazyLoad();
    }


    @Override
    public void successData(CoupleP p) {
        cpRankAdapter.dataChanged(p);
        // Ends the pull animation once new data has been handed to the adapter.
        prl_list_days.onRefreshComplete();
    }

    @Override
    public void requestDataFinish() {
        prl_list_days.onRefreshComplete();
        rl_gif_loading.setVisibility(View.GONE);
        // Clearing the drawable stops the GIF once loading is done, and hiding its container
        // removes the overlay.
        giftView_loading.setImageDrawable(null);
    }

    @Override
    public void startRequestData() {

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

    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    protected void lazyLoad() {
        // initFirst is cleared by the load. The automatic first-page load happens at most once,
        // on the first call that finds the fragment visible.
        if (initFirst&&userVisible) {
            cpRankAdapter.getFirstPage();
            initFirst=false;
        }
    }
}

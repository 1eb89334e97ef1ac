/*
 * Shows the week ranking in a pull-to-refresh list, with the first load held back until the page
 * is visible. onActivityCreated builds the views and a RankInfoAdapter, then arms initFirst and
 * calls lazyLoad. lazyLoad also runs from BaseFragment whenever the page becomes visible. Pulling
 * down reloads the first page and pulling up loads the next, each after setting listType to
 * "week". The RankPresenter answers through the IRankListView methods that update the adapter and
 * end the loading state.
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

public class CharkWeekFragment extends BaseFragment implements IRankListView {

    /**
     * Read through getListType; every refresh path resets it to "week" before asking for a page.
     */
    private String listType = "week";
    /**
     * Handed to the adapter when it is built; nothing in this class assigns it, so it keeps the
     * default 0.
     */
    private int type;
    /**
     * True from the end of onActivityCreated until the first lazy fetch. While it is false,
     * lazyLoad does not touch the adapter, so visibility hints that arrive before initView do not
     * reach a null adapter.
     */
    private boolean initFirst;

    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;
    private PullToRefreshListView prl_list_days;
    private RankPresenter presenter;
    private TextView txt_current_rank, txt_changed_rank, txt_layout_null;
    RankInfoAdapter adapter;

    @Override
    protected Presenter getPresenter() {
        // Built on first request and reused; initView reads the presenter field directly, so this
        // must have run first.
        if (null == presenter) {
            presenter = new RankPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListType("week");
        initView();
        initEvent();
        // Set last, once the adapter is built. lazyLoad fetches now if the page is already
        // visible, otherwise when it becomes visible.
        initFirst = true;
        lazyLoad();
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
                setListType("week");
                adapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setListType("week");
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
        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);
        prl_list_days = (PullToRefreshListView) findViewById(R.id.prl_list_days);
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
        // Any finished request removes the loading overlay and drops the GIF drawable.
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
    }

    @Override
    public void successData(RankUserP p) {
        // The adapter takes the result, and onRefreshComplete ends any pull gesture still shown.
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
        // Both conditions are needed: initFirst means the adapter exists and has not fetched,
        // userVisible means the page is shown. The flag is cleared only after a fetch, so a page
        // hidden at creation still fetches on its first visible hint, and later hints do nothing.
        if (initFirst && userVisible) {
            adapter.getFirstPage();
            initFirst = false;
        }
    }
}

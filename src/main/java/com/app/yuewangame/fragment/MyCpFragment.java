package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.CpHistoriesP;
import com.app.presenter.Presenter;
import com.app.utils.ImageUtils;
import com.app.yuewangame.adapter.MyCpAdapter;
import com.app.yuewangame.iview.IMyCpView;
import com.app.yuewangame.presenter.MyCpPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Paged list of cp histories with pull-to-refresh, an empty-state view and a loading GIF.
 */
public class MyCpFragment extends SimpleCoreFragment implements IMyCpView, View.OnClickListener{

    private TextView txt_cp_help;

    private GifImageView giftView_loading;
    private MyCpPresenter presenter;
    private PullToRefreshListView prl_my_cp;
    private MyCpAdapter myCpAdapter;
    private View rl_no_cp;
    private RelativeLayout rl_gif_loading;




    /**
     * Needs the root view set in onCreateView. The adapter takes the presenter field, so
     * getPresenter() must already have run.
     */
    private void initView() {
        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);

        rl_no_cp = findViewById(R.id.rl_no_cp);
        txt_cp_help = (TextView) findViewById(R.id.txt_cp_help);
        prl_my_cp = (PullToRefreshListView) findViewById(R.id.prl_my_cp);
        // Pull down reloads from the first page and pull up appends the next page.
        prl_my_cp.setMode(PullToRefreshBase.Mode.BOTH);


        myCpAdapter = new MyCpAdapter(getContext(), this, presenter, prl_my_cp.getRefreshableView());
        prl_my_cp.setAdapter(myCpAdapter);
    }

    private void initAction() {
        prl_my_cp.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nextPage();
            }
        });
        txt_cp_help.setOnClickListener(this);
    }

    private void initData() {
       myCpAdapter.getFirstPage();
    }

    private void nextPage() {
        myCpAdapter.getNextPage();
    }

    @Override
    public void dataChanged(CpHistoriesP cpHistoriesP) {
        myCpAdapter.dataChanged(cpHistoriesP);
        // The empty view shows when the result is null or has zero total entries.
        if (cpHistoriesP != null && cpHistoriesP.getTotal_entries() > 0) {
            rl_no_cp.setVisibility(View.GONE);
        } else {
            rl_no_cp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter==null){
            presenter=new MyCpPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so findViewById can find the inflated views.
        initView();
        initAction();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_cp_help) {
            presenter.getAppController().getFunctionRouter().openWebView("/m/cp_histories/guide", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycp, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume. This comes after onActivityCreated, so the
        // adapter exists.
        initData();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-to-refresh spinner whether the request was a first page or a next page.
        prl_my_cp.onRefreshComplete();

        rl_gif_loading.setVisibility(View.GONE);
        // Drops the GIF drawable once loading ends, so the hidden view no longer holds the
        // animation.
        giftView_loading.setImageDrawable(null);

    }


}

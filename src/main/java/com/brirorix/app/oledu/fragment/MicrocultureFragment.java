/*
 * Lists microculture entries in a pull-to-refresh ListView, with MicroculturePresenter loading the
 * pages and the adapter built over that presenter. Pulling down or making the page visible reloads
 * the first page and hides the end footer, while pulling up asks for the next page. The presenter
 * reports back through getDataSuccess, which switches between the list and the empty layout, and
 * through isLastData, which shows or hides the end footer. The request start and finish hooks show
 * the progress dialog, then close it and end the pull animation.
 */
package com.brirorix.app.oledu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.presenter.Presenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.MicrocultureAdapter;
import com.brirorix.app.oledu.iview.IMicrocultureView;
import com.brirorix.app.oledu.presenter.MicroculturePresenter;

public class MicrocultureFragment extends com.app.fragment.BaseFragment implements IMicrocultureView, View.OnClickListener {
    private LinearLayout layout_no_content;
    private PullToRefreshListView microculture_list;
    private ListView listView;
    private MicrocultureAdapter adapter;
    private View endView;


    /**
     * Pull-down hides the end footer before reloading, so a footer left from an earlier last page
     * does not remain over fresh data. Pull-up only requests the next page.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            endView.setVisibility(View.GONE);
            presenter.getMicroFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getMicroNext();
        }
    };

    private MicroculturePresenter presenter;

    @Override
    protected void addViewAction() {
        super.addViewAction();
        microculture_list.setOnRefreshListener(listViewOnRefreshListener2);
    }

    /**
     * An empty list hides the ListView and shows the no-content layout instead; the adapter is
     * notified only when there is data.
     */
    @Override
    public void getDataSuccess() {
        if (presenter.getMicroBList().size() > 0) {
            adapter.notifyDataSetChanged();
            layout_no_content.setVisibility(View.GONE);
            microculture_list.setVisibility(View.VISIBLE);
        } else {
            microculture_list.setVisibility(View.GONE);
            layout_no_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new MicroculturePresenter(this);
        }
        return presenter;
    }

    /**
     * When more data remains, the footer is hidden and the presenter is asked for
     * getMicroTrainings.
     */
    @Override
    public void isLastData(boolean isLast) {
        if (isLast) {
            endView.setVisibility(View.VISIBLE);
        } else {
            endView.setVisibility(View.GONE);
            presenter.getMicroTrainings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_microculture, null);
        layout_no_content = view.findViewById(R.id.layout_no_content);
        microculture_list = view.findViewById(R.id.microculture_list);
        // The footer is inflated separately and added before setAdapter, which is the order
        // ListView requires on older Android versions.
        endView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pull_to_end, null);
        listView = microculture_list.getRefreshableView();
        listView.addFooterView(endView);
        adapter = new MicrocultureAdapter(presenter, getContext());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
    }

    /**
     * Closes the progress dialog opened in startRequestData and ends the pull animation for either
     * direction.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        microculture_list.onRefreshComplete();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Every time the page becomes visible, or its view is made while it is visible, it reloads
        // from the first page and hides the end footer.
        presenter.getMicroFirst();//刷新数据
        endView.setVisibility(View.GONE);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载", false);
    }
}

/*
 * Shows a paged, pull-to-refresh list of collected items backed by MyFocusPresenter. A "param"
 * argument picks the source: empty or missing loads the books pages, and any other value loads the
 * play pages. That choice is made the same way for the first load in initView and for both refresh
 * gestures. The presenter's start and finish callbacks drive the progress indicator and end the
 * pull-to-refresh animation.
 */
package com.brirorix.app.oledu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.model.RuntimeData;
import com.app.presenter.Presenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.BooksCollectionAdapter;
import com.brirorix.app.oledu.iview.IMyFocusView;
import com.brirorix.app.oledu.presenter.MyFocusPresenter;

/**
 * 我的收藏-书籍
 *
 */

public  class BooksCollectionFragment extends com.app.fragment.BaseFragment implements IMyFocusView {

    /**
     * Starts as empty, so with no arguments the books pages are used. It is overwritten from the
     * arguments in onCreateView.
     */
    private String param="";
    private PullToRefreshListView ptr_list;
    private BooksCollectionAdapter adapter;
    private MyFocusPresenter presenter;
    private Context context;

    /**
     * 刷新
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> listener =
            new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // TextUtils.isEmpty treats null as empty too, so a missing "param" key also
                    // selects books.
                    if (TextUtils.isEmpty(param)) {
                        presenter.getBooksFirstPage();
                    } else {
                        presenter.getPlayFirstPage();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (TextUtils.isEmpty(param)) {
                        presenter.getBooksNextPage();
                    } else {
                        presenter.getPlayNextPage();
                    }
                }
            };

    /**
     * 初始化
     */
    private void initView(){
        // Runs from onCreateView after param is read, so the initial first-page request already
        // uses the right source.
        ptr_list = (PullToRefreshListView) findViewById(R.id.ptr_list);
        ptr_list.setOnRefreshListener(listener);
        // Uses the context stored in onAttach. The adapter shares the presenter so it can read the
        // loaded lists.
        adapter = new BooksCollectionAdapter(context, presenter);
        ptr_list.setAdapter(adapter);
        if (TextUtils.isEmpty(param)) {
            presenter.getBooksFirstPage();
        } else {
            presenter.getPlayFirstPage();
        }
    }

    public static BooksCollectionFragment newInstance() {
        BooksCollectionFragment fragment = new BooksCollectionFragment();
        return fragment;
    }


    @Override
    public void teachersConcernedSucceed(String result, View layout_no_content, View layout_content) {

    }

    @Override
    public void teachersCourseCollectionsCreate(String msg) {

    }

    /**
     * Refreshes the adapter only when the presenter's book list exists. Without a list the view is
     * left unchanged.
     */
    @Override
    public void getDateSucceed() {
        if (presenter.getBooks_list() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载....");
    }

    /**
     * onRefreshComplete ends the pull gesture's spinner, so the list can be pulled again. It runs
     * after both success and failure.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        ptr_list.onRefreshComplete();
    }


    /**
     * Creates the presenter lazily and only once, so the listener, adapter and callbacks all share
     * one instance.
     */
    @Override
    protected Presenter getPresenter() {
        if (this.presenter == null){
            presenter = new MyFocusPresenter(this);
        }
        return this.presenter;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            this.context = context;
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =inflater.inflate(R.layout.fragment_bookscollection, container, false);
        setRootView(view);
        // Arguments are read before initView, so the first load goes to the requested source.
        if (getArguments() != null) {
            this.param = getArguments().getString("param");
        }
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the application-wide context held by RuntimeData when onAttach did not
        // store one.
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
        }
    }

}

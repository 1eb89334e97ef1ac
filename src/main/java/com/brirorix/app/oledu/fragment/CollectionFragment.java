/*
 * Shows the user's collected courses in a pull-to-refresh list backed by MyFocusPresenter, which
 * holds the loaded collections and the index of the last opened row. Pull down reloads the first
 * page, pull up loads the next, and getDateSucceed redraws the adapter. Tapping an available
 * course opens CourseActivity and records its row, so a later EventBus Integer equal to
 * COLLECTION_PAGE removes that row locally. Tapping a course whose status is "0" shows a
 * two-button dialog whose remove request is followed by a delayed reload of the list.
 */
package com.brirorix.app.oledu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.dialog.Base_DialogBuilder;
import com.app.form.BaseForm;
import com.app.model.net.NameValuePair;
import com.app.presenter.Presenter;
import com.app.utils.BaseConstants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.adapter.MyFocusCollectionAdapter;
import com.brirorix.app.oledu.iview.IMyFocusView;
import com.brirorix.app.oledu.presenter.MyFocusPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收藏类的fragment
 * <p>
 * 其实是课程收藏，不是用户人数收藏
 */

public class CollectionFragment extends com.app.fragment.BaseFragment implements IMyFocusView {

    private MyFocusPresenter presenter;

    private ListView listView;

    private PullToRefreshListView ptr_collection_list;

    private MyFocusCollectionAdapter adapter;

    /**
     * Request parameters for removing one collection; rebuilt from scratch on every dialog click
     * that sends a removal.
     */
    private List<NameValuePair> params;

    /**
     * Shared by both pull directions: pull down calls collections_create to load the first page,
     * pull up asks the presenter for the next page.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.collections_create();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getCollectionsNext();
        }
    };

    private void initView(View view) {
        ptr_collection_list = (PullToRefreshListView) view.findViewById(R.id.ptr_collection_list);
        ptr_collection_list.setOnRefreshListener(onRefreshListener2);
        listView = ptr_collection_list.getRefreshableView();
        adapter = new MyFocusCollectionAdapter(presenter, getBaseActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                BaseForm form = new BaseForm();
                // Rows are indexed as position minus one, so the row at position 1 maps to index 0
                // in the presenter's lists.
                final int selectPosition = position - 1;
                // A status of "0" means the course is not opened; the remove dialog is shown
                // instead.
                if (!presenter.getCategoriesB(selectPosition).getStatus().equals("0")) {
                    form.setChapter_id(presenter.getCourse_collections().get(selectPosition).getChapter_id());
                    // course_id is held as a string and parsed here, so a non-numeric value throws
                    // NumberFormatException.
                    form.setId(Integer.parseInt(presenter.getCourse_collections().get(selectPosition).getCourse_id()));
                    goTo(CourseActivity.class, form);
                    // The stored index is what onEventMainThread removes when the COLLECTION_PAGE
                    // event arrives later.
                    presenter.setPosition(selectPosition);
                } else {
                    Base_DialogBuilder.Instance().showCurrencyDialog("此课程已下架，是否移除收藏夹 ", "取消", "移除");
                    Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
                        @Override
                        public void setCancelClick(Object object) {
                            // Only one key is sent: chapter_id when the item's chapter id is not
                            // "0", otherwise course_id when its id is not "0"; if both are "0" the
                            // request goes out with an empty list.
                            params = new ArrayList<>();
                            if (!presenter.getCategoriesB(position - 1).getChapter_id().equals("0")) {
                                params.add(new NameValuePair("chapter_id", presenter.getCourse_collections().get(position - 1).getChapter_id()));
                            } else if (!presenter.getCategoriesB(position - 1).getId().equals("0")) {
                                params.add(new NameValuePair("course_id", presenter.getCourse_collections().get(position - 1).getCourse_id()));
                            }
                            presenter.course_collections_create(params);
                        }

                        @Override
                        public void setSureClick(Object object) {
                        }
                    });
                }
            }
        });
    }

    public static CollectionFragment newInstance() {
        CollectionFragment fragment = new CollectionFragment();
        return fragment;
    }

    @Override
    public void getDateSucceed() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Presenter getPresenter() {
        if (null == presenter) {
            presenter = new MyFocusPresenter(this);
        }
        return presenter;
    }

    @Override
    public void teachersCourseCollectionsCreate(String data) {
        showToast(data);
        // Waits 400 ms after the toast, then reloads the first page; Handler() posts to the looper
        // of the thread that called this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.collections_create();
            }
        }, 400);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_collection, null);
        setRootView(view);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // when the view is recreated, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        // Starts the first-page load as soon as the view and adapter exist.
        presenter.collections_create();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView so the destroyed fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(Integer isRefresh) {
        // Drops the row recorded by the last tap and redraws without sending a new request.
        if (isRefresh == BaseConstants.COLLECTION_PAGE) {
            presenter.getCourse_collections().remove(presenter.getPosition());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh indicator and hides the progress dialog that startRequestData
        // showed.
        ptr_collection_list.onRefreshComplete();
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("加载中...");
    }

    @Override
    public void teachersConcernedSucceed(String data, View removeBtn, View recoveryBtn) {
    }
}

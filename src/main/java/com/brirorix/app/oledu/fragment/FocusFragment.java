/*
 * Shows the teachers the user follows in a pull-to-refresh list backed by MyFocusPresenter. Pull
 * down, lazyLoad and onCreateView load the list through getFollow_teachers, pull up asks for the
 * next page, and getDateSucceed redraws the adapter. Tapping a row opens TeacherHomeActivity and
 * records its index, so a later EventBus Integer equal to FOCUS_PAGE removes that teacher from the
 * presenter's list. A successful follow change swaps a pair of remove and recovery buttons in
 * place.
 */
package com.brirorix.app.oledu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.form.BaseForm;
import com.app.presenter.Presenter;
import com.app.utils.BaseConstants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.TeacherHomeActivity;
import com.brirorix.app.oledu.adapter.MyFocusAdapter;
import com.brirorix.app.oledu.iview.IMyFocusView;
import com.brirorix.app.oledu.presenter.MyFocusPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注类的fragment
 */

public class FocusFragment extends com.app.fragment.BaseFragment implements IMyFocusView {

    private MyFocusPresenter presenter;

    private ListView listView;

    private PullToRefreshListView ptr_focus_list;

    private MyFocusAdapter adapter;

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFollow_teachers();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFocusNext();
        }
    };

    public static FocusFragment newInstance() {
        FocusFragment fragment = new FocusFragment();
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Reloads the followed teachers each time the base class triggers lazyLoad, in addition to
        // the load in onCreateView.
        super.lazyLoad();
        presenter.getFollow_teachers();
    }

    @Override
    public void getDateSucceed() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void teachersConcernedSucceed(String data, View removeBtn, View recoveryBtn) {
        // Whichever of the two buttons is visible is hidden and the other is shown, so each
        // success toggles the row between its two states.
        if (removeBtn.getVisibility() == View.VISIBLE) {
            removeBtn.setVisibility(View.GONE);
            recoveryBtn.setVisibility(View.VISIBLE);
        } else {
            removeBtn.setVisibility(View.VISIBLE);
            recoveryBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (null == presenter) {
            presenter = new MyFocusPresenter(this);
        }
        return presenter;
    }

    private void initView(View view) {
        ptr_focus_list = (PullToRefreshListView) view.findViewById(R.id.ptr_focus_list);
        ptr_focus_list.setOnRefreshListener(onRefreshListener2);
        listView = ptr_focus_list.getRefreshableView();
        adapter = new MyFocusAdapter(presenter, getBaseActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                BaseForm form = new BaseForm();
                // Rows map to presenter items at position minus one; the teacher id is a string
                // parsed to int, and a non-numeric id throws NumberFormatException.
                form.setId(Integer.parseInt(presenter.getItem(position - 1).getId()));
                goTo(TeacherHomeActivity.class, form);
                // Remembered for onEventMainThread, which removes this index when FOCUS_PAGE
                // arrives.
                presenter.setPosition(position - 1);
            }
        });
    }

    @Override
    public void teachersCourseCollectionsCreate(String data) {
        showToast(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_focus, null);
        // EventBus throws on a second registration of the same subscriber, and the view can be
        // created again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        setRootView(view);
        presenter.getFollow_teachers();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer isRefresh) {
        // Removes the last tapped teacher locally and redraws without reloading.
        if (isRefresh == BaseConstants.FOCUS_PAGE) {
            presenter.getFollowBList().remove(presenter.getPosition());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Hides the progress dialog from startRequestData and ends the pull-to-refresh animation.
        ptr_focus_list.onRefreshComplete();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载....");
    }

}

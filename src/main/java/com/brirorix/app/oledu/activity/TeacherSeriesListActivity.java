/*
 * Lists one teacher's courses in a pull-to-refresh list through MyCoursePresenter and opens
 * CourseActivity for the course that is tapped. Every presenter call passes 2 together with the id
 * of the incoming form, where the single list passes 1. The adapter is built around the presenter,
 * and getCourseSuccess refreshes it once new courses arrive. Each request shows a loading dialog,
 * and requestDataFinish hides it and ends the refresh animation.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.CoursesB;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.TeacherCourseAdapter;
import com.brirorix.app.oledu.iview.IMyCourseView;
import com.brirorix.app.oledu.presenter.MyCoursePresenter;

public class TeacherSeriesListActivity extends BaseActivity implements IMyCourseView {
    private ListView listView;
    private PullToRefreshListView refreshListView;
    private TeacherCourseAdapter adapter;
    private BaseForm form;
    private MyCoursePresenter presenter;
    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst(2, form.getId() + "");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext(2, form.getId() + "");
        }
    };

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title, the refresh listener and the item clicks use form, refreshListView and
        // listView, which onCreateContent sets, so that method must run first.
        setTitle(form.getTitle());
        refreshListView.setOnRefreshListener(listener2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 because the pull-to-refresh list puts a header row before the
                // courses: tapping the first course gives position 1 and list index 0. The
                // course's string id is then parsed with Integer.parseInt.
                CoursesB coursesB = presenter.getCourses().get(position - 1);
                BaseForm baseForm = new BaseForm();
                baseForm.setId(Integer.parseInt(coursesB.getId()));
                goTo(CourseActivity.class, baseForm);
            }
        });
    }

    @Override
    public void getCourseSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        if (form == null) {
            form = new BaseForm();
        }
        // The form from getParam() replaces the default and supplies both the title and the id
        // used for loading.
        form = (BaseForm) getParam();
        refreshListView = (PullToRefreshListView) findViewById(R.id.teacher_series_list);
        listView = refreshListView.getRefreshableView();
        // Reads the presenter field, so getPresenter must have run before this. The presenter is
        // then given 2 and the form id before any pull happens.
        adapter = new TeacherCourseAdapter(presenter, this);
        listView.setAdapter(adapter);
        presenter.setMyCoursesB(2, form.getId() + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull animation before hiding the dialog opened in startRequestData.
        refreshListView.onRefreshComplete();
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载", true);
    }

    @Override
    public MyCoursePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MyCoursePresenter(this);
        }
        return presenter;
    }

    @Override
    public void getUserDetailSucceed(UserP param) {

    }
}

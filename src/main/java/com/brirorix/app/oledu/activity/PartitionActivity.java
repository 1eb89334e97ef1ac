/*
 * Shows a pull-to-refresh list of courses for one search term, which arrives as a SearchB
 * parameter, and opens a course page when a row is tapped. onCreateContent binds the list to a
 * ClassificationAdapter that reads from the presenter, then asks PartitionPresenter for the first
 * page. Pulling down reloads that first page and pulling up asks for the next one. Results come
 * back through getCourseSuccess or requestDataFail, and requestDataFinish then clears the progress
 * and the refresh state.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.SearchB;
import com.app.presenter.Presenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.ClassificationAdapter;
import com.brirorix.app.oledu.iview.IPartitionView;
import com.brirorix.app.oledu.presenter.PartitionPresenter;

public class PartitionActivity extends BaseActivity implements IPartitionView, View.OnClickListener{

    private PartitionPresenter presenter;
    private PullToRefreshListView ptr_partition_list;
    private ListView listView;
    private ClassificationAdapter adapter;
    private LinearLayout layout_no_content;
    private SearchB searchB;

    @Override
    protected void addViewAction() {
        // Uses searchB and the list views, which onCreateContent sets, so it must run after that
        // method.
        super.addViewAction();
        setTitle(searchB.getTitle());
        setLeftPic(R.mipmap.icon_title_back, this);
        ptr_partition_list.setOnRefreshListener(listViewOnRefreshListener2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable ListView counts the pull-to-refresh header as row 0, so tapping
                // the first course gives position 1 and index 0 in the presenter's list.
                CoursesB coursesB = presenter.getCoursesList().get(position - 1);
                BaseForm baseForm = new BaseForm();
                // The course id is held as a string and parsed here, so a non-numeric id throws
                // NumberFormatException.
                baseForm.setId(Integer.parseInt(coursesB.getId()));
                goTo(CourseActivity.class, baseForm);
            }
        });
    }

    @Override
    public void isLastData(boolean flag) {

    }

    @Override
    public void getCourseSuccess() {
        adapter.notifyDataSetChanged();
        // The list size decides which view shows, so a result of zero courses shows the empty
        // layout.
        if (presenter.getCoursesList().size() > 0) {
            layout_no_content.setVisibility(View.GONE);
            ptr_partition_list.setVisibility(View.VISIBLE);
        } else {
            ptr_partition_list.setVisibility(View.GONE);
            layout_no_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Presenter getPresenter() {
        // Created once and reused. onCreateContent reads the field directly, and only this method
        // assigns it.
        if(presenter == null){
            presenter = new PartitionPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_top_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        adapter = new ClassificationAdapter(presenter, this);
        ptr_partition_list = (PullToRefreshListView) findViewById(R.id.ptr_partition_list);
        layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
        listView = ptr_partition_list.getRefreshableView();
        listView.setAdapter(adapter);
        searchB = (SearchB) getParam();
        showProgress("正在加载");
        presenter.getPartitionFirst(searchB.getSearch_String());
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getPartitionFirst(searchB.getSearch_String());
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getPartitionNext(searchB.getSearch_String());
        }
    };

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        showToast(message);
        // A failure hides the list even when it already holds courses from earlier pages.
        ptr_partition_list.setVisibility(View.GONE);
        layout_no_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Ends the pull animation for both pull directions and after the first load.
        ptr_partition_list.onRefreshComplete();
    }
}

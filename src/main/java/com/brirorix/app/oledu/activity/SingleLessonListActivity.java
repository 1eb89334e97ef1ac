/*
 * Lists the courses of one category in a pull-to-refresh list, lets the user tick entries, and
 * submits the ticked ones to be added to the form's course. onCreateContent wires the list,
 * adapter and form; addViewAction then starts the first load and sets the title-bar buttons. Pulls
 * call the presenter's getFirst or getNext. getListDataSucceed hands the presenter's courses to
 * the adapter. A successful add closes the screen.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.presenter.Presenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.SingleLessonListAdapter;
import com.brirorix.app.oledu.iview.ISingleLessonListView;
import com.brirorix.app.oledu.presenter.SingleLessonListPresenter;

public class SingleLessonListActivity extends BaseActivity implements ISingleLessonListView {

    private SingleLessonListPresenter     presenter;
    private PullToRefreshListView         pullToRefreshListView;
    private ListView                      list;
    private SingleLessonListAdapter       adapter;
    private BaseForm                      form;
    /**
     * Pull down reloads from the first page and pull up fetches the next one. The presenter keeps
     * the paging state; this listener only forwards the gesture.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext();
        }
    };
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("单课列表");
        // Starts the initial load for the category carried by the form. It relies on
        // onCreateContent having already set form, or this line throws a NullPointerException.
        presenter.getMyCoursesB(form.getCategory_id());

        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRightText("确认添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected ids come as one string built by the adapter. An empty or null
                // string means nothing is ticked, so no request is sent.
                if ( TextUtils.isEmpty(adapter.getStringAddId()) ){
                    showToast("请选择添加的单课");
                }else {
                    // Appending "" turns the form id into the String the presenter expects,
                    // whatever type getId returns.
                    presenter.teachersCourseAddChapter(form.getId() + "", adapter.getStringAddId());
                }
            }
        });
    }

    @Override
    protected Presenter getPresenter() {
        // Creates the presenter lazily on first request, so every later call gets the same
        // instance and the paging state it holds.
        if (presenter == null) presenter = new SingleLessonListPresenter(this);
        return presenter;
    }

    @Override
    public void getListDataSucceed() {
        // Passes the presenter's current course list to the adapter after each successful load.
        adapter.setCoursesS(presenter.getCourses());
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_singlelesson);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener2);
        form = (BaseForm) getParam();
        list = pullToRefreshListView.getRefreshableView();
        // Rows get no item-click handler. The selection read on confirm comes only from
        // adapter.getStringAddId.
        list.setOnItemClickListener(null);
        adapter = new SingleLessonListAdapter(this);
        list.setAdapter(adapter);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Ends the pull gesture's spinner as well as the progress dialog, so the list can be
        // pulled again.
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress();
    }

    @Override
    public void teachersCourseAddChapterSucceed() {
        // A successful add closes this screen.
        finish();
    }
}

/*
 * Shows a pull-to-refresh list of the courses that belong to one item, whose id and title arrive
 * in a BaseForm passed as the activity parameter. The presenter fetches the first page on open and
 * on pull-down, and the next page on pull-up. The adapter is built around that presenter, and each
 * successful fetch calls notifyDataSetChanged. Tapping a row opens CourseActivity with that
 * course's id.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.MicroB;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.MicroListAdapter;
import com.brirorix.app.oledu.iview.IMicroListView;
import com.brirorix.app.oledu.presenter.MicroListPresenter;

public class MicroListActivity  extends BaseActivity implements IMicroListView {
    /**
     * Replaced in onCreateContent by the activity parameter. The empty instance only exists until
     * then.
     */
    BaseForm microForm = new BaseForm();
    private MicroListPresenter presenter;
    private PullToRefreshListView pullMicroList;
    private ListView listView;
    private MicroListAdapter adapter;
    /**
     * Holds the form's integer id as a string, for example 7 becomes "7". That string is what
     * every presenter fetch uses.
     */
    private MicroB microB = new MicroB();
    @Override
    protected void addViewAction() {
        if (microForm == null) {
            return;
        }
        microB.setId(microForm.getId()+"");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(microForm.getTitle());
        // Loads the first page as soon as the views are wired. Later pages come from the pull-up
        // listener.
        presenter.getMicroListFirst(microB.getId());
        pullMicroList.setOnRefreshListener(listViewOnRefreshListener2);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position is shifted down by one before indexing the presenter's course
                // list, so position 1 opens the first course. The course id is parsed with
                // Integer.parseInt, which throws on a non-numeric id.
                CoursesB bean=presenter.getCoursesList().get(position-1);
                BaseForm baseForm=new BaseForm();

                baseForm.setId(Integer.parseInt(bean.getId()));
                goTo(CourseActivity.class,baseForm);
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

        // The BaseForm passed by the caller supplies the id and title that addViewAction uses.
        microForm=(BaseForm)getParam();
        if (microForm == null) {
            finish();
        }
        pullMicroList = (PullToRefreshListView) findViewById(R.id.micro_list_list);
        listView=pullMicroList.getRefreshableView();
        // The adapter receives the presenter, and notifyDataSetChanged in getCourseSuccess redraws
        // it after each fetch.
        adapter=new MicroListAdapter(presenter,this);
        listView.setAdapter(adapter);


    }


    @Override
    public MicroListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MicroListPresenter(this);
        }
        return presenter;
    }
    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        showToast(error);
    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh indicator once any request ends.
        pullMicroList.onRefreshComplete();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();


    }



    private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down reloads the first page for the same id. Pull-up asks the presenter for the
            // next page.
            presenter.getMicroListFirst(microB.getId());
    }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getMicroListNext(microB.getId());

        }
    };
}

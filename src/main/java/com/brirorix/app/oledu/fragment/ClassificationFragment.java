/*
 * Lists the courses of one category, taken from the fragment arguments, in a pull-to-refresh list
 * with an end-of-data footer. The first page is requested when the fragment first becomes visible.
 * Pulling down reloads page one and hides the footer, and pulling up loads the next page.
 * PartitionPresenter reports back through getCourseSuccess, isLastData and the request callbacks,
 * which switch between the list and an empty-state layout and end the refresh animation. Tapping a
 * course opens CourseActivity with its id.
 */
package com.brirorix.app.oledu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.form.BaseForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.bean.CategoriesB;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.Presenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.adapter.ClassificationAdapter;
import com.brirorix.app.oledu.iview.IPartitionView;
import com.brirorix.app.oledu.presenter.PartitionPresenter;

/**
 * 分类课程列表
 */
public class ClassificationFragment extends YwBaseFragment implements IPartitionView {

    private PullToRefreshListView ptr_course_list;
    private PartitionPresenter presenter;
    private ClassificationAdapter adapter;
    private CategoriesB categoriesB;
    private LinearLayout layout_no_content;
    private ListView listView;
    private View endView;
    protected boolean created = false;
    /**
     * Pull-down hides the footer before reloading, so the "end" marker does not linger above a
     * fresh first page.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            endView.setVisibility(View.GONE);
            presenter.getClassifyFirst(categoriesB.getId());
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getClassifyNext(categoriesB.getId());
        }
    };

    /**
     * The category is kept in the arguments, so a fragment the system recreates still has it. It
     * must be non-null, since every request uses its id.
     */
    public static ClassificationFragment newInstance(CategoriesB categoriesB) {
        ClassificationFragment fragment = new ClassificationFragment();
        fragment.setCategoriesB(categoriesB);
        return fragment;
    }

    /**
     * Replaces any previous arguments. setArguments throws once the fragment is added and its
     * state saved, so this must be called before the fragment is shown.
     */
    public void setCategoriesB(CategoriesB categoriesB) {
        this.categoriesB = categoriesB;
        Bundle args = new Bundle();
        args.putSerializable("categories", categoriesB);
        setArguments(args);
    }

    /**
     * Loads only on the first visible pass, so switching tabs later does not reset the list.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        presenter.getClassifyFirst(categoriesB.getId());
        endView.setVisibility(View.GONE);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        ptr_course_list.setOnRefreshListener(listViewOnRefreshListener2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is a list row too, and clicking it is ignored so it is never mapped
                // to a course.
                if (view == endView) {
                    return;
                }
                // The code treats position 0 as a leading row, so position 1 maps to course index
                // 0.
                CoursesB coursesB = presenter.getCoursesList().get(position - 1);
                BaseForm baseForm = new BaseForm();
                baseForm.setId(Integer.parseInt(coursesB.getId()));
                goTo(CourseActivity.class,baseForm);
            }
        });
    }

    /**
     * An empty result, for example zero courses on page one, hides the list and shows the
     * empty-state layout.
     */
    @Override
    public void getCourseSuccess() {
        adapter.notifyDataSetChanged();
        if (presenter.getCoursesList().size() > 0) {
            layout_no_content.setVisibility(View.GONE);
            ptr_course_list.setVisibility(View.VISIBLE);
        } else {
            ptr_course_list.setVisibility(View.GONE);
            layout_no_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (this.presenter == null) {
            presenter = new PartitionPresenter(this);
        }
        return this.presenter;
    }

    /**
     * The footer is shown only when the presenter reports that the last page was reached.
     */
    @Override
    public void isLastData(boolean isLast) {
        if (isLast) {
            endView.setVisibility(View.VISIBLE);
        }else {
            endView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was built without setCategoriesB, so newInstance
        // is the supported way to create it.
        categoriesB = (CategoriesB) requireArguments().getSerializable("categories");
        created = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_classification,null);
        setRootView(view);
        layout_no_content = (LinearLayout) view.findViewById(R.id.layout_no_content);
        ptr_course_list = (PullToRefreshListView) view.findViewById(R.id.ptr_course_list);
        listView = ptr_course_list.getRefreshableView();
        // The footer is added before setAdapter, so it is wrapped with the list from the start.
        endView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pull_to_end, null);
        listView.addFooterView(endView);
        adapter = new ClassificationAdapter(presenter, getContext());
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Any failure hides the whole list in favour of the empty-state layout. The next successful
     * load brings it back.
     */
    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        showToast(error);
        ptr_course_list.setVisibility(View.GONE);
        layout_no_content.setVisibility(View.VISIBLE);
        hideProgress();
    }

    /**
     * Ends the refresh gesture's spinner after every request, so another pull can start.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        ptr_course_list.onRefreshComplete();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载", false);
    }
}

/*
 * Shows a learner's course purchases on two tabs: a group-buy list ("拼课中") and an expandable
 * purchase-record list, which share one empty-state layout. Both adapters and every data lookup go
 * through a single BuyRecordsPresenter that getPresenter creates on first use. The presenter calls
 * back getSpellCourses or getPurchasingsuccess after its lists change. The boolean type records
 * which tab is active, and those callbacks use it to choose whether their list or the empty layout
 * is visible. The screen opens on the group-buy tab and requests its data; the record list is
 * first loaded when the right tab is tapped, then paged by pull gestures.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.BaseExpandableListActivity;
import com.app.form.BaseForm;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.BuyRecordsAdapter;
import com.brirorix.app.oledu.adapter.SpellCoursesAdapter;
import com.brirorix.app.oledu.iview.IBuyRecordsView;
import com.brirorix.app.oledu.presenter.BuyRecordsPresenter;

/**
 * ****************************************
 * 功能说明：购买记录页面
 * ****************************************
 */
public class BuyRecordsActivity extends BaseExpandableListActivity implements IBuyRecordsView, View.OnClickListener {
    private BuyRecordsPresenter presenter;
    private ExpandableListView list;
    private ListView listView;
    private PullToRefreshExpandableListView ptr_buy_record_list;
    private PullToRefreshListView ptr_spell_courses_list;
    private LinearLayout layout_no_orders;
    private BuyRecordsAdapter adapter;
    private SpellCoursesAdapter coursesAdapter;
    private TextView txt_function_credit_card, txt_function_loan_strategy;
    /**
     * True while the group-buy tab (left) is active and false on the record tab (right); the
     * visibility checks in the data callbacks depend on it.
     */
    private boolean type = true;

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("购课记录");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void getPurchasingsuccess() {
        adapter.notifyDataSetChanged();
        // Re-expands every group after a data change, so newly loaded record groups appear already
        // open.
        itemDefault();
        // The record list is shown only when it has at least one group and the record tab is
        // active; in every other case the shared empty layout is shown instead.
        if (presenter.historiesBList().size() > 0 && !type) {
            layout_no_orders.setVisibility(View.GONE);
            ptr_buy_record_list.setVisibility(View.VISIBLE);
        } else {
            ptr_buy_record_list.setVisibility(View.GONE);
            layout_no_orders.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        ptr_buy_record_list = (PullToRefreshExpandableListView) findViewById(R.id.ptr_buy_record_list);
        layout_no_orders = (LinearLayout) findViewById(R.id.layout_no_orders);
        // The inner ExpandableListView is what receives group expansion, the click listeners and
        // the adapter.
        list = ptr_buy_record_list.getRefreshableView();
        // With no indicator arrow, and with group clicks consumed in itemClick, groups cannot be
        // collapsed from the UI.
        list.setGroupIndicator(null);
        adapter = new BuyRecordsAdapter(presenter,this);
        setListAdapter(adapter);
        ptr_spell_courses_list = (PullToRefreshListView) findViewById(R.id.ptr_spell_courses_list);
        listView = ptr_spell_courses_list.getRefreshableView();
        coursesAdapter = new SpellCoursesAdapter(presenter,this);
        listView.setAdapter(coursesAdapter);

        txt_function_credit_card = (TextView) findViewById(R.id.txt_function_left);
        txt_function_loan_strategy = (TextView) findViewById(R.id.txt_function_right);
        txt_function_credit_card.setOnClickListener(this);
        txt_function_loan_strategy.setOnClickListener(this);
        itemClick();
        changeSelect(R.id.txt_function_left);
        txt_function_credit_card.setText("拼课中");
        txt_function_loan_strategy.setText("购课记录");
        type = true;
        // The group-buy list has no pull gestures, so it only reloads through
        // presenter.spellCourses().
        ptr_spell_courses_list.setPullToRefreshEnabled(false);
        presenter.spellCourses();

        // Initial state matches the left tab selected above: group-buy list visible, record list
        // hidden.
        ptr_buy_record_list.setVisibility(View.GONE);
        ptr_spell_courses_list.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
        itemDefault();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Ends the pull animation on the record list after a request, whether it was started by a
        // pull or by a tab tap.
        ptr_buy_record_list.onRefreshComplete();
    }

    @Override
    public BuyRecordsPresenter getPresenter() {
        // Created once and reused, so the adapters and callbacks all read the same presenter
        // lists.
        if (presenter == null)
            this.presenter = new BuyRecordsPresenter(this);
        return presenter;
    }

    //设置自动展开
    private void itemDefault() {
        // Expands groups 0 through size-1; for example, three groups lead to expandGroup(0), (1)
        // and (2). An empty list expands nothing.
        if (presenter.historiesBList().size() > 0) {
            for (int i = 0; i < presenter.historiesBList().size(); i++) {
                list.expandGroup(i);
            }
        }
    }

    private void itemClick() {
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning true consumes the click, so the default collapse and expand toggle
                // never runs.
                return true;
            }
        });
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                BaseForm baseForm = new BaseForm();
                // Copies the tapped child's chapter id and course id into a BaseForm and opens
                // CourseActivity with it. Integer.parseInt throws NumberFormatException if
                // course_id is not a plain integer string.
                baseForm.setChapter_id(presenter.historiesBList().get(groupPosition).getHistoriesBS().get(childPosition).getChapter_id());
                baseForm.setId(Integer.parseInt(presenter.historiesBList().get(groupPosition).getHistoriesBS().get(childPosition).getCourse_id()));
                goTo(CourseActivity.class,baseForm);
                return false;
            }
        });
        ptr_buy_record_list.setOnRefreshListener(pullToRefreshExpandableListViewOnRefreshListener2);
    }

    @Override
    public void getSpellCourses() {
        coursesAdapter.notifyDataSetChanged();
        // Mirrors getPurchasingsuccess: the group-buy list is shown only when it has items and the
        // left tab is active.
        if (presenter.spellCoursesList().size() > 0 && type) {
            layout_no_orders.setVisibility(View.GONE);
            ptr_spell_courses_list.setVisibility(View.VISIBLE);
        } else {
            ptr_spell_courses_list.setVisibility(View.GONE);
            layout_no_orders.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.txt_function_left) {
            type = true;
            presenter.spellCourses();
            changeSelect(i);
            ptr_buy_record_list.setVisibility(View.GONE);
            ptr_spell_courses_list.setVisibility(View.VISIBLE);
            if (presenter.historiesBList().size() > 0 && !type) {
                layout_no_orders.setVisibility(View.GONE);
                ptr_buy_record_list.setVisibility(View.VISIBLE);
            } else {
                ptr_buy_record_list.setVisibility(View.GONE);
                layout_no_orders.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.txt_function_right) {
            // Reloads the records from the first page each time this tab is tapped; the list
            // becomes visible once the response arrives through getPurchasingsuccess.
            presenter.getFirst();
            type = false;
            changeSelect(i);
            ptr_spell_courses_list.setVisibility(View.GONE);
            ptr_buy_record_list.setVisibility(View.VISIBLE);
            if (presenter.spellCoursesList().size() > 0 && type) {
                layout_no_orders.setVisibility(View.GONE);
                ptr_spell_courses_list.setVisibility(View.VISIBLE);
            } else {
                ptr_spell_courses_list.setVisibility(View.GONE);
                layout_no_orders.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pulling down restarts the record list at its first page, and pulling up asks the presenter
     * for the next page.
     */
    private PullToRefreshBase.OnRefreshListener2<ExpandableListView> pullToRefreshExpandableListViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
            presenter.getFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
            presenter.getNext();
        }
    };

    /**
     * Clears both tab labels first so that exactly one is selected; an id matching neither label
     * leaves both unselected.
     */
    private void changeSelect(int i) {
        txt_function_credit_card.setSelected(false);
        txt_function_loan_strategy.setSelected(false);
        if (R.id.txt_function_left == i) {
            txt_function_credit_card.setSelected(true);
        } else if (R.id.txt_function_right == i) {
            txt_function_loan_strategy.setSelected(true);
        }
    }
}

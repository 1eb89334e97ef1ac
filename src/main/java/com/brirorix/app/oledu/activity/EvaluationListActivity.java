/*
 * Shows the comments for one course or one chapter in a pull-to-refresh list, with a header for
 * the average score and the comment count. The BaseForm passed in chooses the target: an empty
 * course id means the chapter id is used instead. The presenter loads pages and reports back
 * through getEvaluationListSucceed and the request callbacks, and its list backs the adapter. A
 * comment submitted from CourseEvaluationActivity comes back through onActivityResult and is put
 * at the top of that list without reloading.
 */
package com.brirorix.app.oledu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CourseCommentsB;
import com.app.views.RatingBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.EvaluationAdapter;
import com.brirorix.app.oledu.iview.IEvaluationListView;
import com.brirorix.app.oledu.presenter.EvaluationListPresenter;

/**
 * 课程评价列表
 */

public class EvaluationListActivity extends BaseActivity implements View.OnClickListener,
        IEvaluationListView{
    private PullToRefreshListView ptr_evaluation_list;
    private View layout_no_orders;
    private RelativeLayout re_evaluation_bottom;
    private View head;
    private ListView listView;
    private EvaluationAdapter adapter;
    private TextView tv_evalist_headscore,tv_evalist_headnum,txt_evalist_submit;
    private RatingBar rb_evalist_head;
    private LinearLayout li_evalist_head;
    private BaseForm form;
    private int num;
    private EvaluationListPresenter presenter;
    private ProductListP productListP;
    private CourseCommentsB commentsB=null;

    /**
     * Reads the header views from the inflated head, but reads the submit button from the activity
     * layout, because that button sits in the bottom bar and not in the list header.
     */
    private void init(View v) {
        tv_evalist_headscore= (TextView) v.findViewById(R.id.txt_evalist_headscore);
        tv_evalist_headnum= (TextView) v.findViewById(R.id.txt_evalist_headnum);
        rb_evalist_head= (RatingBar) v.findViewById(R.id.rb_evalist_head);
        li_evalist_head= (LinearLayout) v.findViewById(R.id.li_evalist_head);
        txt_evalist_submit= (TextView) findViewById(R.id.txt_evalist_submit);
    }

    /** 判断是课程还是章节，并加载第一页评论 */
    private void isCourse_Chapter_First(){
        // The course id takes priority, and the empty string is sent for whichever id is not in
        // use. commentsB is null until a comment has been returned from the submit screen.
        if (TextUtils.isEmpty(form.getCourse_id())){
            presenter.getCommentsListFirst("" ,form.getChapter_id(),commentsB);
        }else {
            presenter.getCommentsListFirst(form.getCourse_id() ,"" ,commentsB);
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        super.addViewAction();
        setTitle("课程评价");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first page is requested here, before the refresh listener is attached below.
        isCourse_Chapter_First();
        //设置上拉、下拉监听事件
        ptr_evaluation_list.setOnRefreshListener(listViewOnRefreshListener2);
        rb_evalist_head.setClickable(false);
        txt_evalist_submit.setOnClickListener(this);
        // The bottom submit bar is shown only when the form's commented flag is true.
        if (form.isIs_commented())
            re_evaluation_bottom.setVisibility(View.VISIBLE);
        else
            re_evaluation_bottom.setVisibility(View.GONE);

    }

    /** 添加评论后实时更新数据 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any returned intent with data is treated as a new comment, whatever the request or
        // result code, and its "parm" extra must hold a CourseCommentsB.
        if (intent!=null){
            commentsB= (CourseCommentsB) intent.getSerializableExtra("parm");
            // Putting the comment at index 0 of the presenter's list makes it appear first once
            // the adapter is notified.
            presenter.getCoursesList().add(0,commentsB);
            adapter.notifyDataSetChanged();
            re_evaluation_bottom.setVisibility(View.GONE);//隐藏底部评论栏
            layout_no_orders.setVisibility(View.GONE);
            li_evalist_head.setVisibility(View.VISIBLE);
            ++num;
            tv_evalist_headnum.setText(num+"条评论");
            // getScore is a string, so a value that is not numeric makes parseFloat throw.
            float score=Float.parseFloat(commentsB.getScore());
            // The header score is replaced only when the last load found no comments. For example,
            // with 0 entries and a new score "4.5", the header reads "4.5分", shows 4.5 stars, and
            // num goes from 0 to 1, giving "1条评论".
            if (productListP.getTotal_entries()==0){
                tv_evalist_headscore.setText(score+"分");
                rb_evalist_head.setStar(score);//首次赋值
            }
        }
    }

    @Override
    public void getEvaluationListSucceed(ProductListP productListP) {
        this.productListP=productListP;
        // num holds the server total, and onActivityResult increments it. The count text below
        // instead uses the number of items loaded so far.
        this.num=productListP.getTotal_entries();
        // With an empty list, the header stays hidden and the no-comments view stays visible, as
        // set in onCreateContent.
        if (presenter.getCoursesList().size()!=0) {
            tv_evalist_headnum.setText(presenter.getCoursesList().size() + "条评论");
            Float average_score;
            // A total of 0 with a non-empty list means the only items were added locally, so the
            // first comment's score stands in for the average. Otherwise the average comes from
            // the form's score.
            if (num==0){
                average_score=Float.valueOf(presenter.getCoursesList().get(0).getScore());

            }else
                average_score=Float.valueOf(form.getScore());

            rb_evalist_head.setStar(average_score);
            tv_evalist_headscore.setText(average_score + "分");
            Log.i("ct","评分==="+average_score);
            layout_no_orders.setVisibility(View.GONE);
            li_evalist_head.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_evalist_submit:
                BaseForm form = new BaseForm();
                if (TextUtils.isEmpty(this.form.getCourse_id())){
                    // The submit screen expects type 1 for a chapter and type 2 for a course. The
                    // id must be a numeric string, or parseInt throws.
                    form.setType(1);
                    form.setId(Integer.parseInt(this.form.getChapter_id()));
                }else {
                    form.setType(2);
                    form.setId(Integer.parseInt(this.form.getCourse_id()));
                }
                // Request code 454 is the one whose result onActivityResult handles.
                goToForResult(CourseEvaluationActivity.class,form,454);
                break;
        }
    }


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        if ((form = (BaseForm) getParam()) == null) {
            finish();
        }
        ptr_evaluation_list = (PullToRefreshListView) findViewById(R.id.ptr_evaluation_list);
        layout_no_orders = findViewById(R.id.layout_no_orders);
        // The empty-state view starts visible and is hidden only once comments exist.
        layout_no_orders.setVisibility(View.VISIBLE);
        listView = ptr_evaluation_list.getRefreshableView();
        re_evaluation_bottom= (RelativeLayout) findViewById(R.id.re_evaluation_bottom);
        head = LayoutInflater.from(this).inflate(R.layout.activity_evaluationlist_head, null);
        // The head view is added as a list header, so the score summary scrolls with the comments.
        listView.addHeaderView(head);
        adapter = new EvaluationAdapter(presenter, this);
        listView.setAdapter(adapter);
        init(head);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        //下拉时触发
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pulling down reloads the first page for the same course or chapter.
            isCourse_Chapter_First();
        }

        //上拉时触发
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (TextUtils.isEmpty(form.getCourse_id())){
                // Pulling up asks for the next page. Unlike the first-page call, it takes no
                // comment argument.
                presenter.getCommentsListNext("" ,form.getChapter_id());
            }else {
                presenter.getCommentsListNext(form.getCourse_id() ,"");
            }
        }
    };

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // This ends the pull animation after every request, whether it succeeded or failed.
        ptr_evaluation_list.onRefreshComplete();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载", false);
    }

    @Override
    public EvaluationListPresenter getPresenter() {
        // The presenter is created once, on first use, and reused after that.
        if (presenter == null) {
            presenter = new EvaluationListPresenter(this);
        }
        return presenter;
    }


}

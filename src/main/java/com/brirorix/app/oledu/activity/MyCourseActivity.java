/*
 * Shows the signed-in user's courses under a profile header, with two tabs that pick course type 1
 * or type 2. Tab clicks and every onResume load the first page through presenter.setMyCoursesB. A
 * pull-up from the list end fetches the next page through presenter.getNext. The flags istype,
 * course and course_list hold the current type across a trip to CreateCourseActivity, so the same
 * tab is reloaded on return. The presenter reports back through getCourseSuccess,
 * getUserDetailSucceed, startRequestData and requestDataFinish, which redraw the list, fill the
 * header, and show or hide progress.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.UserP;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.MyCourseAdapter;
import com.brirorix.app.oledu.iview.IMyCourseView;
import com.brirorix.app.oledu.presenter.MyCoursePresenter;

public class MyCourseActivity extends BaseActivity implements IMyCourseView, View.OnClickListener {

    private MyCoursePresenter presenter;

    private PullToRefreshListView ptr_course_list;
    private ListView listView;
    private MyCourseAdapter adapter;
    private RelativeLayout ll_settings;
    private TextView txt_name;
    private CircleImageView iv_avatar;
    private TextView txt_introduction;
    private TextView txt_function_credit_card;
    private TextView txt_function_loan_strategy;
    private LinearLayout ll_build_course;
    private LinearLayout ll_build_course_list;
    private ImagePresenter imagePresenter;
    private UserP userP;
    private  boolean course_list  = false; //判断是否在课程表页面
    private  boolean course  = false;  //判断是否在课程页面
    /**
     * Also decides which type the pull-up handler asks for next, so it must change whenever the
     * visible tab changes.
     */
    private  boolean istype  = true;  //当前选中的课程类型：true 为类型1，false 为类型2



    /**
     * Each field is written only when its value is non-empty, so a blank nickname, description or
     * avatar URL leaves whatever the view already shows.
     */
    private void initHeaderView(UserP userP) {
        if (!TextUtils.isEmpty(userP.getNickname())){
            txt_name.setText(userP.getNickname());
        }

        if (!TextUtils.isEmpty(userP.getDescription())){
            txt_introduction.setText(userP.getDescription());
        }

        if (!TextUtils.isEmpty(userP.getAvatar_url())){
            imagePresenter.displayImageWithNoCache(userP.getAvatar_url(),
                    iv_avatar);
        }

    }

    private void initView(){
        imagePresenter = new ImagePresenter(-1);

        ptr_course_list=fvb(R.id.ptr_course_list);
        listView=ptr_course_list.getRefreshableView();
        // The header is added before setAdapter because older ListView versions reject headers
        // added after an adapter is set. It also shifts item positions by one, which the item
        // click handler accounts for.
        View headerView= LayoutInflater.from(getActivity()).inflate(R.layout.activity_mycourse_head,null);
        listView.addHeaderView(headerView);
        // Only pull-up is enabled, and the pull-down callback is empty, so the list refreshes
        // through onResume or a tab click rather than a downward pull.
        ptr_course_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        iv_avatar =  fvb(R.id.iv_avatar);
        txt_name=fvb(R.id.txt_name);
        ll_settings=fvb(R.id.ll_settings);
        txt_introduction=fvb(R.id.txt_introduction);
        txt_function_credit_card=fvb(R.id.txt_function_credit_card);
        txt_function_loan_strategy=fvb(R.id.txt_function_loan_strategy);
        ll_build_course=fvb(R.id.ll_build_course);
        ll_build_course_list=fvb(R.id.ll_build_course_list);

        ptr_course_list.setOnRefreshListener(onRefreshListener2);
        // The adapter receives the presenter itself, so a later notifyDataSetChanged is enough to
        // show new course data.
        adapter=new MyCourseAdapter(presenter,this);
        listView.setAdapter(adapter);
        // Highlights the type 1 tab at start, matching the default istype of true.
        changeSelect(R.id.txt_function_credit_card);

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("我的课程");
        ll_build_course_list.setOnClickListener(this);
        ll_build_course.setOnClickListener(this);
        ll_settings.setOnClickListener(this);
        txt_function_credit_card.setOnClickListener(this);
        txt_function_loan_strategy.setOnClickListener(this);
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first two rows are the pull-to-refresh frame and the profile header
                if (position>1){
                    BaseForm form=new BaseForm();
                    // Type "1" items open by chapter_id with form type 1; all others parse the
                    // string id as an int. For example, tapping position 2 reads item 0.
                    // Integer.parseInt throws if that id is not numeric.
                    if (presenter.getItem(position - 2).getType().equals("1")){
                        form.setId(presenter.getItem(position-2).getChapter_id());
                        form.setType(1);
                    }else {
                        form.setId(Integer.parseInt(presenter.getItem(position-2).getId()));
                        form.setType(2);
                    }
                    goTo(CoursePreviewActivity.class, form);
                }

            }
        });

    }

    @Override
    protected void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);
        initView();
    }

    /**
     * Clears both tabs, then selects the one matching id. Any other id leaves both unselected.
     */
    private void changeSelect(int id){
        txt_function_credit_card.setSelected(false);
        txt_function_loan_strategy.setSelected(false);
        if (R.id.txt_function_credit_card==id){
            txt_function_credit_card.setSelected(true);
        }else if (R.id.txt_function_loan_strategy==id){
            txt_function_loan_strategy.setSelected(true);
        }
    }

    /**
     * Created lazily and then reused, so every caller shares one presenter.
     */
    @Override
    public MyCoursePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MyCoursePresenter(this);
        }
        return presenter;
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载", true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Ends the pull-up indicator once a request finishes, whether it came from a pull or a tab
        // load.
        ptr_course_list.onRefreshComplete();
    }

    /**
     * The cast is unchecked; the return type is inferred from the assignment target, so a wrong
     * target type fails with ClassCastException at the call site.
     */
    public <T extends View> T fvb(int id) {
        return (T) super.findViewById(id);
    }



    @Override
    public void getCourseSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getUserDetailSucceed(UserP userP) {
        // Kept so the settings click can pass the profile on. Until a profile arrives, that click
        // passes null.
        this.userP = userP;
        initHeaderView(userP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_settings:
                goTo(TeacherdataActivity.class, userP);
                break;
            // Sets the flags before leaving, so onResume reselects the type 2 tab and reloads type
            // 2 on return.
            case R.id.ll_build_course_list:
                BaseForm formcourse_list = new BaseForm();
                formcourse_list.setType(2);
                istype = false;
                course_list  = true;
                course  = false;
                goTo(CreateCourseActivity.class, formcourse_list);
                break;
            // Mirror of the case above, for type 1.
            case R.id.ll_build_course:
                BaseForm form = new BaseForm();
                form.setType(1);
                istype = true;
                course   = true;
                course_list  = false;
                goTo(CreateCourseActivity.class, form);
                break;
            // The tab clicks set istype so that paging and the next onResume use the type that was
            // just shown.
            case R.id.txt_function_credit_card:
                changeSelect(v.getId());
                istype = true;
                presenter.setMyCoursesB(1,"");
                break;
            case R.id.txt_function_loan_strategy:
                changeSelect(v.getId());
                istype = false;
                presenter.setMyCoursesB(2,"");
                break;
        }
    }

    /**
     * Runs on first show and after every return. Both branches of each side request the same type.
     * The course and course_list flags only decide whether the tab highlight is reapplied. The
     * profile is then reloaded to refresh the header.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!istype){
            if (course_list){
                changeSelect(R.id.txt_function_loan_strategy);
                presenter.setMyCoursesB(2, "");
            }else {
                presenter.setMyCoursesB(2,"");
            }

        }else {
            if (course){
                changeSelect(R.id.txt_function_credit_card);
                presenter.setMyCoursesB(1, "");
            }else {
                presenter.setMyCoursesB(1,"");
            }
        }

        presenter.getProfile();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2=new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Requests the next page for whichever type istype currently holds: 1 when true, 2
            // when false.
            if (istype){
                presenter.getNext(1, "");
            }else {
                presenter.getNext(2, "");
            }


        }
    };
}

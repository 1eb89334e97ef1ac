/*
 * Shows one answer as a list header (author, avatar, content, like count and like state) above a
 * list of related courses loaded through ClassificationAnswerPresenter. The header is filled in
 * addViewAction from answerB. Course pages are requested on every resume and again when the
 * fragment becomes visible with an empty list. Tapping the like row sends a like request, and the
 * success callback flips the local like state and its colours. Tapping a course row opens
 * CourseActivity with that course's id.
 */
package com.brirorix.app.oledu.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.form.BaseForm;
import com.app.model.protocol.bean.AnswerB;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.adapter.KoalaQueDetailsAdapter;
import com.brirorix.app.oledu.iview.IClassificationAnswerView;
import com.brirorix.app.oledu.presenter.ClassificationAnswerPresenter;

/**
 * 回答界面
 */
@SuppressLint("ValidFragment")
public class ClassificationAnswerFragment extends com.app.fragment.BaseFragment implements IClassificationAnswerView {
    private TextView tv_koaladetails_headgood;
    private ImageView iv_koaladetails_headlike;
    private ListView ptr_koalaquedetails_list;
    private View head;
    private KoalaQueDetailsAdapter adapter;
    private TextView txt_koaladetails_headtitle;
    private String question_id;
    private String num;
    private String title;
    /**
     * 回答的用户头像
     */
    private ImagePresenter imagePresenter = null;
    private TextView tv_koaladetails_headname;
    private AnswerB answerB;
    private TextView tv_koaladetails_headcontent;
    private TextView tv_koaladetails_headnum;
    private CircleImageView iv_koaladetails_headicon;
    private TextView txt_koaladetails_num;
    /**
     * Local like state for the header. It is seeded from answerB in addViewAction and flipped on
     * each successful like response.
     */
    private boolean CanSee = false;
    private ClassificationAnswerPresenter presenter;
    /**
     * Set in onCreate so that setUserVisibleHint, which can arrive before creation, does not
     * request data too early.
     */
    protected boolean created = false;
    private LinearLayout li_koaladetails_like;
    /**
     * The constructor stores this but nothing in this file reads it.
     */
    private int position = 0;

    private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getClassifyFirst(answerB.getId());
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getClassifyNext(answerB.getId());
        }
    };

    /**
     * Used when the fragment manager re-creates the fragment; answerB and num then come back from
     * the arguments in onCreate.
     */
    public ClassificationAnswerFragment() {
    }

    /**
     * All state arrives through this constructor. answerB and num, which the fragment reads, are
     * also kept in the arguments. answerB must be non-null, because refresh, resume, visibility
     * and header code all read it.
     */
    @SuppressLint("ValidFragment")
    public ClassificationAnswerFragment(String question_id, String title, String num, AnswerB answerB, int position) {
        this.answerB=answerB;
        this.question_id = question_id;
        this.num = num;
        this.title = title;
        this.position = position;
        Bundle bundle = new Bundle();
        bundle.putSerializable("answerB", answerB);
        bundle.putString("num", num);
        setArguments(bundle);
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        // Every lookup is made on the inflated header view, not on the fragment root, because
        // these widgets live in the list header.
        tv_koaladetails_headname = (TextView) view.findViewById(R.id.txt_koaladetails_headname);
        tv_koaladetails_headcontent = (TextView) view.findViewById(R.id.txt_koaladetails_headcontent);
        tv_koaladetails_headnum = (TextView) view.findViewById(R.id.txt_koaladetails_headnum);
        iv_koaladetails_headicon = (CircleImageView) view.findViewById(R.id.imgView_koaladetails_headicon);
        tv_koaladetails_headgood = (TextView) view.findViewById(R.id.txt_koaladetails_headgood);
        iv_koaladetails_headlike = (ImageView) view.findViewById(R.id.imgView_koaladetails_headlike);
        txt_koaladetails_headtitle = (TextView) view.findViewById(R.id.txt_koaladetails_headtitle);
        txt_koaladetails_num = (TextView) view.findViewById(R.id.txt_koaladetails_num);
        li_koaladetails_like = (LinearLayout) view.findViewById(R.id.li_koaladetails_like);
    }


    /**
     * The count shown is the server total, formatted by BaseUtils.rechangeNum. The icon and
     * colours, however, come from toggling the local CanSee. For example, with CanSee true a
     * success sets it to false, deselects the icon and turns both texts grey #999999. With CanSee
     * false it turns them pink #FE747F.
     */
    @Override
    public void addLikeSuccess(String msg, String total_like) {
        showToast(msg);
        tv_koaladetails_headnum.setText(BaseUtils.rechangeNum(total_like));
        if (CanSee) {
            CanSee = !CanSee;
            iv_koaladetails_headlike.setSelected(CanSee);
            tv_koaladetails_headnum.setTextColor(Color.parseColor("#999999"));
            tv_koaladetails_headgood.setTextColor(Color.parseColor("#999999"));
        } else {
            CanSee = !CanSee;
            iv_koaladetails_headlike.setSelected(CanSee);
            tv_koaladetails_headnum.setTextColor(Color.parseColor("#FE747F"));
            tv_koaladetails_headgood.setTextColor(Color.parseColor("#FE747F"));
        }
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();
        ptr_koalaquedetails_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the answer header, so list positions start at 1. Position 1 maps
                // to index 0 of the course list. Integer.parseInt throws if course_id is not a
                // plain integer.
                if (position >= 1) {
                    CoursesB coursesB = presenter.getCoursesList().get(position - 1);
                    BaseForm baseForm = new BaseForm();
                    baseForm.setId(Integer.parseInt(coursesB.getCourse_id()));
                    goTo(CourseActivity.class, baseForm);
                }
            }
        });
        // Copies the server like state so that the first toggle in addLikeSuccess starts from the
        // right value.
        CanSee = answerB.isIs_like();
        if (answerB.isIs_like()) {
            tv_koaladetails_headnum.setTextColor(Color.parseColor("#FE747F"));
            tv_koaladetails_headgood.setTextColor(Color.parseColor("#FE747F"));
            iv_koaladetails_headlike.setSelected(answerB.isIs_like());
        } else {
            iv_koaladetails_headlike.setSelected(answerB.isIs_like());
            tv_koaladetails_headnum.setTextColor(Color.parseColor("#999999"));
            tv_koaladetails_headgood.setTextColor(Color.parseColor("#999999"));
        }
        txt_koaladetails_headtitle.setText(answerB.getTitle());
        // num is shown as given, so a null num prints as "null".
        txt_koaladetails_num.setText("共" + num + "个回答");
        tv_koaladetails_headname.setText(answerB.getNickname());
        tv_koaladetails_headcontent.setText(answerB.getContent());
        tv_koaladetails_headnum.setText(BaseUtils.rechangeNum(answerB.getLike_num()));
        // With an empty avatar URL no image is requested, and the circle view keeps whatever it
        // already shows.
        if (!TextUtils.isEmpty(answerB.getAvatar_small_url())) {
            imagePresenter.displayImageWithCacheable(answerB.getAvatar_small_url(), iv_koaladetails_headicon);
        }
        li_koaladetails_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the request is sent here. The header changes when addLikeSuccess is called
                // back.
                presenter.addQuestionsLike(answerB.getId());
            }
        });
    }

    /**
     * Makes the list visible again after a failure has hidden it, then redraws the courses.
     */
    @Override
    public void getCourseSuccess() {
        ptr_koalaquedetails_list.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Presenter getPresenter() {
        // Created once and reused, so the adapter, listeners and callbacks share one course list.
        if (this.presenter == null) {
            presenter = new ClassificationAnswerPresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores answerB and num from the arguments only when the constructor did not set them,
        // as after a system re-creation. question_id, title and position are not restored.
        if (answerB == null && getArguments() != null) {
            answerB = (AnswerB) getArguments().getSerializable("answerB");
            num = getArguments().getString("num");
        }
        created = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root size parameters from XML are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_classificationanswer, null);
        setRootView(view);
        ptr_koalaquedetails_list = (ListView) view.findViewById(R.id.ptr_koalaquedetails_list);
        imagePresenter = new ImagePresenter(R.mipmap.test_image);
        // The header is added before setAdapter, which keeps it at list position 0 as the click
        // handler expects.
        head = LayoutInflater.from(getContext()).inflate(R.layout.activity_koalaquedetails_head, null);
        ptr_koalaquedetails_list.addHeaderView(head);
        adapter = new KoalaQueDetailsAdapter(presenter, getContext());
        ptr_koalaquedetails_list.setAdapter(adapter);
        initView(head);
        return view;
    }


    /**
     * Reloads the first course page on every resume, which resets the paging.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.getClassifyFirst(answerB.getId());
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        showToast(error);
        // Hides the whole list, the answer header included. A later successful course load makes
        // it visible again.
        ptr_koalaquedetails_list.setVisibility(View.GONE);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the fragment is created and the course list is still empty. This avoids
        // a second fetch on top of the one onResume already made.
        if (isVisibleToUser && created) {
            if (presenter.getCoursesList().size() == 0) {
                presenter.getClassifyFirst(answerB.getId());
            }
        }
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载", false);
    }

    /**
     * The adapter is refreshed so rows reflect the updated collection state held by the presenter.
     */
    @Override
    public void teachersCourseCollectionsCreate(String msg) {
        showToast(msg);
        adapter.notifyDataSetChanged();
    }
}

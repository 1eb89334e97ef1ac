/*
 * Shows the detail page for either a whole course or a single chapter, and drives its buy,
 * sign-up, collect, follow, share and review actions. onCreateContent reads the launch BaseForm
 * and builds a list whose header and footer hold the detail layout. onStart then asks
 * CoursePresenter for course details when the form id is above zero, and otherwise for chapter
 * details by chapter_id. The presenter answers through the two getDataSucceed overloads, which
 * fill the header, store coursesDetail or chaptersDetail, and call initBnt to choose the bottom
 * buttons; later clicks branch on whichever of those two fields is set. Collect and follow results
 * flip local flags, and EventBus keeps the collected state in step with the audio player's runtime
 * data.
 */
package com.brirorix.app.oledu.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.IVideoPlayListener;
import cn.jzvd.JZMediaIjkplayer;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.app.activity.BaseActivity;
import com.app.activity.WebActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.BaseForm;
import com.app.model.RuntimeDataBase;
import com.app.model.form.WebForm;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.ChaptersDetailP;
import com.app.model.protocol.CoursesDetailP;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.service.AudioPlayManager;
import com.app.service.BaseServiceMain;
import com.app.utils.BaseConstants;
import com.app.utils.BaseUtils;
import com.app.utils.TimeUtils;
import com.app.views.NoScrollListView;
import com.app.views.RatingBar;
import com.app.views.TagTextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.AddImageAdapter;
import com.brirorix.app.oledu.dialog.ShareDialog;
import com.brirorix.app.oledu.iview.ICourseView;
import com.brirorix.app.oledu.presenter.CoursePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 课程详细
 * 1.课程的购买
 * 2.显示课程详细的详细资料
 */
public class CourseActivity extends BaseActivity implements ICourseView, View.OnClickListener {
    /**
     * Inflated in onCreateContent and added as the list header; almost every detail widget is
     * looked up inside it.
     */
    private View head;                              //头部view
    private View footer;                            //底部view
    /**
     * Created lazily by getPresenter and used directly by click handlers and onStart, so those
     * paths rely on getPresenter having run first.
     */
    private CoursePresenter presenter = null;       //逻辑控制
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    /**
     * Backs the main list between header and footer; the description images of a course or chapter
     * are appended to it.
     */
    private AddImageAdapter imageAdapter = null;
    private ListView listView;
    /**
     * Adapter for the series chapter catalogue; it is created only once, on the first course
     * result that carries chapters.
     */
    private CourseAdapter courseAdapter = null;
    /**
     * The launch parameter: an id above zero selects course mode, otherwise chapter_id selects
     * chapter mode; its id is also used for sharing and reporting.
     */
    private BaseForm baseForm = new BaseForm();
    /**
     * Set only by getDataSucceed(CoursesDetailP); when non-null, click handlers treat the page as
     * a course page and test it before chaptersDetail.
     */
    private CoursesDetailP coursesDetail = null;
    /**
     * Set only by getDataSucceed(ChaptersDetailP); used as the fallback when coursesDetail is
     * null.
     */
    private ChaptersDetailP chaptersDetail = null;          //章节详细
    private PullToRefreshListView ptr_course_list;
    private RelativeLayout layout_video_view;
    private ImageView img_video_view;
    private ImageView imgView_poster;
    private TextView btn_buy;
    private ImageView iv_course_focus;
    private TextView txt_course_collection;
    private View view_null;
    private View rl_course_collection;
    private ImageView imgView_concerned;
    private TextView txt_concerned;
    private ImageView imgView_avatar;


    private ImageView imgView_classroom_share;
    private TextView txt_evalist_headscore;             //评价总分
    private LinearLayout ll_btn_buy;
    private LinearLayout ll_course_fight_class;         //拼课的线性布局
    private RatingBar rb_evalist_head;
    private LinearLayout ll_course_original_price;      //学原价购买的线性布局
    private TextView txt_course_price;                  //课程的价格
    private TextView txt_course_fight_class;            //拼课的价格
    private View ll_evaluation_click;                   //点击课程评价
    private ImageView imgView_report;
    private TextView txt_introduce;                     //老师介绍
    private TextView txt_course_price_title;            //原价购买的标题
    private TextView txt_course_fight_class_title;      //拼课购买的标题
    private TextView tv_add_title;      //原介绍之上增加的文案
    private TextView tv_add_content;    //原介绍之上增加的文案
    /**
     * Mirrors the server's collected state: loaded from each detail result and flipped locally
     * after each successful collect request.
     */
    private boolean is_collection = false;          //是否收藏
    /**
     * Mirrors the server's follow state for the teacher; it is flipped after each successful
     * follow request rather than reloaded.
     */
    private boolean is_follow = false;              //是否关注
    private View ll_concerned;                      //关注的线性布局
    /**
     * Rebuilt on each collect click so that it holds exactly one id pair, either course_id or
     * chapter_id.
     */
    private List<NameValuePair> params;
    private View layout_preview_lessons;
    private View layout_view_more;
    /**
     * Data source for CourseAdapter; getDataSucceed replaces the whole reference with the course's
     * chapter list.
     */
    private List<ChaptersDetailP> chapters = new ArrayList<>();
    private JZVideoPlayerStandard jzView;
    private NoScrollListView listView_series_catalogue;
    private View frame_course_pic_series;

    /**
     * Opens the chapter list for the current course. The course id string must parse as an int, so
     * this is only reached in course mode.
     */
    private void gotoMore() {

        BaseForm baseForm = new BaseForm();
        baseForm.setId(Integer.parseInt(coursesDetail.getId()));
        goTo(StuChapterListActivity.class, baseForm);
    }

    /**
     * 返回键的监听
     */
    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, for example by leaving its full-screen
        // mode, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * 初始化按钮的显示
     *
     * @param courses
     * @param chapters
     */
    private void initBnt(CoursesDetailP courses, ChaptersDetailP chapters) {
        // All three buttons are re-enabled first, because a click handler or an earlier initBnt
        // call may have disabled them, and each result rebuilds the state from scratch.
        btn_buy.setEnabled(true);
        ll_course_fight_class.setEnabled(true);
        ll_course_original_price.setEnabled(true);
        if (courses != null) {
            // Course mode, paid. A spell price other than "0" offers the two-button split between
            // spell and original price, but only for status 2 (not joined) or 0 (joined); any
            // other status falls back to a single buy button.
            if (courses.isNeed_pay()) {//是付费模式
                if (!courses.getSpell_course_price().equals("0")) {//表示开启了拼课功能
                    if ((courses.getSpell_course_status() == 2) || (courses.getSpell_course_status() == 0)) {
                        txt_course_fight_class.setText("￥" + courses.getSpell_course_price());
                        txt_course_price.setText("￥" + courses.getPrice());
                        ll_btn_buy.setVisibility(View.VISIBLE);
                        btn_buy.setVisibility(View.GONE);
                        // Status 0: the original-price option is disabled and recoloured, and the
                        // spell option becomes an invite prompt. For example, with spell price
                        // 19.9 and status 0, the spell side shows ￥19.9 and the original side can
                        // no longer be tapped.
                        if (courses.getSpell_course_status() == 0) {//表示已参加拼课
                            ll_course_original_price.setEnabled(false);
                            txt_course_price.setTextColor(Color.parseColor("#ffffff"));
                            ll_course_original_price.setBackgroundColor(Color.parseColor("#9B9B9B"));
                            txt_course_price_title.setTextColor(Color.parseColor("#ffffff"));
                            txt_course_fight_class_title.setText("点击邀请好友拼课");
                        }
                    } else {
                        ll_btn_buy.setVisibility(View.GONE);
                        btn_buy.setVisibility(View.VISIBLE);
                        btn_buy.setText("购买课程");
                    }
                } else {
                    ll_btn_buy.setVisibility(View.GONE);
                    btn_buy.setVisibility(View.VISIBLE);
                    btn_buy.setText("购买课程");
                }
            } else {
                ll_btn_buy.setVisibility(View.GONE);
                btn_buy.setVisibility(View.VISIBLE);
                if (courses.getType().equals("2")) {//表示系列
                    btn_buy.setText("进入课程");
                } else {//单课
                    if (courses.isIs_open()) {//表示已开课
                        btn_buy.setText("进入课程");
                    } else {//表示未开课
                        if (!courses.isIs_apply()) {
                            btn_buy.setText("报名课程");
                        } else {//已报名
                            btn_buy.setEnabled(false);
                            btn_buy.setTextColor(Color.parseColor("#ffffff"));
                            btn_buy.setBackgroundColor(Color.parseColor("#9B9B9B"));
                            btn_buy.setText(BaseUtils.getDetailTime(courses.getPublish_at()) + "开课");
                        }
                    }

                }
            }
        } else if (chapters != null) {
            ll_btn_buy.setVisibility(View.GONE);
            if (chapters.isIs_open()) {//章节表示已开课
                if (chapters.isNeed_pay()) {//付费了
                    btn_buy.setText("购买课程");
                } else {//没付费,免费
                    btn_buy.setText("进入课程");
                }
            } else {//未开课
                if (chapters.isNeed_pay()) {//付费了
                    btn_buy.setText("购买课程");
                } else { //没付费,免费
                    btn_buy.setEnabled(false);
                    btn_buy.setTextColor(Color.parseColor("#ffffff"));
                    btn_buy.setBackgroundColor(Color.parseColor("#9B9B9B"));
                    btn_buy.setText(BaseUtils.getDetailTime(chapters.getPublish_at()) + "开课");
                }
            }
        }
    }

    /**
     * 选中收藏
     */
    private void initCollection() {
        // Renders only the collect widgets from is_collection; callers must update the flag before
        // calling.
        if (is_collection) { //已收藏
            txt_course_collection.setText("已收藏");
            txt_course_collection.setTextColor(getResources().getColor(R.color.concerned_fen));
            iv_course_focus.setImageResource(R.mipmap.icon_my_focus);
        } else { //未收藏
            txt_course_collection.setText("收藏");
            txt_course_collection.setTextColor(getResources().getColor(R.color.no_concerned_huise));
            iv_course_focus.setImageResource(R.mipmap.icon_course_collection);
        }
    }

    /**
     * 选中关注
     */
    private void initFollow() {
        // Renders the follow pill from is_follow, swapping the background, text colour and icon
        // together so the two states never mix.
        if (is_follow) { //已关注
            txt_concerned.setText("已关注");
            ll_concerned.setBackgroundResource(R.drawable.shape_concerned_bg);
            txt_concerned.setTextColor(getResources().getColor(R.color.no_concerned_huise));
            imgView_concerned.setImageResource(R.mipmap.icon_is_concerned);
        } else { //未关注
            txt_concerned.setText("关注");
            ll_concerned.setBackgroundResource(R.drawable.shape_preview_add_course);
            txt_concerned.setTextColor(getResources().getColor(R.color.concerned_fen));
            imgView_concerned.setImageResource(R.mipmap.icon_concerned);
        }
    }

    /**
     * Registers this activity as the click handler for every tappable widget; onClick dispatches
     * on view id.
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();
        txt_introduce.setOnClickListener(this);
        ll_concerned.setOnClickListener(this);
        layout_video_view.setOnClickListener(this);
        imgView_report.setOnClickListener(this);
        imgView_classroom_share.setOnClickListener(this);
        rl_course_collection.setOnClickListener(this);
        findViewById(R.id.view_top_left).setOnClickListener(this);
        head.findViewById(R.id.imgView_dropdown).setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        ll_course_fight_class.setOnClickListener(this);
        ll_course_original_price.setOnClickListener(this);
        imgView_avatar.setOnClickListener(this);
        layout_view_more.setOnClickListener(this);

        /**
         * 进入页面获取焦点
         */
        imgView_poster.setFocusable(true);
        // Parks focus on the poster at the top of the header when the page opens.
        imgView_poster.setFocusableInTouchMode(true);
        imgView_poster.requestFocus();

        // When the inline video starts, any audio playing through AudioPlayManager is paused, so
        // the two never play at the same time.
        jzView.setOnVideoPlayListener(new IVideoPlayListener() {
            @Override
            public void startPlayVideo() {
                if (AudioPlayManager.instance().isPlaying()) {
                    AudioPlayManager.instance().pause();
                }
            }

            @Override
            public void pausePlayVideo() {
            }
        });
    }


    /**
     * 课程报名成功
     */
    @Override
    public void coursesApplySucceed() {
        // Called after a successful sign-up. The cached course is marked as applied and
        // re-rendered, so initBnt switches the button to the publish-time label.
        showToast("报名课程成功");
        //课程报名
        if (coursesDetail != null) {
            coursesDetail.setIs_apply(true);
            getDataSucceed(coursesDetail);
        }
        btn_buy.setEnabled(true);
    }

    /**
     * 获取章节详细
     *
     * @param chapters
     */
    @Override
    public void getDataSucceed(ChaptersDetailP chapters) {
        // Chapter result: the shared bar with collect, follow and price is revealed, and the split
        // buttons are hidden because chapters use only btn_buy.
        view_null.setVisibility(View.VISIBLE);  //显示收藏，关注，价格
        ll_btn_buy.setVisibility(View.GONE);
        btn_buy.setVisibility(View.VISIBLE);    //显示按钮
        this.chaptersDetail = chapters;
        // Both flags are loaded from the server before initFollow and initCollection read them.
        is_follow = chaptersDetail.isIs_follow();                           //是否关注
        is_collection = chaptersDetail.isIs_collection();                   //是否收藏
        initFollow();
        initCollection();
        if (!TextUtils.isEmpty(chapters.getSurface_image_url()))
            imagePresenter.displayImageWithCacheable(chapters.getSurface_image_url(), imgView_poster);
        ll_btn_buy.setVisibility(View.GONE);
        btn_buy.setVisibility(View.VISIBLE);
        // Score handling: "0" shows the no-review text and hides the stars; otherwise the text
        // gets a points suffix, and the stars are the truncated value, so "4.5" becomes 4 stars.
        // An empty score leaves both widgets as they were.
        if (!TextUtils.isEmpty(this.chaptersDetail.getScore())) {
            if (this.chaptersDetail.getScore().equals("0")) {
                txt_evalist_headscore.setText("暂无评价");
                rb_evalist_head.setVisibility(View.GONE);
            } else {
                txt_evalist_headscore.setText(this.chaptersDetail.getScore() + "分");
                int star = (int) Float.parseFloat(this.chaptersDetail.getScore());
                rb_evalist_head.setVisibility(View.VISIBLE);
                rb_evalist_head.setStar(star);
            }
        }
        TagTextView txt_title = (TagTextView) head.findViewById(R.id.txt_title);
        // Type "2" marks a series and gets a tag before the title; the null check lets chapters
        // without a type fall through to plain text.
        if (!TextUtils.isEmpty(chapters.getType()) && chapters.getType().equals("2")) {//表示系列
            txt_title.setTagAndContent("系列", chapters.getTitle());
        } else {
            txt_title.setText(chapters.getTitle());
        }
        TextView txt_price = (TextView) head.findViewById(R.id.txt_price);//课程价格
        // A price of exactly "0" shows the free label; any other string, such as "9.9", is shown
        // with a currency sign.
        if (chapters.getPrice().equals("0")) {//免费
            txt_price.setText("免费");
        } else {
            txt_price.setText("¥" + chapters.getPrice());
        }
        TextView txt_publish_at = (TextView) head.findViewById(R.id.txt_publish_at);//课程发布时间
        txt_publish_at.setText(BaseUtils.getDetailTime(chapters.getPublish_at()));

        TextView txt_study_num = (TextView) head.findViewById(R.id.txt_study_num);//课程学习人数
        txt_study_num.setText(BaseUtils.rechangeNum(chapters.getView_num()) + "");
        if (!TextUtils.isEmpty(chapters.getTeacher_avatar_url())) {
            imagePresenter.displayImageWithCacheable(chapters.getTeacher_avatar_url(), imgView_avatar);
        }
        if (!TextUtils.isEmpty(chapters.getCopywritings().getContent())) {
            tv_add_content.setText(chapters.getCopywritings().getContent());
        }
        TextView txt_name = (TextView) head.findViewById(R.id.txt_name);//老师名字
        txt_name.setText("" + chapters.getTeacher_nickname());
        final TextView introduceView = (TextView) head.findViewById(R.id.txt_introduce);//老师简单介绍
        if (!TextUtils.isEmpty(chapters.getTeacher_description())) {
            introduceView.setText("" + chapters.getTeacher_description());
            // Runs 250 ms later so the TextView has been laid out; before that getLayout can be
            // null and the line count zero, which is why both are checked.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (introduceView == null)
                        return;
                    if (introduceView.getLineCount() < 1)
                        return;

                    if (introduceView.getLayout() == null)
                        return;

                    // An ellipsis on the last visible line means the teacher introduction is
                    // truncated, so the dropdown arrow is shown to let the user expand it.
                    int ellipsisCount = introduceView.getLayout().getEllipsisCount(introduceView.getLineCount() - 1);

                    introduceView.getLayout().getEllipsisCount(introduceView.getLineCount() - 1);


                    if (ellipsisCount > 0) {
                        head.findViewById(R.id.imgView_dropdown).setVisibility(View.VISIBLE);
                    } else {
                        head.findViewById(R.id.imgView_dropdown).setVisibility(View.GONE);

                    }
                }
            }, 250);
        }

        // The chapter video is played inline; the player is hidden when either the video address
        // or its thumbnail is empty.
        if (!TextUtils.isEmpty(chapters.getVideo())) {
            jzView.setUp(chapters.getVideo(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        } else {
            jzView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(chapters.getVideo_image_url())) {
            imagePresenter.displayImageWithCacheable(chapters.getVideo_image_url(), jzView.thumbImageView);
        } else {
            jzView.setVisibility(View.GONE);
        }

        // For each optional text block, an empty value hides both the text and its surrounding
        // section instead of showing a blank box.
        TextView txtDescription = (TextView) head.findViewById(R.id.txt_description);//简介
        if (!TextUtils.isEmpty(chapters.getDescription())) {
            txtDescription.setText("" + chapters.getDescription());
        } else {
            txtDescription.setVisibility(View.GONE);
            head.findViewById(R.id.layout_course_description).setVisibility(View.GONE);
        }
        TextView txt_crowd = (TextView) head.findViewById(R.id.txt_crowd); //适合人群
        if (!TextUtils.isEmpty(chapters.getCrowd())) {
            txt_crowd.setText("" + chapters.getCrowd());
        } else {
            txt_crowd.setVisibility(View.GONE);
            findViewById(R.id.layout_course_crowd).setVisibility(View.GONE);
        }
        TextView txt_outline = (TextView) head.findViewById(R.id.txt_outline);//介绍
        if (!TextUtils.isEmpty(chapters.getOutline())) {
            txt_outline.setText("" + chapters.getOutline());
        } else {
            txt_outline.setVisibility(View.GONE);
            head.findViewById(R.id.layout_course_outline).setVisibility(View.GONE);
        }
        // Images are appended to the main list adapter, so they appear between the header and the
        // footer.
        if (chapters.getDescription_images() != null && chapters.getDescription_images().size() > 0) {
            imageAdapter.addImage(chapters.getDescription_images());
        }
        // The introduction heading and container appear only when at least one of video, crowd,
        // outline, images or description is present.
        if (!TextUtils.isEmpty(chapters.getVideo())
                || !TextUtils.isEmpty(chapters.getCrowd())
                || !TextUtils.isEmpty(chapters.getOutline())
                || (chapters.getDescription_images() != null && chapters.getDescription_images().size() > 0)
                || !TextUtils.isEmpty(chapters.getDescription())) {
            head.findViewById(R.id.txt_cousese_introduction).setVisibility(View.VISIBLE);
            head.findViewById(R.id.layout_context_all).setVisibility(View.VISIBLE);
        }
        // A null course argument makes initBnt take its chapter branch.
        initBnt(null, chapters);
    }


    /**
     * Lazily creates the presenter that receives this view as its ICourseView callback target.
     */
    @Override
    protected Presenter getPresenter() {
        if (presenter == null)
            presenter = new CoursePresenter(this);
        return presenter;
    }

    /**
     * 初始化View
     *
     * @param head
     * @param foot
     */
    public void initView(View head, View foot) {
        // Header widgets are found in head, bottom-bar widgets such as btn_buy and the price
        // buttons in the activity layout, and the added copy texts in the footer, so each lookup
        // must use the right root.
        layout_preview_lessons = head.findViewById(R.id.layout_preview_lessons);
        jzView = (JZVideoPlayerStandard) head.findViewById(R.id.video_play_view);
        layout_video_view = (RelativeLayout) head.findViewById(R.id.layout_video_view);
        img_video_view = (ImageView) head.findViewById(R.id.img_video_view);
        imgView_poster = (ImageView) head.findViewById(R.id.imgView_poster);
        txt_concerned = (TextView) head.findViewById(R.id.txt_concerned);
        imgView_concerned = (ImageView) head.findViewById(R.id.imgView_concerned);
        imgView_report = (ImageView) findViewById(R.id.imgView_report);
        imgView_classroom_share = (ImageView) findViewById(R.id.imgView_classroom_share);
        txt_introduce = (TextView) head.findViewById(R.id.txt_introduce);
        btn_buy = (TextView) findViewById(R.id.btn_buy);                        //买课或学习课分
        ll_btn_buy = (LinearLayout) findViewById(R.id.ll_btn_buy);
        ll_course_fight_class = (LinearLayout) findViewById(R.id.ll_course_fight_class);
        ll_course_original_price = (LinearLayout) findViewById(R.id.ll_course_original_price);

        tv_add_title = (TextView) foot.findViewById(R.id.tv_add_title);
        tv_add_content = (TextView) foot.findViewById(R.id.tv_add_content);
        layout_view_more = head.findViewById(R.id.layout_view_more);

        frame_course_pic_series = head.findViewById(R.id.frame_course_pic_series);
        listView_series_catalogue = (NoScrollListView) head.findViewById(R.id.listView_series_catalogue);


        rl_course_collection = findViewById(R.id.rl_course_collection);         //收藏图片的点儿击事件
        txt_course_collection = (TextView) findViewById(R.id.txt_course_collection);//收藏文字
        iv_course_focus = (ImageView) findViewById(R.id.iv_course_focus);           //收藏图片
        ll_concerned = findViewById(R.id.ll_concerned);
        imgView_avatar = (ImageView) head.findViewById(R.id.imgView_avatar);
        //原价购买和拼课的信息
        txt_course_price = (TextView) findViewById(R.id.txt_course_price);          //课程的价格
        txt_course_fight_class = (TextView) findViewById(R.id.txt_course_fight_class);//拼课的价格

        ll_evaluation_click = head.findViewById(R.id.ll_evaluation_click);
        rb_evalist_head = (RatingBar) head.findViewById(R.id.rb_evalist_head);
        txt_evalist_headscore = (TextView) head.findViewById(R.id.txt_evalist_headscore);
        rb_evalist_head.setClickable(false);                  //设置为不可点击
        ll_evaluation_click.setOnClickListener(this);

        // The progress indicator stays up until requestDataFinish hides it after the presenter's
        // first reply.
        showProgress();
        // The item id comes from CourseAdapter.getItemId, which is the chapter id, so tapping a
        // catalogue row opens a new CourseActivity in chapter mode for that chapter.
        listView_series_catalogue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                BaseForm baseForm = new BaseForm();
                baseForm.setChapter_id(id + "");
                goTo(CourseActivity.class, baseForm);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow finishes the page; the switch below has no case for it.
        if (v.getId() == R.id.view_top_left) {//返回键
            finish();
        }
        switch (v.getId()) {
            case R.id.btn_buy://底部按钮
                // Most actions require login; without it the user is sent to ThirdAuthActivity
                // instead.
                if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                    onClickBnt();
                } else {
                    goTo(ThirdAuthActivity.class);
                }
                break;
            case R.id.imgView_avatar://老师的头像
                if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                    BaseForm teacherForm = new BaseForm();
                    if (coursesDetail != null) {
                        // The teacher id string is parsed to an int for TeacherHomeActivity, using
                        // the course first and the chapter as fallback.
                        teacherForm.setId(Integer.parseInt(coursesDetail.getTeacher_id()));
                        goTo(TeacherHomeActivity.class, teacherForm);
                    } else if (chaptersDetail != null) {
                        teacherForm.setId(Integer.parseInt(chaptersDetail.getTeacher_id()));
                        goTo(TeacherHomeActivity.class, teacherForm);
                    }
                } else {
                    goTo(ThirdAuthActivity.class);
                }
                break;
            case R.id.imgView_dropdown://介绍文件的方法
            case R.id.txt_introduce://介绍文件的方法
                // Toggles the teacher introduction: below 999 max lines it expands to 999 and
                // hides the arrow; otherwise it collapses to one line and shows the arrow.
                if (txt_introduce.getMaxLines() < 999) {
                    txt_introduce.setMaxLines(999);
                    head.findViewById(R.id.imgView_dropdown).setVisibility(View.GONE);
                } else {
                    txt_introduce.setMaxLines(1);
                    head.findViewById(R.id.imgView_dropdown).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imgView_report://举报
                if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                    goTo(ReportActivity.class, baseForm);
                } else {
                    goTo(ThirdAuthActivity.class);
                }
                break;
            case R.id.imgView_classroom_share://分享
                Dialog shareDialog = null;
                if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                    // Course mode shares the form id with type 2; chapter mode shares the parent
                    // course id with type 3. No dialog appears if neither is available.
                    if (baseForm.getId() > 0) {
                        shareDialog = new ShareDialog(this, baseForm.getId(), 2);
                    } else {
                        if (!TextUtils.isEmpty(chaptersDetail.getCourse_id())) {
                            shareDialog = new ShareDialog(this, Integer.parseInt(chaptersDetail.getCourse_id()), 3);
                        }
                    }
                    if (shareDialog != null) {
                        shareDialog.show();
                    }
                } else {
                    goTo(ThirdAuthActivity.class);
                }
                break;
            case R.id.layout_video_view:
                WebForm form = new WebForm();
                // This tile is shown only for course videos that checkVideoFormat rejects, and
                // opens the address in WebActivity; an address beginning with "www" first gets the
                // http scheme prepended.
                if (coursesDetail.getVideo().startsWith("www")) {
                    String path = "http://" + coursesDetail.getVideo();
                    form.setUrl(path);
                } else {
                    form.setUrl(coursesDetail.getVideo());
                }
                goTo(WebActivity.class, form);
                break;
            case R.id.rl_course_collection://收藏
                if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                    // The request carries course_id in course mode and chapter_id in chapter mode;
                    // the result arrives in teachersCourseCollectionsCreate.
                    params = new ArrayList<>();
                    if (coursesDetail != null) {
                        params.add(new NameValuePair("course_id", "" + coursesDetail.getId()));
                    } else if (chaptersDetail != null) {
                        params.add(new NameValuePair("chapter_id", "" + chaptersDetail.getId()));
                    }
                    presenter.course_collections_create(params);
                } else {
                    goTo(ThirdAuthActivity.class);
                }
                break;
            case R.id.ll_concerned://关注
                if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                    // Follow uses the chapter's teacher first and the course's teacher as
                    // fallback, which is the reverse of the collect order; the result toggles
                    // is_follow.
                    if (chaptersDetail != null) {
                        presenter.teachersConcerned(chaptersDetail.getTeacher_id());
                    } else if (coursesDetail != null) {
                        presenter.teachersConcerned(coursesDetail.getTeacher_id());
                    }
                } else {
                    goTo(ThirdAuthActivity.class);
                }
                break;
            case R.id.ll_course_fight_class://拼课
                if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                    onClickBnt(R.id.ll_course_fight_class);
                } else {
                    goTo(ThirdAuthActivity.class);
                }
                break;
            case R.id.ll_course_original_price://原价购买
                if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                    onClickBnt(R.id.ll_course_original_price);
                } else {
                    goTo(ThirdAuthActivity.class);
                }
                break;
            case R.id.ll_evaluation_click://评价
                // In chapter mode the review list is keyed by the chapter's parent course id, so
                // chapter and course pages show the same reviews.
                BaseForm form1 = new BaseForm();
                if (coursesDetail != null) {//表示是课程详细
                    form1.setCourse_id(coursesDetail.getId());
                    form1.setScore(coursesDetail.getScore());
                    form1.setIs_commented(coursesDetail.isIs_commented());
                } else if (chaptersDetail != null) {//表示章节详细
                    form1.setCourse_id(chaptersDetail.getCourse_id());
                    form1.setScore(chaptersDetail.getScore());
                    form1.setIs_commented(chaptersDetail.isIs_commented());
                }
                goTo(EvaluationListActivity.class, form1);
                break;
            case R.id.layout_view_more:
                gotoMore();
                break;
        }
    }


    /**
     * 系列课程章节目录的适配器
     */
    class CourseAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        /**
         * The inflater is bound to the activity so row layouts pick up its theme.
         */
        public CourseAdapter() {
            this.inflater = LayoutInflater.from(CourseActivity.this);
        }

        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The chapter id string becomes the row id that the catalogue click listener reads, so
            // every chapter id must parse as a long.
            return Long.parseLong(chapters.get(position).getId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChaptersDetailP chaptersDetailP = chapters.get(position);
            ViewHolder holder = null;
            // Rows are reused through the tag-held ViewHolder; a recycled view without a tag is
            // inflated again.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.item_activity_courseseries_catalogue, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A chapter without a cover falls back to a placeholder image, so a recycled row never
            // keeps a previous chapter's cover.
            if (!TextUtils.isEmpty(chaptersDetailP.getSurface_image_url()))
                imagePresenter.displayImageWithCacheable(chaptersDetailP.getSurface_image_url(), holder.imageView);
            else
                holder.imageView.setImageResource(R.mipmap.test_image);

            if (!TextUtils.isEmpty(chaptersDetailP.getView_num())) {
                holder.txt_course_view_num.setText(BaseUtils.rechangeNum(chaptersDetailP.getView_num()) + "人次学习");
            }
            if (!TextUtils.isEmpty(chaptersDetailP.getTitle())) {
                holder.txt_content.setText(chaptersDetailP.getTitle());
            }

            if (!TextUtils.isEmpty("" + chaptersDetailP.getPublish_at())) {
                holder.txt_course_time.setText(TimeUtils.transForDateInChinese(chaptersDetailP.getPublish_at()));
            }

            // Status "1" hides the overlay and "0" shows it; any other status leaves whatever
            // visibility the recycled row already had.
            if (chaptersDetailP.getStatus().equals("1")) {
                holder.ll_my_course_null.setVisibility(View.GONE);
            } else if (chaptersDetailP.getStatus().equals("0")) {
                holder.ll_my_course_null.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Caches the row's child views so getView does not search the layout on every bind.
         */
        class ViewHolder {
            private ImageView imageView;
            private TextView txt_content; // 课程标题
            private TextView txt_course_time; // 课程上课时间
            private TextView txt_course_view_num; // 课时浏览数
            private View ll_my_course_null; // 状态为1时隐藏，为0时显示

            public ViewHolder(View convertView) {
                imageView = (ImageView) convertView.findViewById(R.id.image_course_img);
                txt_content = (TextView) convertView.findViewById(R.id.txt_content);
                txt_course_time = (TextView) convertView.findViewById(R.id.txt_course_time);
                // 课时浏览数
                txt_course_view_num = (TextView) convertView.findViewById(R.id.txt_course_view_num);
                ll_my_course_null = convertView.findViewById(R.id.ll_my_course_null);
            }
        }
    }

    /**
     * 按钮的点击功能
     */
    private void onClickBnt() {
        // The button is disabled to block repeated taps while a request or navigation is running;
        // onStart and initBnt re-enable it.
        btn_buy.setEnabled(false);
        if (coursesDetail != null) {
            // course_id takes the chapter id first and is then overwritten by the course id when
            // present, so with chapter "7" and id "12" the sign-up request uses "12".
            String course_id = "";
            BaseForm baseForm = new BaseForm();
            if (!TextUtils.isEmpty(coursesDetail.getChapter_id())) {
                baseForm.setChapter_id(coursesDetail.getChapter_id());
                course_id = coursesDetail.getChapter_id();
            }
            if (!TextUtils.isEmpty(coursesDetail.getId())) {
                baseForm.setCourse_id(coursesDetail.getId());
                course_id = coursesDetail.getId();
            }

            // Paid courses go to the payment route with the course id; free single courses (type
            // "1") open the classroom only when open and having at least one courseware, and
            // otherwise sign up if not yet applied.
            if (coursesDetail.isNeed_pay()) {//表示付费
                BaseUtils.redirection("url://km/money_histories/pay?course_id=" + coursesDetail.getId());
            } else {//表示免费
                if (coursesDetail.getType().equals("1")) {//单课课程
                    if (coursesDetail.isIs_open()) {//是否开课
                        // A free open course with zero coursewares shows a notice and re-enables
                        // the button instead of opening an empty classroom.
                        if (coursesDetail.getCourse_wares_count() <= 0) {
                            showToast("讲师暂未完善课程");
                            btn_buy.setEnabled(true);
                        } else {
                            goTo(ClassRoomActivity.class, baseForm);
                        }
                    } else {
                        if (!coursesDetail.isIs_apply()) {
                            btn_buy.setEnabled(true);
                            presenter.coursesApply(course_id);
                        }
                    }
                } else {//系列课程
                    // Any free type other than "1" is treated as a series and opens its chapter
                    // list.
                    gotoMore();
                }
            }
        } else if (chaptersDetail != null) {
            BaseForm baseForm = new BaseForm();
            if (!TextUtils.isEmpty(chaptersDetail.getId())) {
                baseForm.setChapter_id(chaptersDetail.getId());
            }
            // Paid chapters go to the payment route with the chapter id; a free unopened chapter
            // does nothing here beyond the disabled button.
            if (chaptersDetail.isNeed_pay()) {//表示付费
                BaseUtils.redirection("url://km/money_histories/pay?chapter_id=" + chaptersDetail.getId());
            } else {//表示免费
                if (chaptersDetail.isIs_open()) {
                    if (chaptersDetail.getCourse_wares_count() <= 0) {
                        showToast("讲师暂未完善课程");
                        btn_buy.setEnabled(true);
                    } else {
                        goTo(ClassRoomActivity.class, baseForm);
                    }
                }
            }
        }

    }


    /**
     * 底部按钮的点击
     */
    private void onClickBnt(int type) {
        // Both split buttons are disabled together so the user cannot start the other purchase
        // path at the same time.
        ll_course_fight_class.setEnabled(false);
        ll_course_original_price.setEnabled(false);
        if (type == R.id.ll_course_original_price) {
            BaseUtils.redirection("url://km/money_histories/pay?course_id=" + coursesDetail.getId());
        } else if (type == R.id.ll_course_fight_class) {
            // Status 2 (not joined) pays with the spell activity type; any other status, including
            // 0, opens the spell-buy page for the course.
            if (coursesDetail.getSpell_course_status() == 2) {//表示没参加拼课
                BaseUtils.redirection("url://km/money_histories/pay?activity_type=2&course_id=" + coursesDetail.getId());
            } else {//表示已参加拼课
                BaseForm baseForm = new BaseForm();
                baseForm.setCourse_id(coursesDetail.getId());
                goTo(SpellBuyCourseActivity.class, baseForm);
            }
        }
    }


    /**
     * 课程详细
     *
     * @param courses
     */
    @Override
    public void getDataSucceed(CoursesDetailP courses) {
        // Course result: the evaluation entry is shown only in course mode, and both flags are
        // loaded before the widgets are rendered.
        view_null.setVisibility(View.VISIBLE);  //显示收藏，关注，价格
        ll_evaluation_click.setVisibility(View.VISIBLE);
        this.coursesDetail = courses;
        is_follow = coursesDetail.isIs_follow();
        is_collection = coursesDetail.isIs_collection();
        initCollection();
        initFollow();
        if (!TextUtils.isEmpty(coursesDetail.getScore())) {
            if (coursesDetail.getScore().equals("0")) {
                txt_evalist_headscore.setText("暂无评价");
                rb_evalist_head.setVisibility(View.GONE);
            } else {
                txt_evalist_headscore.setText(coursesDetail.getScore() + "分");
                int star = (int) Float.parseFloat(coursesDetail.getScore());
                rb_evalist_head.setStar(star);
                rb_evalist_head.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(courses.getSurface_image_url())) {
            imagePresenter.displayImageWithCacheable(courses.getSurface_image_url(), imgView_poster);
        }
        // The footer copy title and content are updated only when non-empty; otherwise the footer
        // keeps its layout text.
        if (!TextUtils.isEmpty(courses.getCopywritings().getTitle())) {
            tv_add_title.setText(courses.getCopywritings().getTitle());
        }
        if (!TextUtils.isEmpty(courses.getCopywritings().getContent())) {
            tv_add_content.setText(courses.getCopywritings().getContent());
        }
        TagTextView txt_title = (TagTextView) head.findViewById(R.id.txt_title);
        if (courses.getType().equals("2")) {//表示系列
            txt_title.setTagAndContent("系列", courses.getTitle());
        } else {
            txt_title.setText(courses.getTitle());
        }
        TextView txt_price = (TextView) head.findViewById(R.id.txt_price);//课程价格
        // Price order: "0" means free; otherwise a non-zero spell price wins over the original, so
        // price 99 with spell price 49 shows ¥49.
        if (courses.getPrice().equals("0")) {//免费
            txt_price.setText("免费");
        } else if (!courses.getSpell_course_price().equals("0")) {//表示拼课价格
            txt_price.setText("¥" + courses.getSpell_course_price());
        } else {//表示原价
            txt_price.setText("¥" + courses.getPrice());
        }

        TextView txt_publish_at = (TextView) head.findViewById(R.id.txt_publish_at);//课程发布时间
        // Single courses (type "1") show the publish time; series show updated and expected
        // chapter counts, for example 3 of 10 chapters.
        if (courses.getType().equals("1")) {//表示单课
            txt_publish_at.setText(BaseUtils.getDetailTime(courses.getPublish_at()));
        } else {//表示系列
            txt_publish_at.setText("已更新" + courses.getHas_chapter_num() + "章" + "|" + "预计更新" + courses.getChapter_num() + "章" + "");
        }
        TextView txt_study_num = (TextView) head.findViewById(R.id.txt_study_num);//课程学习人数
        txt_study_num.setText(BaseUtils.rechangeNum(courses.getView_num()) + "");
        if (!TextUtils.isEmpty(courses.getTeacher_avatar_url())) {
            ImageView iv = (ImageView) head.findViewById(R.id.imgView_avatar);
            imagePresenter.displayImageWithCacheable(courses.getTeacher_avatar_url(), iv);
        }

        TextView txt_name = (TextView) head.findViewById(R.id.txt_name);//老师名字
        txt_name.setText("" + courses.getTeacher_nickname());
        final TextView introduceView = (TextView) head.findViewById(R.id.txt_introduce);//老师简单介绍
        if (!TextUtils.isEmpty(courses.getTeacher_description())) {
            introduceView.setText("" + courses.getTeacher_description());
            Handler handler = new Handler();
            // Same deferred truncation check as the chapter path: it waits 250 ms for layout, then
            // shows the dropdown arrow only if the last line is ellipsized.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (introduceView == null || introduceView.getLineCount() < 1)
                        return;

                    if (introduceView.getLayout() == null)
                        return;
                    int ellipsisCount = introduceView.getLayout().getEllipsisCount(introduceView.getLineCount() - 1);
                    introduceView.getLayout().getEllipsisCount(introduceView.getLineCount() - 1);
                    if (ellipsisCount > 0) {
                        head.findViewById(R.id.imgView_dropdown).setVisibility(View.VISIBLE);
                    } else {
                        head.findViewById(R.id.imgView_dropdown).setVisibility(View.GONE);
                    }
                }
            }, 250);
        }

        // Three cases: no video hides both video views; an address checkVideoFormat accepts plays
        // inline through the Ijk media engine; any other address shows a thumbnail tile that opens
        // it in WebActivity.
        if (TextUtils.isEmpty(courses.getVideo())) {
            jzView.setVisibility(View.GONE);
            layout_video_view.setVisibility(View.GONE);
        } else if (BaseUtils.checkVideoFormat(courses.getVideo())) {//是否是视频
            jzView.setVisibility(View.VISIBLE);
            layout_video_view.setVisibility(View.GONE);
            // The media interface is set globally on JZVideoPlayer before setUp, so this course's
            // playback uses the Ijk engine.
            JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
            jzView.setUp(courses.getVideo(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
            if (!TextUtils.isEmpty(courses.getVideo_image_url())) {
                imagePresenter.displayImageWithCacheable(courses.getVideo_image_url(), jzView.thumbImageView);
            } else {
                jzView.thumbImageView.setImageResource(R.mipmap.test_image);
            }
        } else {
            jzView.setVisibility(View.GONE);
            layout_video_view.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(courses.getVideo_image_url())) {
                imagePresenter.displayImageWithCacheable(courses.getVideo_image_url(), img_video_view);
            } else {
                img_video_view.setImageResource(R.mipmap.test_image);
            }
        }
        TextView txtDescription = (TextView) head.findViewById(R.id.txt_description);//简介
        if (!TextUtils.isEmpty(courses.getDescription())) {
            txtDescription.setText("" + courses.getDescription());
        } else {
            txtDescription.setVisibility(View.GONE);
            findViewById(R.id.layout_course_description).setVisibility(View.GONE);
        }
        TextView txt_crowd = (TextView) head.findViewById(R.id.txt_crowd); //适合人群
        if (!TextUtils.isEmpty(courses.getCrowd())) {
            txt_crowd.setText("" + courses.getCrowd());
        } else {
            txt_crowd.setVisibility(View.GONE);
            head.findViewById(R.id.layout_course_crowd).setVisibility(View.GONE);
        }
        TextView txt_outline = (TextView) head.findViewById(R.id.txt_outline);//介绍
        if (!TextUtils.isEmpty(courses.getOutline())) {
            txt_outline.setText("" + courses.getOutline());
        } else {
            txt_outline.setVisibility(View.GONE);
            head.findViewById(R.id.layout_course_outline).setVisibility(View.GONE);
        }


        if (courses.getDescription_images() != null && courses.getDescription_images().size() > 0) {
            imageAdapter.addImage(courses.getDescription_images());
        }

        if (!TextUtils.isEmpty(courses.getVideo())
                || !TextUtils.isEmpty(courses.getCrowd())
                || !TextUtils.isEmpty(courses.getOutline())
                || (courses.getDescription_images() != null && courses.getDescription_images().size() > 0)
                || !TextUtils.isEmpty(courses.getDescription())) {
            head.findViewById(R.id.txt_cousese_introduction).setVisibility(View.VISIBLE);
            head.findViewById(R.id.layout_context_all).setVisibility(View.VISIBLE);
        }

        // Only a non-empty chapter list shows the preview section and replaces the data that
        // CourseAdapter reads; the adapter is attached to the catalogue on first use.
        if (courses.getChapters() != null && courses.getChapters().size() > 0) {
            layout_preview_lessons.setVisibility(View.VISIBLE);
            chapters = courses.getChapters();
            if (courseAdapter == null) {
                courseAdapter = new CourseAdapter();
                listView_series_catalogue.setAdapter(courseAdapter);
            }

        }
        // A null chapter argument makes initBnt take its course branch.
        initBnt(courses, null);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base setup and any view lookups, so every findViewById
        // below finds the activity's widgets.
        setContentView(R.layout.activity_course);
        super.onCreateContent(savedInstanceState);
        // Registering here pairs with the unregister call in onDestroy; a missing unregister would
        // keep this activity reachable from the bus.
        EventBus.getDefault().register(this);
        baseForm = (BaseForm) getParam();
        if (baseForm == null) {//获取传过来的id
            finish();
        }
        //透明化状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        ptr_course_list = (PullToRefreshListView) findViewById(R.id.ptr_course_list);
        txt_course_price_title = (TextView) findViewById(R.id.txt_course_price_title);
        txt_course_fight_class_title = (TextView) findViewById(R.id.txt_course_fight_class_title);
        view_null = findViewById(R.id.view_null);
        // Pull-to-refresh is disabled; the widget serves only as a plain list host for the header,
        // images and footer.
        ptr_course_list.setPullToRefreshEnabled(false); // 禁用下拉刷新
        listView = ptr_course_list.getRefreshableView();
        head = LayoutInflater.from(this).inflate(R.layout.activity_course_head, null);  //头部控件
        footer = LayoutInflater.from(this).inflate(R.layout.activity_course_footer, null);  //底部控件
        // Header and footer are added before setAdapter, which older Android list views require
        // for header views.
        listView.addHeaderView(head);
        listView.addFooterView(footer);   //添加头尾列表
        imageAdapter = new AddImageAdapter(this, false);
        listView.setAdapter(imageAdapter);
        // Widget binding needs head and footer to already exist, so it runs last.
        initView(head, footer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Leaving while the item is not collected posts COLLECTION_PAGE on the bus for any
        // listening screen.
        if (!is_collection) {
            EventBus.getDefault().post(BaseConstants.COLLECTION_PAGE);
        }
    }

    /**
     * 获取消息，返回
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(Integer event) {
        // Only RECEIVER_COLLECTION events are handled, and only when the page's content has a
        // chapter id; the collected flag is then copied from RuntimeDataBase and re-rendered.
        if (event == BaseConstants.RECEIVER_COLLECTION) {
            if (coursesDetail != null && !TextUtils.isEmpty(coursesDetail.getChapter_id())) {
                is_collection = RuntimeDataBase.getInstance().isCollection();
                initCollection();
            } else {
                if (chaptersDetail != null && !TextUtils.isEmpty(chaptersDetail.getId())) {
                    is_collection = RuntimeDataBase.getInstance().isCollection();
                    initCollection();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All videos are released when the page goes to the background, so playback does not
        // continue off-screen.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is enforced again on every resume, so the page comes back upright after
        // full-screen playback.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Details are reloaded on every start, so returning from payment, sign-up or another page
        // shows current state; course id takes priority over chapter_id.
        if (baseForm.getId() > 0) {//请求课程详细
            presenter.getCoursesDetail(baseForm.getId() + "");
        } else if (!TextUtils.isEmpty(baseForm.getChapter_id())) {//表示获取章节详细
            presenter.getChaptersDetail(baseForm.getChapter_id());
        }

        // Re-enables the buttons that the click handlers disabled before navigating away.
        btn_buy.setEnabled(true);
        ll_course_original_price.setEnabled(true);
        ll_course_fight_class.setEnabled(true);
    }

    @Override
    public void requestDataFinish() {
        // Ends the progress indicator started in initView or startRequestData once the presenter
        // finishes a request.
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress();
    }

    /**
     * 关注老师成功
     *
     * @param message
     */
    @Override
    public void teachersConcernedSucceed(String message) {
        showToast(message);
        // Flips rather than reloads the follow state, on the basis that the request toggles it on
        // the server.
        is_follow = !is_follow;
        initFollow();
    }

    @Override
    public void teachersCourseCollectionsCreate(String message) {
        showToast(message);
        // The collected flag is flipped locally; if the item is the audio currently playing in
        // RuntimeDataBase, its stored flag and the music notification are updated so both show the
        // same state.
        is_collection = !is_collection;
        initCollection();
        if (coursesDetail != null && !TextUtils.isEmpty(coursesDetail.getChapter_id())) {
            if (RuntimeDataBase.getInstance().getPlayAudioID().equals(coursesDetail.getChapter_id())) {
                RuntimeDataBase.getInstance().setCollection(is_collection);
                BaseServiceMain.instance().setMusicNotification();
            }
        } else {
            if (chaptersDetail != null && !TextUtils.isEmpty(chaptersDetail.getId())) {
                if (RuntimeDataBase.getInstance().getPlayAudioID().equals(chaptersDetail.getId())) {
                    RuntimeDataBase.getInstance().setCollection(is_collection);
                    BaseServiceMain.instance().setMusicNotification();
                }
            }
        }
    }
}

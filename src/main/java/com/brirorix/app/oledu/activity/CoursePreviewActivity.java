/*
 * Shows a teacher's preview of either a series course or a single lesson, chosen by the type in
 * the BaseForm passed to the screen. The screen is a list view: its header and footer hold the
 * course details, and its rows show the description images. onStart asks CoursePreviewPresenter
 * for the detail whenever isRefresh is set. The presenter answers through
 * teachersCourseDetailSuccess or teachersChapterDetailSuccess, and both call initContext, which
 * fills the shared widgets and clears isRefresh. Actions that lead to editing set isRefresh again,
 * so the data reloads when the user comes back. The series catalogue is drawn by the inner
 * CourseAdapter from the shared chapters list.
 */
package com.brirorix.app.oledu.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.dialog.Base_DialogBuilder;
import com.app.form.BaseForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.bean.ChaptersB;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.service.AudioPlayManager;
import com.app.utils.BaseUtils;
import com.app.utils.TimeUtils;
import com.app.views.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.AddImageAdapter;
import com.brirorix.app.oledu.dialog.ShareDialog;
import com.brirorix.app.oledu.iview.ICoursePreviewView;
import com.brirorix.app.oledu.presenter.CoursePreviewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程预览
 */
public class CoursePreviewActivity extends BaseActivity implements ICoursePreviewView, View.OnClickListener {

    /**
     * Used only as a container for the ListView; pull-to-refresh is switched off in
     * onCreateContent.
     */
    private PullToRefreshListView ptr_course_list;
    private CoursePreviewPresenter presenter;
    private ImageView imgViewPoster;
    private TextView tvPreviewPrice;
    private TextView tvPreviewClassify;
    private LinearLayout layoutPreviewUpdateTimes;
    private TextView tvPreviewUpdateNow;
    private TextView tvPreviewUpdateExpect;
    private LinearLayout layoutPreviewLearnTimes;
    private TextView tvPreviewLearnTimes;
    private TextView txt_preview_video_title;
    private TextView tvPreviewCourseIntroduce;
    private TextView tvPreviewOutline;
    private TextView tvPreviewFitPerson;
    private ListView listView;
    private View head;
    private View footer;
    private TextView tv_preview_title;
    private TextView btnAddFile;
    private TextView btnChangeTime;
    private JZVideoPlayerStandard jzView;
    private RelativeLayout layout_video_view;
    private ImageView img_video_view;
    /**
     * Adapter of the outer list, so the list rows are the description images and the course
     * details live in head and footer.
     */
    private AddImageAdapter imageAdapter; //添加图片适配器  描述图
    private TextView tvPreviewDate;
    private CourseAdapter courseAdapter;
    /**
     * Stays null until the first detail response arrives, and is replaced on every reload.
     */
    private CoursesB courses = null;
    private LinearLayout layoutViewMore;
    /**
     * Formatted publish date that initContext fills for single lessons; the change-time dialog is
     * seeded from it and compares the user's pick against it.
     */
    private String date_time = "";
    private NoScrollListView listViewSeriesCatalogue; //系列课程列表
    /**
     * Shared with CourseAdapter, which reads this field directly, so replacing the list and
     * notifying the adapter is enough to redraw the catalogue.
     */
    private List<ChaptersB> chapters = new ArrayList<>(); //系列课程目录
    /**
     * Id used for navigation and time updates: onStart copies it from the page form, and
     * teachersChapterDetailSuccess replaces it with a positive chapter id.
     */
    private int id = 0;
    private BaseForm baseForm;
    private ImagePresenter imagePresenter;
    private TextView txt_pay_number;
    private View layout_preview_course_introduce, layout_preview_outline_title, layout_preview_fit_person,
            layout_preview_lessons, layout_preview_outline_file;
    private View ll_course_list;
    private TextView txt_add_single; //回答问题  新建单课
    private TextView tvPreviewAddCourse; //添加系列课程
    private View imgView_teachers_distrbution;
    /**
     * Kept between taps, so when no new dialog can be built the previous one is shown again.
     */
    private ShareDialog dialog;
    private TextView tv_add_title;
    private TextView tv_add_content;
    private View view_null;
    /**
     * When true, the next onStart reloads the detail; initContext clears it and the editing
     * actions in onClick set it again.
     */
    private boolean isRefresh = true;
    private View ll_commission;
    private TextView tv_preview_spell;
    private TextView tv_preview_commission;
    private TextView ll_go_class_room;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Inflates the header and footer and attaches them before initView looks widgets up inside
        // them.
        super.onCreateContent(savedInstanceState);
        ptr_course_list = (PullToRefreshListView) this.findViewById(R.id.ptr_course_list);
        view_null = findViewById(R.id.view_null);
        // Only the inner ListView is used; pulling does nothing.
        ptr_course_list.setPullToRefreshEnabled(false);
        listView = ptr_course_list.getRefreshableView();
        head = LayoutInflater.from(this).inflate(R.layout.activity_coursepreview_head, null);
        footer = LayoutInflater.from(this).inflate(R.layout.activity_coursepreview_footer, null);
        // Header and footer are added before initView calls setAdapter, an order that older
        // platform versions require for header and footer views.
        listView.addHeaderView(head);
        listView.addFooterView(footer);
        // May be null; onStart checks for null before using it.
        baseForm = (BaseForm) getParam();
        initView();
    }

    /**
     * Shared by both detail callbacks to fill header and footer from one response; each optional
     * section is shown only when its field is non-empty.
     */
    private void initContext(CoursesB courses) {
        this.courses = courses;
        // Clearing isRefresh here means returning from a plain navigation does not reload the
        // data.
        view_null.setVisibility(View.VISIBLE);
        isRefresh = false;
        // Without a poster URL the poster view keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(courses.getSurface_image_url())) {
            imagePresenter.displayImageWithCacheable(courses.getSurface_image_url(), imgViewPoster);
        }
        tv_preview_title.setText(courses.getTitle());
        tvPreviewPrice.setText("¥" + courses.getPrice());
        if (!TextUtils.isEmpty(courses.getCategory_name())) {
            tvPreviewClassify.setText(courses.getCategory_name());
        }
        if (!TextUtils.isEmpty(courses.getSpell_course_price())) {
            // The group price line is filled only when a group price is present.
            tv_preview_spell.setText(Html.fromHtml("拼课价:   <font color='#F01111'>¥" + courses.getSpell_course_price() + "</font>"));
        }
        txt_pay_number.setText(Html.fromHtml("付费人数" + "<font color='#FF0000'>" + courses.getBuy_num() + "</font>" + "人"));
        if (!TextUtils.isEmpty(courses.getCategory_name())) {
            tvPreviewClassify.setText(courses.getCategory_name());
        }
        // The date line appears only on single-lesson pages (type 1). publish_at goes through
        // Integer.valueOf, so a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(courses.getPublish_at()) && baseForm.getType() == 1) {
            date_time = TimeUtils.transForDateInChinese(Integer.valueOf(courses.getPublish_at()));
            tvPreviewDate.setText(date_time);
            tvPreviewDate.setVisibility(View.VISIBLE);
        } else {
            tvPreviewDate.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(courses.getDescription())) {
            tvPreviewCourseIntroduce.setText(courses.getDescription());
            tvPreviewCourseIntroduce.setVisibility(View.VISIBLE);
            layout_preview_course_introduce.setVisibility(View.VISIBLE);
        } else {
            tvPreviewCourseIntroduce.setVisibility(View.GONE);
            layout_preview_course_introduce.setVisibility(View.GONE);
        }
        tv_preview_commission.setText(courses.getCommission_rate() + "%");
        // The video area has three states: no video hides both views; a format accepted by
        // checkVideoFormat uses the inline player; any other format shows a thumbnail that onClick
        // opens in WebActivity.
        if (TextUtils.isEmpty(courses.getVideo())) {
            jzView.setVisibility(View.GONE);
            layout_video_view.setVisibility(View.GONE);
        } else {
            if (BaseUtils.checkVideoFormat(courses.getVideo())) {
                jzView.setVisibility(View.VISIBLE);
                layout_video_view.setVisibility(View.GONE);
                // Sets the media engine through a static call, so the IjkPlayer choice applies to
                // every JZVideoPlayer, not just this one.
                JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
                jzView.setUp(courses.getVideo(),
                        JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                if (!TextUtils.isEmpty(courses.getVideo_image_url())) {
                    imagePresenter.displayImageWithCacheable(courses.getVideo_image_url(), jzView.thumbImageView);
                } else {
                    // Without a thumbnail URL the placeholder image is used.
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
        }
        if (TextUtils.isEmpty(courses.getOutline())) {
            tvPreviewOutline.setVisibility(View.GONE);
            layout_preview_outline_title.setVisibility(View.GONE);
        } else {
            tvPreviewOutline.setText(courses.getOutline());
            tvPreviewOutline.setVisibility(View.VISIBLE);
            layout_preview_outline_title.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(courses.getCrowd())) {
            layout_preview_fit_person.setVisibility(View.GONE);
            tvPreviewFitPerson.setVisibility(View.GONE);
        } else {
            tvPreviewFitPerson.setVisibility(View.VISIBLE);
            tvPreviewFitPerson.setText(courses.getCrowd());
            layout_preview_fit_person.setVisibility(View.VISIBLE);
        }
        // The images are appended to imageAdapter and nothing is cleared first, so each reload
        // adds the list again.
        if (courses.getDescription_images() != null && courses.getDescription_images().size() > 0) {
            imageAdapter.addImage(courses.getDescription_images());
        }
        if (courses.getCopywritings() != null) {
            tv_add_content.setText(courses.getCopywritings().getContent());
            tv_add_title.setText(courses.getCopywritings().getTitle());
        }
        // The video title and the outline-file divider are shown only when at least one of
        // outline, video, crowd, description or description images is present; if all are empty
        // they keep their layout visibility.
        if (TextUtils.isEmpty(courses.getOutline())
                && TextUtils.isEmpty(courses.getVideo())
                && TextUtils.isEmpty(courses.getCrowd())
                && TextUtils.isEmpty(courses.getDescription())
                && (courses.getDescription_images() == null || courses.getDescription_images().size() <= 0))
        {
        } else {
            txt_preview_video_title.setVisibility(View.VISIBLE);
            head.findViewById(R.id.view_preview_video_title).setVisibility(View.VISIBLE);
            footer.findViewById(R.id.view_preview_outline_file).setVisibility(View.VISIBLE);
        }
        // Course type "2" hides the group price; both branches show the classroom entry and the
        // commission row.
        if (!TextUtils.isEmpty(this.courses.getType())) {
            if (this.courses.getType().equals("2")) {
                tv_preview_spell.setVisibility(View.GONE);
                ll_go_class_room.setVisibility(View.VISIBLE);
                ll_commission.setVisibility(View.VISIBLE);
            } else {
                ll_commission.setVisibility(View.VISIBLE);
                ll_go_class_room.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds widgets once. Most come from the inflated header or footer, but a few come from the
     * activity layout itself, among them the add-file, change-time, add-single, share and
     * outline-file views.
     */
    private void initView() {
        ll_course_list = head.findViewById(R.id.ll_course_list);
        imgView_teachers_distrbution = findViewById(R.id.imgView_teachers_distrbution);
        btnAddFile = (TextView) findViewById(R.id.btn_add_file);
        imgViewPoster = (ImageView) head.findViewById(R.id.imgView_poster);
        tvPreviewDate = (TextView) head.findViewById(R.id.tv_preview_date);
        tv_preview_commission = (TextView) head.findViewById(R.id.tv_preview_commission);
        btnChangeTime = (TextView) findViewById(R.id.btn_change_time);
        tv_add_content = (TextView) footer.findViewById(R.id.tv_add_content);
        tv_add_title = (TextView) footer.findViewById(R.id.tv_add_title);
        tvPreviewPrice = (TextView) head.findViewById(R.id.tv_preview_price);
        tv_preview_spell = (TextView) head.findViewById(R.id.tv_preview_spell);
        ll_go_class_room = (TextView) head.findViewById(R.id.ll_go_class_room);
        txt_pay_number = (TextView) head.findViewById(R.id.txt_pay_number);
        tv_preview_title = (TextView) head.findViewById(R.id.tv_preview_title);
        tvPreviewClassify = (TextView) head.findViewById(R.id.tv_preview_classify);
        tvPreviewUpdateNow = (TextView) head.findViewById(R.id.tv_preview_update_now);
        tvPreviewLearnTimes = (TextView) head.findViewById(R.id.tv_preview_learn_times);
        tvPreviewUpdateExpect = (TextView) head.findViewById(R.id.tv_preview_update_expect);
        layoutPreviewLearnTimes = (LinearLayout) head.findViewById(R.id.layout_preview_learn_times);
        layoutPreviewUpdateTimes = (LinearLayout) head.findViewById(R.id.layout_preview_update_times);
        ll_commission = head.findViewById(R.id.ll_commission);
        layout_preview_course_introduce = head.findViewById(R.id.layout_preview_course_introduce);
        txt_preview_video_title = (TextView) head.findViewById(R.id.txt_preview_video_title);
        layout_preview_outline_title = head.findViewById(R.id.layout_preview_outline_title);
        layout_preview_fit_person = head.findViewById(R.id.layout_preview_fit_person);
        layout_preview_outline_file = findViewById(R.id.layout_preview_outline_file);
        txt_add_single = (TextView) findViewById(R.id.txt_add_single);
        layoutViewMore = (LinearLayout) head.findViewById(R.id.layout_view_more);
        tvPreviewAddCourse = (TextView) head.findViewById(R.id.tv_preview_add_course);
        listViewSeriesCatalogue = (NoScrollListView) head.findViewById(R.id.listView_series_catalogue);
        jzView = (JZVideoPlayerStandard) head.findViewById(R.id.video_play_view);
        tvPreviewOutline = (TextView) head.findViewById(R.id.tv_preview_outline);
        tvPreviewFitPerson = (TextView) head.findViewById(R.id.tv_preview_fit_person);
        tvPreviewCourseIntroduce = (TextView) head.findViewById(R.id.tv_preview_course_introduce);
        layout_preview_lessons = head.findViewById(R.id.layout_preview_lessons);
        layout_video_view = (RelativeLayout) head.findViewById(R.id.layout_video_view);
        img_video_view = (ImageView) head.findViewById(R.id.img_video_view);

        // 课程预览  课程目录
        listViewSeriesCatalogue.setFocusable(false);
        //聚焦到了图片上
        imgViewPoster.setFocusable(true);
        imgViewPoster.setFocusableInTouchMode(true);
        // Focusing the poster keeps the list scrolled to the top when the page opens.
        imgViewPoster.requestFocus();
        imageAdapter = new AddImageAdapter(this, false);
        listView.setAdapter(imageAdapter);
    }

    @Override
    protected void addViewAction() {
        // Created here and used by initContext and CourseAdapter, so it must exist before any
        // detail response is handled.
        imagePresenter = new ImagePresenter(-1);
        setTitle(getString(R.string.preview_title));
        setLeftPic(R.mipmap.icon_title_back, this);
        setRightText(getString(R.string.preview_edit), this);
        layoutViewMore.setOnClickListener(this);
        tvPreviewAddCourse.setOnClickListener(this);
        btnAddFile.setOnClickListener(this);
        btnChangeTime.setOnClickListener(this);
        txt_add_single.setOnClickListener(this);
        imgView_teachers_distrbution.setOnClickListener(this);
        ll_go_class_room.setOnClickListener(this);
        layout_video_view.setOnClickListener(this);

        // The id here comes from CourseAdapter.getItemId, which is the parsed chapter id. Only
        // positive ids open a new instance of this screen in single-lesson mode (type 1), stacked
        // on top of this one.
        listViewSeriesCatalogue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id > 0) {
                    BaseForm baseForm = new BaseForm();
                    baseForm.setId((int) id);
                    baseForm.setType(1);
                    goTo(CoursePreviewActivity.class, baseForm);
                }
            }
        });

        jzView.setOnVideoPlayListener(new IVideoPlayListener() {
            @Override
            public void startPlayVideo() {
                // Starting a video pauses the shared audio player, so the two never play at once.
                if (AudioPlayManager.instance().isPlaying()) {
                    AudioPlayManager.instance().pause();
                }
            }

            @Override
            public void pausePlayVideo() {

            }
        });
    }

    @Override
    public Presenter getPresenter() {
        // Created lazily and cached. onStart and the change-time dialog read the presenter field
        // directly, so they rely on this method having run first.
        if (presenter == null) {
            presenter = new CoursePreviewPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the back press itself, for example by
        // leaving full screen; only otherwise does the activity go back.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Every branch starts from a form carrying the current id, and some branches add course or
        // chapter ids to it.
        BaseForm param = new BaseForm();
        param.setId(id);
        switch (viewId) {
            case R.id.btn_top_right:
            case R.id.iv_top_right:
            case R.id.view_top_right: //课程编辑
                // Does nothing until a course has loaded.
                if (courses != null) {
                    if (!TextUtils.isEmpty(courses.getType())) {
                        if (courses.getType().equals("2")) {
                            courses.isChangeCategory = false;
                        }
                    }
                    // Overwrites the course's type with the page type ("1" or "2") before handing
                    // the object to the editor. Courses whose type was "2" are first marked as not
                    // allowed to change category.
                    courses.setType(baseForm.getType() + "");
                    isRefresh = true;
                    goTo(CurriculumEditorActivity.class, courses);
                }
                break;
            case R.id.view_top_left:
                finish();
                break;
            case R.id.layout_view_more: //查看更多
                goTo(TeachersChapterListActivity.class, param);
                break;
            case R.id.tv_preview_add_course: //添加系列课程
                isRefresh = true;
                goTo(CourseSeriesListActivity.class, param);
                break;
            case R.id.btn_add_file:
                isRefresh = true;
                goTo(UploadCourseActivity.class, param);
                break;
            case R.id.imgView_teachers_distrbution: // 教师分销  显示分享弹窗
                // Type 2 shares the page id with mode 2. Type 1, once the course has loaded, shares
                // course_id, which must parse as an int, with mode 3 for course type "2" and mode 2
                // otherwise. Else a dialog kept from an earlier tap is shown again, or nothing.
                if (baseForm.getType() == 2) {
                    dialog = new ShareDialog(CoursePreviewActivity.this, baseForm.getId(), 2);
                } else if (baseForm.getType() == 1 && courses != null) {
                    if ("2".equals(courses.getType())) {
                        dialog = new ShareDialog(CoursePreviewActivity.this, Integer.parseInt(courses.getCourse_id()), 3);
                    } else {
                        dialog = new ShareDialog(CoursePreviewActivity.this, Integer.parseInt(courses.getCourse_id()), 2);
                    }
                }
                if (dialog != null) {
                    dialog.show();
                }
                break;
            // Splits the stored date_time into date and time to preset the picker, then registers
            // the confirm listener on the same builder instance.
            case R.id.btn_change_time:
                Base_DialogBuilder.Instance().selectOpenCourseTime(true,
                        TimeUtils.getDate(date_time),
                        TimeUtils.getTime(date_time)
                );
                Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
                    @Override
                    public void setCancelClick(Object obj) {

                    }

                    @Override
                    public void setSureClick(Object obj) {
                        // Shadows the date_time field; the user's pick is compared against the
                        // field through CoursePreviewActivity.this.
                        String date_time = obj.toString();
                        if (TextUtils.isEmpty(date_time)) {
                            showToast("选择合理的开课时间");
                            return;
                        }
                        // A changed time goes to the server for the current id. An unchanged time
                        // skips the request and calls teachersUpdateSuccess with an empty message,
                        // which only shows the success toast.
                        if (!date_time.equals(CoursePreviewActivity.this.date_time)) {
                            presenter.teachersChapterUpdate(date_time, id);
                        } else
                            teachersUpdateSuccess("");
                    }
                });
                break;
            case R.id.ll_go_class_room: //进入课堂
                // A courseware count of "0" stops with a toast. Otherwise the course id and
                // chapter id are added when present, and the classroom opens.
                if (courses.getCourse_wares_count().equals("0")) {
                    showToast("讲师暂未完善课程");
                    return;
                }
                if (!TextUtils.isEmpty(courses.getCourse_id())) {
                    param.setCourse_id(courses.getCourse_id());
                }
                if (!TextUtils.isEmpty(courses.getId())) {
                    param.setChapter_id(courses.getId());
                }
                goTo(ClassRoomActivity.class, param);
                break;
            case R.id.txt_add_single: //新建单课 或 回答问题
                // On a series page this creates a new single lesson (type 1) under the current id
                // and reloads on return. On a single-lesson page it opens the student questions
                // for this chapter.
                if (baseForm.getType() == 2) {
                    param.setType(1);
                    goTo(CreateCourseActivity.class, param);
                    isRefresh = true;
                } else if (baseForm.getType() == 1) {
                    param.setChapter_id(courses.getId());
                    param.setCourse_id(courses.getCourse_id());
                    goTo(StudentQuestionsActivity.class, param);
                }
                break;
            case R.id.layout_video_view: //跳转
                WebForm js = new WebForm();
                js.setTitle(courses.getTitle());
                js.setUrl(courses.getVideo().startsWith("www") ? ("http://" + courses.getVideo()) : courses.getVideo());
                goTo(WebActivity.class, js);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen leaves the foreground, so playback does
        // not continue in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks the screen to portrait again on each resume, in case full-screen playback rotated
        // it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start but fetches only while isRefresh is set: type 2 loads the series
        // detail and type 1 the single-lesson detail. Other types load nothing, though id is still
        // copied from the form.
        if (baseForm != null && isRefresh) {
            if (baseForm.getType() == 2) { //课程
                presenter.teachersCourseDetail(baseForm.getId() + "");
            } else if (baseForm.getType() == 1) { //单课
                presenter.teachersChapterDetail(baseForm.getId() + "");
            }
            id = baseForm.getId();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress();
    }

    @Override
    public void teachersChapterDetailSuccess(CoursesB courses) {
        initContext(courses);
        layout_preview_lessons.setVisibility(View.GONE);
        layoutPreviewUpdateTimes.setVisibility(View.GONE);
        ll_course_list.setVisibility(View.GONE);
        // Public lessons show the view count (hidden when empty) and turn the add button into the
        // answer-questions entry. Non-public lessons show the outline-file section, show the
        // change-time button only when the server allows it, and hide the add button.
        if (courses.isIs_open()) { //公开
            if (TextUtils.isEmpty(courses.getView_num())) {
                layoutPreviewLearnTimes.setVisibility(View.GONE);
            } else {
                layoutPreviewLearnTimes.setVisibility(View.VISIBLE);
            }
            tvPreviewLearnTimes.setText(BaseUtils.rechangeNum(courses.getView_num()));
            layout_preview_outline_file.setVisibility(View.GONE);
            txt_add_single.setText("回答问题");
        } else {
            layoutPreviewLearnTimes.setVisibility(View.GONE);
            layout_preview_outline_file.setVisibility(View.VISIBLE);
            if (courses.isCan_update_publish_time()) {
                btnChangeTime.setVisibility(View.VISIBLE);
            } else {
                btnChangeTime.setVisibility(View.GONE);
            }
            txt_add_single.setVisibility(View.GONE);
        }
        // A positive chapter id replaces id, so later navigation and time updates target the
        // chapter rather than the page id.
        if (courses.getChapter_id() > 0) {
            id = courses.getChapter_id();
        }
    }

    @Override
    public void teachersCourseDetailSuccess(CoursesB courses) {
        initContext(courses);
        txt_add_single.setText("新建单课");
        tvPreviewLearnTimes.setText(BaseUtils.rechangeNum(courses.getView_num()));
        // Shows how many chapters are already published next to the number planned.
        tvPreviewUpdateNow.setText(courses.getHas_chapter_num() + "");
        tvPreviewUpdateExpect.setText(courses.getChapter_num() + "");
        tv_preview_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_class_series, 0, 0, 0);
        tv_preview_title.setText(courses.getTitle());
        ll_commission.setVisibility(View.VISIBLE);
        layoutPreviewUpdateTimes.setVisibility(View.VISIBLE);
        // A null chapter list leaves the lessons section as it was; an empty list hides it.
        if (courses.getChapters() != null) {
            if (courses.getChapters().size() > 0) {
                layout_preview_lessons.setVisibility(View.VISIBLE);
                chapters = courses.getChapters();
                // The adapter is built on the first response. Later responses swap in the new
                // chapters list and notify the existing adapter.
                if (courseAdapter == null) {
                    courseAdapter = new CourseAdapter();
                    listViewSeriesCatalogue.setAdapter(courseAdapter);
                } else {
                    courseAdapter.notifyDataSetChanged();
                }
            } else {
                layout_preview_lessons.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void teachersUpdateSuccess(String msg) {
        // A non-empty message triggers a reload of the matching detail type; an empty one, used
        // when the time was unchanged, skips it. The toast is shown either way.
        if (!TextUtils.isEmpty(msg)) {
            if (baseForm.getType() == 2) {
                presenter.teachersCourseDetail(baseForm.getId() + "");
            } else if (baseForm.getType() == 1) {
                presenter.teachersChapterDetail(baseForm.getId() + "");
            }
        }
        showToast("修改成功");
    }

    /**
     * Draws the series catalogue rows from the activity's chapters field, which it reads on every
     * call, so it always reflects the latest list.
     */
    class CourseAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public CourseAdapter() {
            inflater = LayoutInflater.from(CoursePreviewActivity.this);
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
            // Parses the chapter id as a long, so a non-numeric id throws NumberFormatException.
            // The catalogue click handler relies on this value.
            return Long.parseLong(chapters.get(position).getId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ChaptersB chaptersB = chapters.get(position);
            ViewHolder viewHolder;
            // Reuses a recycled row only when it carries a ViewHolder tag; otherwise it inflates a
            // new row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.item_activity_courseseries_catalogue, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //显示图片
            viewHolder.imageView.setImageResource(R.mipmap.test_image);
            // The placeholder is set first so a recycled row does not keep the previous chapter's
            // cover while the new one loads.
            if (!TextUtils.isEmpty(chaptersB.getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(chaptersB.getSurface_image_url(), viewHolder.imageView);
            }
            //显示学员学习数
            if (!TextUtils.isEmpty(chaptersB.getView_num())) {
                viewHolder.txt_course_view_num.setText(BaseUtils.rechangeNum(chaptersB.getView_num()) + "人次学习");
            }
            //显示标题
            if (!TextUtils.isEmpty(chaptersB.getTitle())) {
                viewHolder.txt_content.setText(chaptersB.getTitle());
            }
            //显示开课时间
            if (!TextUtils.isEmpty(chaptersB.getPublish_at())) {
                // Like the header date, publish_at must parse as an int.
                viewHolder.txt_course_time.setText(TimeUtils.transForDateInChinese(Integer.valueOf(chaptersB.getPublish_at())));
            }
            // Status "1" hides the expired overlay and "0" shows it; any other value leaves the
            // overlay as the recycled row had it.
            if (chaptersB.getStatus().equals("1")) {
                viewHolder.ll_my_course_null.setVisibility(View.GONE);
            } else if (chaptersB.getStatus().equals("0")) { //失效
                viewHolder.ll_my_course_null.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so getView does not repeat findViewById on every bind.
         */
        private class ViewHolder {
            private ImageView imageView; //图标
            private TextView txt_content; //内容
            private TextView txt_course_time; //开课时间
            private TextView txt_course_view_num; //人次学习
            private View ll_my_course_null; //失效

            public ViewHolder(View view) {
                ll_my_course_null = view.findViewById(R.id.ll_my_course_null);
                imageView = (ImageView) view.findViewById(R.id.image_course_img);
                txt_content = (TextView) view.findViewById(R.id.txt_content);
                txt_course_time = (TextView) view.findViewById(R.id.txt_course_time);
                txt_course_view_num = (TextView) view.findViewById(R.id.txt_course_view_num);
            }
        }
    }
}

/*
 * Shows a teacher's home page: a profile header with avatar, name, follower count, description and
 * a follow toggle, followed by up to three single courses and up to three series courses.
 * onCreateContent reads the BaseForm handed to the page and binds every view. onStart and
 * netCanUse ask TeacherHomePresenter for the teacher and the single-course list, and
 * getSingleCourseSucceed then asks for the series list, so the two lists load one after the other.
 * Results come back through the ITeacherHomeView callbacks, which store teacherP and both course
 * lists; onClick later reads them to open a course or the teacher's full course lists. CanSee
 * holds the follow state, flips on each follow response, and decides whether onDestroy posts
 * BaseConstants.FOCUS_PAGE on EventBus.
 */
package com.brirorix.app.oledu.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseConstants;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.TagTextView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.ITeacherHomeView;
import com.brirorix.app.oledu.presenter.TeacherHomePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 教师主页
 */

public class TeacherHomeActivity extends BaseActivity implements ITeacherHomeView, View.OnClickListener {

    /**
     * Filled from getParam in onCreateContent. Its id is the teacher id, sent as a string
     * (form.getId() + "") with every presenter request and "more" navigation.
     */
    private BaseForm form;  //接收的参数实体
    /**
     * Section containers plus the three clickable rows of each section. Row one, two and three map
     * to list index 0, 1 and 2 in onClick.
     */
    private LinearLayout li_teacherhome_single, li_teacherhome_series, li_teacherhome_singleone, li_teacherhome_singletwo, li_teacherhome_singlethree;
    /**
     * Row dividers. They are shown only when enough rows follow: with two courses only the _one
     * divider is visible, with three courses both are, and with one or zero courses neither is.
     */
    private View view_teacherhome_singlecourse_one, view_teacherhome_singlecourse_two, view_teacherhome_seriescourse_one, view_teacherhome_seriescourse_two;
    private CircleImageView imgView_teacherhome_singlecourse_one, imgView_teacherhome_singlecourse_two, imgView_teacherhome_singlecourse_three;
    private TextView txt_teacherhome_singlecourse_titleone, txt_teacherhome_singlecourse_titletwo, txt_teacherhome_singlecourse_titlethree;
    private TextView txt_teacherhome_singlecourse_numone, txt_teacherhome_singlecourse_numtwo, txt_teacherhome_singlecourse_numthree;
    private LinearLayout li_teacherhome_seriesone, li_teacherhome_seriestwo, li_teacherhome_seriesthree;
    private CircleImageView imgView_teacherhome_seriescourse_one, imgView_teacherhome_seriescourse_two, imgView_teacherhome_seriescourse_three;
    /**
     * Series titles use TagTextView so setTagAndContent can put the "系列" tag before the title.
     * Single-course titles are plain TextView and get only setText.
     */
    private TagTextView txt_teacherhome_seriescourse_titleone, txt_teacherhome_seriescourse_titletwo, txt_teacherhome_seriescourse_titlethree;
    private TextView txt_teacherhome_seriescourse_numone, txt_teacherhome_seriescourse_numtwo, txt_teacherhome_seriescourse_numthree;
    private TextView txt_teacherhome_seriescourse_chapterone, txt_teacherhome_seriescourse_chaptertwo, txt_teacherhome_seriescourse_chapterthree;
    private CircleImageView imgView_teacherhome_head;
    private TextView txt_teacherhome_name;
    private TextView txt_teacherhome_num;
    private TextView txt_teacherhome_desc;
    private TextView txt_teacherhome_attention;
    /**
     * Hidden whenever the teacher's description is empty.
     */
    private RelativeLayout re_teacherhome_desc;
    private ImageView imgView_teacherhome_back;
    private LinearLayout li_teacherhome_singlemore;
    private LinearLayout li_teacherhome_seriesmore;
    /**
     * Top bar that onWindowFocusChanged pushes down with a 60 px top margin once the layout draws
     * under the status bar.
     */
    private RelativeLayout re_teacherhome_topbar;

    /**
     * Created lazily by getPresenter. The request and click code reads this field directly.
     */
    private TeacherHomePresenter presenter;
    /**
     * Built in onCreateContent with R.mipmap.test_image as its constructor argument, and shared by
     * the avatar and all six course covers.
     */
    private ImagePresenter imagePresenter = null;
    /**
     * Stored by getSingleCourseSucceed. onClick indexes into it by row position, so the list must
     * already hold the course behind the tapped row.
     */
    private List<CoursesB> singleCourseList;
    /**
     * Stored by getSeriesCourseSucceed and indexed by onClick in the same way as singleCourseList.
     */
    private List<CoursesB> seriesCourseList;

    /**
     * Follow icon loaded once in onCreateContent and reused. It is shown left of the label only
     * while the teacher is not followed.
     */
    private Drawable drawable;
    /**
     * True while the current user follows this teacher. It is seeded from isIs_follow in
     * getTeacherDetailSucceed, inverted on each successful follow call, and read in onDestroy.
     */
    private boolean CanSee = false;
    /**
     * Null until getTeacherDetailSucceed runs. The "more" clicks check it because they pass its
     * nickname as the next page's title.
     */
    private UserP teacherP;
    /**
     * Made visible as soon as teacher details arrive.
     */
    private RelativeLayout re_teacherhome_null;


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Course rows go to the course page with the id of the matching
        // list entry, and the other ids handle follow, "more" and back.
        switch (v.getId()) {
            case R.id.li_teacherhome_singleone:
                // The first single-course row opens singleCourseList index 0. The second and third
                // rows below use index 1 and 2.
                goCourseDetail(singleCourseList.get(0).getId());
                break;
            case R.id.li_teacherhome_singletwo:
                goCourseDetail(singleCourseList.get(1).getId());
                break;
            case R.id.li_teacherhome_singlethree:
                goCourseDetail(singleCourseList.get(2).getId());
                break;
            case R.id.li_teacherhome_seriesone:
                goCourseDetail(seriesCourseList.get(0).getId());
                break;
            case R.id.li_teacherhome_seriestwo:
                goCourseDetail(seriesCourseList.get(1).getId());
                break;
            case R.id.li_teacherhome_seriesthree:
                goCourseDetail(seriesCourseList.get(2).getId());
                break;
            // The same request serves both follow and unfollow. The button's text and icon change
            // only when getAttentionTeacherSucceed reports success.
            case R.id.txt_teacherhome_attention:        //关注教师
                presenter.attentionTeacher(form.getId() + "");
                break;
            case R.id.li_teacherhome_seriesmore:        //系列课程更多
                // Skipped until the teacher has loaded, because the nickname is needed for the
                // list page's title.
                if (teacherP != null) {
                    // Type 2 selects the series-course list page.
                    goTeacherCourse(form.getId() + "", teacherP.getNickname(), 2);
                }
                break;
            case R.id.li_teacherhome_singlemore:        //单课更多
                if (teacherP != null) {
                    // Type 1 selects the single-course list page.
                    goTeacherCourse(form.getId() + "", teacherP.getNickname(), 1);
                }
                break;
            case R.id.imgView_teacherhome_back:         //返回
                // Closes this page, which also triggers the onDestroy event check.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 页面跳转
     *
     * @param id 课程id
     */
    private void goCourseDetail(String id) {
        // This local form shadows the field, so the teacher form stays unchanged. The new form
        // carries only the course id.
        BaseForm form = new BaseForm();
        // The course id arrives as a String and is parsed to int. A non-numeric id makes
        // Integer.parseInt throw NumberFormatException.
        form.setId(Integer.parseInt(id));
        goTo(CourseActivity.class, form);
    }

    /**
     * 更多课程跳转
     *
     * @param id   教师id
     * @param name 教师姓名
     * @param type 课程类型
     */
    private void goTeacherCourse(String id, String name, int type) {
        // The teacher id makes a round trip here: the int field is turned into a string in onClick
        // and parsed back, for example 42 becomes "42" and then 42 again.
        BaseForm form = new BaseForm();
        form.setId(Integer.parseInt(id));
        form.setTitle(name);
        // Only type 1 opens the single-course list. Every other value opens the series list.
        if (type == 1) {
            goTo(TeacherSingleListActivity.class, form);
        } else {
            goTo(TeacherSeriesListActivity.class, form);
        }
    }


    /**
     * 事件注册
     */
    @Override
    protected void addViewAction() {
        // Registers this activity as the listener for the ten clickable views. These fields are
        // bound in onCreateContent and are null until that has run.
        super.addViewAction();
        li_teacherhome_singleone.setOnClickListener(this);
        li_teacherhome_singletwo.setOnClickListener(this);
        li_teacherhome_singlethree.setOnClickListener(this);
        li_teacherhome_seriesone.setOnClickListener(this);
        li_teacherhome_seriestwo.setOnClickListener(this);
        li_teacherhome_seriesthree.setOnClickListener(this);
        txt_teacherhome_attention.setOnClickListener(this);
        li_teacherhome_seriesmore.setOnClickListener(this);
        li_teacherhome_singlemore.setOnClickListener(this);
        imgView_teacherhome_back.setOnClickListener(this);
    }

    /**
     * 网络可用时请求数据
     */
    @Override
    protected void netCanUse() {
        super.netCanUse();
        // Only the teacher and the single list are requested here. The series list follows from
        // getSingleCourseSucceed.
        presenter.getTeacher(form.getId() + "");
        presenter.getSingleCourseList(form.getId() + "");
    }

    /**
     * 关注教师回调
     *
     * @param message
     */
    @Override
    public void getAttentionTeacherSucceed(String message, String num) {
        // Shows the server message and replaces the follower count with the returned num, so "12"
        // shows "12 粉丝".
        showToast(message);
        txt_teacherhome_num.setText("" + num + " 粉丝");
        // Toggles from the old state. If the teacher was followed, the button goes back to "关注"
        // with the icon; otherwise the icon is removed and the label reads "已关注". setSelected
        // tracks the new CanSee value.
        if (CanSee) {
            CanSee = !CanSee;
            txt_teacherhome_attention.setSelected(CanSee);
            // setCompoundDrawables draws a drawable only within bounds that were set on it, so the
            // bounds are set from its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_teacherhome_attention.setCompoundDrawables(drawable, null, null, null);
            txt_teacherhome_attention.setText("关注");
        } else {
            CanSee = !CanSee;
            txt_teacherhome_attention.setSelected(CanSee);
            txt_teacherhome_attention.setCompoundDrawables(null, null, null, null);
            txt_teacherhome_attention.setText("已关注");
        }
    }

    /**
     * 获取教师系列课程列表回调
     *
     * @param productListP
     */
    @Override
    public void getSeriesCourseSucceed(ProductListP productListP) {
        // Saved before any view changes so onClick can resolve row taps against this list.
        seriesCourseList = productListP.getCourses();
        // An empty list hides the whole series section, every row and both dividers. The size
        // checks below are a separate if/else-if chain, and zero matches none of them.
        if (productListP.getCourses().size() == 0) {
            li_teacherhome_series.setVisibility(View.GONE);
            li_teacherhome_seriesone.setVisibility(View.GONE);
            li_teacherhome_seriestwo.setVisibility(View.GONE);
            li_teacherhome_seriesthree.setVisibility(View.GONE);
            view_teacherhome_seriescourse_one.setVisibility(View.GONE);
            view_teacherhome_seriescourse_two.setVisibility(View.GONE);
        }
        //有一条课程数据
        if (productListP.getCourses().size() == 1) {
            li_teacherhome_series.setVisibility(View.VISIBLE);
            li_teacherhome_seriesone.setVisibility(View.VISIBLE);
            li_teacherhome_seriestwo.setVisibility(View.GONE);
            li_teacherhome_seriesthree.setVisibility(View.GONE);
            view_teacherhome_seriescourse_one.setVisibility(View.GONE);
            view_teacherhome_seriescourse_two.setVisibility(View.GONE);
            // The cover loads only for a non-empty URL. Otherwise the image view keeps whatever it
            // already showed.
            if (!TextUtils.isEmpty(productListP.getCourses().get(0).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(0).getSurface_image_url(), imgView_teacherhome_seriescourse_one);
            }
            txt_teacherhome_seriescourse_titleone.setTagAndContent("系列", productListP.getCourses().get(0).getTitle());
            // The view count is formatted by BaseUtils.rechangeNum before the "人学习" suffix is
            // added.
            txt_teacherhome_seriescourse_numone.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(0).getView_num()) + "人学习");
            // Shows chapters released and chapters planned, for example has_chapter_num 3 and
            // chapter_num 10 give "已更新3期 | 预计更新10期".
            txt_teacherhome_seriescourse_chapterone.setText("已更新" + productListP.getCourses().get(0).getHas_chapter_num() + "期" + " | " + "预计更新" + productListP.getCourses().get(0).getChapter_num() + "期");
        }
        //有两条课程数据
        else if (productListP.getCourses().size() == 2) {
            li_teacherhome_series.setVisibility(View.VISIBLE);
            li_teacherhome_seriesone.setVisibility(View.VISIBLE);
            li_teacherhome_seriestwo.setVisibility(View.VISIBLE);
            li_teacherhome_seriesthree.setVisibility(View.GONE);
            view_teacherhome_seriescourse_one.setVisibility(View.VISIBLE);
            view_teacherhome_seriescourse_two.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(productListP.getCourses().get(0).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(0).getSurface_image_url(), imgView_teacherhome_seriescourse_one);
            }
            txt_teacherhome_seriescourse_titleone.setTagAndContent("系列", productListP.getCourses().get(0).getTitle());
            txt_teacherhome_seriescourse_numone.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(0).getView_num()) + "人学习");
            txt_teacherhome_seriescourse_chapterone.setText("已更新" + productListP.getCourses().get(0).getHas_chapter_num() + "期" + " | " + "预计更新" + productListP.getCourses().get(0).getChapter_num() + "期");
            if (!TextUtils.isEmpty(productListP.getCourses().get(1).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(1).getSurface_image_url(), imgView_teacherhome_seriescourse_two);
            }
            txt_teacherhome_seriescourse_titletwo.setTagAndContent("系列", productListP.getCourses().get(1).getTitle());
            txt_teacherhome_seriescourse_numtwo.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(1).getView_num()) + "人学习");
            txt_teacherhome_seriescourse_chaptertwo.setText("已更新" + productListP.getCourses().get(1).getHas_chapter_num() + "期" + " | " + "预计更新" + productListP.getCourses().get(1).getChapter_num()+ "期");
        }
        //有三条课程数据
        else if (productListP.getCourses().size() == 3) {
            li_teacherhome_series.setVisibility(View.VISIBLE);
            li_teacherhome_seriesone.setVisibility(View.VISIBLE);
            li_teacherhome_seriestwo.setVisibility(View.VISIBLE);
            li_teacherhome_seriesthree.setVisibility(View.VISIBLE);
            view_teacherhome_seriescourse_one.setVisibility(View.VISIBLE);
            view_teacherhome_seriescourse_two.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(productListP.getCourses().get(0).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(0).getSurface_image_url(), imgView_teacherhome_seriescourse_one);
            }
            txt_teacherhome_seriescourse_titleone.setTagAndContent("系列", productListP.getCourses().get(0).getTitle());
            txt_teacherhome_seriescourse_numone.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(0).getView_num()) + "人学习");
            txt_teacherhome_seriescourse_chapterone.setText("已更新" + productListP.getCourses().get(0).getHas_chapter_num() + "期" + " | " + "预计更新" + productListP.getCourses().get(0).getChapter_num() + "期");
            if (!TextUtils.isEmpty(productListP.getCourses().get(1).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(1).getSurface_image_url(), imgView_teacherhome_seriescourse_two);
            }
            txt_teacherhome_seriescourse_titletwo.setTagAndContent("系列", productListP.getCourses().get(1).getTitle());
            txt_teacherhome_seriescourse_numtwo.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(1).getView_num()) + "人学习");
            txt_teacherhome_seriescourse_chaptertwo.setText("已更新" + productListP.getCourses().get(1).getHas_chapter_num() + "期" + " | " + "预计更新" + productListP.getCourses().get(1).getChapter_num() + "期");
            if (!TextUtils.isEmpty(productListP.getCourses().get(2).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(2).getSurface_image_url(), imgView_teacherhome_seriescourse_three);
            }
            txt_teacherhome_seriescourse_titlethree.setTagAndContent("系列", productListP.getCourses().get(2).getTitle());
            txt_teacherhome_seriescourse_numthree.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(2).getView_num()) + "人学习");
            txt_teacherhome_seriescourse_chapterthree.setText("已更新" + productListP.getCourses().get(2).getHas_chapter_num() + "期" + " | " + "预计更新" + productListP.getCourses().get(2).getChapter_num() + "期");
        }
    }

    /**
     * 获取教师单课列表回调
     *
     * @param productListP
     */
    @Override
    public void getSingleCourseSucceed(ProductListP productListP) {
        // Saved for onClick before the rows are filled.
        singleCourseList = productListP.getCourses();
        // An empty list hides the single section with all rows and dividers. It then falls through
        // to the series request at the end.
        if (productListP.getCourses().size() == 0) {
            li_teacherhome_single.setVisibility(View.GONE);
            li_teacherhome_singleone.setVisibility(View.GONE);
            li_teacherhome_singletwo.setVisibility(View.GONE);
            li_teacherhome_singlethree.setVisibility(View.GONE);
            view_teacherhome_singlecourse_one.setVisibility(View.GONE);
            view_teacherhome_singlecourse_two.setVisibility(View.GONE);
        }
        //有一条课程数据
        if (productListP.getCourses().size() == 1) {
            li_teacherhome_single.setVisibility(View.VISIBLE);
            li_teacherhome_singleone.setVisibility(View.VISIBLE);
            li_teacherhome_singletwo.setVisibility(View.GONE);
            li_teacherhome_singlethree.setVisibility(View.GONE);
            view_teacherhome_singlecourse_one.setVisibility(View.GONE);
            view_teacherhome_singlecourse_two.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(productListP.getCourses().get(0).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(0).getSurface_image_url(), imgView_teacherhome_singlecourse_one);
            }
            // Single-course titles are set as plain text, with no tag.
            txt_teacherhome_singlecourse_titleone.setText(productListP.getCourses().get(0).getTitle());
            txt_teacherhome_singlecourse_numone.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(0).getView_num()) + "人学习");
        }
        //有两条课程数据
        else if (productListP.getCourses().size() == 2) {
            li_teacherhome_single.setVisibility(View.VISIBLE);
            li_teacherhome_singleone.setVisibility(View.VISIBLE);
            li_teacherhome_singletwo.setVisibility(View.VISIBLE);
            li_teacherhome_singlethree.setVisibility(View.GONE);
            view_teacherhome_singlecourse_one.setVisibility(View.VISIBLE);
            view_teacherhome_singlecourse_two.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(productListP.getCourses().get(0).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(0).getSurface_image_url(), imgView_teacherhome_singlecourse_one);
            }
            txt_teacherhome_singlecourse_titleone.setText(productListP.getCourses().get(0).getTitle());
            txt_teacherhome_singlecourse_numone.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(0).getView_num()) + "人学习");
            if (!TextUtils.isEmpty(productListP.getCourses().get(1).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(1).getSurface_image_url(), imgView_teacherhome_singlecourse_two);
            }
            txt_teacherhome_singlecourse_titletwo.setText(productListP.getCourses().get(1).getTitle());
            txt_teacherhome_singlecourse_numtwo.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(1).getView_num()) + "人学习");
        }
        //有三条课程数据
        else if (productListP.getCourses().size() == 3) {
            li_teacherhome_single.setVisibility(View.VISIBLE);
            li_teacherhome_singleone.setVisibility(View.VISIBLE);
            li_teacherhome_singletwo.setVisibility(View.VISIBLE);
            li_teacherhome_singlethree.setVisibility(View.VISIBLE);
            view_teacherhome_singlecourse_one.setVisibility(View.VISIBLE);
            view_teacherhome_singlecourse_two.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(productListP.getCourses().get(0).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(0).getSurface_image_url(), imgView_teacherhome_singlecourse_one);
            }
            txt_teacherhome_singlecourse_titleone.setText(productListP.getCourses().get(0).getTitle());
            txt_teacherhome_singlecourse_numone.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(0).getView_num()) + "人学习");
            if (!TextUtils.isEmpty(productListP.getCourses().get(1).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(1).getSurface_image_url(), imgView_teacherhome_singlecourse_two);
            }
            txt_teacherhome_singlecourse_titletwo.setText(productListP.getCourses().get(1).getTitle());
            txt_teacherhome_singlecourse_numtwo.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(1).getView_num()) + "人学习");
            if (!TextUtils.isEmpty(productListP.getCourses().get(2).getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(productListP.getCourses().get(2).getSurface_image_url(), imgView_teacherhome_singlecourse_three);
            }
            txt_teacherhome_singlecourse_titlethree.setText(productListP.getCourses().get(2).getTitle());
            txt_teacherhome_singlecourse_numthree.setText("" + BaseUtils.rechangeNum(productListP.getCourses().get(2).getView_num()) + "人学习");
        }

        // The series list is requested only from this callback, after the single list has been
        // handled. So the series section always fills after the single section, and a failed
        // single-list request never starts it.
        presenter.getSeriesCourseList(form.getId() + "");
    }

    /**
     * 获取教师回调
     *
     * @param teacherP
     */
    @Override
    public void getTeacherDetailSucceed(UserP teacherP) {
        // Reveals the page content once the teacher record is available.
        re_teacherhome_null.setVisibility(View.VISIBLE);
        // Kept for the "more" clicks, which need the nickname.
        this.teacherP = teacherP;
        if (!TextUtils.isEmpty(this.teacherP.getAvatar_small_url())) {
            imagePresenter.displayImageWithCacheable(this.teacherP.getAvatar_small_url(), imgView_teacherhome_head);
        }
        txt_teacherhome_name.setText(this.teacherP.getNickname());
        // Follower count with suffix, for example 5 shows "5 粉丝". getAttentionTeacherSucceed later
        // overwrites it with the server's new count.
        txt_teacherhome_num.setText("" + this.teacherP.getFollow_num() + " 粉丝");
        // An empty description hides its whole block instead of showing a blank area.
        if (TextUtils.isEmpty(this.teacherP.getDescription())) {
            re_teacherhome_desc.setVisibility(View.GONE);
        } else {
            re_teacherhome_desc.setVisibility(View.VISIBLE);
            txt_teacherhome_desc.setText(this.teacherP.getDescription());
        }
        // Seeds CanSee from the server's follow flag so that later toggles start from the real
        // state.
        CanSee = this.teacherP.isIs_follow();
        // The followed state removes the icon and shows "已关注". The else branch restores the icon,
        // with bounds set, and "关注". These match the two states in getAttentionTeacherSucceed.
        if (this.teacherP.isIs_follow()) {
            txt_teacherhome_attention.setSelected(this.teacherP.isIs_follow());
            txt_teacherhome_attention.setCompoundDrawables(null, null, null, null);
            txt_teacherhome_attention.setText("已关注");
        } else {
            txt_teacherhome_attention.setSelected(this.teacherP.isIs_follow());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_teacherhome_attention.setCompoundDrawables(drawable, null, null, null);
            txt_teacherhome_attention.setText("关注");
        }
    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Reads the form the calling page passed through goTo, which holds the teacher id.
        form = (BaseForm) getParam();
        // Without a form there is no teacher id, so the page is closed.
        if (null == form) {
            finish();
        }
        // Must exist before any load callback runs, because every image call goes through it.
        imagePresenter = new ImagePresenter(R.mipmap.test_image);

        // Binds each view the callbacks and onClick use. Each cast must match the layout's view
        // type or a ClassCastException is thrown.
        li_teacherhome_single = (LinearLayout) findViewById(R.id.li_teacherhome_single);
        li_teacherhome_series = (LinearLayout) findViewById(R.id.li_teacherhome_series);
        li_teacherhome_singleone = (LinearLayout) findViewById(R.id.li_teacherhome_singleone);
        li_teacherhome_singletwo = (LinearLayout) findViewById(R.id.li_teacherhome_singletwo);
        li_teacherhome_singlethree = (LinearLayout) findViewById(R.id.li_teacherhome_singlethree);
        view_teacherhome_singlecourse_one = findViewById(R.id.view_teacherhome_singlecourse_one);
        view_teacherhome_singlecourse_two = findViewById(R.id.view_teacherhome_singlecourse_two);
        // Every course cover gets setRound(4, 4) once at bind time.
        imgView_teacherhome_singlecourse_one = (CircleImageView) findViewById(R.id.imgView_teacherhome_singlecourse_one);
        imgView_teacherhome_singlecourse_one.setRound(4, 4);
        imgView_teacherhome_singlecourse_two = (CircleImageView) findViewById(R.id.imgView_teacherhome_singlecourse_two);
        imgView_teacherhome_singlecourse_two.setRound(4, 4);
        imgView_teacherhome_singlecourse_three = (CircleImageView) findViewById(R.id.imgView_teacherhome_singlecourse_three);
        imgView_teacherhome_singlecourse_three.setRound(4, 4);
        txt_teacherhome_singlecourse_titleone = (TextView) findViewById(R.id.txt_teacherhome_singlecourse_titleone);
        txt_teacherhome_singlecourse_titletwo = (TextView) findViewById(R.id.txt_teacherhome_singlecourse_titletwo);
        txt_teacherhome_singlecourse_titlethree = (TextView) findViewById(R.id.txt_teacherhome_singlecourse_titlethree);
        txt_teacherhome_singlecourse_numone = (TextView) findViewById(R.id.txt_teacherhome_singlecourse_numone);
        txt_teacherhome_singlecourse_numtwo = (TextView) findViewById(R.id.txt_teacherhome_singlecourse_numtwo);
        txt_teacherhome_singlecourse_numthree = (TextView) findViewById(R.id.txt_teacherhome_singlecourse_numthree);
        li_teacherhome_seriesone = (LinearLayout) findViewById(R.id.li_teacherhome_seriesone);
        li_teacherhome_seriestwo = (LinearLayout) findViewById(R.id.li_teacherhome_seriestwo);
        li_teacherhome_seriesthree = (LinearLayout) findViewById(R.id.li_teacherhome_seriesthree);
        view_teacherhome_seriescourse_one = findViewById(R.id.view_teacherhome_seriescourse_one);
        view_teacherhome_seriescourse_two = findViewById(R.id.view_teacherhome_seriescourse_two);
        imgView_teacherhome_seriescourse_one = (CircleImageView) findViewById(R.id.imgView_teacherhome_seriescourse_one);
        imgView_teacherhome_seriescourse_one.setRound(4, 4);
        imgView_teacherhome_seriescourse_two = (CircleImageView) findViewById(R.id.imgView_teacherhome_seriescourse_two);
        imgView_teacherhome_seriescourse_two.setRound(4, 4);
        imgView_teacherhome_seriescourse_three = (CircleImageView) findViewById(R.id.imgView_teacherhome_seriescourse_three);
        imgView_teacherhome_seriescourse_three.setRound(4, 4);
        // The series titles are cast to TagTextView so setTagAndContent is available on them.
        txt_teacherhome_seriescourse_titleone = (TagTextView) findViewById(R.id.txt_teacherhome_seriescourse_titleone);
        txt_teacherhome_seriescourse_titletwo = (TagTextView) findViewById(R.id.txt_teacherhome_seriescourse_titletwo);
        txt_teacherhome_seriescourse_titlethree = (TagTextView) findViewById(R.id.txt_teacherhome_seriescourse_titlethree);
        txt_teacherhome_seriescourse_numone = (TextView) findViewById(R.id.txt_teacherhome_seriescourse_numone);
        txt_teacherhome_seriescourse_numtwo = (TextView) findViewById(R.id.txt_teacherhome_seriescourse_numtwo);
        txt_teacherhome_seriescourse_numthree = (TextView) findViewById(R.id.txt_teacherhome_seriescourse_numthree);
        txt_teacherhome_seriescourse_chapterone = (TextView) findViewById(R.id.txt_teacherhome_seriescourse_chapterone);
        txt_teacherhome_seriescourse_chaptertwo = (TextView) findViewById(R.id.txt_teacherhome_seriescourse_chaptertwo);
        txt_teacherhome_seriescourse_chapterthree = (TextView) findViewById(R.id.txt_teacherhome_seriescourse_chapterthree);
        imgView_teacherhome_head = (CircleImageView) findViewById(R.id.imgView_teacherhome_head);
        txt_teacherhome_name = (TextView) findViewById(R.id.txt_teacherhome_name);
        txt_teacherhome_num = (TextView) findViewById(R.id.txt_teacherhome_num);
        txt_teacherhome_desc = (TextView) findViewById(R.id.txt_teacherhome_desc);
        re_teacherhome_desc = (RelativeLayout) findViewById(R.id.re_teacherhome_desc);
        txt_teacherhome_attention = (TextView) findViewById(R.id.txt_teacherhome_attention);
        imgView_teacherhome_back = (ImageView) findViewById(R.id.imgView_teacherhome_back);
        li_teacherhome_singlemore = (LinearLayout) findViewById(R.id.li_teacherhome_singlemore);
        li_teacherhome_seriesmore = (LinearLayout) findViewById(R.id.li_teacherhome_seriesmore);
        // Bound here so onWindowFocusChanged can shift it.
        re_teacherhome_topbar = (RelativeLayout) findViewById(R.id.re_teacherhome_topbar);
        re_teacherhome_null = (RelativeLayout) findViewById(R.id.re_teacherhome_null);
        // Loaded once. The bounds are applied before each setCompoundDrawables call.
        drawable = getResources().getDrawable(R.mipmap.img_teacherhome_attention);
    }

    /**
     * Sets margins in pixels only when the view's layout params support margins, then calls
     * requestLayout so the change is laid out. Other params leave the view untouched.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


    /**
     * 加载失败
     *
     * @param error
     */
    @Override
    public void requestDataFail(String error) {
        // Shows the same fixed toast whatever error text the request returned.
        super.requestDataFail(error);
        showToast("重新加载页面");
    }

    /**
     * 结束加载
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Hides the progress shown by startRequestData when a request ends.
        hideProgress();
    }

    /**
     * 开始加载
     */
    @Override
    public void startRequestData() {
        super.startRequestData();
        // Shows progress at the start of each presenter request.
        showProgress();
    }

    /**
     * 返回控制器
     *
     * @return 控制器
     */
    @Override
    public TeacherHomePresenter getPresenter() {
        // Creates the presenter on first call and returns the same instance afterwards, so the
        // field and this getter share one object.
        if (null == presenter) {
            presenter = new TeacherHomePresenter(this);
        }
        return presenter;
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts FOCUS_PAGE on the default EventBus only when the page closes while the teacher is
        // not followed (CanSee false).
        if (!CanSee) {
            EventBus.getDefault().post(BaseConstants.FOCUS_PAGE);
        }
    }

    /**
     * 初始数据
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the page becomes visible again, so the teacher and single list
        // reload on every return. That reload chains into a fresh series request as well.
        presenter.getTeacher(form.getId() + "");
        presenter.getSingleCourseList(form.getId() + "");
    }

    /**
     * 沉浸式状态栏设置
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when the window gains focus on API 21 or later, because setStatusBarColor
        // exists from API 21.
        if (hasFocus && Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            Window window = getWindow();
            // Lets the content lay out under the status bar while keeping the insets stable.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            // Clears the translucent status and navigation flags, because setStatusBarColor takes
            // effect only when translucent status is off.
            window.clearFlags(flag);
            decorView.setSystemUiVisibility(option);
            // Required before the window draws the status bar background in the colour set next.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.teacherhome_statubar));
            // Moves the top bar down by 60 px so it sits below the status bar it now draws under.
            // It repeats on every focus gain, but it always sets the same value.
            setMargins(re_teacherhome_topbar, 0, 60, 0, 0);
        }
    }
}

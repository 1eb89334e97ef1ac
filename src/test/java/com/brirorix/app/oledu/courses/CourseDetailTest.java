package com.brirorix.app.oledu.courses;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.started;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.app.activity.WebActivity;
import com.app.controller.BaseControllerFactory;
import com.app.model.form.WebForm;
import com.app.utils.BaseUtils;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.activity.StuChapterListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A course opened by app://courses/detail: enrol in a free one, collect it, follow its teacher; an open one
 * without coursewares says so; a free series lists its chapters (/kapi/chapters); a paid one goes to its pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void enrolCollectFollowAndPay() {
        Screens.device();
        Screens.logIn();
        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://courses/detail?id=7");
        settle();
        // next returns the CourseActivity this openWeex started.
        CourseActivity course = next(CourseActivity.class);
        String shown = texts(course);
        assertTrue(shown, shown.contains("写作入门"));
        assertTrue(shown, shown.contains("王老师"));
        TextView buy = (TextView) view(course, "btn_buy");
        // A free course not yet joined offers enrolment on btn_buy.
        assertEquals("报名课程", buy.getText().toString());

        tap(buy);
        assertEquals("报名课程成功", lastToast());
        // After enrolling, the button shows the start time. The expected value is built with the
        // app's own BaseUtils.getDetailTime from 1800000000, so it follows whatever format that
        // method produces.
        assertEquals(BaseUtils.getDetailTime("1800000000") + "开课", buy.getText().toString());

        tap(course, "rl_course_collection");
        assertEquals("收藏成功", lastToast());
        assertEquals("已收藏", ((TextView) view(course, "txt_course_collection")).getText().toString());

        tap(course, "ll_concerned");
        assertEquals("关注成功", lastToast());
        assertEquals("已关注", ((TextView) view(course, "txt_concerned")).getText().toString());

        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://courses/detail?id=11");
        settle();
        CourseActivity empty = next(CourseActivity.class);
        // An open course without coursewares refuses btn_buy with a toast and starts nothing.
        tap(empty, "btn_buy");
        assertEquals("讲师暂未完善课程", lastToast());

        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://courses/detail?id=10");
        settle();
        CourseActivity series = next(CourseActivity.class);
        // A free series shows an enter label, and its button opens the chapter list instead of
        // enrolling.
        assertEquals("进入课程", ((TextView) view(series, "btn_buy")).getText().toString());
        tap(series, "btn_buy");
        StuChapterListActivity chapters = next(StuChapterListActivity.class);
        assertTrue(texts(chapters), texts(chapters).contains("第二讲 结构"));

        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://courses/detail?id=8");
        settle();
        CourseActivity paid = next(CourseActivity.class);
        assertTrue(texts(paid), texts(paid).contains("¥49"));
        tap(paid, "ll_course_original_price");
        Intent pay = started(WebActivity.class.getName());
        String url = ((WebForm) pay.getSerializableExtra("param")).getUrl();
        // Only the path and the leading course_id are checked; the trailing "&" requires more
        // query parameters after it.
        assertTrue(url, url.contains("/km/money_histories/pay?course_id=8&"));
    }
}

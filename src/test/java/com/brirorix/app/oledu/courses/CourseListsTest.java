package com.brirorix.app.oledu.courses;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.RoomListV2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A course category tab lists /kapi/courses/search; the 微培训 tab lists /kapi/micro_trainings. */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void categoryAndMicroTrainingTabs() {
        ViewPager pager = categoryPager();
        swipeTo(pager, 4);
        assertTrue(texts(pager), texts(pager).contains("五分钟时间管理"));
        swipeTo(pager, 6);
        assertTrue(texts(pager), texts(pager).contains("英语口语"));
    }

    /** Recreated by the system (e.g. a night-mode switch), the screen's restored course tab lists when swiped to. */
    @Test
    public void courseTabAfterRecreation() {
        Screens.device();
        Screens.logIn();
        ActivityController<RoomListV2Activity> screen = Robolectric.buildActivity(RoomListV2Activity.class).setup();
        settle();
        swipeTo((ViewPager) view(screen.get(), "mViewPager"), 5);
        screen.recreate();
        settle();
        ViewPager pager = (ViewPager) view(screen.get(), "mViewPager");
        swipeTo(pager, 6);
        String shown = texts(screen.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":6").getView());
        assertTrue(shown, shown.contains("英语口语"));
    }

    /** A tap on the 微培训 tab jumps there, so the page shows as it is made, and lists it too. */
    @Test
    public void microTrainingTabOpenedDirectly() {
        ViewPager pager = categoryPager();
        pager.setCurrentItem(4);
        settle();
        assertTrue(texts(pager), texts(pager).contains("五分钟时间管理"));
    }

    /** One page at a time, as a finger swipes, so each page is made before it shows. */
    private static void swipeTo(ViewPager pager, int page) {
        while (pager.getCurrentItem() < page) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            settle();
        }
    }

    /** Signs in and opens the category screen; returns its pager of tabs. */
    private static ViewPager categoryPager() {
        Screens.device();
        Screens.logIn();
        RoomListV2Activity categories = Robolectric.buildActivity(RoomListV2Activity.class).setup().get();
        settle();
        return (ViewPager) view(categories, "mViewPager");
    }
}

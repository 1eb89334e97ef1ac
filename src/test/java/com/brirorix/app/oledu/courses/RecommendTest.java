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

/** Job 17: the "推荐" category tab (code curriculum) shows banners, sale zones, master and hot courses and questions (/kapi/...). */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void recommendTabShowsCoursesAndQuestions() {
        Screens.device();
        Screens.logIn();
        RoomListV2Activity categories = Robolectric.buildActivity(RoomListV2Activity.class).setup().get();
        settle();
        ViewPager pager = (ViewPager) view(categories, "mViewPager");
        pager.setCurrentItem(3);
        settle();
        String shown = texts(pager);
        assertTrue(shown, shown.contains("职场"));
        assertTrue(shown, shown.contains("名师讲写作"));
        assertTrue(shown, shown.contains("怎么坚持每天学习？"));
        assertTrue(shown, shown.contains("王老师:定个小目标"));
    }
}

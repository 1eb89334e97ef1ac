/*
 * Opens the category screen on page 3, the 推荐 tab. The first test checks the text it gathers from
 * banners, zones, courses and questions. The second finds the RecommendFragment's course list,
 * taps its last row, which is the end-of-list footer, and checks that nothing is started.
 * openRecommendTab signs in, builds the screen and settles after each step, so the tab's requests
 * have finished before it returns.
 */
package com.brirorix.app.oledu.courses;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.RoomListV2Activity;
import com.brirorix.app.oledu.fragment.RecommendFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "推荐" category tab (code curriculum) shows banners, sale zones, master and hot courses and questions (/kapi/...). */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void recommendTabShowsCoursesAndQuestions() {
        ViewPager pager = (ViewPager) view(openRecommendTab(), "mViewPager");
        String shown = texts(pager);
        assertTrue(shown, shown.contains("职场"));
        assertTrue(shown, shown.contains("名师讲写作"));
        assertTrue(shown, shown.contains("怎么坚持每天学习？"));
        // A question row shows the answering teacher and the answer text joined by a colon.
        assertTrue(shown, shown.contains("王老师:定个小目标"));
    }

    /** The end-of-list footer under the hot courses is no course: tapping it opens nothing. */
    @Test
    public void tappingTheListEndOpensNothing() {
        RoomListV2Activity categories = openRecommendTab();
        View page = null;
        // The last RecommendFragment found wins. page stays null if there is none.
        for (Fragment fragment : categories.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof RecommendFragment ? fragment.getView() : page;
        }
        // ptr_course_list is the pull-to-refresh wrapper; android.R.id.list finds the ListView
        // inside it.
        ListView list = page.findViewById(Screens.id("ptr_course_list")).findViewById(android.R.id.list);
        // getCount includes header and footer views, so the last position is the footer.
        int end = list.getCount() - 1;
        View footer = list.getAdapter().getView(end, null, list);
        // Cleared so that a null read afterwards can only mean this tap started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Passes the adapter's own id for that position, as a real tap would.
        list.performItemClick(footer, end, list.getItemIdAtPosition(end));
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Signs in and opens the category screen on its "推荐" tab. */
    private static RoomListV2Activity openRecommendTab() {
        Screens.device();
        Screens.logIn();
        RoomListV2Activity categories = Robolectric.buildActivity(RoomListV2Activity.class).setup().get();
        settle();
        ViewPager pager = (ViewPager) view(categories, "mViewPager");
        pager.setCurrentItem(3);
        settle();
        return categories;
    }
}

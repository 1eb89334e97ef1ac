package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.app.controller.BaseControllerFactory;
import com.app.yuewangame.DistributionActivity;
import com.app.yuewangame.MultipleAccountLoginActivity;
import com.app.yuewangame.RankListActivity;
import com.brirorix.app.oledu.APPConst;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.BuyRecordsActivity;
import com.brirorix.app.oledu.activity.LauncherActivity;
import com.brirorix.app.oledu.activity.ListenHistoryActivity;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.MyFocusActivity;
import com.brirorix.app.oledu.activity.MyPurseActivity;
import com.brirorix.app.oledu.activity.PersonalProfileActivity;
import com.brirorix.app.oledu.activity.SearchActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;
import com.brirorix.app.oledu.decorationmall.MallActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FunctionRouter: the app:// links of banners, web pages and pushes open their screens. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * Runs once for the class, before either test, so both tests share what TestBackend.start sets
     * up.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void eachAppLinkOpensItsScreen() {
        Screens.device();
        Screens.logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // MainActivity's own set-up may start screens; clearing the queue here keeps those from
        // being read as the first link's result.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        // Each row pairs a link with the activity class it must start; the rows' order doesn't
        // matter because the queue is emptied after every row.
        Object[][] routes = {
                {"app://courses/search", SearchActivity.class},
                {"app://users/profile", PersonalProfileActivity.class},
                {"app://users/new", ThirdAuthActivity.class},
                {"app://courses/distribution", DistributionActivity.class},
                {"app://wallet", MyPurseActivity.class},
                {"app://users/select_login", MultipleAccountLoginActivity.class},
                {"app://users/rank", RankListActivity.class},
                {"app://users/shop", MallActivity.class},
                {"app://user/course_collections", MyFocusActivity.class},
                {"app://users/spell_courses", BuyRecordsActivity.class},
                {"app://users/play_histories", ListenHistoryActivity.class},
        };
        for (Object[] route : routes) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex((String) route[0]);
            settle();
            Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
            // If nothing was started, opened is null and the class name is compared with null, so
            // the assertion fails with the link as its message instead of throwing a
            // NullPointerException.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), opened == null ? null : opened.getComponent().getClassName());
            shadowOf(main.getApplication()).clearNextStartedActivities();
        }
    }

    @Test
    public void aLinkWithTheAppsSchemeOpensTheLauncherAndItsScreen() {
        Screens.device();
        Screens.logIn();
        // Built from APPConst.XCODE, so the link uses the app's own scheme with the same
        // users/rank path that the router table maps to RankListActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(APPConst.XCODE + "://users/rank"));
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager which activity handles the link; it must be LauncherActivity
        // before the launcher is even started.
        assertEquals(LauncherActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(LauncherActivity.class, link).setup();
        settle();
        boolean opened = false;
        // The launcher may start more than one screen, so the loop pops every queued intent until
        // none is left, and opened becomes true if any of them names RankListActivity, in whatever
        // order they came.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened |= next.getComponent() != null && next.getComponent().getClassName().equals(RankListActivity.class.getName());
        }
        assertTrue(opened);
    }
}

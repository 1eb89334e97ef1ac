/*
 * Opens the reward-video link through the current function router, first on NameAuthActivity and
 * then on BuyRecordsActivity. The link must toast a notice at once. After settling, no dialog may
 * remain and the screen must not be finishing, so a missing ad ends without closing or blocking
 * anything.
 */
package com.app.ad;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.activity.NameAuthActivity;
import com.app.controller.BaseControllerFactory;
import com.brirorix.app.oledu.activity.BuyRecordsActivity;
import com.brirorix.app.oledu.FunctionRouter;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's reward-video link (app://reward_video, from a web page or a push) tells the user a
 * video is coming and shows progress while TTRewordAdManager asks the ad stand-in, which has no ad: the
 * progress goes away and the screen stays as it was, with no finish reported.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aRewardVideoLinkWithNoAdEndsQuietly() {
        Screens.device();
        Screens.logIn();
        Activity screen = Robolectric.buildActivity(NameAuthActivity.class).setup().get();
        settle();
        assertTrue(BaseControllerFactory.getCurrentFunctionRouterImpl() instanceof FunctionRouter);

        BaseControllerFactory.getCurrentFunctionRouterImpl().openAppByUrl("app://reward_video?currency=coin&ad_id=945000000&sdk_type=csj");
        // Read before settle(), so the notice is shown synchronously by openAppByUrl, before any
        // ad request is answered.
        assertEquals("即将播放视频", ShadowToast.getTextOfLatestToast());
        settle();
        // No dialog is left after settling, so the progress shown while waiting is dismissed when
        // the ad request fails.
        assertNull(lastDialog());
        assertTrue(!screen.isFinishing());
    }

    /** The link opened on a screen that is not a CoreActivity (the spell-course records list) ends quietly too. */
    @Test
    public void aRewardVideoLinkOnAnExpandableListScreenEndsQuietly() {
        Screens.device();
        Screens.logIn();
        // BuyRecordsActivity is the second kind of host screen; the same link must not finish it
        // either.
        Activity screen = Robolectric.buildActivity(BuyRecordsActivity.class).setup().get();
        settle();

        BaseControllerFactory.getCurrentFunctionRouterImpl().openAppByUrl("app://reward_video?currency=coin&ad_id=945000000&sdk_type=csj");
        settle();
        // Only the screen's state is checked here; the point is that the link completes on this
        // screen without closing it.
        assertTrue(!screen.isFinishing());
    }
}

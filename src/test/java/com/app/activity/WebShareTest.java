package com.app.activity;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.controller.BaseControllerFactory;
import com.app.widget.webwidget.CustomWebView;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page's share link (app://share, to WeChat friends) goes to the Umeng share stand-in, which
 * has no WeChat app to share with and says so; the page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aPageShareSaysThePlatformAppIsMissing() {
        Screens.device();
        Screens.logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // openWebView is used to get a real WebActivity and CustomWebView; the path only gives the
        // page something to load.
        BaseControllerFactory.getCurrentFunctionRouterImpl().openWebView("/m/invitations", true);
        WebActivity web = next(WebActivity.class);
        CustomWebView page = (CustomWebView) view(web, "cwebview_main");

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page,
                "app://share?platform=wx_friend&title=%E9%82%80%E8%AF%B7&share_url=http%3A%2F%2F127.0.0.1%2Fm%2Fi"));
        settle();
        // The missing-app case is reported through a toast; no dialog or activity start is
        // expected.
        assertEquals("请先安装此app!", lastToast());
        // The share failure leaves the page open.
        assertFalse(web.isFinishing());
    }
}

/*
 * Checks that the router's openWebView starts WebActivity on a page of the test backend, and that
 * the page's link handler routes each kind of link. The custom view wraps a platform WebView
 * somewhere among its descendants, which systemView digs out so Robolectric's shadow can report
 * the loaded URL and the registered JavaScript interface. Link checks call
 * shouldOverrideUrlLoading directly and then read the started activities and services, so each
 * queue is cleared or consumed before it is read.
 */
package com.app.activity;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.BaseFunctionRouterImpl;
import com.app.widget.webwidget.CustomWebView;
import com.brirorix.app.oledu.FunctionRouter;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's account link (router.openWebView) opens a page of the app's site in WebActivity (X5's view, on the system web
 * view here), with the router as the page's "JsCallback" bridge; the page's links are routed: tel: dials,
 * back_app closes the page, an ordinary link stays in the view, a download link downloads only from the app's own server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aPageOpensWithItsBridgeAndItsLinksAreRouted() {
        Screens.device();
        Screens.logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
        // Activities started while the main screen came up are dropped, so next finds WebActivity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BaseFunctionRouterImpl router = BaseControllerFactory.getCurrentFunctionRouterImpl();
        assertTrue(router instanceof FunctionRouter);
        router.openWebView("/m/users/account", true);
        WebActivity web = next(WebActivity.class);

        CustomWebView page = (CustomWebView) view(web, "cwebview_main");
        // Robolectric's shadow applies only to the platform WebView, not to the wrapper.
        android.webkit.WebView system = systemView(page);
        assertNotNull(system);
        String url = shadowOf(system).getLastLoadedUrl();
        // startsWith, so the check still holds if a query is appended to the path.
        assertTrue(url, url.startsWith(System.getProperty("server.url") + "/m/users/account"));
        // assertSame requires the very router object, not an equal one, as the bridge.
        assertSame(router, shadowOf(system).getJavascriptInterface("JsCallback"));

        WebViewClient links = page.getWebViewClient();
        // true means the handler took the link itself: here it starts an ACTION_VIEW with the tel
        // data.
        assertTrue(links.shouldOverrideUrlLoading(page, "tel:10086"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // false leaves the link to the view, and the page stays open.
        assertFalse(links.shouldOverrideUrlLoading(page, System.getProperty("server.url") + "/m/help"));
        assertFalse(web.isFinishing());

        // Cleared so the assertNull below reflects only the foreign download link.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // A download link on another host is still reported as handled, yet starts no service.
        assertTrue(links.shouldOverrideUrlLoading(page, "http://downloads.example.com/app.apk?action_type=download"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(links.shouldOverrideUrlLoading(page, System.getProperty("server.url") + "/files/oledu-2.1.0.apk?action_type=download"));
        // On the backend's own server the same kind of link starts the service with type 2.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("type", -1));

        // The back_app action closes the page.
        assertTrue(links.shouldOverrideUrlLoading(page, System.getProperty("server.url") + "/m/help?action_type=back_app"));
        assertTrue(web.isFinishing());
    }

    /** The system web view X5 shows when its own core is not loaded. */
    static android.webkit.WebView systemView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = systemView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

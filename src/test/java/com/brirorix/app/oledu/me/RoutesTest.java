/*
 * Exercises the router's link handling after login. The log-upload link reports success with a
 * toast. A web page's Alipay H5 payment link is fetched, and the pay page it names opens in
 * WebActivity. Two shop-app schemes are caught and answered with not-installed toasts.
 */
package com.brirorix.app.oledu.me;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.activity.WebActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.BaseFunctionRouterImpl;
import com.app.model.form.WebForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The router's links for log upload, Alipay H5 pay pages and shop apps (reward video: com.app.ad.RewardVideoTest). */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * The backend's base URL, kept from start() so the payment link can point at the local
     * backend.
     */
    private static String server;

    @BeforeClass
    public static void server() {
        server = TestBackend.start();
    }

    @Test
    public void logUploadPayPageAndShopLinks() {
        Screens.device();
        Screens.logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        BaseFunctionRouterImpl router = BaseControllerFactory.getCurrentFunctionRouterImpl();

        router.openAppByUrl("app://devices/upload_log");
        settle();
        assertEquals("上报成功", lastToast());

        // a web page's link to an Alipay H5 payment is fetched by the app, which opens the pay page it names
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A true result means the router takes the URL over instead of letting the web view load
        // it.
        assertTrue(router.shouldOverrideUrlLoading(server + "/api/payments/alipay_h5?payment_type=alipay_h5&order_no=88"));
        settle();
        Intent pay = Screens.started(WebActivity.class.getName());
        String page = ((WebForm) pay.getSerializableExtra("param")).getUrl();
        // The order number 88 from the link reappears in the gateway URL that the backend's answer
        // names.
        assertTrue(page, page.startsWith("https://openapi.alipay.example/gateway?order_no=88"));

        // Shop-app schemes are also taken over by the router; with neither app installed, each one
        // shows its own toast.
        assertTrue(router.shouldOverrideUrlLoading("pinduoduo://com.xunmeng.pinduoduo/goods.html?id=1"));
        assertEquals("您还没有安装拼多多，安装后再试", lastToast());
        assertTrue(router.shouldOverrideUrlLoading("tmall://page.tm/shop?id=2"));
        assertEquals("您还没有安装天猫，安装后再试", lastToast());
    }
}

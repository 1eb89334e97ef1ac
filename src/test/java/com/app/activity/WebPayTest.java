/*
 * Follows a web page's pay link through the CustomWebView's WebViewClient. The handler claims a
 * payments URL with payment_type=weixin and fetches the payment data from it. It then launches
 * WXPayEntryActivity with the answer. The first answer is unpaid, so a cancel toast is shown.
 * After WXAPIFactory.setNextPayPaid(true) the same link succeeds: the entry activity finishes, and
 * the page loads the result URL with the order's id.
 */
package com.app.activity;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.app.controller.BaseControllerFactory;
import com.app.widget.webwidget.CustomWebView;
import com.app.wxpay.WXPayEntryActivity;
import com.brirorix.app.oledu.FunctionRouter;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page's WeChat pay link (payment_type=weixin) fetches PaymentsP from that URL and sends
 * the PayReq; the billing stand-in answers unpaid (the cancel tip, the page reloads); after the test's own
 * setNextPayPaid(true) the payment succeeds and the page loads its result_url.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aPayLinkIsAnsweredUnpaidThenPaidWhenTheTestSaysSo() {
        Screens.device();
        Screens.logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(BaseControllerFactory.getCurrentFunctionRouterImpl() instanceof FunctionRouter);
        BaseControllerFactory.getCurrentFunctionRouterImpl().openWebView("/m/users/account", true);
        WebActivity web = next(WebActivity.class);
        CustomWebView page = (CustomWebView) view(web, "cwebview_main");
        WebViewClient links = page.getWebViewClient();
        String pay = System.getProperty("server.url") + "/api/payments/pay?payment_type=weixin&order_id=77";

        // true means the pay link is never loaded in the page; the handler takes the payment over.
        assertTrue(links.shouldOverrideUrlLoading(page, pay));
        settle();
        // The payment answer arrives as WXPayEntryActivity being started; next() takes it so the
        // second round finds a fresh one.
        next(WXPayEntryActivity.class);
        assertEquals("支付已取消", lastToast());

        // Only the next payment is set to be answered paid, so the first round above still went
        // unpaid.
        WXAPIFactory.setNextPayPaid(true);
        assertTrue(links.shouldOverrideUrlLoading(page, pay));
        settle();
        WXPayEntryActivity answer = next(WXPayEntryActivity.class);
        // The entry activity finishes once it has handed the paid result back.
        assertTrue(answer.isFinishing());
        settle();
        String loaded = shadowOf(systemView(page)).getLastLoadedUrl();
        // Splitting on "&sid=" or "?sid=" drops the session parameter and everything after it. For
        // example, ".../m/payments/result?order_id=77&sid=abc" compares as
        // ".../m/payments/result?order_id=77".
        assertEquals(System.getProperty("server.url") + "/m/payments/result?order_id=77", loaded.split("[&?]sid=")[0]);
    }

    /**
     * Same depth-first search as WebPageTest.systemView: the first android.webkit.WebView in
     * pre-order, or null.
     */
    private static android.webkit.WebView systemView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = systemView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

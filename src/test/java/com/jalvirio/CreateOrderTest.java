/*
 * Robolectric tests of the order-creation screen, opened through OrderScreens with an
 * OrderStatusForm for user 12. The first test checks that submitting without a service time is
 * refused. It then confirms the time dialog unchanged and expects a success toast and the screen
 * finishing. The second test swaps the backend for a local HTTP server that answers every request
 * with an error body, opens the screen, restores the backend, and checks that no progress dialog
 * is left showing.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.lastToast;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.settle;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import androidx.fragment.app.DialogFragment;

import com.app.form.OrderStatusForm;
import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.CreateOrderActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** An order needs a service time; with one it is placed and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void anOrderWithoutATimeIsRefusedAndWithOneIsPlaced() {
        signIn(7, 1);
        OrderStatusForm form = new OrderStatusForm();
        form.order_receive_UserId = 12;
        form.type = 1;
        form.receive_order_userName = "小鹿";
        CreateOrderActivity order = open(CreateOrderActivity.class, form);
        String shown = texts(order);
        // Both skill names come from the backend's skill list, so the screen must have loaded it
        // before the first tap.
        assertTrue(shown, shown.contains("王者荣耀") && shown.contains("和平精英"));

        tap(order, "tv_submit_order");
        assertEquals("请选择服务时间", lastToast());

        tap(order, "tv_service_time");
        // The dialog is found by its tag, so that tag must match what the screen uses when it
        // shows the dialog.
        DialogFragment time = (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("selectTimeDialog");
        tap(time.getView().findViewById(OrderScreens.id("tv_submit")));
        String chosen = ((android.widget.TextView) OrderScreens.view(order, "tv_service_time")).getText().toString();
        // The chosen time must read as a four-digit year followed by two-digit month, day, hour
        // and minute.
        assertTrue(chosen, chosen.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        tap(order, "tv_submit_order");
        settle();
        assertEquals("下单成功", lastToast());
        assertTrue(order.isFinishing());
    }

    /** Skills the server turns away (a phone to bind) end the loading, so the screen is not left behind it. */
    @Test
    public void turnedAwaySkillsEndTheLoading() throws IOException {
        signIn(7, 1);
        // Port 0 lets the system choose a free port, which is read back when setting server.url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same body with HTTP status 200, so the refusal is carried only in
        // the JSON error fields.
        server.createContext("/", exchange -> {
            byte[] answer = "{\"error\":-9,\"error_code\":-9,\"error_reason\":\"请绑定手机\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Pointing server.url at this server's port is how the test sends the screen's requests
        // away from TestBackend.
        System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        OrderStatusForm form = new OrderStatusForm();
        form.order_receive_UserId = 12;
        // The finally block restores TestBackend and stops this server even if opening the screen
        // throws, so later tests see the usual backend; stop(0) does not wait.
        try {
            open(CreateOrderActivity.class, form);
        } finally {
            TestBackend.start();
            server.stop(0);
        }
        // Every dialog shown during the test is checked; any ProgressDialog still showing fails
        // the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }
}

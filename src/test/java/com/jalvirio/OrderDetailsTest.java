/*
 * Opens the order-details screen for order PW1001 twice, swapping the signed-in user between the
 * two OrderScreens.open calls. The first pass, as user 7, checks the waiting texts and that the
 * order's control bar is gone. The second pass, as user 12, taps the right control button and
 * confirms the dialog. The screen must then finish with RESULT_OK.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.confirm;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.app.form.OrderStatusForm;
import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.OrderDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An order under a cancel request waits on the buyer's side; the companion agrees to cancel it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
    /**
     * Runs once before any test in the class, so every screen opened here reads the same backend.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theBuyerWaitsAndTheCompanionAgreesToCancel() {
        OrderStatusForm form = new OrderStatusForm();
        form.orderId = "PW1001";

        // The viewer is chosen by who is signed in when the screen is opened; the same form opened
        // below after signing in as 12 gives the other side's view.
        signIn(7, 1);
        OrderDetailsActivity buyer = open(OrderDetailsActivity.class, form);
        String shown = texts(buyer);
        assertTrue(shown, shown.contains("订单详情") && shown.contains("等待对方处理") && shown.contains("您已成功发起退款申请"));
        assertTrue(shown, shown.contains("王者荣耀") && shown.contains("40钻"));
        // The buyer must get no control buttons at all: the whole layout_control_order has to be
        // GONE, not merely INVISIBLE.
        assertEquals(android.view.View.GONE, OrderScreens.view(buyer, "layout_control_order").getVisibility());

        signIn(12, 1);
        OrderDetailsActivity companion = open(OrderDetailsActivity.class, form);
        shown = texts(companion);
        assertTrue(shown, shown.contains("等待处理该订单") && shown.contains("同意"));
        // The right button raises the app's confirm dialog; confirm() presses its sure button and
        // settles before the finish and result code are checked.
        tap(companion, "tv_order_control_btn_right");
        confirm();
        assertTrue(companion.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(companion).getResultCode());
    }
}

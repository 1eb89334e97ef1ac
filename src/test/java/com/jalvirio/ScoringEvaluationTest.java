/*
 * As user 7, opens the rating screen without a form; it must toast that no order is chosen. It
 * then opens the screen again with order PW1001. The second screen must show the companion and the
 * order's service from the backend, and after a comment is typed and submitted it must finish.
 * lastToast reads the latest toast of the whole run, so the first check comes straight after the
 * first open.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.lastToast;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static com.jalvirio.OrderScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.app.form.OrderStatusForm;
import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.ScoringEvaluationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rating needs an order; an unrated order shows its service and takes the rating. */
@RunWith(RobolectricTestRunner.class)
public class ScoringEvaluationTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aRatingWithoutAnOrderIsRefusedAndWithOneIsSent() {
        signIn(7, 1);
        // The first screen is not kept; only the toast its creation raised is checked.
        open(ScoringEvaluationActivity.class, null);
        assertEquals("尚未选择评价的订单", lastToast());

        OrderStatusForm form = new OrderStatusForm();
        form.orderId = "PW1001";
        // The same order id as in the order-details test is used, so the rating screen reads that
        // order's service and companion.
        ScoringEvaluationActivity rating = open(ScoringEvaluationActivity.class, form);
        String shown = texts(rating);
        assertTrue(shown, shown.contains("打分评价") && shown.contains("小鹿") && shown.contains("服务：王者荣耀"));

        ((EditText) view(rating, "edt_content")).setText("带飞，很耐心");
        // tap settles after submit, so the request has answered before isFinishing is checked.
        tap(rating, "tv_submit");
        assertTrue(rating.isFinishing());
    }
}

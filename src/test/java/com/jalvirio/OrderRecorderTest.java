/*
 * Walks one received order through its states on the order-records screen as user 7, then switches
 * to the done tab. After every tap the row is looked up again by its nickname through itemWith,
 * because the list is rebound once the backend answers and the earlier row view may no longer be
 * the one shown. The @Config qualifier fixes a 360x740 dp screen for the list layout.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.confirm;
import static com.jalvirio.OrderScreens.itemWith;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.settle;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static com.jalvirio.OrderScreens.view;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.OrderRecorderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A received order is accepted, then its service started after a confirmation; the done tab lists finished ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class OrderRecorderTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aReceivedOrderIsAcceptedAndStarted() {
        signIn(7, 1);
        OrderRecorderActivity received = open(OrderRecorderActivity.class, null);
        View decor = received.getWindow().getDecorView();
        View row = itemWith(decor, "阿星");
        assertTrue(texts(row), texts(row).contains("待接单") && texts(row).contains("接单") && texts(row).contains("拒绝"));

        // The same tv_start_order view serves both steps. First it accepts the order; once the row
        // shows the waiting-for-service state, it starts the service, which asks for confirmation
        // first.
        tap(row.findViewById(OrderScreens.id("tv_start_order")));
        row = itemWith(decor, "阿星");
        assertTrue(texts(row), texts(row).contains("待服务") && texts(row).contains("立即服务"));

        tap(row.findViewById(OrderScreens.id("tv_start_order")));
        // The start action only goes through after the dialog's sure button is pressed, so the
        // in-progress state is checked after confirm().
        confirm();
        row = itemWith(decor, "阿星");
        assertTrue(texts(row), texts(row).contains("进行中"));

        ((RadioButton) view(received, "rb_complete")).setChecked(true);
        // setChecked alone does not run the looper, so settle() is needed before the done tab's
        // list can show its rows.
        settle();
        View done = itemWith(decor, "大壮");
        assertTrue(texts(done), texts(done).contains("已完成"));
    }
}

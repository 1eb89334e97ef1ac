/*
 * As user 7, opens the skill centre and taps its top-right button, then takes the settings screen
 * that tap started through next. The settings screen must show the current cycle and hours from
 * the backend. After the dispatch switch is turned off, the top-right button saves, and the screen
 * must finish with RESULT_OK.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.next;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static com.jalvirio.OrderScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.GameGodCenterActivity;
import com.jalvirio.activity.OrderSettingActivity;
import com.suke.widget.SwitchButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The skill centre's "接单设置" shows the current cycle and hours and saves the dispatch switch. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theSettingsShowTheCurrentOnesAndSave() {
        signIn(7, 1);
        GameGodCenterActivity centre = open(GameGodCenterActivity.class, null);
        tap(centre, "btn_top_right");
        // next discards any other screens the centre started and builds only the settings screen.
        OrderSettingActivity settings = next(OrderSettingActivity.class);
        String shown = texts(settings);
        assertTrue(shown, shown.contains("周一至周日") && shown.contains("10:00至23:00"));

        ((SwitchButton) view(settings, "swbtn_sendorder_set")).toggle(false);
        // The switch was turned off just above; the top-right button on this screen saves, and the
        // tap settles before the finish is checked.
        tap(settings, "btn_top_right");
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }
}

/*
 * Opens the skill centre and checks the listed skill together with its price and taking-orders
 * state. Flipping that row's switch must change the row's label and send the change, which shows
 * up as a success toast. The second test rebinds the list after the switch and waits, using the
 * toast count to show that the rebind sends nothing more.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.itemWith;
import static com.jalvirio.OrderScreens.lastToast;
import static com.jalvirio.OrderScreens.next;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.settle;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.GameGodCenterActivity;
import com.suke.widget.SwitchButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The skill centre lists the companion's skills; switching one off is sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class GodCenterTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theCentreListsTheSkillsAndSwitchesTakingOrders() {
        signIn(7, 1);
        GameGodCenterActivity centre = open(GameGodCenterActivity.class, null);
        String shown = texts(centre);
        assertTrue(shown, shown.contains("大神中心") && shown.contains("王者荣耀") && shown.contains("20钻/局") && shown.contains("接单中"));

        // The row is found by the game's name, so the switch taken from it belongs to that skill.
        android.view.View row = itemWith(centre.getWindow().getDecorView(), "王者荣耀");
        SwitchButton onOff = row.findViewById(OrderScreens.id("switch_button"));
        onOff.toggle(false);
        settle();
        assertTrue(texts(row), texts(row).contains("未开启"));
        assertEquals("提交成功", lastToast());
    }

    @Test
    public void aSkillSwitchedOffIsNotSwitchedBackWhenItsRowIsShownAgain() {
        signIn(7, 1);
        GameGodCenterActivity centre = open(GameGodCenterActivity.class, null);
        android.view.View row = itemWith(centre.getWindow().getDecorView(), "王者荣耀");
        SwitchButton onOff = row.findViewById(OrderScreens.id("switch_button"));
        onOff.toggle(false);
        settle();
        // The toast count after the first switch, used as the baseline for the rebind below.
        int uploads = ShadowToast.shownToastCount();

        ((BaseAdapter) ((ListView) row.getParent()).getAdapter()).notifyDataSetChanged();
        // Advances the main looper by one second, so delayed work started by the rebind also runs
        // before the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(uploads, ShadowToast.shownToastCount());
    }
}

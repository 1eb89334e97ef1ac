/*
 * Checks, under Robolectric, that a logged-in user's main screen has an unlocked side drawer whose
 * header shows their account, and that two drawer entries each start their own screen. The backend
 * is started once for the class. The test then sets up the device and logs in before MainActivity
 * is built, so the header is filled from that session.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.chatRoom.RoomHistoryActivity;
import com.app.yuewangame.SettingActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side drawer opens for a logged-in user: their name, id and diamonds, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Runs once before the test, ahead of building any activity, so the backend is up when
     * MainActivity is set up.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aLoggedInUsersDrawerShowsTheirAccountAndItsEntriesOpenTheirScreens() {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        DrawerLayout drawer = (DrawerLayout) view(main, "drawerlayout");
        // The drawer at the start edge must be one the user can open, not locked shut.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        // Both header views' texts are joined with " | " so that one contains() check can span
        // them. The whole string is the assertion message, so a failure shows what was rendered.
        String header = texts(view(main, "layout_user_basic_info")) + " | " + texts(view(main, "layout_charge_view"));
        assertTrue(header, header.contains("小橙子 | ID：881001") && header.contains("钻石： | 128"));

        // next() is called after each tap, so each drawer entry is checked against the screen it
        // starts, one at a time and in order.
        tap(main, "tv_leftmenu_recently");
        next(RoomHistoryActivity.class);
        tap(main, "tv_leftmenu_setting");
        next(SettingActivity.class);
    }
}

/*
 * Opens the recent rooms from the main screen's drawer, checks that a visited room is listed, and
 * then clears the list through a confirm dialog. Device setup and login come before MainActivity
 * is built, and settle() lets its startup work finish before the drawer item is tapped.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's recent rooms (RoomHistoryActivity, /api/rooms/visited_history) lists the visited rooms; clearing asks first (/api/rooms/clear_visited_history). */
@RunWith(RobolectricTestRunner.class)
public class RoomHistoryTest {
    /**
     * Runs once before the first test, so the backend answers the visited-history calls.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theVisitedRoomsShowAndClear() {
        // Both calls must come before MainActivity is built, since the activity is created already
        // logged in.
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle() drains pending work so that the drawer's views are ready to tap.
        settle();
        tap(main, "tv_leftmenu_recently");
        RoomHistoryActivity history = next(RoomHistoryActivity.class);
        assertTrue(texts(history), texts(history).contains("周末派对房"));

        // The top-right button opens the confirm dialog and does not clear anything by itself.
        tap(history, "btn_top_right");
        Dialog confirm = lastDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()), texts(confirm.getWindow().getDecorView()).contains("是否清空房间足迹"));
        tap(confirm.findViewById(Screens.id("btn_sure_event")));
        // After the clear is confirmed, the empty view shows and the room's name is gone from the
        // screen.
        assertEquals(View.VISIBLE, view(history, "ll_empty").getVisibility());
        assertTrue(texts(history), !texts(history).contains("周末派对房"));
    }
}

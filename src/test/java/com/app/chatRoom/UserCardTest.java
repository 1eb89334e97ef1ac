/*
 * Opens user cards from the party room's seat grid: someone else's card, used to follow and
 * report, and the user's own card after taking a seat, used to step down. The card helper taps a
 * seat's adapter view and fetches the dialog of the fragment tagged "user_card", so both tests
 * read the card the tap opened. After each action the test reads fresh seat views or toasts to see
 * the result.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on a taken seat opens the user's card (/api/users/detail_card), with follow and report; on one's own card, step down (/api/room_seats/down). */
@RunWith(RobolectricTestRunner.class)
public class UserCardTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * Taps the seat at the given grid position and returns the dialog of the "user_card" fragment;
     * if the tap opened no card, the cast or getDialog fails with an exception rather than
     * returning null.
     */
    private static Dialog card(ChatRoomActivity room, int seat) {
        GridView seats = (GridView) view(room, "mgridview");
        tap(seats.getAdapter().getView(seat, null, seats));
        return ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("user_card")).getDialog();
    }

    @Test
    public void aSeatedUsersCardFollowsAndReports() {
        ChatRoomActivity room = RoomScreens.partyRoom();
        // Position 1 is the second seat, which the party room's data fills with 麦上小鹿 (shown ID
        // 881003).
        Dialog card = card(room, 1);
        String shown = texts(card.getWindow().getDecorView());
        assertTrue(shown, shown.contains("麦上小鹿") && shown.contains("ID:881003") && shown.contains("+关注"));
        tap(card.findViewById(Screens.id("tv_follow")));
        // 关注成功 is the toast after a successful follow.
        assertEquals("关注成功", lastToast());

        // Clears the started activities, so webPage reads the page the report tap opens and not an
        // earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A fresh card is opened through the same seat before the report tap.
        tap(card(room, 1).findViewById(Screens.id("tv_report")));
        String page = RoomScreens.webPage();
        // The report page takes user_id 1003, the user's own id, not the 881003 that the card
        // shows.
        assertTrue(page, page.contains("/m/complaints?user_id=1003&"));
    }

    @Test
    public void onOnesOwnCardTheUserStepsDown() {
        ChatRoomActivity room = RoomScreens.partyRoom();
        GridView seats = (GridView) view(room, "mgridview");
        // Takes the empty first seat first, so the card opened next is the user's own.
        tap(seats.getAdapter().getView(0, null, seats));
        assertTrue(texts(seats.getAdapter().getView(0, null, seats)).contains("小橙子"));
        Dialog card = card(room, 0);
        View down = card.findViewById(Screens.id("tv_down_seat"));
        // On the user's own card the step down button is visible.
        assertEquals(View.VISIBLE, down.getVisibility());
        tap(down);
        String seat = texts(seats.getAdapter().getView(0, null, seats));
        assertTrue(seat, !seat.contains("小橙子"));
    }
}

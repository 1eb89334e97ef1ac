package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: a tap on an empty seat takes it (/api/room_seats/up); the seat change goes over the RTM channel and the seat shows the user. */
@RunWith(RobolectricTestRunner.class)
public class TakeSeatTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aTapOnAnEmptySeatTakesIt() {
        ChatRoomActivity room = RoomScreens.partyRoom();
        GridView seats = (GridView) view(room, "mgridview");
        // The first seat's view as the seat grid shows it.
        View first = seats.getAdapter().getView(0, null, seats);
        assertTrue(texts(first), !texts(first).contains("小橙子"));
        tap(first);
        String seat = texts(seats.getAdapter().getView(0, null, seats));
        assertTrue(seat, seat.contains("小橙子"));
    }
}

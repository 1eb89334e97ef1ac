/*
 * Runs the PK flow from the owner's room (RoomScreens.ownRoom), opened through entry 2 of the room
 * menu. CreatPkActivity must refuse to confirm without both sides; once the host is chosen on the
 * left and the second seat on the right, it finishes and the room's messages announce the PK. A
 * second instance of the screen is built through its own ActivityController so the test can
 * destroy it and then check that a later seat change leaves its text alone. Two more tests send a
 * bare initiate_pk notice and open the PK records from the creation screen.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The owner sets a PK between the host and a seated user (CreatPkActivity, /api/rooms/initiate_pk); the room shows it (/api/pk_histories/detail); its PK records (PKHistoryActivity, /api/rooms/pk_histories). */
@RunWith(RobolectricTestRunner.class)
public class RoomPkTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void thePkNeedsTwoSidesAndThenShowsInTheRoom() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        // Menu entry 2 is the one that starts CreatPkActivity, as next confirms.
        RoomScreens.menu(room, 2);
        CreatPkActivity pk = next(CreatPkActivity.class);
        // Confirming before either side is picked must only show the toast.
        tap(pk, "btn_pk_create_confirm");
        assertEquals("请选择要进行pk的主播", lastToast());

        tap(pk, "img_pk_left_avatar");
        tap(lastDialog().findViewById(Screens.id("img_host_avatar")));
        tap(pk, "img_pk_right_avatar");
        // Item 1 of the seat grid in the dialog is the second seat, which holds the user whose
        // name is checked next.
        tap(item(lastDialog().findViewById(Screens.id("gridview_pk_seat")), 1).findViewById(Screens.id("img_avatar")));
        assertTrue(texts(pk), texts(pk).contains("麦上小鹿"));
        tap(pk, "btn_pk_create_confirm");
        assertTrue(pk.isFinishing());
        // The screen has already finished; settle lets the room take in the result before its
        // messages are read.
        settle();
        assertTrue(RoomScreens.messages(room), RoomScreens.messages(room).contains("房主发起了小橙子和麦上小鹿的PK"));
    }

    @Test
    public void aClosedPkScreenNoLongerFollowsTheSeats() throws Exception {
        ChatRoomActivity room = RoomScreens.ownRoom();
        RoomScreens.listen("room_2107");
        RoomScreens.menu(room, 2);
        // Building the activity by hand keeps its controller, so the test can drive pause, stop
        // and destroy itself.
        ActivityController<CreatPkActivity> screen = Robolectric.buildActivity(CreatPkActivity.class, Screens.started(CreatPkActivity.class.getName())).setup();
        CreatPkActivity pk = screen.get();
        tap(pk, "img_pk_right_avatar");
        tap(item(lastDialog().findViewById(Screens.id("gridview_pk_seat")), 1).findViewById(Screens.id("img_avatar")));
        tap(pk, "iv_top_left");
        assertTrue(pk.isFinishing());
        screen.pause().stop().destroy();
        // The second seat is vacated in the room; the closed screen is no longer told.
        RoomScreens.say("{\"action\":\"modifyseat\",\"seatInfo\":{\"id\":2,\"rank\":2,\"user_id\":0,\"status\":1}}");
        // The name is still shown, so the destroyed screen did not take the seat change.
        assertTrue(texts(pk), texts(pk).contains("麦上小鹿"));
    }

    @Test
    public void aPkNoticeWithoutItsPkKeepsTheRoom() throws Exception {
        ChatRoomActivity room = RoomScreens.partyRoom();
        RoomScreens.listen("room_2101");
        // The notice has no PK data; the room must stay open.
        RoomScreens.say("{\"action\":\"initiate_pk\"}");
        assertTrue(!room.isFinishing());
    }

    @Test
    public void thePkRecordsListPastPks() {
        RoomScreens.menu(RoomScreens.ownRoom(), 2);
        // The top-right button of the PK creation screen opens the records.
        tap(next(CreatPkActivity.class), "btn_top_right");
        PKHistoryActivity history = next(PKHistoryActivity.class);
        assertTrue(texts(history), texts(history).contains("老王 | 12"));
        assertTrue(texts(history), texts(history).contains("按人数PK"));
    }
}

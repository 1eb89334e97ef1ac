/*
 * Checks leaving a party room through the room menu: after RoomScreens.partyRoom the current room
 * id is 2101, and the exit button in the popup opened by the menu's first entry must finish the
 * screen, set the room id to 0 and leave the voice channel. The room id is checked before leaving,
 * so the later 0 proves that the exit reset it.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.DialogFragment;

import com.app.model.FRuntimeData;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.io.agoralib.AgoraHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A listener leaves the room from the room menu ("更多", 离开房间): the voice channel is left, /api/rooms/exit is called and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class LeaveRoomTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void leavingTheRoomLeavesTheChannelAndClosesTheScreen() {
        ChatRoomActivity room = RoomScreens.partyRoom();
        assertEquals(2101, FRuntimeData.getInstance().getCurrentRoomId());
        tap(room, "icon_more");
        DialogFragment menu = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomMenuDialog");
        // Entry 0 of the room menu is the leave entry; it opens a popup rather than leaving at
        // once.
        tap(item(menu.getDialog().findViewById(Screens.id("recycle_menu")), 0));
        // The exit button is found in the application's latest popup, not in the activity.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Screens.id("btn_exit_room")));
        assertTrue(room.isFinishing());
        assertEquals(0, FRuntimeData.getInstance().getCurrentRoomId());
        assertFalse(AgoraHelper.getInstance().isJoinLiveChannel());
    }
}

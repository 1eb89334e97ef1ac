/*
 * Checks that entering a room by id lands on the screen for its type. Party room 2101 opens
 * ChatRoomActivity and makes room_2101 the RTM manager's current channel. Rooms 2102 to 2104 open
 * the CP, single live and paired live screens, each showing its title with its room id.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirorix.app.oledu.TestBackend;
import com.io.agoralib.RtmChatManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FunctionRouter.gotoChatRoom asks /api/rooms/entrance; the room type picks the screen, which joins the room's channel. */
@RunWith(RobolectricTestRunner.class)
public class RoomEntryTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aPartyRoomOpensChatRoomActivityAndJoinsItsChannel() {
        ChatRoomActivity room = RoomScreens.enter(2101, ChatRoomActivity.class);
        String shown = texts(room);
        // The shown title carries the room id, proving the screen loaded room 2101.
        assertTrue(shown, shown.contains("语音房 2101"));
        // The channel name is "room_" followed by the room id.
        assertEquals("room_2101", RtmChatManager.get().getCurrent_channel());
    }

    @Test
    public void theOtherRoomTypesOpenTheirScreens() {
        assertTrue(texts(RoomScreens.enter(2102, CpRoomActivity.class)).contains("CP房 2102"));
        assertTrue(texts(RoomScreens.enter(2103, SingleLiveActivity.class)).contains("单人直播 2103"));
        // Each screen class is asserted through enter's type, so a wrong screen for a room type
        // fails.
        assertTrue(texts(RoomScreens.enter(2104, LIveRoomActivity.class)).contains("连麦直播 2104"));
    }
}

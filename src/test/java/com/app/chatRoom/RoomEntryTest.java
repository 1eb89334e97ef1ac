/*
 * Robolectric tests that enter rooms 2101 to 2104 through RoomScreens.enter against the shared
 * TestBackend, which is started once before any test of the class. Each test checks the screen's
 * visible text and the channel that RtmChatManager reports as current. That channel is one global
 * value, so each assertion reads whatever the latest join left. The last test joins a second
 * room's channel from inside room 2101 and waits for the switch before asserting.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.chatRoom.manage.ChanneManager;
import com.app.model.protocol.LiveRoomInfoP;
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
        // enter is given the activity class the room type should open, so the returned screen is
        // already typed.
        ChatRoomActivity room = RoomScreens.enter(2101, ChatRoomActivity.class);
        String shown = texts(room);
        assertTrue(shown, shown.contains("语音房 2101"));
        // The expected channel name is "room_" followed by the room id, 2101 here.
        assertEquals("room_2101", RtmChatManager.get().getCurrent_channel());
    }

    @Test
    public void theOtherRoomTypesOpenTheirScreens() {
        assertTrue(texts(RoomScreens.enter(2102, CpRoomActivity.class)).contains("CP房 2102"));
        assertTrue(texts(RoomScreens.enter(2103, SingleLiveActivity.class)).contains("单人直播 2103"));
        assertTrue(texts(RoomScreens.enter(2104, LIveRoomActivity.class)).contains("连麦直播 2104"));
    }

    /** ChanneManager joins the room's channel when RTM is already logged in (code 8), as it is in a room. */
    @Test
    public void theChannelManagerJoinsTheRoomWhenAlreadyLoggedIn() throws Exception {
        ChatRoomActivity room = RoomScreens.enter(2101, ChatRoomActivity.class);
        // Only the id, the channel name, the RTM token and an empty (not null) seat list are set
        // on this hand-built room info.
        LiveRoomInfoP info = new LiveRoomInfoP();
        info.setId(2102);
        info.setChannel_name("room_2102");
        info.setAgora_rtm_token("rtm-token");
        info.setRoom_seats(new java.util.ArrayList<>());
        ChanneManager.getInstance(room).login(info);
        // The join is not assumed to finish inside login, so the test waits for the current
        // channel to change before asserting.
        RoomScreens.waitFor(() -> "room_2102".equals(RtmChatManager.get().getCurrent_channel()));
        assertEquals("room_2102", RtmChatManager.get().getCurrent_channel());
    }
}

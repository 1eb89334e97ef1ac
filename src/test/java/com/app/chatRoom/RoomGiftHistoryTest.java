/*
 * Sends a gift message into the party room's RTM channel and checks the banner, whose text joins
 * the sender's nickname, the recipient's nickname and the gift name. A tap on the banner opens
 * RoomGiftActivity, whose rows must show the sender, the host and the count with its diamond cost.
 * The test then drops the network and points server.url at an unreachable port, refreshes the list
 * and checks that the refresh row is gone. TestBackend.start is called again in a finally block,
 * so it runs even when the refresh throws.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.brirorix.app.oledu.TestBackend;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A gift in the room shows its banner; a tap on it opens the room's gift list (RoomGiftActivity, /api/gift_orders/room_gift_list). */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftHistoryTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theGiftBannerOpensTheRoomsGifts() throws Exception {
        ChatRoomActivity room = RoomScreens.partyRoom();
        // The test subscribes to room_2101 before saying anything, so the message below goes to
        // the channel of the room just entered.
        RoomScreens.listen("room_2101");
        // room_id 2101 matches the room entered; sender_nickname, user_nickname and name are the
        // three parts the banner is expected to join.
        RoomScreens.say("{\"action\":\"gift\",\"room_id\":2101,\"gift\":{\"id\":21,\"name\":\"玫瑰\",\"num\":3,\"gift_num\":3,\"render_type\":\"gif\","
                + "\"pay_type\":\"diamond\",\"gift_type\":1,\"same_room\":true,\"sender_id\":1007,\"sender_nickname\":\"阿明\",\"user_id\":1002,\"user_nickname\":\"阿杰\"}}");
        TextView banner = (TextView) view(room, "tv_showgiftinfo");
        // The banner fills in after the message arrives, so the test waits for non-empty text
        // instead of reading it at once.
        RoomScreens.waitFor(() -> banner.getText().length() > 0);
        assertEquals("阿明送给阿杰玫瑰", banner.getText().toString());

        tap(room, "layout_gift_show");
        RoomGiftActivity gifts = next(RoomGiftActivity.class);
        String shown = texts(gifts);
        assertTrue(shown, shown.contains("送花的阿明") && shown.contains("主持人阿杰") && shown.contains("*3(3钻石)"));

        // A pull to refresh while the network is gone ends its refresh row, so the next pull reloads.
        ConnectivityManager network = (ConnectivityManager) gifts.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and, on the next line, using port 1 make the refresh fail
        // whether the code checks connectivity first or simply tries the request.
        shadowOf(network).setActiveNetworkInfo(null);
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            ((XRecyclerView) view(gifts, "recy_list_gift")).refresh();
            settle();
        } finally {
            TestBackend.start();
        }
        // After settle the refresh row text must no longer be shown; the list is read through
        // texts on the whole gift screen.
        assertTrue(texts(gifts), !texts(gifts).contains("正在刷新..."));
    }
}

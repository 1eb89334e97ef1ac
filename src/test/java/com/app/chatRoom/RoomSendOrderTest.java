/*
 * Drives the owner's room from the hidden order button, through the room-type switch in the menu's
 * popup, to the order dialog. The dialog's submit is tried once without a rank and once after one
 * is chosen.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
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

/**
 * The owner switches the room to orders from "更多"
 * (/api/rooms/change_play_with_status), then sends an order (/api/play_with_orders/send_order);
 * a game with ranks needs one chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSendOrderTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theOwnerSwitchesToOrdersAndSendsOne() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        // The hidden state is checked first, so the later VISIBLE shows that the switch changed
        // it.
        assertEquals(View.GONE, view(room, "tv_sendOrder").getVisibility());
        RoomScreens.menu(room, 4);
        // Menu item 4 shows a popup window rather than a dialog, so its switch button is found
        // through the latest popup.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Screens.id("btn_switch_room_type")));
        assertEquals(View.VISIBLE, view(room, "tv_sendOrder").getVisibility());

        tap(room, "tv_sendOrder");
        Dialog order = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("sendOrderDialog")).getDialog();
        tap(order.findViewById(Screens.id("tv_submit")));
        assertEquals("请选择段位", lastToast());

        GridView games = order.findViewById(Screens.id("gridview_game"));
        // The adapter builds this view afresh (no convertView), so the tap reaches only click
        // listeners the adapter sets on it, not the grid's item listener. After tapping item 1,
        // the same submit succeeds.
        tap(games.getAdapter().getView(1, null, games));
        tap(order.findViewById(Screens.id("tv_submit")));
        assertEquals("派单成功，等待陪玩接单", lastToast());
    }
}

/*
 * In room 2105, opens the managers screen from the room menu, extends the first manager's time,
 * and adds a new manager by user id. The extension must show a toast and also reach the room_2105
 * channel. Adding a manager runs through AddRoomManagerActivity, and that activity finishes once
 * the add succeeds.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;

/**
 * The owner opens the room's managers (/api/rooms/managers), extends a timed one (/api/rooms/update_manager), which
 * the room hears with the new deadline, and adds one by user id (/api/users/search_by_uid, /api/rooms/add_manager).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomManagersTest {
    /**
     * Runs once before the test, so the manager list, update, search and add calls all have a
     * server.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theOwnerSeesTheManagersAndAddsOne() throws Exception {
        ChatRoomActivity room = RoomScreens.enter(2105, ChatRoomActivity.class);
        tap(room, "icon_more");
        DialogFragment menu = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomMenuDialog");
        // Item 2 of the owner's menu opens RoomManagerActivity.
        tap(item(menu.getDialog().findViewById(Screens.id("recycle_menu")), 2));
        RoomManagerActivity managers = next(RoomManagerActivity.class);
        assertTrue(texts(managers), texts(managers).contains("管理员小白"));

        // The channel is joined before the time button is tapped, so the roomAdmin message is
        // queued.
        BlockingQueue<String> channel = RoomScreens.listen("room_2105");
        ListView list = (ListView) Screens.view(managers, "listview_room_manger");
        // getView builds row 0 from the adapter outside the list's layout. The add-time button's
        // click handler therefore has to be bound there for this tap to work.
        tap(list.getAdapter().getView(0, null, list).findViewById(Screens.id("txt_room_manger_add_time")));
        assertEquals("你成功添加了管理员一小时", lastToast());
        String told = RoomScreens.nextMessage(channel, "roomAdmin");
        // String.valueOf keeps the failure message printable if no roomAdmin message came and told
        // is null.
        assertTrue(String.valueOf(told), told != null && told.contains("\"user_id\":1003") && told.contains("\"deadline\":1893456000"));

        tap(managers, "btn_add_manager");
        AddRoomManagerActivity add = next(AddRoomManagerActivity.class);
        ((EditText) Screens.view(add, "edt_user_id")).setText("1007");
        tap(add, "txt_search");
        assertTrue(texts(add), texts(add).contains("新管理员1007"));
        tap(add, "btn_add_manager");
        assertEquals("添加成功", lastToast());
        // The add screen closes itself after a successful add.
        assertTrue(add.isFinishing());
    }
}

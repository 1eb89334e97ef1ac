package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 21: the owner opens the room's managers (/api/rooms/managers) and adds one by user id (/api/users/search_by_uid, /api/rooms/add_manager). */
@RunWith(RobolectricTestRunner.class)
public class RoomManagersTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theOwnerSeesTheManagersAndAddsOne() {
        ChatRoomActivity room = RoomScreens.enter(2105, ChatRoomActivity.class);
        tap(room, "icon_more");
        DialogFragment menu = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomMenuDialog");
        tap(item(menu.getDialog().findViewById(Screens.id("recycle_menu")), 2));
        RoomManagerActivity managers = next(RoomManagerActivity.class);
        assertTrue(texts(managers), texts(managers).contains("管理员小白"));

        tap(managers, "btn_add_manager");
        AddRoomManagerActivity add = next(AddRoomManagerActivity.class);
        ((EditText) Screens.view(add, "edt_user_id")).setText("1007");
        tap(add, "txt_search");
        assertTrue(texts(add), texts(add).contains("新管理员1007"));
        tap(add, "btn_add_manager");
        assertEquals("添加成功", lastToast());
        assertTrue(add.isFinishing());
    }
}

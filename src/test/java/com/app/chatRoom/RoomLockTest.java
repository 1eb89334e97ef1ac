/*
 * Locks room 2105 twice through the same menu path, first with an empty password and then with a
 * real one, and checks the toast each time. The lock helper walks the whole chain: the room menu
 * dialog, its first item's popup, the lock button, and the input dialog.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The owner locks the room from the room menu (/api/rooms/menu_config, "更多"): an empty password is refused, a password locks it (/api/rooms/lock). */
@RunWith(RobolectricTestRunner.class)
public class RoomLockTest {
    /**
     * Runs once per class, before the first lock attempt reaches /api/rooms/lock.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void anEmptyPasswordIsRefusedAndAPasswordLocksTheRoom() {
        ChatRoomActivity room = RoomScreens.enter(2105, ChatRoomActivity.class);
        // lock() hands back the password it typed, so this call compares against the input, and
        // the toast on the next line carries the outcome.
        assertEquals("", lock(room, ""));
        assertEquals("您未输入正确的房间密码", lastToast());
        lock(room, "2468");
        assertEquals("房间已加密", lastToast());
    }

    /**
     * Each call starts from the room's more icon, so the helper can run again after a previous
     * attempt has closed its dialogs. It returns the password unchanged.
     */
    private static String lock(ChatRoomActivity room, String password) {
        tap(room, "icon_more");
        DialogFragment menu = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomMenuDialog");
        // Item 0 of the menu's recycler opens the popup that holds the lock button.
        tap(item(menu.getDialog().findViewById(Screens.id("recycle_menu")), 0));
        // The popup is found as the application's latest PopupWindow, so no other popup may open
        // between the tap above and this line.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(more.getContentView().findViewById(Screens.id("btn_lock_room")));
        // The password dialog is the most recent dialog, opened by the lock button.
        Dialog input = lastDialog();
        ((EditText) input.findViewById(Screens.id("edit_input_message"))).setText(password);
        tap(input.findViewById(Screens.id("btn_sure_event")));
        return password;
    }
}

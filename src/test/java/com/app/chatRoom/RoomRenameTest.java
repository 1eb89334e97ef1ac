/*
 * Renames CP room 2106 from the host menu's popup. It first submits an empty name and expects a
 * refusal, then submits a name and expects it on the room screen. The same rename dialog is reused
 * for both submits, so an empty submit must leave it open.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The owner renames the CP room from its host menu: an empty name shows 请输入房间名, a name goes to /api/rooms/update and the room shows it. */
@RunWith(RobolectricTestRunner.class)
public class RoomRenameTest {
    /**
     * Runs once before the test, so /api/rooms/update has a server.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void anEmptyNameIsRefusedAndANameRenamesTheRoom() {
        // Room 2106 opens as a CpRoomActivity, and its top-right icon opens the host popup.
        CpRoomActivity room = RoomScreens.enter(2106, CpRoomActivity.class);
        tap(room, "img_live_top_right");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Screens.id("btn_modify_roomname")));
        Dialog rename = lastDialog();
        // Submitting with the name field untouched must only show the toast and keep the dialog.
        tap(rename.findViewById(Screens.id("btn_submit")));
        assertEquals("请输入房间名", lastToast());

        ((EditText) rename.findViewById(Screens.id("edt_room_name"))).setText("周末CP局");
        // After the update, the room's own views must show the new name.
        tap(rename.findViewById(Screens.id("btn_submit")));
        assertTrue(texts(room), texts(room).contains("周末CP局"));
    }
}

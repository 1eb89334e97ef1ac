/*
 * Sends a room text through the chat input of party room 2101, then reads the room's message list.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A room text goes to /api/rooms/send_message and then over the room's RTM channel into the message list; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class RoomTextTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aTextReachesTheRoomsMessageListAndAnEmptyOneIsRefused() {
        ChatRoomActivity room = RoomScreens.partyRoom();
        tap(room, "imgb_chat");
        // The input is a dialog fragment tagged "inputfragment", and the same dialog serves both
        // sends.
        Dialog input = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("inputfragment")).getDialog();
        tap(input.findViewById(Screens.id("btn_send")));
        assertEquals("亲，不能发表空的信息哟！", lastToast());

        ((EditText) input.findViewById(Screens.id("edt_chat"))).setText("大家晚上好");
        tap(input.findViewById(Screens.id("btn_send")));
        // settle() runs before the list is read, so the text's trip through the channel can end
        // first.
        settle();
        String list = RoomScreens.messages(room);
        // The nickname is that of the logged-in user 1001, since messages() prints each line as
        // nickname, colon, text.
        assertTrue(list, list.contains("小橙子: 大家晚上好"));
    }
}

package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the room's gift panel lists the gifts (/api/gifts) and the user's balance; sending with no gift chosen shows the code's message. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theGiftPanelListsTheGiftsAndAsksForAGift() {
        ChatRoomActivity room = RoomScreens.partyRoom();
        tap(room, "img_room_gift");
        Dialog gifts = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("giftdialog")).getDialog();
        String shown = texts(gifts.getWindow().getDecorView());
        assertTrue(shown, shown.contains("128"));
        tap(gifts.findViewById(Screens.id("btn_gift_send")));
        assertEquals("您还未选择要赠送的礼物", lastToast());
    }
}

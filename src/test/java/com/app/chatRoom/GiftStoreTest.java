/*
 * Follows a gift from a PK opponent's avatar to the room's channel: the test enters room 2111,
 * listens on its channel, opens the opponent's popup, and sends a gift from the store screen. The
 * store's result is then handed back to the room by hand, since Robolectric does not deliver
 * activity results on its own. The channel listener is opened before any tap so the gift message
 * cannot be missed.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.app.form.UserForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;

/**
 * In room 2111 a PK runs (/api/rooms/activities) against user 1008, who holds no seat; a tap on that
 * avatar offers "send a gift", which opens the gift store for that one user (GiftStoreActivity, /api/gifts), with a quantity from its wheel.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftStoreTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theGiftStoreSendsToOneUser() throws Exception {
        ChatRoomActivity room = RoomScreens.enter(2111, ChatRoomActivity.class);
        BlockingQueue<String> channel = RoomScreens.listen("room_2111");
        // The tap goes to the view two levels above the PK timer text, which brings up the
        // opponent's avatar.
        tap((View) view(room, "txt_time").getParent().getParent());
        tap(view(room, "iv_big_avatar_2"));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(Screens.id("btn_send_gift")));
        GiftStoreActivity store = next(GiftStoreActivity.class);
        // The store's "param" extra carries the receiver as a UserForm, whose id must match the
        // opponent tapped.
        assertEquals(1008, ((UserForm) store.getIntent().getSerializableExtra("param")).user_id);
        String shown = texts(store);
        // The shown text must hold the gift's name and its price.
        assertTrue(shown, shown.contains("玫瑰") && shown.contains("128"));

        tap(RoomScreens.row(store.getWindow().getDecorView(), "玫瑰"));
        tap(((ViewGroup) view(store, "main_circle_layout")).getChildAt(1)); // the quantity wheel's 10
        tap(view(store, "icon_send_gift"));
        assertTrue(store.isFinishing());
        // The store's result (request 10086) goes back to the room, which tells the channel.
        shadowOf(room).receiveResult(store.getIntent(), shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        // Waits on the channel for the first message that contains the gift action; null means
        // none came.
        String sent = RoomScreens.nextMessage(channel, "\"action\":\"gift\"");
        assertNotNull(sent);
        // The message must name receiver 1008, the gift, and the quantity 10 picked on the wheel.
        assertTrue(sent, sent.contains("\"user_id\":1008") && sent.contains("玫瑰") && sent.contains("\"num\":10"));
    }
}

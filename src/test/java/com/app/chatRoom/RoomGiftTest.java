/*
 * Opens the party room's gift panel, found through the fragment tag giftdialog, and checks the
 * balance, the gift names and the price text. It then sends three times: with nothing chosen, with
 * a rose, and with a car the balance cannot cover. Each send is checked in the room (toast,
 * banner, dialog) and, for the rose, as the JSON that reaches the room_2101 queue returned by
 * RoomScreens.listen. The second test builds an IGiftDataView as a dynamic proxy that keeps only
 * the giftDataSuccess argument and waits for it.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.app.chatRoom.Iview.IGiftDataView;
import com.app.chatRoom.presenter.GiftDataPresenter;
import com.app.model.protocol.GiftInfoP;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;

/**
 * The room's gift panel lists the gifts (/api/gifts) and the user's balance; sending with no gift chosen
 * shows the code's message; a chosen gift goes to /api/gifts and over RTM and the balance follows the reply; a
 * reply of -2 offers the top-up.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theGiftPanelSendsTheChosenGiftAndTheBalanceFollows() throws Exception {
        ChatRoomActivity room = RoomScreens.partyRoom();
        BlockingQueue<String> channel = RoomScreens.listen("room_2101");
        tap(room, "img_room_gift");
        Dialog gifts = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("giftdialog")).getDialog();
        String shown = texts(gifts.getWindow().getDecorView());
        // The balance starts at 128; after one rose the reopened panel reads 127, so the rose
        // costs 1.
        assertTrue(shown, shown.contains("128") && shown.contains("玫瑰") && shown.contains("520钻"));
        tap(gifts.findViewById(Screens.id("btn_gift_send")));
        assertEquals("您还未选择要赠送的礼物", lastToast());

        // The first tab's gifts (/api/gifts?type=star): a rose to the host, then a car the balance cannot pay.
        tap(RoomScreens.row(gifts.getWindow().getDecorView(), "玫瑰"));
        tap(gifts.findViewById(Screens.id("btn_gift_send")));
        // nextMessage takes the next channel message that contains the given fragment; the
        // assertion below prints the last toast if none came.
        String sent = RoomScreens.nextMessage(channel, "\"action\":\"gift\"");
        assertNotNull(lastToast(), sent);
        // user_id 1002 is the recipient, the host of room 2101.
        assertTrue(sent, sent.contains("\"user_id\":1002") && sent.contains("玫瑰"));
        TextView banner = (TextView) view(room, "tv_showgiftinfo");
        RoomScreens.waitFor(() -> banner.getText().length() > 0);
        // The five-character recipient name is cut to its first four characters plus "..", while
        // in RoomGiftHistoryTest the two-character names appear whole.
        assertEquals("小橙子送给主持人阿..玫瑰", banner.getText().toString());
        assertEquals(View.VISIBLE, view(room, "layout_gift_show").getVisibility());

        tap(room, "img_room_gift");
        // The dialog is looked up again after the second tap instead of reusing the first Dialog
        // reference.
        gifts = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("giftdialog")).getDialog();
        assertEquals("127", texts(gifts.findViewById(Screens.id("tv_diamond_num"))));
        tap(RoomScreens.row(gifts.getWindow().getDecorView(), "跑车"));
        tap(gifts.findViewById(Screens.id("btn_gift_send")));
        // The car costs more than the 127 left, so the send is refused with this toast and the
        // top-up dialog below.
        assertEquals("钻石不足", lastToast());
        String noMoney = texts(lastDialog().getWindow().getDecorView());
        assertTrue(noMoney, noMoney.contains("您的钻石余额不足，请充值后再赠送") && noMoney.contains("去充值"));
    }

    /** GiftDataPresenter hands the user's backpack (/api/backpacks) to its view. */
    @Test
    public void theGiftDataPresenterGivesItsViewTheBackpack() throws Exception {
        RoomScreens.partyRoom();
        // A one-element array lets the lambda store the result, since a captured local must be
        // effectively final.
        GiftInfoP[] got = {null};
        new GiftDataPresenter((IGiftDataView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IGiftDataView.class},
                (p, m, a) -> m.getName().equals("giftDataSuccess") ? got[0] = (GiftInfoP) a[0] : null)).getGiftBackPacks();
        RoomScreens.waitFor(() -> got[0] != null);
        // The backpack reply carries the same 128 diamonds the gift panel shows.
        assertEquals(128, got[0].getDiamond());
    }
}

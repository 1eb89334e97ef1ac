/*
 * Opens the owner's manage popup for the contribution rank's first user and tests kicking and
 * muting from it, then closes the public chat from the room menu. The manage helper reopens the
 * popup from scratch each time, so the mute button's swap to unmute is read from a freshly built
 * popup. The kick and mute tests each start from their own room.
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
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The owner manages a user from the user card (the room rank's first, /api/users/detail_card):
 * kicking asks first (/api/rooms/kicking); muting (/api/rooms/close_user_chat) turns the offer into unmuting;
 * the public chat closes from the owner's "更多" (/api/rooms/close_chat) and the room says so.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomModerationTest {
    /**
     * Runs once per class, before the user card and moderation calls are made.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theOwnerKicksAUserAfterConfirming() {
        // manage() returns the popup's content view, so its buttons are found by id.
        View popup = manage(RoomScreens.ownRoom());
        tap(popup.findViewById(Screens.id("btn_seat_setuser_leaveroom")));
        Dialog confirm = lastDialog();
        // The confirm dialog names the user shown on the card, and the kick only happens after the
        // sure button.
        assertTrue(texts(confirm.getWindow().getDecorView()), texts(confirm.getWindow().getDecorView()).contains("是否将榜一大哥踢出房间"));
        tap(confirm.findViewById(Screens.id("btn_sure_event")));
        // The toast states that the kicked user cannot return for 24 hours.
        assertEquals("您已成功将榜一大哥踢出房间，24小时内不能进入", lastToast());
    }

    @Test
    public void theOwnerMutesAUserAndClosesThePublicChat() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        View popup = manage(room);
        // Before muting, only the mute button shows.
        assertEquals(View.GONE, popup.findViewById(Screens.id("btn_seat_unmutemsg")).getVisibility());
        tap(popup.findViewById(Screens.id("btn_seat_mutemsg")));
        // The popup is built again after muting, so this reads the new mute state rather than the
        // old views.
        popup = manage(room);
        assertEquals(View.GONE, popup.findViewById(Screens.id("btn_seat_mutemsg")).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(Screens.id("btn_seat_unmutemsg")).getVisibility());
        // The popup is dismissed so that the room menu's popup becomes the latest one for the next
        // lookup.
        tap(popup.findViewById(Screens.id("btn_cancle")));

        // In the user's own room, index 4 opens the popup that holds the public-chat switch.
        RoomScreens.menu(room, 4);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Screens.id("btn_switch_toptic")));
        assertEquals("成功关闭公屏", lastToast());
        // Besides the toast, the room's messages must record that the public chat is closed.
        assertTrue(RoomScreens.messages(room), RoomScreens.messages(room).contains("房主关闭公屏"));
    }

    /** The owner's manage popup for the room rank's first, through the user card. */
    private static View manage(ChatRoomActivity room) {
        tap(room, "fans_winner_view");
        // The rank opens as a DialogFragment tagged mRoomRankFragmentDialog, and the first
        // winner's avatar sits in its Dialog.
        Dialog rank = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("mRoomRankFragmentDialog")).getDialog();
        tap(rank.findViewById(Screens.id("img_first_winner_avatar")));
        // Tapping the avatar opens the user card under the tag user_card.
        Dialog card = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("user_card")).getDialog();
        // Checking the card's name first makes sure the manage popup is for the rank's first user.
        assertTrue(texts(card.getWindow().getDecorView()), texts(card.getWindow().getDecorView()).contains("榜一大哥"));
        tap(card.findViewById(Screens.id("tv_manage")));
        // The manage popup is the application's latest PopupWindow right after the tap on
        // tv_manage.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}

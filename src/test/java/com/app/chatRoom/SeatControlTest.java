package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;

/**
 * Jobs 8 and 9: from the seat popup the owner closes and reopens a seat (/api/room_seats/close, /open), mutes and unmutes
 * one (/close_microphone, /open_microphone) and gives it the music permission and takes it back (/open_music_permission,
 * /close_music_permission); the mic button turns the user's mic off and tells the room.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatControlTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    private static View seatPopupButton(GridView seats, int seat, String button) {
        tap(seats.getAdapter().getView(seat, null, seats));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return popup.findViewById(Screens.id(button));
    }

    @Test
    public void theOwnerClosesOneSeatAndMutesAnother() throws Exception {
        ChatRoomActivity room = RoomScreens.enter(2105, ChatRoomActivity.class);
        BlockingQueue<String> channel = RoomScreens.listen("room_2105");
        GridView seats = (GridView) view(room, "mgridview");
        tap(seatPopupButton(seats, 0, "btn_seat_close"));
        ImageView first = seats.getAdapter().getView(0, null, seats).findViewById(Screens.id("img_seat_avatar"));
        assertEquals(R.drawable.icon_liveroom_seat_close, shadowOf(first.getDrawable()).getCreatedFromResId());
        tap(seatPopupButton(seats, 0, "btn_seat_open"));
        first = seats.getAdapter().getView(0, null, seats).findViewById(Screens.id("img_seat_avatar"));
        assertEquals(R.drawable.icon_liveroom_seat_free, shadowOf(first.getDrawable()).getCreatedFromResId());

        tap(seatPopupButton(seats, 2, "btn_seat_mute"));
        assertEquals("禁麦", lastToast());
        assertEquals(View.VISIBLE, seats.getAdapter().getView(2, null, seats).findViewById(Screens.id("img_seat_mute")).getVisibility());
        tap(seatPopupButton(seats, 2, "btn_seat_unmute"));
        assertEquals(View.GONE, seats.getAdapter().getView(2, null, seats).findViewById(Screens.id("img_seat_mute")).getVisibility());

        // The room hears the third seat (id 3) with the music permission given, then taken back.
        tap(seatPopupButton(seats, 2, "btn_music_permissions"));
        String told = RoomScreens.nextMessage(channel, "\"can_play_music\":true");
        assertTrue(String.valueOf(told), told != null && told.contains("\"id\":3,"));
        tap(seatPopupButton(seats, 2, "btn_music_permissions"));
        told = RoomScreens.nextMessage(channel, "\"isMusicPowerByHost\":true");
        assertTrue(String.valueOf(told), told != null && told.contains("\"id\":3,") && told.contains("\"can_play_music\":false"));
    }

    @Test
    public void theMicButtonTurnsTheMicOffAndTellsTheRoom() throws Exception {
        ChatRoomActivity room = RoomScreens.enter(2105, ChatRoomActivity.class);
        BlockingQueue<String> channel = RoomScreens.listen("room_2105");
        tap(room, "imgb_mic");
        String told = RoomScreens.nextMessage(channel, "microphoneStatus");
        assertNotNull(told);
        assertTrue(told, told.contains("\"user_id\":1001") && told.contains("\"microphone\":false"));
        assertEquals(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_close,
                shadowOf(((ImageView) view(room, "imgb_mic")).getDrawable()).getCreatedFromResId());
    }
}

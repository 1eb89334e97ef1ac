/*
 * Drives the owner's room 2105 through its seat grid mgridview: a tap on a seat's view opens a
 * popup, and seatPopupButton returns one of that popup's buttons. Results are read either by
 * asking the grid adapter for a fresh view of the seat and checking its drawable or mute icon, or
 * by taking the next matching JSON from the room_2105 queue. One test works through a seated
 * user's card and the room's user list. The last drives RoomUserListPresenter through a proxy view
 * that records isByHost for each seatStatusChange.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.app.chatRoom.Iview.IRUListView;
import com.app.chatRoom.presenter.RoomUserListPresenter;
import com.app.model.protocol.bean.LiveSeatB;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * From the seat popup the owner closes and reopens a seat (/api/room_seats/close, /open), mutes and unmutes
 * one (/close_microphone, /open_microphone) and gives it the music permission and takes it back (/open_music_permission,
 * /close_music_permission); the mic button turns the user's mic off and tells the room. A seated user keeps his seat
 * when the owner mutes him from his card, and a user the owner places on a seat from the room's users is the one the
 * room hears of.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatControlTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * Taps a freshly built view of the seat, then takes the popup the application showed last and
     * finds the button by its id name; it has to be called again for each action, because each tap
     * opens a new popup.
     */
    private static View seatPopupButton(GridView seats, int seat, String button) {
        // A null convertView makes the adapter build a new view from the seat's current state
        // instead of recycling one.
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
        // The closed seat's avatar must be the closed-seat drawable; the resource id the drawable
        // was created from is compared.
        assertEquals(R.drawable.icon_liveroom_seat_close, shadowOf(first.getDrawable()).getCreatedFromResId());
        tap(seatPopupButton(seats, 0, "btn_seat_open"));
        first = seats.getAdapter().getView(0, null, seats).findViewById(Screens.id("img_seat_avatar"));
        assertEquals(R.drawable.icon_liveroom_seat_free, shadowOf(first.getDrawable()).getCreatedFromResId());

        // Position 2 is the third seat, whose id is 3 in the channel messages below.
        tap(seatPopupButton(seats, 2, "btn_seat_mute"));
        assertEquals("禁麦", lastToast());
        assertEquals(View.VISIBLE, seats.getAdapter().getView(2, null, seats).findViewById(Screens.id("img_seat_mute")).getVisibility());
        tap(seatPopupButton(seats, 2, "btn_seat_unmute"));
        assertEquals(View.GONE, seats.getAdapter().getView(2, null, seats).findViewById(Screens.id("img_seat_mute")).getVisibility());

        // The room hears the third seat (id 3) with the music permission given, then taken back.
        tap(seatPopupButton(seats, 2, "btn_music_permissions"));
        String told = RoomScreens.nextMessage(channel, "\"can_play_music\":true");
        // String.valueOf keeps the failure message from throwing when no message came; the
        // trailing comma in "\"id\":3," stops a seat id such as 30 from matching.
        assertTrue(String.valueOf(told), told != null && told.contains("\"id\":3,"));
        tap(seatPopupButton(seats, 2, "btn_music_permissions"));
        told = RoomScreens.nextMessage(channel, "\"isMusicPowerByHost\":true");
        assertTrue(String.valueOf(told), told != null && told.contains("\"id\":3,") && told.contains("\"can_play_music\":false"));
    }

    @Test
    public void theOwnerMutesASeatedUserFromHisCardAndPlacesAnother() throws Exception {
        ChatRoomActivity room = RoomScreens.enter(2105, ChatRoomActivity.class);
        BlockingQueue<String> channel = RoomScreens.listen("room_2105");
        GridView seats = (GridView) view(room, "mgridview");
        // Mute and then unmute go through the same card path; after each, the seat must still show
        // the same user and its mute icon must follow the button.
        for (String button : new String[]{"btn_seat_mute", "btn_seat_unmute"}) {
            tap(seats.getAdapter().getView(1, null, seats));
            Dialog card = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("user_card")).getDialog();
            tap(card.findViewById(Screens.id("tv_manage")));
            // The manage popup opened from the card uses the same button ids as the seat popup.
            tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Screens.id(button)));
            View second = seats.getAdapter().getView(1, null, seats);
            assertEquals("麦上小鹿", ((TextView) second.findViewById(Screens.id("tv_seat_usrrname"))).getText().toString());
            assertEquals(button.equals("btn_seat_mute") ? View.VISIBLE : View.GONE,
                    second.findViewById(Screens.id("img_seat_mute")).getVisibility());
        }

        // btn_setuserup on the first seat opens the room's user list, from which a user is placed
        // on that seat.
        tap(seatPopupButton(seats, 0, "btn_setuserup"));
        RoomUserListActivity users = next(RoomUserListActivity.class);
        ListView list = ((PullToRefreshListView) view(users, "prl_room_user")).getRefreshableView();
        View host = null;
        // The loop stops at the first row whose text has the host's name.
        for (int i = 0; host == null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            host = texts(row).contains("主持人阿杰") ? row : null;
        }
        tap(host.findViewById(Screens.id("item_room_userlist")));
        String told = RoomScreens.nextMessage(channel, "\"user_id\":1002");
        // "\"id\":1," is the first seat, the one whose popup opened the list, and user_id 1002 is
        // the host who was chosen.
        assertTrue(String.valueOf(told), told != null && told.contains("\"id\":1,") && told.contains("主持人阿杰"));
    }

    @Test
    public void theMicButtonTurnsTheMicOffAndTellsTheRoom() throws Exception {
        ChatRoomActivity room = RoomScreens.enter(2105, ChatRoomActivity.class);
        BlockingQueue<String> channel = RoomScreens.listen("room_2105");
        tap(room, "imgb_mic");
        // Turning the mic off must reach the room as a microphoneStatus message for user 1001 with
        // microphone false.
        String told = RoomScreens.nextMessage(channel, "microphoneStatus");
        assertNotNull(told);
        assertTrue(told, told.contains("\"user_id\":1001") && told.contains("\"microphone\":false"));
        // The mic icon comes from the chatroomwidget module's resources, so that module's R is
        // named in full.
        assertEquals(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_close,
                shadowOf(((ImageView) view(room, "imgb_mic")).getDrawable()).getCreatedFromResId());
    }

    /** Each seat change asked from the room's users says whether the host made it, not as the first one did. */
    @Test
    public void eachSeatChangeFromTheUsersSaysWhetherTheHostMadeIt() throws Exception {
        RoomScreens.enter(2105, ChatRoomActivity.class);
        List<Boolean> byHost = new ArrayList<>();
        RoomUserListPresenter presenter = new RoomUserListPresenter((IRUListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IRUListView.class}, (p, m, a) -> {
                    if (m.getName().equals("seatStatusChange")) byHost.add(((LiveSeatB) a[0]).isByHost());
                    // A proxy handler that returns null for a method with a primitive int return
                    // type throws a NullPointerException, so int methods get 1.
                    return m.getReturnType() == int.class ? 1 : null;
                }));
        // seatUp(0) and then seatUp(1002) are expected to record false and then true; waiting
        // after each call keeps the two results in call order.
        presenter.seatUp(0);
        RoomScreens.waitFor(() -> byHost.size() == 1);
        presenter.seatUp(1002);
        RoomScreens.waitFor(() -> byHost.size() == 2);
        assertEquals("[false, true]", byHost.toString());
    }
}

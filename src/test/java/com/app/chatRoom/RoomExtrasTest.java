/*
 * Covers what party room 2110 shows beyond seats and messages, using the activities its backend
 * returns. The banner, the first-recharge icon and the red packet count appear on entry, and a
 * speaker without a seat is looked up and shown. The play-with dialog lists players and passes on
 * a greeting, and the first-recharge dialog opens its payment page once but refuses an offer
 * already taken. The red packet, banner and rocket each open their web page, read through
 * RoomScreens.webPage after each tap. Each test enters the room anew, so no state carries across
 * tests.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.fragment.RoomPlayerInfoFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.io.agoralib.AgoraMsgController;

import io.agora.rtc.IRtcEngineEventHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Party room 2110, whose /api/rooms/activities has a banner, a first-recharge game
 * icon, a red packet, a rocket and the play-with entrance: the extras after entry, the players, the first-recharge offer, and the links of the
 * red packet, banner and rocket.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomExtrasTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theActivitiesShowAndAnUnseatedSpeakerIsLookedUp() {
        ChatRoomActivity room = RoomScreens.enter(2110, ChatRoomActivity.class);
        assertEquals(View.VISIBLE, view(room, "layout_room_banner").getVisibility());
        assertEquals(View.VISIBLE, view(room, "img_game_launched").getVisibility());
        assertEquals(View.VISIBLE, view(room, "layout_redpack_view").getVisibility());
        // The red packet badge shows the count of 2.
        assertEquals("2", texts(view(room, "txt_redpack_num")));

        // The voice engine reports user 1007 speaking, who holds no seat here: /api/room_seats/detail puts them on seat 3.
        IRtcEngineEventHandler.AudioVolumeInfo speaker = new IRtcEngineEventHandler.AudioVolumeInfo();
        // A volume report for uid 1007 at volume 60 is fed to the controller as if it came from
        // the voice engine.
        speaker.uid = 1007;
        speaker.volume = 60;
        AgoraMsgController.getInstance().onAudioVolumeIndication(Collections.singletonList(speaker));
        settle();
        GridView seats = (GridView) view(room, "mgridview");
        // Adapter position 2 is the third seat, the one the lookup assigns to the speaker.
        String seat = texts(seats.getAdapter().getView(2, null, seats));
        assertTrue(seat, seat.contains("麦下说话人"));
    }

    /**
     * The play-with entrance lists the room's players (/api/rooms/play_with_user_detail); a greeting to one
     * (/api/play_with_users/greet) shows in the room as the 系统小助手's message.
     */
    @Test
    public void thePlayWithEntranceListsThePlayers() {
        ChatRoomActivity room = RoomScreens.enter(2110, ChatRoomActivity.class);
        tap(room, "layout_play_exit");
        DialogFragment players = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomPlayerListDialog");
        // The player list lives in a child fragment of the dialog; get throws
        // NoSuchElementException if no RoomPlayerInfoFragment is present.
        View list = players.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof RoomPlayerInfoFragment)
                .findFirst().get().getView().findViewById(Screens.id("recyclerView"));
        String row = texts(Screens.item(list, 0));
        // The first row shows the seat, the player's name, the price per round and the game.
        assertTrue(row, row.contains("2麦位") && row.contains("陪玩小鹿") && row.contains("20钻/局") && row.contains("王者荣耀"));

        // The greeting button sits inside the row itself.
        tap(Screens.item(list, 0).findViewById(Screens.id("tv_tip")));
        String said = RoomScreens.messages(room);
        // The greeting shows as the system helper's message naming player 1003.
        assertTrue(said, said.contains("系统小助手: 有老板向陪玩1003打了个招呼"));
    }

    @Test
    public void theFirstRechargeOfferOpensItsPaymentAndRefusesABoughtOne() {
        ChatRoomActivity room = RoomScreens.enter(2110, ChatRoomActivity.class);
        tap(room, "img_game_launched");
        Dialog offer = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("FirstRechargeDialog")).getDialog();
        String shown = texts(offer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("首充6元得价值66元礼包") && shown.contains("¥30"));
        tap(offer.findViewById(Screens.id("img_pay")));
        String page = RoomScreens.webPage();
        // The payment page carries amount 6, the offer selected when the dialog opens.
        assertTrue(page, page.contains("/m/payments/first_recharge?amount=6"));

        tap(room, "img_game_launched");
        offer = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("FirstRechargeDialog")).getDialog();
        // The second price, at index 1, is the offer the user has already bought.
        tap(Screens.item(offer.findViewById(Screens.id("recycle_price")), 1));
        tap(offer.findViewById(Screens.id("img_pay")));
        // Paying for that offer is refused with a toast and no page opens.
        assertEquals("您已享受过此优惠", lastToast());
    }

    @Test
    public void theRedPacketBannerAndRocketOpenTheirLinks() throws Exception {
        ChatRoomActivity room = RoomScreens.enter(2110, ChatRoomActivity.class);
        tap(room, "layout_redpack_view");
        String page = RoomScreens.webPage();
        // The red packet link carries the room id.
        assertTrue(page, page.contains("/m/red_packets?room_id=2110"));

        // The banner's pager is nested inside its layout, so it is found by searching the layout's
        // children.
        ViewPager banner = firstPager((ViewGroup) view(room, "layout_room_banner"));
        tap(banner.getChildAt(0));
        page = RoomScreens.webPage();
        assertTrue(page, page.contains("/m/activities/week_star"));

        // The rocket fills up (an RTM boom_gift message) and a tap on it opens its page.
        RoomScreens.listen("room_2110");
        // The expiry is in seconds, ten minutes ahead: a clock of 1,000,000,000,000 ms gives
        // 1,000,000,000 + 600 = 1,000,000,600.
        long expire = System.currentTimeMillis() / 1000 + 600;
        // current_value equals total_value (120 of 120), which makes the rocket full.
        RoomScreens.say("{\"action\":\"boom_gift\",\"boom_gift\":{\"status\":1,\"current_value\":120,\"total_value\":120,\"expire_at\":"
                + expire + ",\"client_url\":\"/m/boom_gifts?room_id=2110\",\"room_id\":2110}}");
        View rocket = view(room, "rocketView");
        // The get icon becomes visible once the rocket is full.
        assertEquals(View.VISIBLE, rocket.findViewById(Screens.id("imgView_get")).getVisibility());
        long now = SystemClock.uptimeMillis();
        // Raw touch events are sent to the rocket view, a down and an up at the same point 50 ms
        // apart, which make up a tap.
        rocket.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        rocket.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        page = RoomScreens.webPage();
        assertTrue(page, page.contains("/m/boom_gifts?room_id=2110"));
    }

    /**
     * Depth-first search for the first ViewPager, checking each child before going into it.
     */
    private static ViewPager firstPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            // Goes into a nested group only when a pager lies somewhere below it, so the search
            // keeps child order.
            if (child instanceof ViewGroup && firstPager((ViewGroup) child) != null) {
                return firstPager((ViewGroup) child);
            }
        }
        // Null when no pager exists anywhere under the group.
        return null;
    }
}

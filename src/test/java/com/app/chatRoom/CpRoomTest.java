package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.app.model.FRuntimeData;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.io.agoralib.AgoraHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The CP room (type 2; room 2102: host 1002 and the host's CP partner 1006; room 2106 the user's own). */
@RunWith(RobolectricTestRunner.class)
public class CpRoomTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** A tap on an empty seat takes it (/api/room_seats/up); a tap on one's own seat opens one's card (/api/users/detail_card), which steps down (/down). */
    @Test
    public void aListenerTakesAnEmptySeatAndLeavesIt() {
        CpRoomActivity room = RoomScreens.enter(2102, CpRoomActivity.class);
        GridView seats = (GridView) view(room, "mgridview");
        tap(seats.getAdapter().getView(0, null, seats));
        String seat = texts(seats.getAdapter().getView(0, null, seats));
        assertTrue(seat, seat.contains("小橙子"));

        tap(seats.getAdapter().getView(0, null, seats));
        Dialog card = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("user_card")).getDialog();
        tap(card.findViewById(Screens.id("tv_down_seat")));
        seat = texts(seats.getAdapter().getView(0, null, seats));
        assertFalse(seat, seat.contains("小橙子"));
    }

    /** A room text reaches the room's message list; an empty one is refused. */
    @Test
    public void aTextReachesTheMessageList() {
        CpRoomActivity room = RoomScreens.enter(2102, CpRoomActivity.class);
        tap(room, "imgb_chat");
        Dialog input = RoomScreens.inputDialog(room);
        tap(input.findViewById(Screens.id("btn_send")));
        assertEquals("亲，不能发表空的信息哟！", lastToast());
        ((EditText) input.findViewById(Screens.id("edt_chat"))).setText("CP房里好热闹");
        tap(input.findViewById(Screens.id("btn_send")));
        settle();
        String list = RoomScreens.messages(room);
        assertTrue(list, list.contains("小橙子: CP房里好热闹"));
    }

    /** Another member's game notice and red packet: a link to another host opens nothing on a tap, the app's own page opens. */
    @Test
    public void aMembersGameAndRedPacketOpenOnlyTheAppsOwnPages() throws Exception {
        CpRoomActivity room = RoomScreens.enter(2102, CpRoomActivity.class);
        RoomScreens.listen("room_2102");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RoomScreens.say("{\"action\":\"game_notice\",\"type\":\"start\",\"content\":\"游戏开始\",\"client_url\":\"http://game.example.com/play\"}");
        tap(room, "img_game_launched");
        RoomScreens.say("{\"action\":\"red_packet\",\"red_packet\":{\"num\":1,\"client_url\":\"http://red.example.com/grab\"}}");
        tap(room, "layout_redpack_view");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        RoomScreens.say("{\"action\":\"game_notice\",\"type\":\"start\",\"content\":\"游戏开始\",\"client_url\":\"/m/games/play?room_id=2102\"}");
        assertEquals(View.VISIBLE, view(room, "img_game_launched").getVisibility());
        tap(room, "img_game_launched");
        assertTrue(RoomScreens.webPage().contains("/m/games/play?room_id=2102"));
    }

    /** The gift panel offers the host and the host's CP partner as receivers. */
    @Test
    public void theGiftPanelOffersTheHostAndTheCpPartner() {
        CpRoomActivity room = RoomScreens.enter(2102, CpRoomActivity.class);
        tap(room, "img_room_gift");
        Dialog gifts = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("giftdialog")).getDialog();
        View receivers = gifts.findViewById(Screens.id("recycle_send_user_avatar"));
        assertTrue(texts(item(receivers, 0)).contains("主持人阿杰"));
        assertTrue(texts(item(receivers, 1)).contains("CP搭档"));
        tap(gifts.findViewById(Screens.id("btn_gift_send")));
        assertEquals("您还未选择要赠送的礼物", lastToast());
    }

    /** A listener leaves from the top-right menu: the voice channel is left and the screen closes. */
    @Test
    public void aListenerLeavesTheRoom() {
        CpRoomActivity room = RoomScreens.enter(2102, CpRoomActivity.class);
        tap(room, "img_live_top_right");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Screens.id("btn_exit_room")));
        assertTrue(room.isFinishing());
        assertEquals(0, FRuntimeData.getInstance().getCurrentRoomId());
        assertFalse(AgoraHelper.getInstance().isJoinLiveChannel());
    }

    /** The owner hides the visitor seats from the top-right menu (api/rooms/hide_room_seat, then RTM to the room). */
    @Test
    public void theOwnerHidesTheVisitorSeats() {
        CpRoomActivity room = RoomScreens.enter(2106, CpRoomActivity.class);
        assertEquals(View.VISIBLE, view(room, "mgridview").getVisibility());
        tap(room, "img_live_top_right");
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Button hide = menu.findViewById(Screens.id("btn_switch_control_seat"));
        assertEquals("隐藏访客麦位", hide.getText().toString());
        tap(hide);
        assertEquals(View.INVISIBLE, view(room, "mgridview").getVisibility());
    }

    /** The theme store, which only the CP room opens: menu "主题", then the store (/api/room_themes/store); buying needs a choice (/buy). */
    @Test
    public void theOwnerBuysAThemeInTheStore() {
        CpRoomActivity room = RoomScreens.enter(2106, CpRoomActivity.class);
        tap(room, "icon_more");
        DialogFragment menu = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomMenuDialog");
        tap(item(menu.getDialog().findViewById(Screens.id("recycle_menu")), 0));
        DialogFragment themes = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("themeManageDialog");
        tap(themes.getDialog().findViewById(Screens.id("tv_buy_theme")));
        ThemeStoreActivity store = Screens.next(ThemeStoreActivity.class);
        String shown = texts(store);
        assertTrue(shown, shown.contains("星空小屋") && shown.contains("1314") && shown.contains("128"));

        tap(store, "txt_shop");
        assertEquals("请选择要购买的家园！", lastToast());
        GridView grid = ((PullToRefreshGridView) view(store, "prl_themeshop")).getRefreshableView();
        tap(grid.getAdapter().getView(0, null, grid));
        tap(store, "txt_shop");
        assertEquals("购买成功！", lastToast());
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
    }
}

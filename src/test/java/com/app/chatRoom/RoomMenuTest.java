/*
 * Exercises three room menu entries: turning off love values in the user's own room, and sharing
 * and reporting in the party room. Menu positions depend on the room that is open, so index 1
 * means different entries in different rooms. The share and report checks read the application's
 * latest popup or the opened web page rather than the room's views.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room menu (/api/rooms/menu_config): turning love values off asks first, then /api/rooms/set_love_value_status and its notice in the room; share (/api/shares/detail, then the share popup) and report (/m/complaints?room_id=). */
@RunWith(RobolectricTestRunner.class)
public class RoomMenuTest {
    /**
     * Runs once before the first menu test, so menu_config and the actions behind it are served.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void turningLoveValuesOffAsksThenTellsTheRoom() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        // In the user's own room, index 3 is the love-value switch, and turning it off asks for
        // confirmation first.
        RoomScreens.menu(room, 3);
        Dialog confirm = lastDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()), texts(confirm.getWindow().getDecorView()).contains("关闭后将清空所有用户的爱意值"));
        tap(confirm.findViewById(Screens.id("btn_sure_event")));
        // The notice reaches the room's message list only after pending work runs, so settle()
        // comes before the check.
        settle();
        assertTrue(RoomScreens.messages(room), RoomScreens.messages(room).contains("系统小助手: 房主关闭了爱意值"));
    }

    @Test
    public void shareShowsThePlatforms() {
        ChatRoomActivity room = RoomScreens.partyRoom();
        // The share entry is tapped twice, and only after the second tap is the latest popup
        // expected to be showing.
        RoomScreens.menu(room, 1);
        RoomScreens.menu(room, 1);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The 微信 row's first child is the tappable target. No such app is installed on the
        // Robolectric device, so the tap ends with the install toast.
        tap(((ViewGroup) RoomScreens.row(share.getContentView(), "微信")).getChildAt(0));
        assertEquals("请先安装此app!", lastToast());
    }

    @Test
    public void reportOpensTheComplaintPage() {
        RoomScreens.menu(RoomScreens.partyRoom(), 0);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Screens.id("btn_report_room")));
        String page = RoomScreens.webPage();
        // The trailing & shows that more query parameters follow the room id 2101.
        assertTrue(page, page.contains("/m/complaints?room_id=2101&"));
    }
}

/*
 * Opens party room 2101's user list from the online count and checks the listed users and a search
 * with no match. A second test has user 1009 announce leaving over the room's channel and checks
 * that the count drops by one.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brirorix.app.oledu.TestBackend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The online count opens the room's users (/api/rooms/users); a search that finds nobody shows 暂无用户. */
@RunWith(RobolectricTestRunner.class)
public class RoomUsersTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theOnlineCountListsTheRoomsUsersAndAnEmptySearchSaysSo() {
        ChatRoomActivity room = RoomScreens.partyRoom();
        tap(room, "tv_liveroom_usernum");
        RoomUserListActivity users = next(RoomUserListActivity.class);
        ListView list = ((PullToRefreshListView) view(users, "prl_room_user")).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        StringBuilder shown = new StringBuilder();
        // Each row is built by the adapter rather than read from the list, so rows not yet laid
        // out are included too.
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.append(texts(adapter.getView(i, null, list))).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().contains("主持人阿杰") && shown.toString().contains("麦上小鹿"));

        ((EditText) view(users, "et_search")).setText("无此人");
        tap(users, "tv_search");
        assertEquals("暂无用户", lastToast());
    }

    @Test
    public void aListenerLeavingLowersTheOnlineCount() throws Exception {
        ChatRoomActivity room = RoomScreens.partyRoom();
        // The channel is named room_ plus the room id, the same form used for 2105 and 2813
        // elsewhere.
        RoomScreens.listen("room_2101");
        settle();
        TextView count = (TextView) view(room, "tv_liveroom_usernum");
        // Throws NumberFormatException unless the count shows a plain integer. Example: a count of
        // 5 must read "4" after the leave message.
        int before = Integer.parseInt(count.getText().toString());
        RoomScreens.say("{\"action\":\"leaveroom\",\"user_id\":1009}");
        assertEquals(String.valueOf(before - 1), count.getText().toString());
    }
}

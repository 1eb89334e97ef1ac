/*
 * Runs three steps as user 7. First, the dispatch-room list screen must show its rooms and a
 * count. Next, PlayOrderListRoomFragment is hosted on a bare YWBaseActivity, and tapping a room
 * card's avatar must send exactly one local "enterchatroom from chatroom" broadcast carrying room
 * 301. Finally, that fragment is removed before PlayUserListFragment takes the same content view,
 * and tapping a companion row must start the skill page with an OrderStatusForm for user 12, type
 * 1.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.itemWith;
import static com.jalvirio.OrderScreens.next;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.settle;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.YWBaseActivity;
import com.app.form.OrderStatusForm;
import com.app.form.UserForm;
import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.SendOrderRoomListActivity;
import com.jalvirio.activity.UserSkillDerailsActivity;
import com.jalvirio.fragment.PlayOrderListRoomFragment;
import com.jalvirio.fragment.PlayUserListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The dispatch rooms are listed and a room card enters its room; a companion opens their skill page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class RoomsAndCompanionsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void roomsAreListedAndEnteredAndACompanionOpensTheSkillPage() {
        signIn(7, 1);
        SendOrderRoomListActivity rooms = open(SendOrderRoomListActivity.class, null);
        String shown = texts(rooms);
        assertTrue(shown, shown.contains("热门派单厅") && shown.contains("开黑小屋") && shown.contains("吃鸡车队") && shown.contains("18"));

        // One plain host activity serves both fragments; commitNow attaches each synchronously,
        // and settle then lets its list load before the list is searched.
        YWBaseActivity host = Robolectric.buildActivity(YWBaseActivity.class).setup().get();
        final List<UserForm> entered = new ArrayList<>();
        // The receiver is registered before the fragment is added, so no broadcast can be missed.
        // LocalBroadcastManager delivers on the main looper, so the tap's settle delivers it; the
        // list gathers every UserForm, so a second send would show as size 2.
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                entered.add((UserForm) intent.getSerializableExtra("param"));
            }
        }, new IntentFilter("enterchatroom from chatroom"));
        PlayOrderListRoomFragment homeRooms = new PlayOrderListRoomFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, homeRooms).commitNow();
        settle();
        // The room card is found by its name inside this fragment's own view, and the tap goes to
        // the avatar within that card.
        tap(itemWith(homeRooms.getView(), "开黑小屋").findViewById(OrderScreens.id("iv_user_avatar")));
        assertEquals(1, entered.size());
        assertEquals(301, entered.get(0).room_id);
        // Removing the room fragment keeps its rows out of the search below, which starts from the
        // companions fragment's view.
        host.getSupportFragmentManager().beginTransaction().remove(homeRooms).commitNow();

        PlayUserListFragment companions = new PlayUserListFragment();
        Bundle arguments = new Bundle();
        // The companions list gets type 1 as its argument; the skill page's form must carry the
        // same type, as checked at the end.
        arguments.putInt("type", 1);
        companions.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, companions).commitNow();
        settle();
        shown = texts(companions.getView());
        assertTrue(shown, shown.contains("小鹿") && shown.contains("阿月") && shown.contains("杭州"));

        // Tapping the whole row, not a child view, is what must start the skill page.
        tap(itemWith(companions.getView(), "小鹿"));
        UserSkillDerailsActivity skill = next(UserSkillDerailsActivity.class);
        // The started intent's "param" extra is read directly, so the check holds whatever the
        // skill page does with the form.
        OrderStatusForm form = (OrderStatusForm) skill.getIntent().getSerializableExtra("param");
        assertEquals(12, form.order_receive_UserId);
        assertEquals(1, form.type);
    }
}

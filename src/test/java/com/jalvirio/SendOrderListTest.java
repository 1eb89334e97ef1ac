/*
 * As user 7, the dispatched-order list must show an open dispatch, found by its room name,
 * together with its game and note. Tapping that card's submit button must send one local
 * "enterchatroom from chatroom" broadcast whose UserForm names room 301. Tapping the close icon on
 * the other room's card must remove that card's name from every visible text.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.itemWith;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.form.UserForm;
import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.SendOrderListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A dispatched order is accepted, which sends the app into its room; a closed one is deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SendOrderListTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void anOpenDispatchIsAcceptedIntoItsRoomAndAClosedOneDeleted() {
        signIn(7, 1);
        final List<UserForm> entered = new ArrayList<>();
        SendOrderListActivity dispatched = open(SendOrderListActivity.class, null);
        // The receiver is registered after open, before the tap that sends the broadcast;
        // LocalBroadcastManager delivers it on the main looper during that tap's settle.
        LocalBroadcastManager.getInstance(dispatched).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                entered.add((UserForm) intent.getSerializableExtra("param"));
            }
        }, new IntentFilter("enterchatroom from chatroom"));
        // Rows are searched from the decor view, so any visible text on the screen could match,
        // not only the list's.
        View decor = dispatched.getWindow().getDecorView();
        View open = itemWith(decor, "开黑小屋");
        assertTrue(texts(open), texts(open).contains("王者荣耀") && texts(open).contains("来个会打野的"));

        // tv_submit is looked up inside the found card, so the tap goes to that dispatch's own
        // button.
        tap(open.findViewById(OrderScreens.id("tv_submit")));
        assertEquals(1, entered.size());
        assertEquals(301, entered.get(0).room_id);

        // img_close is looked up inside the closed room's card, so the open card is untouched;
        // after the tap settles, that room's name must be gone from every visible text.
        tap(itemWith(decor, "吃鸡车队").findViewById(OrderScreens.id("img_close")));
        assertFalse(texts(dispatched), texts(dispatched).contains("吃鸡车队"));
    }
}

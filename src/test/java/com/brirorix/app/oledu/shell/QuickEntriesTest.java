/*
 * Checks the home tab's quick-entry list for a logged-in user. Entry 0 starts
 * BeckoningPairActivity, entries 1 and 2 match into rooms and start the voice room screen with
 * those room ids, and entry 3 starts PlayOrderRoomActivity. A second test clears entry 3's type in
 * the adapter before the tap, to show that a null type takes the same order-room path.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.started;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.form.UserForm;
import com.app.yuewangame.PlayOrderRoomActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.BeckoningPairActivity;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.adapter.HomePlayWithTypeAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home quick entries: heart-beat match, the two matches into a room, an order room list. */
@RunWith(RobolectricTestRunner.class)
public class QuickEntriesTest {
    /** The voice room screen, the rooms part's; this test checks that the app opens it for the right room. */
    private static final String ROOM = "com.app.chatRoom.ChatRoomActivity";

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void eachQuickEntryOpensItsScreenOrMatchedRoom() {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Record-audio permission is granted before any tap, since two entries end in a voice
        // room.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        settle();
        View entries = view(main, "recyclerView_roomTypes");
        // Entries are taken by position, so the order in which the list holds them is part of what
        // is checked.
        tap(item(entries, 0));
        next(BeckoningPairActivity.class);
        tap(item(entries, 1));
        // 3002 and 3003 are the rooms expected from the two matches. Each started() reads the
        // latest start of the room screen, so each check follows its own tap.
        assertEquals(3002, ((UserForm) started(ROOM).getSerializableExtra("param")).room_id);
        tap(item(entries, 2));
        assertEquals(3003, ((UserForm) started(ROOM).getSerializableExtra("param")).room_id);
        tap(item(entries, 3));
        // Only that this screen starts is checked; its extras are not read.
        started(PlayOrderRoomActivity.class.getName());
    }

    /** An entry the server sends without a type opens the order room list, as any other type does. */
    @Test
    public void anEntryWithoutATypeOpensTheOrderRoomList() {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView entries = (RecyclerView) view(main, "recyclerView_roomTypes");
        ((HomePlayWithTypeAdapter) entries.getAdapter()).getItem(3).setType(null);
        tap(item(entries, 3));
        started(PlayOrderRoomActivity.class.getName());
    }
}

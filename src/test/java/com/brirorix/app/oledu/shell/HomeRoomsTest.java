/*
 * Checks that a logged-in user's home tab lists the three rooms the backend serves. It also checks
 * that both the banner and a row of the hot list open the voice room screen for the matching room.
 * The room screen is named by a string. The started intent's "param" extra is cast to UserForm to
 * read room_id.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.started;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.app.form.UserForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab lists the server's rooms and its banner; a tap on the banner or a room enters it. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoomsTest {
    /** The voice room screen, the rooms part's; this test checks that the app opens it for the right room. */
    private static final String ROOM = "com.app.chatRoom.ChatRoomActivity";

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theHomeTabListsTheRoomsAndATapEntersOne() {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Record-audio permission is granted before any tap, so entering a room runs with it
        // already held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        settle();
        String hot = texts(view(main, "layout_room_hot"));
        assertTrue(hot, hot.contains("深夜电台") && hot.contains("王者开黑车队") && hot.contains("唱歌接龙"));

        // The carousel shows /api/banners' hot banner; a tap opens the room it names.
        ViewPager pages = (ViewPager) ((ViewGroup) view(main, "banner")).getChildAt(0);
        // Exactly one page is in the carousel, so child 0 of the pager is the hot banner that is
        // tapped next.
        assertEquals(1, pages.getAdapter().getCount());
        tap(pages.getChildAt(0));
        // 3001 is the room the banner names. started(ROOM) reads the latest start of the room
        // screen, so each tap is checked right after it is made.
        assertEquals(3001, ((UserForm) started(ROOM).getSerializableExtra("param")).room_id);

        // Index 1 is the second row of the hot list, expected to carry room 3002.
        tap(item(view(main, "recyclerView_hotList"), 1));
        assertEquals(3002, ((UserForm) started(ROOM).getSerializableExtra("param")).room_id);
    }
}

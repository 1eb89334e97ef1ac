/*
 * Checks that the home tab's "more" link opens RoomListV2Activity with one tab per category the
 * backend serves, in order. It also checks that the first row of its room list shows the expected
 * party room.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertTrue;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.RoomListV2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "more" on the home tab opens the room categories, one tab per category the server gives; a live tab lists its rooms. */
@RunWith(RobolectricTestRunner.class)
public class RoomCategoriesTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void moreOpensTheCategoriesOfItsSource() {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tap(main, "tv_moreType_roomList");
        RoomListV2Activity categories = next(RoomListV2Activity.class);
        String tabs = texts(view(categories, "tabLayout"));
        // The joined tab texts must hold the three names side by side, so both their presence and
        // their order are checked.
        assertTrue(tabs, tabs.contains("派对热门 | 交友 | 电台"));
        // the live tab lists its rooms (/api/rooms/search?type=party)
        String first = texts(Screens.item(view(categories, "prl_view_room"), 0));
        assertTrue(first, first.contains("周末派对夜"));
    }
}

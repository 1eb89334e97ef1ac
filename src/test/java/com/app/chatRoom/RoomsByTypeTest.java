/*
 * Starts MoreHotRoomActivity directly, once per room type, and reads every text it shows once it
 * settles. The intent is built by hand, carrying the UserForm under "param", the extra the screen
 * reads.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.form.UserForm;
import com.app.mainTab.MainTabAdapter;
import com.app.mainTab.MoreHotRoomActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MoreHotRoomActivity's CommonRoomFragment lists rooms by type, with the form MainTabFragment's
 * "more" builds (its only caller, itself not placed by any screen): hot rooms from /api/rooms/recommend,
 * new ones from /api/rooms/search.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsByTypeTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void hotAndNewRoomsAreListed() {
        // No room is entered here, so the device and login are set up directly rather than through
        // RoomScreens.enter().
        Screens.device();
        Screens.logIn();
        String hot = rooms(MainTabAdapter.HOT);
        assertTrue(hot, hot.contains("热门房间") && hot.contains("午后茶话会"));
        String fresh = rooms(MainTabAdapter.NEW);
        assertTrue(fresh, fresh.contains("新开交友房"));
    }

    /**
     * Each call builds a new activity, so the hot list does not carry over into the new one;
     * search_Type is the only form field set.
     */
    private static String rooms(String type) {
        UserForm form = new UserForm();
        form.search_Type = type;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreHotRoomActivity.class).putExtra("param", form);
        MoreHotRoomActivity screen = Robolectric.buildActivity(MoreHotRoomActivity.class, intent).setup().get();
        settle();
        return texts(screen);
    }
}

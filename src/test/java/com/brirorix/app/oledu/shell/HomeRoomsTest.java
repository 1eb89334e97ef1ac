package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.app.chatRoom.ChatRoomActivity;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the home tab lists the server's rooms; a tap on one enters it. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoomsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theHomeTabListsTheRoomsAndATapEntersOne() {
        RuntimeData.getInstance().setSid("1001s13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        settle();
        String hot = texts(view(main, "layout_room_hot"));
        assertTrue(hot, hot.contains("深夜电台") && hot.contains("王者开黑车队") && hot.contains("唱歌接龙"));

        tap(item(view(main, "recyclerView_hotList"), 1));
        ChatRoomActivity room = next(ChatRoomActivity.class);
        assertEquals(3002, ((UserForm) room.getIntent().getSerializableExtra("param")).room_id);
    }
}

package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;
import com.io.agoralib.RtmChatManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: FunctionRouter.gotoChatRoom asks /api/rooms/entrance; the room type picks the screen, which joins the room's channel. */
@RunWith(RobolectricTestRunner.class)
public class RoomEntryTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    private <T extends Activity> T enter(int roomId, Class<T> screen) {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        settle();
        shadowOf(main.getApplication()).clearNextStartedActivities();
        UserForm form = new UserForm();
        form.room_id = roomId;
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(main, form);
        settle();
        return next(screen);
    }

    @Test
    public void aPartyRoomOpensChatRoomActivityAndJoinsItsChannel() {
        ChatRoomActivity room = enter(2101, ChatRoomActivity.class);
        String shown = texts(room);
        assertTrue(shown, shown.contains("语音房 2101"));
        assertEquals("room_2101", RtmChatManager.get().getCurrent_channel());
    }

    @Test
    public void theOtherRoomTypesOpenTheirScreens() {
        assertTrue(texts(enter(2102, CpRoomActivity.class)).contains("CP房 2102"));
        assertTrue(texts(enter(2103, SingleLiveActivity.class)).contains("单人直播 2103"));
        assertTrue(texts(enter(2104, LIveRoomActivity.class)).contains("连麦直播 2104"));
    }
}

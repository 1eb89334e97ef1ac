package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.activity.MainActivity;

import org.robolectric.Robolectric;

/** What the room tests share: the logged-in user (1001) enters a room through FunctionRouter.gotoChatRoom. */
final class RoomScreens {
    private RoomScreens() {
    }

    static <T extends Activity> T enter(int roomId, Class<T> screen) {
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

    /** A party room (type 1) whose host is user 1002 and whose second seat holds user 1003. */
    static ChatRoomActivity partyRoom() {
        return enter(2101, ChatRoomActivity.class);
    }
}

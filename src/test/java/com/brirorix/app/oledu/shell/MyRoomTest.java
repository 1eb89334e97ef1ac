/*
 * Checks that a logged-in user's live button opens the room-type dialog with its types in order.
 * It then checks that naming a room, picking the second type and confirming starts the voice room
 * screen for the new room. The dialog is the last one shown, and its views are found by resource
 * id through Screens.id.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.started;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.form.UserForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user without a room creates one from the room-type dialog and enters it. */
@RunWith(RobolectricTestRunner.class)
public class MyRoomTest {
    /** The voice room screen, the rooms part's; this test checks that the app opens it for the right room. */
    private static final String ROOM = "com.app.chatRoom.ChatRoomActivity";

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void withoutARoomTheTypeDialogCreatesOneAndEntersIt() {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Record-audio permission is granted before any tap, so entering the new room runs with it
        // already held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        settle();
        tap(main, "imgView_live");
        Dialog types = lastDialog();
        String shown = texts(types.getWindow().getDecorView());
        // The types are joined with " | " in dialog order, so this also checks their order.
        assertTrue(shown, shown.contains("创建房间") && shown.contains("交友 | 电台 | 开黑"));

        ((EditText) types.findViewById(Screens.id("edit_room_name"))).setText("周末茶话会");
        // Child 1 of the flow layout is the second type. The choice is made after the name is
        // typed and before confirming.
        tap(((ViewGroup) types.findViewById(Screens.id("flow_layout_room"))).getChildAt(1));
        tap(types.findViewById(Screens.id("btn_sure")));
        // 3100 is the room id expected for the new room. It reaches the room screen in the
        // UserForm "param" extra.
        assertEquals(3100, ((UserForm) started(ROOM).getSerializableExtra("param")).room_id);
    }
}

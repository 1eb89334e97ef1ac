package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.app.controller.BaseControllerFactory;
import com.app.model.RuntimeData;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out through the route, and being kicked off by another device's login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void logoutGivesBackTheDeviceSessionAndTheKickedOffNoticeLeadsToTheLoginHub() {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(BaseControllerFactory.getUserController().isLogin());

        BaseControllerFactory.getCurrentFunctionRouterImpl().openAppByUrl("app://users/logout");
        settle();
        // This sid is kept in RuntimeData after the logout. The same value is passed to
        // accountOffline below, so the notice refers to the current device session.
        assertEquals("8827d0a1b2c", RuntimeData.getInstance().getSid());
        assertFalse(BaseControllerFactory.getUserController().isLogin());
        // Drops whatever the logout started, so that next() below can only match the activity
        // started by the notice's button.
        shadowOf(main.getApplication()).clearNextStartedActivities();

        BaseControllerFactory.getCurrentFunctionRouterImpl().accountOffline("8827d0a1b2c");
        AlertDialog notice = (AlertDialog) lastDialog();
        // The dialog's texts are joined with " | ", and the first part is the message line.
        assertEquals("你的账号已在其他设备登录，请重新登录", texts(notice.getWindow().getDecorView()).split(" \\| ")[0]);
        tap(notice.getButton(AlertDialog.BUTTON_NEGATIVE));
        next(ThirdAuthActivity.class);
    }
}

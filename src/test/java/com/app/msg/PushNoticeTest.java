/*
 * Two push paths after device setup and login. In the first, a payload delivered through
 * PushManager must ask to start MainService; the test then builds and starts that service itself
 * with the recorded intent, because Robolectric records service starts without running them, and
 * looks up the posted notification. In the second, MainService is listed as already running, so
 * the push takes a different route, and the test waits until the session id has changed to the one
 * the payload carries.
 */
package com.app.msg;

import static com.brirorix.app.oledu.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.app.model.RuntimeData;
import com.brirorix.app.oledu.MainService;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.igexin.sdk.PushManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A pushed notice (Getui, through MsgIntentService and the app's service) shows in the notification bar with its title and text. */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {
    /**
     * Starts the backend once for the class; the login of both tests reaches it.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aPushedNoticeShowsInTheNotificationBar() {
        Application app = RuntimeEnvironment.getApplication();
        Screens.device();
        Screens.logIn();
        // Drops service starts recorded earlier, so getNextStartedService returns the one this
        // push caused.
        shadowOf(app).clearStartedServices();

        // created_at is 1797300000, the same number used as the notification id in the lookup
        // below.
        byte[] payload = ("{\"id\":301,\"created_at\":1797300000,\"title\":\"新消息\",\"body\":\"小月给你发来一条消息\","
                + "\"client_url\":\"app://messages/show?user_id=42\"}").getBytes(StandardCharsets.UTF_8);
        PushManager.getInstance().deliverMessage(app, payload);
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        assertEquals(MainService.class.getName(), start.getComponent().getClassName());
        // Flags 0 and start id 1; the service is created and handed the push's intent, as the
        // system would.
        Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);
        // Lets work the service posted to the main looper run, so the notification is posted
        // before the lookup.
        settle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(1797300000); // posted under the push's form id, its created_at
        assertNotNull(shown);
        assertEquals("新消息", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("小月给你发来一条消息", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aLogoutPushTakesTheSidItCarries() {
        Application app = RuntimeEnvironment.getApplication();
        Screens.device();
        Screens.logIn();
        // The app's service runs, as it does once the app has started: pushes go to the push channel's listeners.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MainService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(java.util.Collections.singletonList(running));

        // A system push whose client_url asks for logout and which carries the sid "pushed-sid".
        byte[] payload = "{\"id\":302,\"push_type\":\"system\",\"client_url\":\"app://users/logout\",\"sid\":\"pushed-sid\"}"
                .getBytes(StandardCharsets.UTF_8);
        PushManager.getInstance().deliverMessage(app, payload);
        // Up to five settles until the sid changes; equals is called on the literal, so a null sid
        // only keeps the loop going.
        for (int i = 0; i < 5 && !"pushed-sid".equals(RuntimeData.getInstance().getSid()); i++) {
            settle();
        }
        assertEquals("pushed-sid", RuntimeData.getInstance().getSid());
    }
}

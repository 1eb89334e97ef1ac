/*
 * Checks what application start-up leaves in RuntimeData's config: the router type and the
 * launcher, main screen and service classes. It also checks that URLs are resolved against the
 * backend address in the server.url system property. Finally it builds one screen and checks that
 * ForegroundObserver records it at the top of its activity stack.
 */
package com.brirorix.app.oledu.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.brirorix.app.oledu.FunctionRouter;
import com.brirorix.app.oledu.MainService;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.LauncherActivity;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;
import com.brirorix.app.oledu.receiver.ForegroundObserver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainApplication.onCreate configures the app in its main process. */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theMainProcessStartsTheAppOnItsRouterScreensAndServer() {
        Screens.device();
        AppConfig config = RuntimeData.getInstance().getAppConfig();
        assertTrue(config.appFunctionRouter instanceof FunctionRouter);
        assertEquals(LauncherActivity.class, config.startActivity);
        assertEquals(MainActivity.class, config.mainActivity);
        assertEquals(MainService.class, config.service);
        // getURL puts the server address in front of the path, so the result is the base URL plus
        // the unchanged path.
        assertEquals(System.getProperty("server.url") + "/api/devices/active", RuntimeData.getInstance().getURL("/api/devices/active"));

        ThirdAuthActivity screen = Robolectric.buildActivity(ThirdAuthActivity.class).setup().get();
        // assertSame requires the very instance just built to be the last element, which shows the
        // observer records screens as they are created.
        assertSame(screen, ForegroundObserver.getActivityStack().lastElement());
    }
}

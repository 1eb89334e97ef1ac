/*
 * Drives the app's update flow under Robolectric against a local test backend. One test follows a
 * check from the service request through the new-version dialog and the download request to the
 * install intent. The other captures the raw check request on a throwaway HTTP server to confirm
 * which client fields it carries. Both depend on the server.url system property naming the
 * backend, which the second test swaps and restores.
 */
package com.app.activity;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadTask;
import com.app.model.protocol.UpdateP;
import com.brirorix.app.oledu.MainApplication;
import com.brirorix.app.oledu.MainService;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The settings' update check (checkUpdate(true)) runs in the app's service (type 3), asks
 * /kapi/soft_versions/upgrade (with the app's version, channel and platform), shows the new version's dialog; "update" hands the download to the service
 * (type 2), which downloads the file and opens it for install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @BeforeClass
    public static void server() {
        // Started once for the class, so every test here talks to the same backend.
        TestBackend.start();
    }

    @Test
    public void aNewVersionIsShownDownloadedAndOpenedForInstall() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        Screens.device();
        Screens.logIn();
        Robolectric.buildActivity(NameAuthActivity.class).setup();
        settle();
        // Services started while the screen came up are dropped, so the next started service is
        // the one the update check asks for.
        shadowOf(app).clearStartedServices();

        // The check does not run here: it only starts the service with type 3, which the test then
        // runs itself.
        ControllerFactory.getAppController().checkUpdate(true);
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), check.getComponent().getClassName());
        assertEquals(3, check.getIntExtra("type", -1));
        // Robolectric does not run started services on its own, so the test builds the service
        // from the captured intent and calls onStartCommand with start id 1.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, check).create().startCommand(0, 1);
        settle();

        Dialog dialog = lastDialog();
        assertNotNull(dialog);
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本 2.1.0"));
        assertTrue(shown, shown.contains("课程页面改版"));
        // The button is found by its resource name through Screens.id.
        dialog.findViewById(Screens.id("btn_update_tip_update")).performClick();

        Intent down = shadowOf(app).getNextStartedService();
        assertEquals(2, down.getIntExtra("type", -1));
        // The download arrives as a serialized DownloadTask whose URL must point at the backend's
        // file.
        DownloadTask task = (DownloadTask) down.getSerializableExtra("down");
        assertEquals(System.getProperty("server.url") + "/files/oledu-2.1.0.apk", task.getUrl());
        // The same service instance handles the download intent, with start id 2.
        service.withIntent(down).startCommand(0, 2);

        Intent install = null;
        // The download finishes asynchronously, so the loop settles and looks for a started
        // activity up to 20 times, stopping as soon as one appears.
        for (int i = 0; i < 20 && install == null; i++) {
            settle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // An ACTION_VIEW on the package-archive MIME type is the install request.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The update check tells the server which app asks: version, channel and platform. */
    @Test
    public void theUpdateCheckSendsTheAppsVersionAndPlatform() throws Exception {
        Screens.device();
        // A StringBuffer is used because the handler runs on the server's own thread.
        StringBuffer sent = new StringBuffer();
        // Port 0 makes the system choose a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The query and the body are joined by '&', so the check passes whether the fields
            // travel in the URL or in a form body.
            sent.append(exchange.getRequestURI().getRawQuery()).append('&')
                    .append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A minimal success reply with error 0, so the request completes.
            byte[] answer = "{\"error\":0,\"error_code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        String backend = System.getProperty("server.url");
        // Points the app at this server; the finally block restores the backend for other tests
        // and stops the server even if the call throws.
        System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            BaseControllerFactory.getCurrentFunctionRouterImpl().checkUpdate(true, new RequestDataCallback<UpdateP>());
            settle();
        } finally {
            System.setProperty("server.url", backend);
            server.stop(0);
        }
        String request = sent.toString();
        // Only the field names are checked, plus the platform value.
        assertTrue(request, request.contains("versionCode=") && request.contains("versionName=")
                && request.contains("fr=") && request.contains("platform=android"));
    }
}

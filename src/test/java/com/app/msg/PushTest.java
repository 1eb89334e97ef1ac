/*
 * Covers push delivery and the long-polling connection. The first test has the push manager hand
 * the app a client id, which RuntimeData keeps, then pushes an exit_room JSON payload. The app
 * starts MainService with the payload bytes in an extra, and running that service turns the notice
 * into a local broadcast; a plain-text push starts the service again without a second broadcast.
 * The other two tests run CoreMessage against a local HttpServer: a response the server ends
 * normally is followed by one reconnect, and a connection stopped mid-read is not opened again.
 */
package com.app.msg;

import static com.brirorix.app.oledu.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.ICometB;
import com.brirorix.app.oledu.MainApplication;
import com.brirorix.app.oledu.MainService;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The push stand-in hands a client id to the app's handler (MsgIntentService), which keeps it
 * and binds it for the logged-in user (/api/users/push_token); a pushed message starts the app's service
 * with it, which turns an exit_room notice into the app's local broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aClientIdIsKeptAndAPushedNoticeBecomesALocalBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // The test relies on the manifest's application class, which is checked here, rather than
        // on a plain Application.
        assertTrue(app instanceof MainApplication);
        Screens.device();
        Screens.logIn();

        // The client id is handed over as the push manager would deliver it, and after the looper
        // settles RuntimeData must hold it.
        PushManager.getInstance().deliverClientId(app, "cid-9010");
        settle();
        assertEquals("cid-9010", RuntimeData.getInstance().getCid());

        final List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("websocket exit_room"));
        // Clears earlier service starts so the next started service read below is the one the push
        // causes.
        shadowOf(app).clearStartedServices();

        // An exit_room notice for room 5 and user 9010, sent as UTF-8 JSON bytes.
        byte[] payload = "{\"action\":\"exit_room\",\"room_id\":5,\"user_id\":9010}".getBytes(StandardCharsets.UTF_8);
        PushManager.getInstance().deliverMessage(app, payload);
        // The push only queues a service start. The test reads that intent and checks it targets
        // MainService and carries the payload under offline_notification.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        assertEquals(MainService.class.getName(), start.getComponent().getClassName());
        Bundle extras = start.getExtras();
        assertNotNull(extras.getByteArray("offline_notification"));
        // The service is built from that intent and given startId 1, then the looper is settled so
        // its local broadcast reaches the receiver registered above.
        Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);
        settle();

        assertEquals(1, heard.size());
        // The broadcast carries the parsed notice under the parcel extra.
        assertNotNull(heard.get(0).getExtras().get("parcel"));

        // A plain-text push (not JSON) is passed over and the service keeps running.
        PushManager.getInstance().deliverMessage(app, "hello".getBytes(StandardCharsets.UTF_8));
        // Same path with startId 2: the service must not throw on non-JSON bytes, and no second
        // broadcast arrives.
        Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        settle();
        assertEquals(1, heard.size());
    }

    /** When the server ends the long connection normally, the app connects again after the first delay (3 s). */
    @Test
    public void theLongConnectionOpensAgainWhenTheServerEndsIt() throws Exception {
        // Counts the requests the server sees. A 200 with length 0 starts a chunked body that
        // close() ends at once, so each connection is ended normally by the server.
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sub", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        server.start();
        CoreMessage message = new CoreMessage();
        // The private thread field is read by reflection so the test can check that the queue
        // thread ends after the stop.
        Field field = CoreMessage.class.getDeclaredField("thread");
        field.setAccessible(true);
        Thread queue;
        try {
            message.startMsgService("http://127.0.0.1:" + server.getAddress().getPort() + "/sub?cname=9010&seq=0", ICometB.class);
            queue = (Thread) field.get(message);
            // Waits up to 10 s for the reconnect after the 3 s delay. The loop stops once the
            // count reaches 2, and the assertion checks it had not already gone past 2.
            for (int i = 0; i < 100 && requests.get() < 2; i++) {
                Thread.sleep(100);
            }
            assertEquals(2, requests.get());
        } finally {
            // Stopped in finally so a failed assertion does not leave the connection and the
            // server running.
            message.stopMsgService();
            server.stop(0);
        }
        // The message queue thread ends once the service stops.
        queue.join(3000);
        // join has waited at most 3 s, so a queue thread still alive here means the stop did not
        // end it.
        assertFalse(queue.isAlive());
    }

    /** A stopped long connection stays closed: the cancelled read does not count as a drop. */
    @Test
    public void aStoppedLongConnectionIsNotOpenedAgain() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sends and flushes the headers, then holds the response open for 2 s, so the client is
        // mid-read when it is stopped at the 1 s mark.
        server.createContext("/sub", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().flush();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            exchange.close();
        });
        server.start();
        CoreMessage message = new CoreMessage();
        message.startMsgService("http://127.0.0.1:" + server.getAddress().getPort() + "/sub?cname=9011&seq=0", ICometB.class);
        // Stops at 1 s, then waits 4 s. That is longer than the 3 s reconnect delay, so any
        // reconnect set off by the cancelled read would have reached the server and raised the
        // count above 1.
        Thread.sleep(1000);
        message.stopMsgService();
        Thread.sleep(4000);
        server.stop(0);
        assertEquals(1, requests.get());
    }
}

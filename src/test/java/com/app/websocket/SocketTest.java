/*
 * Runs WSManager against a local Java-WebSocket server. After login, init asks the backend for the
 * socket address and connects with a path starting /socket?sid=. The server answers the open with
 * a create_token message, whose token must come back in the exit-room report the app sends, and a
 * pushed exit_room notice must turn into one local broadcast. A separate check has an unconnected
 * client refuse to report a send as done.
 */
package com.app.websocket;

import static com.brirorix.app.oledu.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * For a logged-in user WSManager asks /api/websocket/end_point and connects with the session
 * id (Java-WebSocket) to the socket named there, a local socket server on this machine; the app's room
 * reports reach it, and a notice it pushes reaches the app as its local broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theSocketCarriesReportsOutAndNoticesIn() throws Exception {
        // Socket callbacks run on the server's threads, so the shared lists are copy-on-write and
        // the latches carry the waits across threads.
        final List<String> received = new CopyOnWriteArrayList<>();
        final List<String> paths = new CopyOnWriteArrayList<>();
        final CountDownLatch opened = new CountDownLatch(1);
        final CountDownLatch reported = new CountDownLatch(1);
        // Uses the fixed port 18079 on loopback; setReuseAddr below lets the port be bound again
        // soon after an earlier server on it closed.
        WebSocketServer socket = new WebSocketServer(new InetSocketAddress("127.0.0.1", 18079)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                paths.add(handshake.getResourceDescriptor());
                // The token is sent on open, before the app reports anything, so the report
                // checked later can carry it.
                conn.send("{\"action\":\"create_token\",\"online_token\":\"tok-9010\"}");
                opened.countDown();
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                received.add(message);
                if (message.contains("exit_room_report")) {
                    reported.countDown();
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        socket.setReuseAddr(true);
        socket.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Screens.logIn();
            final List<Intent> heard = new CopyOnWriteArrayList<>();
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    heard.add(intent);
                }
            }, new IntentFilter("websocket exit_room"));

            WSManager.instance().init();
            settle();
            // Settles up to 20 more times while the open has not been seen, then waits up to 5 s
            // of real time on the latch.
            for (int i = 0; i < 20 && opened.getCount() > 0; i++) {
                settle();
            }
            assertTrue(opened.await(5, TimeUnit.SECONDS));
            assertTrue(paths.get(0), paths.get(0).startsWith("/socket?sid="));

            // Gives the client 300 ms to take in the create_token message before the report is
            // sent.
            Thread.sleep(300);
            WSManager.instance().exitRoomReport(9010);
            // The report must reach the server within 5 s, and the last message received is then
            // taken as the report.
            assertTrue(reported.await(5, TimeUnit.SECONDS));
            String report = received.get(received.size() - 1);
            assertTrue(report, report.contains("\"online_token\":\"tok-9010\""));
            // The user id goes out as the string "9010" even though exitRoomReport was given the
            // int 9010.
            assertTrue(report, report.contains("\"user_id\":\"9010\""));

            // Pushes the exit_room notice down every open connection, which here is the app's one.
            for (WebSocket conn : socket.getConnections()) {
                conn.send("{\"action\":\"exit_room\",\"room_id\":5,\"user_id\":9010}");
            }
            for (int i = 0; i < 10 && heard.isEmpty(); i++) {
                settle();
            }
            assertEquals(1, heard.size());
            assertNotNull(heard.get(0).getExtras().get("parcel"));
        } finally {
            // Disconnects the shared WSManager and stops the server with a 1 s timeout even when
            // an assertion fails, freeing the port for later runs.
            WSManager.instance().disConnect();
            socket.stop(1000);
        }
    }

    @Test
    public void aReportBeforeTheSocketOpensIsNotTakenAsSent() throws Exception {
        // The client is created but never connected, so sendData must return false instead of
        // reporting the data as sent.
        XYClient client = new XYClient(new URI("ws://127.0.0.1:18079/socket?sid=9010s"), null, false);
        assertFalse(client.sendData("{\"action\":\"exit_room_report\"}"));
    }
}

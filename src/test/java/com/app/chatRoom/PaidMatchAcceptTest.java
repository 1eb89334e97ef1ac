/*
 * Plays the viewer's side by hand so that the host's side can be tested. A second RTM client,
 * logged in as user 1003, sends a match notice to user 1001, the app's user and host of single
 * live room 2813, and collects whatever the host sends back. The accept dialog must appear after
 * the notice. Tapping accept must send back an agree answer with the same order number, finish the
 * single live screen and open the paired room named by the order. The viewer client logs out at
 * the end so its session does not carry into later tests.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.model.protocol.bean.MatchOrderB;
import com.app.model.protocol.bean.RtmPointMessage;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

/**
 * The paid chat from the host's side: a viewer's paid-chat request reaches the host of a single live room as an RTM peer message
 * with a 10 s accept dialog; accepting (/api/match_chat_orders/agree) answers the viewer and takes the host into the
 * order's paired live room.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidMatchAcceptTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theHostAcceptsAndEntersThePairedRoom() throws Exception {
        SingleLiveActivity room = RoomScreens.enter(2813, SingleLiveActivity.class);
        // Holds up to 4 texts; add throws once the queue is full, which would surface inside the
        // listener.
        BlockingQueue<String> toViewer = new ArrayBlockingQueue<>(4);
        // The listener keeps only plain text messages; every other callback is left empty.
        RtmClient viewer = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "agora-app", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) { }
            public void onMessageReceived(RtmMessage message, String peerId) { toViewer.add(message.getText()); }
            public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) { }
            public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) { }
            public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) { }
            public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) { }
            public void onTokenExpired() { }
            public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) { }
        });
        // Logs in as user 1003, the requesting viewer, with no login callback.
        viewer.login("rtm-1003", "1003", null);
        // What PayLivePresenter.startChatLive sends from the viewer's side.
        RtmPointMessage request = new RtmPointMessage();
        request.setAction("match_room_chat_notice");
        MatchOrderB order = new MatchOrderB();
        // The order names the host, an order number and room 2104, the paired room the host must
        // enter after accepting.
        order.setUser_id(1001);
        order.setOrder_no("P281301");
        order.setRoom_id(2104);
        request.setMatch_chat_order(order);
        // Sent peer to peer to user 1001 with no send options and no result callback.
        viewer.sendMessageToPeer("1001", viewer.createMessage(new Gson().toJson(request)), null, null);
        // The sleep lets the peer message arrive before settle drains pending work on the main
        // thread.
        Thread.sleep(300);
        Screens.settle();

        Dialog ask = lastDialog();
        String shown = texts(ask.getWindow().getDecorView());
        assertTrue(shown, shown.contains("你有一个新的速配") && shown.contains("立即接受"));
        tap(ask.findViewById(Screens.id("btn_sure_event")));

        // The next text the viewer received is parsed into the same bean, so its action and order
        // can be compared field by field.
        RtmPointMessage answer = new Gson().fromJson(RoomScreens.nextEvent(toViewer), RtmPointMessage.class);
        assertEquals("agree", answer.getMatch_chat_action());
        assertEquals("P281301", answer.getMatch_chat_order().getOrder_no());
        // Accepting closes the single live screen.
        assertTrue(room.isFinishing());
        // The next screen is the paired live room 2104 taken from the order.
        assertTrue(texts(next(LIveRoomActivity.class)).contains("连麦直播 2104"));
        viewer.logout(null);
    }
}

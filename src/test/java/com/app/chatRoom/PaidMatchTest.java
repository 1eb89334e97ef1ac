/*
 * Tests the viewer's side of a paid chat request in single live room 2103. A separate RTM client
 * logged in as user 1002 plays the host and records each peer message as "sender text". The app's
 * user, 1001, confirms the price dialog, after which the host client must receive a match notice
 * from peer 1001 with order P210301. The test then sends the same notice back marked refuse and
 * expects the app to toast the refusal. The host logs in before the room is entered, so the notice
 * cannot arrive before the listener exists.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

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
 * In a single live room a viewer asks the host for a paid private chat (/api/match_chat_orders/start_detail,
 * /create); the request reaches the host as an RTM peer message, and the host's refusal comes back as "对方拒绝了您的申请".
 */
@RunWith(RobolectricTestRunner.class)
public class PaidMatchTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theHostReceivesTheRequestAndARefusalIsShown() throws Exception {
        BlockingQueue<String> toHost = new ArrayBlockingQueue<>(4);
        // The host of room 2103 (user 1002), logged in to the messaging service elsewhere.
        RtmClient host = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "agora-app", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) { }
            // The sender's peer id and a space are put in front of the text so the test can check
            // who sent it.
            public void onMessageReceived(RtmMessage message, String peerId) { toHost.add(peerId + " " + message.getText()); }
            public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) { }
            public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) { }
            public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) { }
            public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) { }
            public void onTokenExpired() { }
            public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) { }
        });
        host.login("rtm-1002", "1002", null);

        SingleLiveActivity room = RoomScreens.enter(2103, SingleLiveActivity.class);
        tap(room.findViewById(Screens.id("img_match_chat")));
        Dialog ask = lastDialog();
        // The confirmation dialog must show the rate of 10 diamonds a minute before the request
        // goes out.
        assertTrue(texts(ask.getWindow().getDecorView()), texts(ask.getWindow().getDecorView()).contains("每分钟10钻石"));
        tap(ask.findViewById(Screens.id("btn_sure_event")));

        String request = RoomScreens.nextEvent(toHost);
        // String.valueOf keeps the failure message readable when nothing arrived and request is
        // null.
        assertTrue(String.valueOf(request), request != null && request.startsWith("1001 "));
        // Skips the five-character prefix "1001 " (four digits and a space) to leave only the
        // JSON.
        RtmPointMessage notice = new Gson().fromJson(request.substring(5), RtmPointMessage.class);
        assertEquals("match_room_chat_notice", notice.getAction());
        assertEquals("P210301", notice.getMatch_chat_order().getOrder_no());

        // The received notice is reused with only its action changed, so the order number and
        // other fields go back unchanged.
        notice.setMatch_chat_action("refuse");
        host.sendMessageToPeer("1001", host.createMessage(new Gson().toJson(notice)), null, null);
        // The sleep gives the reply time to arrive before settle runs the app's handling of it.
        Thread.sleep(300);
        settle();
        assertEquals("对方拒绝了您的申请", lastToast());
        host.logout(null);
    }
}

/*
 * Exercises the app's RtmChatManager against a second, independent RTM client in the same process.
 * AgoraMsgController's listener and the manager's chat listener both turn callbacks into short
 * strings on one queue. next reads those strings in order while running the main looper, so each
 * assertion both waits for one event and names it. Every test first logs the shared manager out
 * and initialises it again, since get() returns state that outlives a single test. The second test
 * checks that joining the same room twice reports one member both times.
 */
package com.io.agoralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Room messages (Agora RTM) through the app's RtmChatManager: user 7 logs in and joins room 501;
 * user 8, on another phone (a second client), joins the same room, sends a room message and a
 * private message to user 7.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtmChatManagerTest {

    @Test
    public void roomAndPrivateMessagesFromAnotherUserReachTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One queue collects the events from both listeners, so the assertions below also fix the
        // order in which those events arrive.
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        AgoraMsgController.getInstance().registListener(new IAgoraMsgLisetner() {
            // Only joins, successful entry and room messages are recorded; the other callbacks
            // stay empty so they add no unexpected entries.
            public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> totalList) {
            }

            public void onuserJionChannel(int userid) {
                events.add("joined " + userid);
            }

            public void onuserLeaveChannel(int userid) {
            }

            public void onHostJoinLiveChannel(String channel, int uid) {
            }

            public void onHostJionAgoraSuccess(String channel) {
                events.add("in " + channel);
            }

            public void receiveChanalMsg(String channel, String fromUser, String msg) {
                events.add(channel + " " + fromUser + " " + msg);
            }
        });
        // Private messages and the member list come through the manager's own listener, set here
        // before login and joining.
        RtmChatManager.get().setChatListener(new RtmChatManager.RtmChatListener() {
            public void pointMessageReceive(RtmMessage message, String peerid) {
                events.add("private " + peerid + " " + message.getText());
            }

            public void onInitMembers(List<RtmChannelMember> members) {
                events.add("members " + members.size());
            }
        });

        RtmChatManager.get().loginOut(); // a session left by an earlier test in this JVM
        RtmChatManager.get().init(app, "agora-app");
        // Entry to room 501 must be reported before the member list, which at this point holds
        // only user 7.
        RtmChatManager.get().loginAndJionChannel("rtm-token", "7", "501");
        assertEquals("in 501", next(events));
        assertEquals("members 1", next(events));
        assertTrue(RtmChatManager.get().isLogin());
        assertEquals("501", RtmChatManager.get().getCurrent_channel());

        // A second client with the same app id plays user 8; its listeners do nothing, so every
        // recorded event comes from user 7's side.
        RtmClient other = RtmClient.createInstance(app, "agora-app", new Quiet());
        final RtmChannel room = other.createChannel("501", new QuietChannel());
        other.login("rtm-token", "8", null);
        // Login and join take null callbacks, so their results are not awaited; the join is seen
        // instead as the joined event on user 7's side.
        room.join(null);
        assertEquals("joined 8", next(events));

        // A JSON room notice that must arrive unchanged, prefixed by the room and the sender's id.
        String text = "{\"action\":\"room_notice\",\"room_id\":501,\"content\":\"hello\"}";
        room.sendMessage(other.createMessage(text), null);
        assertEquals("501 8 " + text, next(events));

        // Sent to peer 7 with no options or callback; the manager's listener must report it as a
        // private message from 8.
        other.sendMessageToPeer("7", other.createMessage("ping"), null, null);
        assertEquals("private 8 ping", next(events));
    }

    @Test
    public void enteringTheSameRoomAgainCountsTheUserOnce() throws Exception {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        RtmChatManager.get().setChatListener(new RtmChatManager.RtmChatListener() {
            public void pointMessageReceive(RtmMessage message, String peerid) {
            }

            public void onInitMembers(List<RtmChannelMember> members) {
                events.add("members " + members.size());
            }
        });
        RtmChatManager.get().loginOut();
        RtmChatManager.get().init(RuntimeEnvironment.getApplication(), "agora-app");
        RtmChatManager.get().loginAndJionChannel("rtm-token", "7", "502");
        assertEquals("members 1", next(events));

        // Repeating login and join for the same user and room must report one member again, not
        // two.
        RtmChatManager.get().loginAndJionChannel("rtm-token", "7", "502");
        assertEquals("members 1", next(events));
    }

    /** The next event, running the main looper meanwhile (the app hands RTM callbacks to the main thread). */
    private static String next(BlockingQueue<String> events) throws InterruptedException {
        // Gives up after 5 seconds and returns null, so a missing event fails its assertion with
        // null as the value instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        String event = null;
        while (event == null && System.currentTimeMillis() < end) {
            // Runs queued main-thread work before each 20 ms poll, so callbacks posted to the main
            // looper are delivered while waiting.
            ShadowLooper.idleMainLooper();
            event = events.poll(20, TimeUnit.MILLISECONDS);
        }
        return event;
    }

    /**
     * Client listener for the second client; it ignores everything, so that client adds no events
     * of its own.
     */
    private static class Quiet implements RtmClientListener {
        public void onConnectionStateChanged(int state, int reason) {
        }

        public void onMessageReceived(RtmMessage message, String peerId) {
        }

        public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {
        }

        public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) {
        }

        public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
        }

        public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {
        }

        public void onTokenExpired() {
        }

        public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {
        }
    }

    /**
     * Channel listener for the second client's room; it ignores everything, and the room's traffic
     * is observed only on the manager's side.
     */
    private static class QuietChannel implements RtmChannelListener {
        public void onMemberCountUpdated(int memberCount) {
        }

        public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
        }

        public void onMemberJoined(RtmChannelMember member) {
        }

        public void onMemberLeft(RtmChannelMember member) {
        }

        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
        }

        public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember) {
        }

        public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember) {
        }
    }
}

/*
 * Plays a full voice call flow between the app's user and a second RTM client acting as user
 * 1002's phone. 1002's invitation opens the call screen, which is answered and then hung up; the
 * app calls 1002, who refuses; and the app calls again, is answered, and adds time. The Phone
 * class sends call messages to 1001 and queues every peer message it receives; the test alternates
 * between sending, tapping and polling that queue. Each next() consumes one message, so unread
 * messages must be drained, as the third call does with the invitation, or later polls would read
 * stale ones.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.media.RingtoneManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.app.controller.BaseControllerFactory;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.model.protocol.VoiceCallP;
import com.app.yuewangame.ChatActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;
import com.google.gson.Gson;
import com.io.agoralib.RtmChatManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A 1:1 voice call between the app's user (小橙子, 1001) and user 1002 on another phone (a second RTM
 * client): 1002's invite opens the incoming call screen, which answers (/api/call_histories/connect) and hangs up
 * (/hang_up, the call's result), and 1002 hears both; a call from the chat reaches 1002 and ends when 1002 refuses;
 * answered, its time is added (/add_time).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aCallBetweenTwoUsers() throws Exception {
        RtmChatManager.get().loginOut(); // an earlier test's session in this JVM; MainActivity logs in again
        Screens.device();
        Screens.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets MainActivity's login and start-up requests finish before the call begins.
        settle();
        // The device's ringtone, which the call screen plays until the call is answered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Clears earlier starts, so next(VioceRoomActivity.class) finds the screen this invitation
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // 1002 logs in after the app's user, so both ends are connected before the invitation.
        Phone other = new Phone("1002");

        // 1002 calls with the form its DetailsPresenter.call builds from /api/call_histories/call.
        CallInfoForm form = new CallInfoForm();
        // The screen's call id and the call_77 channel are taken from this form; the third call
        // later listens on that same channel.
        form.sessionId = 77;
        form.from_nickname = "来电的阿杰";
        form.videoCallP = new VoiceCallP();
        form.videoCallP.id = 77;
        form.videoCallP.channel_name = "call_77";
        // The form, serialized with Gson, becomes the invitation's extra; send settles, so the
        // call screen has started when next() looks for it.
        other.send("invite", new Gson().toJson(form));
        VioceRoomActivity call = next(VioceRoomActivity.class);
        assertTrue(texts(call), texts(call).contains("来电的阿杰"));
        tap(call.findViewById(Screens.id("img_call_accept")));
        String shown = texts(call);
        assertTrue(shown, shown.contains("来电的阿杰") && shown.contains("小橙子"));
        // The accept message that 1002 receives carries the answering user's nickname 小橙子.
        String accepted = other.next();
        assertTrue(accepted, accepted.contains("accept") && accepted.contains("小橙子"));
        // Back on an answered call asks for confirmation; the positive button then hangs up.
        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        ((AlertDialog) lastDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The quoted "end" matches the message's JSON string value, not a longer word.
        assertTrue(other.next().contains("\"end\""));
        Dialog result = lastDialog();
        String evaluation = texts(result.getWindow().getDecorView());
        // The result dialog shows the other side's name and a talk time of 01:05.
        assertTrue(evaluation, evaluation.contains("来电的阿杰") && evaluation.contains("01:05"));

        // The app's user calls 1002 from their chat; 1002's phone rings with the caller's name, and refuses.
        MessageChatForm chat = new MessageChatForm();
        chat.toUserId = "1002";
        chat.toNickName = "来电的阿杰";
        BaseControllerFactory.getCurrentFunctionRouterImpl().goChatMessage(chat);
        // The voice menu in the chat with 1002 starts an outgoing call screen.
        tap(next(ChatActivity.class).findViewById(Screens.id("txt_call_voice_menu")));
        call = next(VioceRoomActivity.class);
        // The invitation that 1002 receives names the caller, 小橙子.
        String invite = other.next();
        assertTrue(invite, invite.contains("invite") && invite.contains("小橙子"));
        // A refusal with an empty extra is enough for the caller's screen to toast and close.
        other.send("refuse", "");
        assertEquals("对方已拒绝", lastToast());
        assertTrue(call.isFinishing());

        // Called again, 1002 answers; the caller adds time with a gift (/api/call_histories/add_time), and the call's
        // channel carries the answer's remaining time, which each side's call screen counts down from.
        BaseControllerFactory.getCurrentFunctionRouterImpl().goChatMessage(chat);
        tap(next(ChatActivity.class).findViewById(Screens.id("txt_call_voice_menu")));
        call = next(VioceRoomActivity.class);
        // Drops the second invitation, so the next read of the queue is not this stale message.
        other.next();
        // Listening on the call's channel starts before the answer, so the addTimer message cannot
        // be missed.
        BlockingQueue<String> onCall = RoomScreens.listen("call_77");
        // The answer's extra sets the remaining time to 300 seconds and names both sides.
        other.send("accept", "{\"userInfo\":{\"remain_time\":300,\"sender_info\":{\"id\":1001,\"nickname\":\"小橙子\"},"
                + "\"receiver_info\":{\"id\":1002,\"nickname\":\"来电的阿杰\"}}}");
        settle();
        tap(call.findViewById(Screens.id("tv_add_time")));
        // The add time button opens a popup window with the gift list.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picks the first gift in the popup's list.
        tap(item(pop.findViewById(Screens.id("recy_view")), 0).findViewById(Screens.id("view_total_bg")));
        tap(pop.findViewById(Screens.id("btn_send_gift")));
        String added = onCall.poll(5, TimeUnit.SECONDS);
        // The channel's addTimer message carries remain_time 590 instead of the 300 that came with
        // the answer, so the screens count down from the added total.
        assertTrue(added, added != null && added.contains("addTimer") && added.contains("\"remain_time\":590"));
    }

    /** User 1002's phone: an RTM client logged in as 1002 that keeps the peer messages it gets. */
    static class Phone {
        /**
         * Unbounded queue of peer message texts, in the order received; next() takes them one at a
         * time.
         */
        private final BlockingQueue<String> got = new LinkedBlockingQueue<>();
        private final RtmClient client;

        /**
         * The listener is a dynamic proxy that queues only onMessageReceived texts; every other
         * event returns null and is ignored.
         */
        Phone(String user) throws Exception {
            // Of the client's events, only the peer messages matter here.
            client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "agora-app", (RtmClientListener) Proxy.newProxyInstance(
                    RtmClientListener.class.getClassLoader(), new Class<?>[]{RtmClientListener.class}, (proxy, method, args) -> {
                        if (method.getName().equals("onMessageReceived")) {
                            got.add(((RtmMessage) args[0]).getText());
                        }
                        return null;
                    }));
            // Logs in as the given user id with the token "rtm-" plus that id and no result
            // callback.
            client.login("rtm-" + user, user, null);
        }

        /** A call message to the app's user, as AgoraHelper sends it. */
        void send(String call, String extra) {
            JSONObject msg = new JSONObject();
            msg.put("call", call);
            msg.put("extra", extra);
            client.sendMessageToPeer("1001", client.createMessage(msg.toJSONString()), null, null);
            settle();
        }

        /**
         * Waits up to five seconds for the next message and returns null if none arrives.
         */
        String next() throws InterruptedException {
            return got.poll(5, TimeUnit.SECONDS);
        }
    }
}

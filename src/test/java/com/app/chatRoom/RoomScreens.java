/*
 * Puts the room tests into a room screen, then drives and reads it under Robolectric. enter()
 * starts every test: it ends the old messaging session, logs in and routes the main screen into a
 * room. listen() must come before say(), because both use the static member client and channel
 * that listen() sets. Channel texts land in the queue listen() returns, and nextEvent() and
 * nextMessage() drain it while running the main looper.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.bean.LiveSeatB;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.activity.MainActivity;
import com.io.agoralib.RtmChatManager;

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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** What the room tests share: the logged-in user (1001) enters a room through FunctionRouter.gotoChatRoom. */
final class RoomScreens {
    private RoomScreens() {
    }

    /**
     * The caller names the activity it expects the router to start, so the same path serves both
     * ChatRoomActivity and SingleLiveActivity.
     */
    static <T extends Activity> T enter(int roomId, Class<T> screen) {
        RtmChatManager.get().loginOut(); // a session left by an earlier test in this JVM
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        settle();
        // Drops what MainActivity's setup started, so that next(screen) finds the activity that
        // gotoChatRoom starts.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        UserForm form = new UserForm();
        form.room_id = roomId;
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(main, form);
        settle();
        return next(screen);
    }

    /** Runs the main looper until the screen shows what is asked (the room plays its gifts from a queue thread), for up to 5 s. */
    static void waitFor(java.util.function.BooleanSupplier shown) throws InterruptedException {
        // Gives up silently after 5000 ms, so the caller must still assert the condition itself.
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before each sleep, so one already met returns at once;
        // otherwise it is polled about every 50 ms, some 100 times at most.
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The next of the events, running the main looper meanwhile (the app hands RTM callbacks to the main thread). */
    static String nextEvent(BlockingQueue<String> events) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        String event = null;
        while (event == null && System.currentTimeMillis() < end) {
            // The looper is idled before each poll so that work the app posted to the main thread
            // runs and can add the next event; each poll then waits at most 20 ms.
            ShadowLooper.idleMainLooper();
            event = events.poll(20, TimeUnit.MILLISECONDS);
        }
        // Null when 5000 ms pass without an event.
        return event;
    }

    /** Another member (user 1009) joins the room's messaging channel; the texts of the channel's messages come in here. */
    private static RtmClient member;
    /**
     * Both stay null until listen() runs, and each call to it replaces them.
     */
    private static RtmChannel memberChannel;

    /**
     * A second client, logged in as 1009, joins the named channel. The text of each channel
     * message it receives goes into the fresh queue returned; peer, image and file messages are
     * dropped.
     */
    static BlockingQueue<String> listen(String channel) throws Exception {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        member = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "agora-app", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) { }
            public void onMessageReceived(RtmMessage message, String peerId) { }
            public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) { }
            public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) { }
            public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) { }
            public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) { }
            public void onTokenExpired() { }
            public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) { }
        });
        // Login and join are given no callbacks, so nothing here waits for either of them to
        // finish.
        member.login("rtm-1009", "1009", null);
        memberChannel = member.createChannel(channel, new RtmChannelListener() {
            public void onMemberCountUpdated(int memberCount) { }
            public void onAttributesUpdated(List<RtmChannelAttribute> attributes) { }
            public void onMemberJoined(RtmChannelMember m) { }
            public void onMemberLeft(RtmChannelMember m) { }
            public void onMessageReceived(RtmMessage message, RtmChannelMember from) { messages.add(message.getText()); }
            public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember from) { }
            public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember from) { }
        });
        memberChannel.join(null);
        return messages;
    }

    /** The member of listen() sends a message to the room's channel, and the app's answer is awaited. */
    static void say(String text) throws InterruptedException {
        // Needs listen() first: before it runs, memberChannel is null and this line throws a
        // NullPointerException.
        memberChannel.sendMessage(member.createMessage(text), null);
        // Waits a fixed 300 ms for the message to reach the app, then settles; the caller's
        // assertion is the only check that it arrived.
        Thread.sleep(300);
        settle();
    }

    /** The next channel message whose text holds the given part, or null. */
    static String nextMessage(BlockingQueue<String> messages, String part) throws InterruptedException {
        String message;
        do {
            // Messages that do not hold part are taken off the queue and lost, and each wait gets
            // nextEvent()'s full 5 s. Example: a microphoneStatus message followed by one holding
            // "can_play_music":true, asked for can_play_music, drops the first and returns the
            // second.
            message = nextEvent(messages);
        } while (message != null && !message.contains(part));
        return message;
    }

    /** The view that holds a text showing exactly this (a list's row), found under root. */
    static View row(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no row " + text + " in " + Screens.texts(root));
        }
        return found;
    }

    /**
     * Searches depth-first in child order and returns the group whose direct child is a TextView
     * showing exactly text, not the TextView itself. The match is exact, so "阿杰" misses a row
     * showing "主持人阿杰", and a root that is not a ViewGroup yields null.
     */
    private static View find(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                    return group;
                }
                View found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The address of the web page the app opened last (WebActivity with its WebForm). */
    static String webPage() {
        return ((WebForm) Screens.started("com.app.activity.WebActivity").getSerializableExtra("param")).getUrl();
    }

    /** A party room (type 1) whose host is user 1002 and whose second seat holds user 1003. */
    static ChatRoomActivity partyRoom() {
        return enter(2101, ChatRoomActivity.class);
    }

    /** The owner's (1001) party room 2107, whose room menu holds 主题, 音乐, PK and 爱意值. */
    static ChatRoomActivity ownRoom() {
        return enter(2107, ChatRoomActivity.class);
    }

    /** Taps the room menu's item (/api/rooms/menu_config) at the position. */
    static void menu(ChatRoomActivity room, int position) {
        // Positions count from 0: RoomThemeTest's 0 opens the themes, and RoomSendOrderTest's 4
        // opens the popup holding btn_switch_room_type.
        Screens.tap(Screens.view(room, "icon_more"));
        DialogFragment menu = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomMenuDialog");
        Screens.tap(Screens.item(menu.getDialog().findViewById(Screens.id("recycle_menu")), position));
    }

    /** The room's message list (listview_danmu), one "nickname: text" a line. */
    static String messages(Activity room) {
        // Reads the adapter's list rather than the ListView's rows, so messages not yet laid out
        // still count. 小橙子 saying 大家晚上好 gives "小橙子: 大家晚上好" and a newline; an empty list gives "".
        StringBuilder list = new StringBuilder();
        for (LiveSeatB msg : ((LiveTopicInfoAdapter) ((ListView) Screens.view(room, "listview_danmu")).getAdapter()).getList()) {
            list.append(msg.getNickname()).append(": ").append(msg.getLiveMsg()).append("\n");
        }
        return list.toString();
    }

    /** The room's text input, which the chat button opened. */
    static android.app.Dialog inputDialog(FragmentActivity room) {
        // Matches by type, not by tag, and returns the first such fragment's dialog, or null if
        // none is added.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof InputDialogFragment) {
                return ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }
}

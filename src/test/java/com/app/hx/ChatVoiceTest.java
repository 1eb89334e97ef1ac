/*
 * Presses and holds the recorder view with synthetic touch events, advances the main looper three
 * seconds and releases. It then checks that the conversation's last message is a voice message of
 * that length and that it was sent.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.form.MessageChatForm;
import com.app.yuewangame.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Holding the speak button records a voice message; letting go reports it and sends it over the IM service. */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceTest {
    @Test
    public void holdingTheSpeakButtonSendsAVoiceMessage() {
        // RECORD_AUDIO is granted first, so pressing the view starts recording rather than a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "42";
        form.toNickName = "小月";
        ChatActivity chat = open(ChatActivity.class, form);

        View speak = view(chat, "v_recorder");
        long down = SystemClock.uptimeMillis();
        // The down and up events share one downTime, making them a single gesture, and both land
        // at (10,10) inside the view.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing looper time by three seconds is what makes the recording three seconds long,
        // while little real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The up event's time is read after idling, so it falls three seconds after the down
        // event.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        settle();

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("42", EMConversation.EMConversationType.Chat);
        EMMessage last = conversation.getLastMessage();
        assertEquals(EMMessage.Type.VOICE, last.getType());
        // The length, in seconds, equals the three seconds the looper was advanced.
        assertEquals(3, ((EMVoiceMessageBody) last.getBody()).getLength());
        assertEquals(EMMessage.Status.SUCCESS, last.status());
    }
}

/*
 * Fills the IM store with received messages, then hosts ConversationFragment in a bare
 * FragmentActivity and reads what it lists. The messages are received before the fragment is
 * attached, so the list is built from conversations that already exist. The receive helper settles
 * after each message.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.yuewangame.fragment.ConversationFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chats page lists the IM conversations with the sender's name, the last message and its unread count. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    @Test
    public void listsConversationsWithUnreadCounts() {
        signIn(7, "阿星");
        // Two messages from 91 and one from 92 give unread counts of 2 and 1, and the later one
        // from 91 is the one its row must show.
        receive("91", "小葵", "周末一起开黑？");
        receive("91", "小葵", "我拉你进房间");
        receive("92", "阿木", "谢谢你的玫瑰");

        // A plain FragmentActivity is enough to host the fragment; commitNow attaches it
        // synchronously into the content area.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commitNow();
        settle();

        String shown = texts(host);
        // The 91 row reads nickname, then last message, and its unread count 2 appears as a line
        // of its own.
        assertTrue(shown, shown.contains("小葵\n我拉你进房间\n") && shown.contains("\n2\n"));
        assertTrue(shown, shown.contains("阿木") && shown.contains("谢谢你的玫瑰"));
    }

    @Test
    public void showsFacesOfTheLastMessageAsPictures() {
        signIn(7, "阿星");
        receive("93", "小月", "[微笑]");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commitNow();
        settle();

        texts(host);
        TextView last = (TextView) view(host, "user_lastmsg");
        // As in the chat, the face code stays the text and a single ImageSpan draws it.
        assertEquals("[微笑]", last.getText().toString());
        assertEquals(1, ((Spanned) last.getText()).getSpans(0, last.length(), ImageSpan.class).length);
    }

    private static void receive(String from, String nickname, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        // The sender name the list shows is expected to come from this attribute.
        message.setAttribute("chat_from_nick_name", nickname);
        EMClient.getInstance().chatManager().receiveMessage(message);
        // Settling after each message lets its processing finish before the next one arrives.
        settle();
    }
}

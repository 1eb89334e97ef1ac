package com.app.hx;

import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.texts;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.app.yuewangame.fragment.ConversationFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D21: the chats page lists the IM conversations with the sender's name, the last message and its unread count. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    @Test
    public void listsConversationsWithUnreadCounts() {
        signIn(7, "阿星");
        receive("42", "小月", "周末一起开黑？");
        receive("42", "小月", "我拉你进房间");
        receive("58", "阿木", "谢谢你的玫瑰");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commitNow();
        settle();

        String shown = texts(host);
        assertTrue(shown, shown.contains("小月") && shown.contains("我拉你进房间") && shown.contains("2"));
        assertTrue(shown, shown.contains("阿木") && shown.contains("谢谢你的玫瑰"));
    }

    private static void receive(String from, String nickname, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        message.setAttribute("chat_from_nick_name", nickname);
        EMClient.getInstance().chatManager().receiveMessage(message);
        settle();
    }
}

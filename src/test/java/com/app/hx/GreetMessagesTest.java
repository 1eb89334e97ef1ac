/*
 * Opens the greetings inbox for signed-in user 7 and checks that the greeting's sender, message
 * and an unread count of 2 are rendered. It then clicks the first data row and expects a
 * ChatActivity with user 73.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.next;
import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.GreetMessagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The greetings inbox lists who said hello with their message and unread count; a row opens the chat with them. */
@RunWith(RobolectricTestRunner.class)
public class GreetMessagesTest {
    @Test
    public void listsGreetingsAndOpensTheChat() {
        signIn(7, "阿星");
        GreetMessagesActivity greets = open(GreetMessagesActivity.class, null);
        String shown = texts(greets);
        assertTrue(shown, shown.contains("橘子汽水") && shown.contains("你好呀，可以认识一下吗") && shown.contains("2"));

        // The real ListView is android.R.id.list inside the pullToRefreshListView view; child
        // index getHeaderViewsCount() skips header rows and lands on the first greeting.
        ListView list = (ListView) ChatScreens.view(greets, "pullToRefreshListView").findViewById(android.R.id.list);
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        ChatActivity chat = next(ChatActivity.class);
        assertEquals("73", chat.getToUserId());
    }
}

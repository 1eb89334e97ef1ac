/*
 * Seeds 25 received messages from partner 44, signs in again and opens the chat. Paging is checked
 * through adapter counts: 20 rows at first, 25 after one pull to refresh, and a toast on a second
 * pull when nothing older is left. scrollToTop moves the list to its first row before the oldest
 * text is read, because collect only sees rows that are laid out on screen.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.app.form.MessageChatForm;
import com.app.yuewangame.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat opens with its latest page of history; pulling down at the top loads the older messages, and then there are no more. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {
    @Test
    public void pagesOlderMessagesIn() {
        signIn(7, "阿星");
        for (int i = 1; i <= 25; i++) {
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom("44");
            message.addBody(new EMTextMessageBody("第" + i + "条"));
            message.setAttribute("chat_from_nick_name", "小葵");
            EMClient.getInstance().chatManager().receiveMessage(message);
        }
        // The user is still logged in, so this second signIn goes through its logout branch and
        // logs back in to the IM service before the chat opens.
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "44";
        form.toNickName = "小葵";
        ChatActivity chat = open(ChatActivity.class, form);
        PullToRefreshListView pull = (PullToRefreshListView) view(chat, "prl_chat_list");
        ListView list = pull.getRefreshableView();
        // The adapter counts two rows that are not messages, hence the minus 2; 20 is the size of
        // the first page out of the 25 messages.
        assertEquals(20, list.getAdapter().getCount() - 2);
        assertTrue(texts(chat), texts(chat).contains("第25条"));

        scrollToTop(chat, list);
        // setRefreshing starts the pull-down refresh as a user's drag would, and settle lets the
        // older page load.
        pull.setRefreshing();
        settle();
        // All 25 messages are now listed: the first page of 20 plus the 5 older ones.
        assertEquals(25, list.getAdapter().getCount() - 2);
        // The refresh indicator must have closed again once loading finished.
        assertFalse(pull.isRefreshing());
        scrollToTop(chat, list);
        assertTrue(texts(chat), texts(chat).contains("第1条"));

        pull.setRefreshing();
        settle();
        // There is no older page left, so this pull ends with the no-more-messages toast.
        assertEquals("没有更多的消息了", ChatScreens.lastToast());
    }

    /** Scrolls the list up to its first row, as a user's swipes do. */
    private static void scrollToTop(ChatActivity chat, ListView list) {
        // Takes at most ten steps of 1000 pixels up; if the top is not reached by then, the loop
        // simply ends.
        for (int i = 0; i < 10; i++) {
            // texts() lays the list out again, so that scrolled-in rows exist and their positions
            // are current.
            texts(chat);
            // The top counts as reached only when row 0 is the first visible row and is not partly
            // scrolled above the list's edge.
            if (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0) {
                return;
            }
            list.scrollListBy(-1000);
        }
    }
}

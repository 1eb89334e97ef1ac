/*
 * Opens the gift panel in a chat with partner 42 and taps give with nothing chosen, expecting a
 * toast. It then selects the first gift and gives it, and checks both the sent message and the row
 * drawn for it. The empty attempt comes first, while no gift is selected yet.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.app.form.MessageChatForm;
import com.app.yuewangame.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's gift panel lists the gifts; giving the chosen one reports it (/api/gifts) and sends it as a gift message; none chosen is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftTest {
    @Test
    public void givesTheChosenGift() {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "42";
        form.toNickName = "小月";
        ChatActivity chat = open(ChatActivity.class, form);

        tap(view(chat, "iv_action_gift"));
        assertTrue(texts(chat), texts(chat).contains("玫瑰") && texts(chat).contains("赠送"));
        tap(view(chat, "tv_give"));
        assertEquals("请选择相应礼物~~~", ChatScreens.lastToast());

        // As with the face panel, the gift pager's first page is a GridView whose cells exist only
        // after layout.
        GridView gifts = (GridView) ((ViewPager) view(chat, "view_pager_gift")).getChildAt(0);
        ChatScreens.layout(gifts);
        // Tapping the first cell only selects 玫瑰; nothing is sent until tv_give is tapped.
        tap(gifts.getChildAt(0));
        tap(view(chat, "tv_give"));

        EMMessage last = EMClient.getInstance().chatManager().getConversation("42", EMConversation.EMConversationType.Chat).getLastMessage();
        // The gift_name attribute carries the count suffix, x1 for a single gift.
        assertEquals("玫瑰 x1", last.getStringAttribute("gift_name", ""));
        assertEquals(EMMessage.Status.SUCCESS, last.status());
        String shown = texts(chat);
        // The sent row names the partner by the form's toNickName and shows the +10 charm line.
        assertTrue(shown, shown.contains("你送给小月") && shown.contains("玫瑰 x1") && shown.contains("为TA+10魅力值"));
    }
}

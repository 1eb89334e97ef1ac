/*
 * Injects received messages through the IM chat manager while a ChatActivity is open with partner
 * 42, then checks what the screen and the conversation show. The first test covers a plain text
 * message. The second covers a play-with order, carried as a flag attribute plus a JSON order
 * attribute. Each test calls settle after receiveMessage so that work posted to the main looper
 * has run before the views are read.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.form.MessageChatForm;
import com.app.yuewangame.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message the IM service delivers while the chat is open shows in it and is read there. */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveTest {
    @Test
    public void anIncomingMessageShowsAndIsRead() {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "42";
        form.toNickName = "小月";
        ChatActivity chat = open(ChatActivity.class, form);

        EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        incoming.setFrom("42");
        incoming.addBody(new EMTextMessageBody("在吗？来玩狼人杀"));
        incoming.setAttribute("chat_from_nick_name", "小月");
        // receiveMessage returns whether the message was accepted; ChatSettingsTest shows it
        // returning false for a blocked sender.
        assertTrue(EMClient.getInstance().chatManager().receiveMessage(incoming));
        settle();

        assertTrue(texts(chat), texts(chat).contains("在吗？来玩狼人杀"));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("42", EMConversation.EMConversationType.Chat);
        // An unread count of 0 shows that the open chat marked the message as read.
        assertEquals(0, conversation.getUnreadMsgCount());
    }

    /** An order sent to the user shows as a card; taking it (/api/play_with_orders/receive_order) clears it. */
    @Test
    public void anOrderCardIsTakenFromTheChat() {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "42";
        // No toNickName is set here; the sender name on the card comes from the order's
        // sender_nickname.
        ChatActivity chat = open(ChatActivity.class, form);

        EMMessage order = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        order.setFrom("42");
        order.addBody(new EMTextMessageBody("[订单]"));
        // The string flag play_with_order_message marks this text message as an order.
        order.setAttribute("play_with_order_message", "1");
        // receiver_id 7 is the user signed in by signIn(7, ...), so the order is addressed to this
        // user.
        order.setAttribute("play_with_order", "{\"order_no\":\"PO42\",\"name\":\"王者荣耀\",\"number\":\"2\",\"order_status\":5,"
                + "\"receiver_id\":7,\"sender_nickname\":\"小月\",\"start_at\":\"1765780000\"}");
        assertTrue(EMClient.getInstance().chatManager().receiveMessage(order));
        settle();
        // The card shows the game name, the quantity and the sender, in that order of text views.
        assertTrue(texts(chat), texts(chat).contains("王者荣耀\n数量：2\n小月"));

        tap(view(chat, "tv_agree_order"));
        // After the order is taken, no visible text contains the game name, so the card is gone
        // from the screen.
        assertFalse(texts(chat), texts(chat).contains("王者荣耀"));
    }
}

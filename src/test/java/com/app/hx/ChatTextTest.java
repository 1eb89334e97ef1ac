/*
 * Drives ChatActivity with signed-in user 7 and a MessageChatForm naming partner 42: a send with
 * empty input, a send of typed text, an opening with no form, and an AgroaMsg from the partner
 * posted on the default EventBus. Sent text is checked in the IM SDK's conversation keyed by the
 * partner's id, as the last message with status SUCCESS, and in the screen's own text.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.app.form.MessageChatForm;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.yuewangame.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A text message typed in the chat screen is reported, sent over the IM service and shown; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest {
    @Test
    public void sendsTextAndRefusesAnEmptyMessage() {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "42";
        form.toNickName = "小月";
        ChatActivity chat = open(ChatActivity.class, form);
        assertTrue(texts(chat), texts(chat).contains("小月"));

        // Tapping send before anything is typed must be refused with the empty-message toast.
        tap(view(chat, "tv_send"));
        // The expected toast is read from the app's string resource, not written as a literal.
        assertEquals(chat.getString(com.brirorix.app.oledu.R.string.txt_chat_noempty), ChatScreens.lastToast());

        ((EditText) view(chat, "edtTxt_face_moji_content")).setText("晚上一起开黑吗");
        tap(view(chat, "tv_send"));

        // The conversation is looked up by toUserId "42", the id the form gave the screen.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("42", EMConversation.EMConversationType.Chat);
        EMMessage last = conversation.getLastMessage();
        assertEquals("晚上一起开黑吗", ((EMTextMessageBody) last.getBody()).getMessage());
        // SUCCESS means the SDK finished sending the message before this assertion ran.
        assertEquals(EMMessage.Status.SUCCESS, last.status());
        assertTrue(texts(chat), texts(chat).contains("晚上一起开黑吗"));
    }

    /** Opened without a chat partner, the chat screen says so. */
    @Test
    public void withoutAPartnerTheChatSaysSo() {
        signIn(7, "阿星");
        // A null form gives the screen no partner at all.
        open(ChatActivity.class, null);
        assertEquals("不存在该用户", ChatScreens.lastToast());
    }

    /** A friend request from the partner turns the add-friend button into "接受". */
    @Test
    public void friendRequestOffersAccept() {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "42";
        ChatActivity chat = open(ChatActivity.class, form);
        AgroaMsg msg = new AgroaMsg();
        // user_id 42 matches the partner of the open chat, so the request is for this chat's
        // add-friend button.
        msg.user_id = 42;
        EventBus.getDefault().post(msg);
        assertEquals("接受", ((TextView) view(chat, "tv_add_friend")).getText().toString());
    }
}

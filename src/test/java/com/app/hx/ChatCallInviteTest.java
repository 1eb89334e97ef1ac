package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.form.MessageChatForm;
import com.app.yuewangame.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D27: a call invitation from the partner shows in the chat with agree and refuse; agreeing tells the backend (/api/call_histories/agree) and marks it agreed. */
@RunWith(RobolectricTestRunner.class)
public class ChatCallInviteTest {
    @Test
    public void agreesToACallInvitation() {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "42";
        form.toNickName = "小月";
        ChatActivity chat = open(ChatActivity.class, form);

        EMMessage invite = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        invite.setFrom("42");
        invite.addBody(new EMTextMessageBody("[语音通话邀请]"));
        invite.setAttribute("chat_from_nick_name", "小月");
        invite.setAttribute("Chat_SupportType", "TalentInviteType");
        invite.setAttribute("talent_order_history_id", "88");
        invite.setAttribute("chat_if_video_invite_chat", false);
        invite.setAttribute("chat_talent_invite_begin_time", System.currentTimeMillis() / 1000 + 600);
        EMClient.getInstance().chatManager().receiveMessage(invite);
        settle();
        String shown = texts(chat);
        assertTrue(shown, shown.contains("对方向你发起了语音通话邀请\n拒绝\n同意"));

        tap(view(chat, "txt_agree"));
        assertEquals("已同意，可以开始通话了", ChatScreens.lastToast());
        shown = texts(chat);
        assertTrue(shown, shown.contains("对方向你发起了语音通话邀请\n已同意"));
    }

    @Test
    public void showsAnInvitationOlderThanTwoDaysAsOver() {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "44";
        form.toNickName = "阿木";
        ChatActivity chat = open(ChatActivity.class, form);

        EMMessage invite = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        invite.setFrom("44");
        invite.addBody(new EMTextMessageBody("[语音通话邀请]"));
        invite.setAttribute("chat_from_nick_name", "阿木");
        invite.setAttribute("Chat_SupportType", "TalentInviteType");
        invite.setAttribute("talent_order_history_id", "89");
        invite.setAttribute("chat_if_video_invite_chat", false);
        invite.setAttribute("chat_talent_invite_begin_time", System.currentTimeMillis() / 1000 - 3 * 24 * 60 * 60);
        EMClient.getInstance().chatManager().receiveMessage(invite);
        settle();
        String shown = texts(chat);
        assertTrue(shown, shown.contains("对方向你发起了语音通话邀请\n已拒绝") && !shown.contains("同意"));
    }
}

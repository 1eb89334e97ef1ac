/*
 * Builds a chat with a partner and delivers a call invitation through the chat SDK, then checks
 * how the invitation renders. A recent invitation shows refuse and agree and can be agreed to; one
 * begun three days ago shows as refused with no agree button. The invitedBy helper signs in, opens
 * the chat, and injects the received message, so each test starts from a fresh chat.
 */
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

/** A call invitation from the partner shows in the chat with agree and refuse; agreeing tells the backend (/api/call_histories/agree) and marks it agreed. */
@RunWith(RobolectricTestRunner.class)
public class ChatCallInviteTest {
    @Test
    public void agreesToACallInvitation() {
        // The invitation begins ten minutes from now, so it is still open.
        ChatActivity chat = invitedBy("42", "小月", "88", System.currentTimeMillis() / 1000 + 600);
        String shown = texts(chat);
        // texts joins the views with newlines: the prompt, then 拒绝 and 同意 in that order.
        assertTrue(shown, shown.contains("对方向你发起了语音通话邀请\n拒绝\n同意"));

        tap(view(chat, "txt_agree"));
        assertEquals("已同意，可以开始通话了", ChatScreens.lastToast());
        shown = texts(chat);
        // After agreeing, the buttons are replaced by 已同意.
        assertTrue(shown, shown.contains("对方向你发起了语音通话邀请\n已同意"));
    }

    @Test
    public void showsAnInvitationOlderThanTwoDaysAsOver() {
        // Begun three days ago, past the two-day limit, so it shows 已拒绝 and no agree button.
        ChatActivity chat = invitedBy("44", "阿木", "89", System.currentTimeMillis() / 1000 - 3 * 24 * 60 * 60);
        String shown = texts(chat);
        assertTrue(shown, shown.contains("对方向你发起了语音通话邀请\n已拒绝") && !shown.contains("同意"));
    }

    /** 阿星 opens the chat with the partner, who sends a voice call invitation starting at beginTime (seconds). */
    private static ChatActivity invitedBy(String userId, String nickName, String historyId, long beginTime) {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = userId;
        form.toNickName = nickName;
        ChatActivity chat = open(ChatActivity.class, form);

        EMMessage invite = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        invite.setFrom(userId);
        invite.addBody(new EMTextMessageBody("[语音通话邀请]"));
        invite.setAttribute("chat_from_nick_name", nickName);
        // The TalentInviteType support type and the history id make the chat render this message
        // as an invitation card.
        invite.setAttribute("Chat_SupportType", "TalentInviteType");
        invite.setAttribute("talent_order_history_id", historyId);
        // false marks the invitation as a voice call, not a video call.
        invite.setAttribute("chat_if_video_invite_chat", false);
        // The begin time is in seconds and decides whether the invitation is still open.
        invite.setAttribute("chat_talent_invite_begin_time", beginTime);
        EMClient.getInstance().chatManager().receiveMessage(invite);
        settle();
        return chat;
    }
}

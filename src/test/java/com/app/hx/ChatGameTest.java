/*
 * Receives a game-recommendation message from partner 42 in an open ChatActivity, then taps the
 * first recommended game and checks the outgoing invite and its rendered card. The steps must run
 * in this order, because ll_game_1 only has a game to send after the recommendation has been
 * received and settled.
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
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game the partner recommends shows in the chat; picking it reports the invite (/api/games/initiate) and sends a game card that counts down. */
@RunWith(RobolectricTestRunner.class)
public class ChatGameTest {
    @Test
    public void invitesToAGame() {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "42";
        form.toNickName = "小月";
        ChatActivity chat = open(ChatActivity.class, form);

        EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        incoming.setFrom("42");
        incoming.addBody(new EMTextMessageBody("选个小游戏和TA一起玩吧！"));
        incoming.setAttribute("chat_from_nick_name", "小月");
        // The recommendation is a JSON string attribute, and its id 5 and name 五子棋 are what the
        // sent invite must carry back.
        incoming.setAttribute("chat_recommend_game1", "{\"id\":5,\"name\":\"五子棋\"}");
        incoming.setAttribute("Chat_SupportType", "GameType");
        EMClient.getInstance().chatManager().receiveMessage(incoming);
        settle();
        // Passing texts(chat) as the assertion message prints the whole screen when the game name
        // is missing.
        assertTrue(texts(chat), texts(chat).contains("五子棋"));

        // The first game slot corresponds to the chat_recommend_game1 attribute set above.
        tap(view(chat, "ll_game_1"));
        EMMessage last = EMClient.getInstance().chatManager().getConversation("42", EMConversation.EMConversationType.Chat).getLastMessage();
        // The invite body is the prefix [约玩] followed by the game name, and the game id travels as
        // an int attribute; 0 is the fallback when the attribute is absent, so a missing id fails
        // the check.
        assertEquals("[约玩] 五子棋", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(5, last.getIntAttribute("chat_game_id", 0));
        assertEquals(EMMessage.Status.SUCCESS, last.status());
        String shown = texts(chat);
        // The card lists the sender's own nickname, the game and a countdown starting at 60s, each
        // on its own line as texts() joins them.
        assertTrue(shown, shown.contains("阿星\n五子棋\n60s"));
    }
}

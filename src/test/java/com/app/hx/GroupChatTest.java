/*
 * Opens the chat of group 41 (IM id g41) with a MessageChatForm and checks that the group's name
 * and notice are rendered. It then types into the emoji input and taps send; the text must show up
 * as a group-chat message in IM conversation g41 and on screen. A second test sends two texts back
 * to back and checks that both keep their own content. Both tests start through openGroup, which
 * signs in user 7 first.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.app.form.MessageChatForm;
import com.app.model.protocol.bean.GroupChatB;
import com.app.yuewangame.GroupMainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group chat opens with the group's name and notice; a message goes to the group over the IM service. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    @Test
    public void opensTheGroupAndSendsToIt() {
        GroupMainActivity chat = openGroup();
        assertFalse(chat.isFinishing());
        String shown = texts(chat);
        assertTrue(shown, shown.contains("笑点交流群") && shown.contains("欢迎来到笑点交流群，文明聊天"));

        ((EditText) view(chat, "edtTxt_face_moji_content")).setText("今天的段子太好笑了");
        tap(view(chat, "tv_send"));

        // The message is read back from the IM SDK's conversation for g41, not from the screen, to
        // prove it went to the group.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("g41", EMConversation.EMConversationType.GroupChat);
        EMMessage last = conversation.getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, last.getChatType());
        assertEquals("今天的段子太好笑了", ((EMTextMessageBody) last.getBody()).getMessage());
        assertTrue(texts(chat), texts(chat).contains("今天的段子太好笑了"));
    }

    /** Two texts sent before the server answers the first go to the group as they were typed. */
    @Test
    public void twoQuickTextsKeepTheirOwnContent() {
        GroupMainActivity chat = openGroup();
        EditText input = (EditText) view(chat, "edtTxt_face_moji_content");
        input.setText("第一条");
        // The first send calls performClick directly, so nothing runs between it and retyping the
        // input; only the second send goes through tap.
        view(chat, "tv_send").performClick();
        input.setText("第二条");
        tap(view(chat, "tv_send"));

        StringBuilder sent = new StringBuilder();
        // Every message in the conversation is cast to a text body, which holds because only texts
        // were sent here.
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation("g41", EMConversation.EMConversationType.GroupChat).getAllMessages()) {
            sent.append(((EMTextMessageBody) message.getBody()).getMessage()).append('|');
        }
        // Each text followed by '|' must be present, so a first message that had picked up the
        // later input would fail the check.
        assertTrue(sent.toString(), sent.toString().contains("第一条|") && sent.toString().contains("第二条|"));
    }

    /** Signs in and opens the chat of group 41, 笑点交流群. */
    private static GroupMainActivity openGroup() {
        signIn(7, "阿星");
        GroupChatB group = new GroupChatB();
        group.setId(41);
        group.setGroup_id("g41");
        group.setName("笑点交流群");
        // This screen receives the group wrapped in a MessageChatForm, while the other group
        // screens in these tests get the GroupChatB itself.
        return open(GroupMainActivity.class, new MessageChatForm(group));
    }
}

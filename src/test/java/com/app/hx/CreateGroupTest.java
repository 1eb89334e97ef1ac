package com.app.hx;

import static com.app.hx.ChatScreens.next;
import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.app.yuewangame.CreateGroupActivity;
import com.app.yuewangame.GroupMainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E33: creating a group shows the rules, posts the name and introduction (join by review by default) and opens the new group's chat. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {
    @Test
    public void createsAGroupAndOpensItsChat() {
        signIn(7, "阿星");
        CreateGroupActivity create = open(CreateGroupActivity.class, null);
        assertTrue(texts(create), texts(create).contains("每位用户最多创建3个群"));

        ((EditText) view(create, "edt_name")).setText("狼人杀夜谈");
        ((EditText) view(create, "edit_introduce")).setText("每晚十点开局");
        tap(view(create, "txt_confirm"));
        assertTrue(create.isFinishing());

        next(GroupMainActivity.class);
        EMConversation tips = EMClient.getInstance().chatManager().getConversation("g61", EMConversation.EMConversationType.GroupChat);
        assertEquals(EMMessage.ChatType.GroupChat, tips.getLastMessage().getChatType());
    }
}

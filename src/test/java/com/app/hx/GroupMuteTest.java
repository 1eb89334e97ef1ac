/*
 * Opens the mute screen of group 75 with role 5 and chat enabled; the mute-all checkbox must start
 * unchecked and a muted member must be listed. Checking the box must toast success and add a tip
 * with Reminder_type 6 to conversation g75. Tapping the member's remove view must then toast
 * removal and add a tip with Reminder_type 5 that names the member.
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

import android.widget.CheckBox;

import com.app.model.protocol.bean.GroupChatB;
import com.app.yuewangame.GroupStopSpeakActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mute screen lists the muted members; muting all (/api/group_chats/close_chat) tips the group, and a member is unmuted (open_user_chat). */
@RunWith(RobolectricTestRunner.class)
public class GroupMuteTest {
    @Test
    public void mutesTheGroupAndUnmutesAMember() {
        signIn(7, "阿星");
        GroupChatB group = new GroupChatB();
        group.setId(75);
        group.setGroup_id("g75");
        group.setName("夜猫子群");
        group.setRole(5);
        // setChat(true) is set before opening, and the checkbox must then start unchecked.
        group.setChat(true);
        GroupStopSpeakActivity mute = open(GroupStopSpeakActivity.class, group);
        CheckBox all = (CheckBox) view(mute, "cb_stopspeak_all");
        assertFalse(all.isChecked());
        assertTrue(texts(mute), texts(mute).contains("小鹿"));

        // setChecked fires the checkbox's change listener, so no click is needed to trigger the
        // mute-all request.
        all.setChecked(true);
        ChatScreens.settle();
        assertEquals("设置成功", ChatScreens.lastToast());
        // The third argument asks the IM SDK to create the conversation if it is missing, so the
        // same object can be read again after the unmute.
        EMConversation tips = EMClient.getInstance().chatManager().getConversation("g75", EMConversation.EMConversationType.GroupChat, true);
        assertEquals(6, tips.getLastMessage().getIntAttribute("Reminder_type", 0));

        tap(view(mute, "txt_stopspeak_del"));
        assertEquals("移除成功", ChatScreens.lastToast());
        // tips is reused: getLastMessage now has to return the tip added by the unmute, not the
        // mute-all one.
        EMMessage tip = tips.getLastMessage();
        assertEquals(5, tip.getIntAttribute("Reminder_type", 0));
        assertEquals("小鹿", tip.getStringAttribute("chat_beOperatedname", ""));
    }
}

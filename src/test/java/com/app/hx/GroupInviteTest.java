/*
 * Creates IM group g74 owned by user 7, opens the invite screen for group 74 with role 5, and
 * checks that two friends are listed. Selecting the first friend and tapping invite must toast
 * success and finish the screen. It must also add user 95 (and not 96) to g74 and leave a tip
 * message in the group conversation. settle() runs after the invite so pending work finishes
 * before the checks.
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

import android.widget.ListView;

import com.app.model.protocol.bean.GroupChatB;
import com.app.yuewangame.GroupInviteActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The owner picks a friend from the invite list; inviting tells the backend (/api/group_chats/host_invite), adds the friend to the IM group and tips the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteTest {
    @Test
    public void invitesAFriend() throws Exception {
        signIn(7, "阿星");
        // The IM group has to exist first, because the member check below reads g74's members from
        // the IM SDK.
        EMClient.getInstance().groupManager().createGroup("g74", "夜猫子群", "7", true);
        GroupChatB group = new GroupChatB();
        group.setId(74);
        group.setGroup_id("g74");
        group.setName("夜猫子群");
        group.setRole(5);
        GroupInviteActivity invite = open(GroupInviteActivity.class, group);
        String shown = texts(invite);
        // The first friend's name and signature must appear on consecutive lines, and the second
        // friend must be listed as well.
        assertTrue(shown, shown.contains("小葵\n周末开黑") && shown.contains("阿木"));

        ListView friends = (ListView) view(invite, "pullToRefreshListView").findViewById(android.R.id.list);
        tap(friends.getChildAt(friends.getHeaderViewsCount()));
        tap(view(invite, "txt_invite"));
        settle();

        assertEquals("邀请成功", ChatScreens.lastToast());
        assertTrue(invite.isFinishing());
        List<String> members = EMClient.getInstance().groupManager().fetchGroupMembers("g74", "", 20).getData();
        // 95 must be a member and 96 must not, so only the selected first row was invited.
        assertTrue(String.valueOf(members), members.contains("95") && !members.contains("96"));
        EMMessage tip = EMClient.getInstance().chatManager().getConversation("g74", EMConversation.EMConversationType.GroupChat).getLastMessage();
        // The last g74 message must carry Reminder_type 3 and name the invited friend in
        // chat_beOperatedname.
        assertEquals(3, tip.getIntAttribute("Reminder_type", 0));
        assertEquals("小葵", tip.getStringAttribute("chat_beOperatedname", ""));
    }
}

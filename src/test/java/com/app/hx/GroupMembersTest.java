/*
 * Sets up IM group g71 owned by user 7 with user 88 added, opens the member screen for group 71
 * with role 5, selects the second member row and asks to kick. The confirmation dialog must name
 * that member; after confirming and three settle passes, 88 must be gone from g71's IM members. A
 * second test opens the screen with no group and expects it to finish at once.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.app.model.protocol.bean.GroupChatB;
import com.app.yuewangame.GroupMemberActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The owner sees the group's members and kicks one out, on the backend and from the IM group. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {
    @Test
    public void theOwnerKicksAMember() throws Exception {
        signIn(7, "阿星");
        EMClient.getInstance().groupManager().createGroup("g71", "夜猫子群", "7", true);
        // User 88 is added to the IM group up front, so the final check shows that the kick
        // removed 88 rather than that 88 was never there.
        EMClient.getInstance().groupManager().addUsersToGroup("g71", new String[]{"88"});
        GroupChatB group = new GroupChatB();
        group.setId(71);
        group.setGroup_id("g71");
        group.setName("夜猫子群");
        group.setRole(5);
        GroupMemberActivity members = open(GroupMemberActivity.class, group);
        String shown = texts(members);
        assertTrue(shown, shown.contains("群成员") && shown.contains("小鹿"));

        ListView list = (ListView) view(members, "pullToRefreshListView").findViewById(android.R.id.list);
        // Adding 1 skips the headers and the first data row; that second row must be the member
        // named in the dialog.
        tap(list.getChildAt(list.getHeaderViewsCount() + 1));
        tap(view(members, "txt_get_out"));
        // getLatestDialog returns the most recently shown dialog, which must be the confirmation
        // opened by the kick tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).contains("确认将小鹿踢出该群吗?"));
        // The confirm button is found in the dialog by resource name through ChatScreens.id.
        tap(dialog.findViewById(ChatScreens.id("btn_sure_event")));
        for (int i = 0; i < 3; i++) {
            settle();
        }
        assertFalse(EMClient.getInstance().groupManager().fetchGroupMembers("g71", "", 20).getData().contains("88"));
    }

    /** Opened without a group, the members screen closes. */
    @Test
    public void withoutAGroupTheScreenCloses() {
        signIn(7, "阿星");
        // Passing null as the group must leave the screen finishing right after open.
        assertTrue(open(GroupMemberActivity.class, null).isFinishing());
    }
}

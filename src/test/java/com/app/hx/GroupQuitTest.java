/*
 * User 7 first joins IM group g41, then opens the details of group 41, which must show the name,
 * the introduction and the member names. Opening the more menu, choosing quit and confirming the
 * dialog must toast success and, after three settle passes, remove 7 from g41. A second test opens
 * group 42's details and checks that the more menu offers dismissal but not quitting.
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

import android.app.Dialog;

import com.app.model.protocol.bean.GroupChatB;
import com.app.yuewangame.GroupDetailsActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The group details show the group; a member quits it from the more menu, on the backend and in the IM group. */
@RunWith(RobolectricTestRunner.class)
public class GroupQuitTest {
    @Test
    public void aMemberQuitsTheGroup() throws Exception {
        signIn(7, "阿星");
        // Joining first makes the final check meaningful: 7 must go from member to non-member.
        EMClient.getInstance().groupManager().joinGroup("g41");
        GroupChatB group = new GroupChatB();
        group.setId(41);
        group.setGroup_id("g41");
        group.setName("笑点交流群");
        GroupDetailsActivity details = open(GroupDetailsActivity.class, group);
        String shown = texts(details);
        // The two member names must appear next to each other, one per line.
        assertTrue(shown, shown.contains("笑点交流群") && shown.contains("每天分享好笑的段子") && shown.contains("小鹿\n阿星"));

        // The quit entry is tapped only after the more icon has opened the menu.
        tap(view(details, "img_group_gengduo"));
        tap(view(details, "txt_more_quit"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).contains("是否确认退出该群？"));
        tap(dialog.findViewById(ChatScreens.id("btn_sure_event")));
        for (int i = 0; i < 3; i++) {
            settle();
        }
        assertEquals("退出群成功", ChatScreens.lastToast());
        assertFalse(EMClient.getInstance().groupManager().fetchGroupMembers("g41", "", 20).getData().contains("7"));
    }

    /** The owner's more menu offers to dismiss the group, not to quit it. */
    @Test
    public void theOwnerIsNotOfferedToQuit() {
        signIn(7, "阿星");
        GroupChatB group = new GroupChatB();
        group.setId(42);
        // Only the id is set here, with no role, so the menu content depends on what the screen
        // shows for group 42.
        GroupDetailsActivity details = open(GroupDetailsActivity.class, group);
        tap(view(details, "img_group_gengduo"));
        String menu = texts(view(details, "rl_groupdetails_pop"));
        assertTrue(menu, menu.contains("解散群聊") && !menu.contains("退出群聊"));
    }
}

/*
 * Builds group 73 with role 5, opens its admin screen and checks the listed admin and the 1/5
 * count. It then goes to the add-admin screen, picks the first member, and expects a confirming
 * toast and that screen to finish. Back on the admin screen, the top-right button exposes the
 * delete icon, and tapping it must toast a successful removal.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.next;
import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.app.model.protocol.bean.GroupChatB;
import com.app.yuewangame.GroupAddAdminActivity;
import com.app.yuewangame.GroupManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner sees the group's admins, adds one from the members (/api/group_chats/add_manager) and removes one (delete_manager). */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminTest {
    @Test
    public void theOwnerAddsAnAdmin() {
        signIn(7, "阿星");
        GroupChatB group = new GroupChatB();
        group.setId(73);
        group.setGroup_id("g73");
        group.setName("夜猫子群");
        group.setRole(5);
        GroupManagerActivity managers = open(GroupManagerActivity.class, group);
        String shown = texts(managers);
        // The admin's name, the admin label, the add entry and the 1/5 count must appear in this
        // order, each on its own line of the collected text.
        assertTrue(shown, shown.contains("阿木\n管理员\n添加管理员\n1/5"));

        tap(view(managers, "ll_groupmanager_add"));
        GroupAddAdminActivity add = next(GroupAddAdminActivity.class);
        shown = texts(add);
        // The picker must list other members but never the signed-in user.
        assertTrue(shown, shown.contains("小鹿") && !shown.contains("阿星"));
        ListView members = (ListView) view(add, "pullToRefreshListView").findViewById(android.R.id.list);
        tap(members.getChildAt(members.getHeaderViewsCount()));
        // The toast names user 88 and group 73, so the first picker row must be user 88.
        assertEquals("已将用户88设为群73的管理员", ChatScreens.lastToast());
        assertTrue(add.isFinishing());

        // The top-right button is tapped before img_manager_del, so the delete icon is reached
        // only after it.
        tap(view(managers, "btn_top_right"));
        tap(view(managers, "img_manager_del"));
        assertEquals("删除成功!", ChatScreens.lastToast());
    }
}

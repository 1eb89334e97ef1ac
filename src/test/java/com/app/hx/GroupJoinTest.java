/*
 * Exercises the group-search screen and the group details. In the first test the recommended list
 * must show join and joined labels; clicking the first join button must give the review-pending
 * toast and put user 7 into IM group g51. The second test types a name, taps search, and opens the
 * first result, whose details screen must get group 61 in its param extra. The third feeds
 * GroupDetailsActivity.dataSuccess the same answer twice to check which views it shows for
 * non-members and members. findText walks the view tree depth first for a TextView with exactly
 * the given text.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.yuewangame.GroupDetailsActivity;
import com.app.yuewangame.GroupSearchActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The find-a-group screen lists recommended groups; joining an open one joins its IM group and tells the backend; a search by name finds a group and opens it. */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {
    @Test
    public void joinsARecommendedGroup() throws Exception {
        signIn(7, "阿星");
        GroupSearchActivity search = open(GroupSearchActivity.class, null);
        String shown = texts(search);
        assertTrue(shown, shown.contains("王者开黑群") && shown.contains("＋加入") && shown.contains("已加入"));

        ListView list = (ListView) ChatScreens.view(search, "pullToRefreshListView").findViewById(android.R.id.list);
        // The join button is found by its label rather than by position within the row.
        TextView join = findText(list, "＋加入");
        join.performClick();
        // Three settle passes give work queued by each earlier pass a turn to run before the
        // checks.
        for (int i = 0; i < 3; i++) {
            settle();
        }

        assertEquals("申请加入成功，请等待群主审核", ChatScreens.lastToast());
        // Although the toast says to wait for review, user 7 must already be in g51's IM members.
        EMCursorResult<String> members = EMClient.getInstance().groupManager().fetchGroupMembers("g51", "", 20);
        assertTrue(String.valueOf(members.getData()), members.getData().contains("7"));
    }

    @Test
    public void findsAGroupByName() {
        signIn(7, "阿星");
        GroupSearchActivity search = open(GroupSearchActivity.class, null);
        ((EditText) ChatScreens.view(search, "edt_search")).setText("狼人杀");
        ChatScreens.tap(ChatScreens.view(search, "txt_search"));
        String shown = texts(search);
        // The search must narrow the list: the matching group is shown and the recommended one is
        // gone.
        assertTrue(shown, shown.contains("狼人杀同好群") && !shown.contains("王者开黑群"));

        ListView list = (ListView) ChatScreens.view(search, "pullToRefreshListView").findViewById(android.R.id.list);
        ChatScreens.tap(list.getChildAt(list.getHeaderViewsCount()));
        // The details screen receives a Serializable GroupChatB under param; id 61 ties it to the
        // first search result.
        assertEquals(61, ((GroupChatB) ChatScreens.next(GroupDetailsActivity.class).getIntent().getSerializableExtra("param")).getId());
    }

    /** Once the group details report the user a member, the member views come back. */
    @Test
    public void theDetailsShowTheMemberViewsOnceJoined() {
        signIn(7, "阿星");
        GroupChatB group = new GroupChatB();
        group.setId(41);
        GroupDetailsActivity details = open(GroupDetailsActivity.class, group);
        GroupChatP answer = new GroupChatP();
        // A fresh GroupChatB without is_member set must leave the more icon hidden.
        answer.setGroup_chat(new GroupChatB());
        details.dataSuccess(answer);
        assertEquals(View.GONE, ChatScreens.view(details, "img_group_gengduo").getVisibility());

        // The same answer object is reused after is_member is set, so dataSuccess must turn the
        // views back on as well as hide them.
        answer.getGroup_chat().setIs_member(true);
        details.dataSuccess(answer);
        assertEquals(View.VISIBLE, ChatScreens.view(details, "img_group_gengduo").getVisibility());
        assertEquals(View.VISIBLE, ChatScreens.view(details, "rl_group_menber").getVisibility());
        assertEquals(View.GONE, ChatScreens.view(details, "txt_group_add").getVisibility());
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares against the CharSequence from getText without converting it; the
        // view itself is checked before its children.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing in the subtree matches; the caller clicks the result directly,
        // so a missing label fails with a NullPointerException.
        return null;
    }
}

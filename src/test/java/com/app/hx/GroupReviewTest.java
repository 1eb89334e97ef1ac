/*
 * Opens the applications screen for user 7, whose first page must show the user's own pending
 * request. Switching the ViewPager to page 1 must show a request to join group 41. Clicking its
 * agree button must toast agreement and add user 88 to IM group g41. This findText also requires
 * isShown, so a matching label in a view that is not showing is skipped.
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
import android.widget.TextView;

import com.app.yuewangame.GroupApplyActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The applications screen shows my own requests and the requests I review; agreeing lets the user into the IM group. */
@RunWith(RobolectricTestRunner.class)
public class GroupReviewTest {
    @Test
    public void agreesToAJoinRequest() throws Exception {
        signIn(7, "阿星");
        GroupApplyActivity apply = open(GroupApplyActivity.class, null);
        String shown = texts(apply);
        assertTrue(shown, shown.contains("入群申请") && shown.contains("王者开黑群") && shown.contains("等待验证"));

        View pager = ChatScreens.view(apply, "vp_contact");
        ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(1);
        settle();
        shown = texts(apply);
        assertTrue(shown, shown.contains("小鹿") && shown.contains("申请加入 笑点交流群"));

        // The search starts from the pager, so the agree button is looked for only among its
        // pages.
        findText(pager, "同意").performClick();
        for (int i = 0; i < 4; i++) {
            settle();
        }
        assertEquals("已同意加入群聊", ChatScreens.lastToast());
        // Membership is read from the IM SDK, proving the agreement reached the IM group and not
        // just the backend.
        assertTrue(EMClient.getInstance().groupManager().fetchGroupMembers("g41", "", 20).getData().contains("88"));
    }

    private static TextView findText(View view, String text) {
        // The isShown check is the only difference from the findText in GroupJoinTest.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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
        return null;
    }
}

/*
 * Opens the share screen directly with a MessageForm carrying share details and waits for the
 * friend list. Sending with no friend ticked is refused. The group tab lists a group chat, and
 * sending there with no group ticked is refused too. Back on the friend tab, two friends are
 * ticked by tapping their rows, and sending must then succeed and close the screen.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.inRow;
import static com.app.jokes.JokesTests.login;
import static com.app.jokes.JokesTests.open;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.protocol.MessageForm;
import com.app.model.protocol.bean.ShareDetailsP;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing a feed to friends needs a friend ticked (two may be); the group tab lists the user's group chats. */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void nothingTickedIsRefusedATickedFriendIsSentTo() {
        login();
        ShareDetailsP details = new ShareDetailsP();
        details.setTitle("来看笑点101");
        details.setShare_history_id(77);
        details.setShare_platform("");
        MessageForm form = new MessageForm();
        form.setShareDetailsP(details);
        ShareInfoActivity share = open(ShareInfoActivity.class, form);
        String shown = JokesTests.waitFor(share, "路人乙");
        assertTrue(shown, shown.contains("路人甲") && shown.contains("路人乙"));

        // The send button is reached through the select-all label because both sit in the same
        // bar; inRow climbs from that label until it finds btn_share.
        tap(inRow(share.getWindow().getDecorView(), "全选", "btn_share"));
        assertEquals("请选择要分享的好友!", lastToast());

        tap(inRow(share.getWindow().getDecorView(), "群组", "txt_tab_group"));
        shown = JokesTests.waitFor(share, "笑点交流群");
        assertTrue(shown, shown.contains("笑点交流群"));
        // Here the group chat's title anchors the lookup, so the nearest btn_share is found by
        // climbing up from inside the group list.
        tap(inRow(share.getWindow().getDecorView(), "笑点交流群", "btn_share"));
        assertEquals("请选择要分享的群组!", lastToast());
        // The test returns to the friend tab before ticking, because the friend rows are the ones
        // to be selected next.
        tap(inRow(share.getWindow().getDecorView(), "好友", "txt_tab_friend"));

        // The tap goes to the name's parent, the row, rather than to the name text. If withText
        // finds nothing, it returns null and this line throws.
        tap((View) JokesTests.withText(share.getWindow().getDecorView(), "路人甲").getParent());
        tap((View) JokesTests.withText(share.getWindow().getDecorView(), "路人乙").getParent());
        tap(inRow(share.getWindow().getDecorView(), "全选", "btn_share"));
        assertEquals("分享成功", lastToast());
        // isFinishing shows that the screen closed itself after the success toast.
        assertTrue(share.isFinishing());
    }
}

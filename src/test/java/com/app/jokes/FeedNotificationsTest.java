/*
 * Opens the feed-notification list with no form and waits for the backend's like and comment
 * entries. It then taps a like notification whose feed no longer exists and expects a toast saying
 * the feed was deleted. The clear button at the top right must first show a confirmation dialog.
 * Confirming is done by tapping a view looked up inside that dialog.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.inRow;
import static com.app.jokes.JokesTests.login;
import static com.app.jokes.JokesTests.open;
import static com.app.jokes.JokesTests.waitFor;
import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.jokes.activity.FeedsMessageActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feed notifications; one whose feed is gone says so; clearing asks first. */
@RunWith(RobolectricTestRunner.class)
public class FeedNotificationsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void notificationsListADeletedFeedSaysSoAndClearAsks() {
        login();
        FeedsMessageActivity messages = open(FeedsMessageActivity.class, null);
        // waitFor polls because the list arrives later than one settle. The text it returns is
        // reused to check the other entries.
        String shown = waitFor(messages, "赞了你的动态");
        assertTrue(shown, shown.contains("评论了你的动态") && shown.contains("路人甲") && shown.contains("我的钱包减肥成功了"));

        // The like notification's own text anchors the lookup, so rl_message is the one in that
        // row and not in the comment row.
        tap(inRow(messages.getWindow().getDecorView(), "赞了你的动态", "rl_message"));
        assertEquals("该动态已删除！", lastToast());

        tap(messages, "btn_top_right");
        Dialog confirm = lastDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("温馨提示"));
        tap(confirm.findViewById(id("btn_sure_event")));
        // After the confirmation, the assertion expects both kinds of notification to still be
        // shown.
        assertTrue(waitFor(messages, "赞了你的动态").contains("评论了你的动态"));
    }
}

/*
 * Drives the feed list into one feed's detail screen and checks that it shows the feed's full text
 * and its first comment. It then exercises the comment box: sending with nothing typed must raise
 * the empty-comment toast, and sending typed text must clear the box. The backend is started once
 * for the class. The test logs in before building the main screen, so that the feed screens find a
 * current user.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.inRow;
import static com.app.jokes.JokesTests.login;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.activity.JokesMainActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A feed row opens the feed's detail with its comments; an empty comment is refused, a comment is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aRowOpensTheFeedWithItsCommentsAndACommentIsSent() {
        login();
        JokesMainActivity jokes = Robolectric.buildActivity(JokesMainActivity.class).setup().get();
        settle();
        // inRow finds the row showing this feed title and climbs from it to that row's view_feed
        // view. Tapping that view starts the detail screen, which next then picks up.
        tap(inRow(jokes.getWindow().getDecorView(), "new笑点第一条", "view_feed"));
        FeedsDetailsActivity details = next(FeedsDetailsActivity.class);
        String shown = texts(details);
        assertTrue(shown, shown.contains("笑点101的全文：我的钱包减肥成功了"));
        assertTrue(shown, shown.contains("笑点101的第一条评论"));

        // This tap comes before any text is entered, so the empty-content check is what answers
        // it.
        tap(details, "btn_send_message");
        assertEquals("评论的内容不能为空", lastToast());

        EditText comment = (EditText) view(details, "edit_comment_feed");
        comment.setText("真好笑");
        tap(details, "btn_send_message");
        // A cleared box is the only sign checked that the comment went out; the comment text
        // itself is never looked for in the list.
        assertEquals("", comment.getText().toString());
    }
}

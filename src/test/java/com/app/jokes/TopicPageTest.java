/*
 * Finds the first shown text that contains a hashtag topic on the main screen and fires the first
 * clickable span in it directly, which must start the topic page. The page must title itself with
 * the topic and list that topic's feeds. Its top-right button must toggle between the follow and
 * followed labels on each tap.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.login;
import static com.app.jokes.JokesTests.waitFor;
import static com.app.jokes.JokesTests.withText;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.activity.TopicMainActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A feed's topic opens the topic's page with its feeds; the topic is followed and unfollowed. */
@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theTopicRouteShowsItsFeedsAndFollowToggles() {
        login();
        JokesMainActivity jokes = Robolectric.buildActivity(JokesMainActivity.class).setup().get();
        settle();
        TextView content = withText(jokes.getWindow().getDecorView(), "#今日笑点#");
        // The cast expects the feed text to be styled; a plain String here would throw
        // ClassCastException.
        Spanned text = (Spanned) content.getText();
        // The span's onClick is called directly because the link belongs to the span, not the
        // view. Index 0 is the first clickable span from the start of the text, and an empty
        // result would throw ArrayIndexOutOfBoundsException.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        settle();
        TopicMainActivity topic = next(TopicMainActivity.class);
        String shown = waitFor(topic, "new笑点第一条");
        assertTrue(shown, shown.startsWith("#今日笑点#"));
        assertTrue(shown, shown.contains("new笑点第一条：我的钱包减肥成功了"));

        // The button's label is its only visible follow state, so it is read as text.
        TextView follow = (TextView) view(topic, "btn_top_right");
        assertEquals("关注", follow.getText().toString());
        tap(follow);
        assertEquals("已关注", follow.getText().toString());
        // The second tap must restore the first label, which shows the button toggles rather than
        // setting the follow once.
        tap(follow);
        assertEquals("关注", follow.getText().toString());
    }
}

/*
 * Opens three follow-related screens in turn after logging in, each with the form the router would
 * pass: a follow activity's feed list for id 31, the followed-topic list of type 0 for id 32, and
 * the user's followed topics with no form. For each screen it waits on a text that only the loaded
 * answer shows, then checks the rest of that screen's content.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.login;
import static com.app.jokes.JokesTests.open;
import static com.app.jokes.JokesTests.waitFor;
import static org.junit.Assert.assertTrue;

import com.app.jokes.Form.SimpleForm;
import com.app.jokes.activity.FocusOnTopicActivity;
import com.app.jokes.activity.ManyFeedActivity;
import com.app.jokes.activity.ManyFollowActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A follow activity's feeds and followed topics, and the topics the user follows with recommendations. */
@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void followActivityFeedsTopicsAndFollowedTopics() {
        login();
        SimpleForm feeds = new SimpleForm();
        feeds.setId("31");
        // The text that waitFor returns is what the screen shows once the feed title appears, or
        // after its last poll if the title never appears.
        String shown = waitFor(open(ManyFeedActivity.class, feeds), "关注动态31");
        assertTrue(shown, shown.contains("关注动态31：我的钱包减肥成功了"));

        SimpleForm topics = new SimpleForm();
        topics.setType(0);
        topics.setId("32");
        shown = waitFor(open(ManyFollowActivity.class, topics), "今日笑点");
        // Both the section header and a topic's post count must be in the same text.
        assertTrue(shown, shown.contains("关注话题") && shown.contains("发帖：12"));

        shown = waitFor(open(FocusOnTopicActivity.class, null), "冷笑话");
        assertTrue(shown, shown.contains("今日笑点") && shown.contains("推荐话题"));
    }
}

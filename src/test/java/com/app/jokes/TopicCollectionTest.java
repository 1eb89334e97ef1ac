/*
 * Runs the same pick check on two topic lists, the Kotlin topic collection and the more-topics
 * screen, both opened with no form after login. pick waits for the topics, taps one topic's row,
 * and expects the screen to finish with RESULT_OK and an intent carrying that topic's id and name.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.inRow;
import static com.app.jokes.JokesTests.login;
import static com.app.jokes.JokesTests.open;
import static com.app.jokes.JokesTests.waitFor;
import static com.brirorix.app.oledu.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.jokes.activity.MoreTopicActivity;
import com.app.kotlinModule.activity.TopicCollectionActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C: the topic collection (Kotlin) and the more-topics list rank /api/feed_topics and hand back the tapped topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicCollectionTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void bothTopicListsHandBackTheTappedTopic() {
        login();
        pick(open(TopicCollectionActivity.class, null));
        pick(open(MoreTopicActivity.class, null));
    }

    /**
     * Takes a plain Activity so that two unrelated screen classes can share the check. The result
     * is read from the activity's shadow, which records whatever result the screen set before
     * finishing.
     */
    private static void pick(Activity topics) {
        String shown = waitFor(topics, "冷笑话");
        assertTrue(shown, shown.contains("今日笑点") && shown.contains("冷笑话"));
        tap(inRow(topics.getWindow().getDecorView(), "冷笑话", "layout_topic_view"));
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        Intent picked = shadowOf(topics).getResultIntent();
        // The id is read with getStringExtra, so an id stored as an int extra would read as null
        // and fail this check.
        assertEquals("8", picked.getStringExtra("feedid"));
        assertEquals("冷笑话", picked.getStringExtra("feedname"));
        assertTrue(topics.isFinishing());
    }
}

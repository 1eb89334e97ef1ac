/*
 * Goes from the editor's topic icon into the topic picker. The picker first lists topics, refuses
 * a search with an empty box, and after a search for a word shows results with that word appended
 * to each name. Tapping a result must finish the picker with result code 19902 and the topic's id
 * and name. A second picker, built directly, opens the topic creator, whose confirm button refuses
 * an empty name.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.login;
import static com.app.jokes.JokesTests.waitFor;
import static com.app.jokes.JokesTests.withText;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.jokes.activity.BaseTopicSelectionActivity;
import com.app.jokes.activity.TopicTableActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The editor's topic icon opens the picker; searching needs a word; a tapped topic goes back; creating needs a name. */
@RunWith(RobolectricTestRunner.class)
public class TopicPickTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void searchAndPickATopicCreatingOneNeedsAName() {
        login();
        WriteJokesActivity write = Robolectric.buildActivity(WriteJokesActivity.class).setup().get();
        settle();
        tap(write, "icon_aite");
        TopicTableActivity topics = next(TopicTableActivity.class);
        assertTrue(waitFor(topics, "冷笑话").contains("今日笑点"));

        // This tap comes before anything is typed in edit_search_content.
        tap(topics, "txt_search");
        assertEquals("请输入正确的话题!", lastToast());
        ((EditText) view(topics, "edit_search_content")).setText("cat");
        tap(topics, "txt_search");
        // Waiting on the name with the word appended proves the search answer arrived, since the
        // first list shows the names without it.
        assertTrue(waitFor(topics, "冷笑话cat").contains("今日笑点cat"));

        // The lookup is limited to recy_view_search. From the matched name, three getParent steps
        // reach the item that handles the tap, so a change in the depth of the row layout breaks
        // this line.
        tap((View) withText(view(topics, "recy_view_search"), "冷笑话cat").getParent().getParent().getParent());
        ShadowActivity shadow = shadowOf(topics);
        assertEquals(19902, shadow.getResultCode());
        Intent picked = shadow.getResultIntent();
        assertEquals("8", picked.getStringExtra("topic_id"));
        assertEquals("冷笑话cat", picked.getStringExtra("topic_name"));
        assertTrue(topics.isFinishing());

        // A fresh picker is built, because the first one has already finished.
        TopicTableActivity again = Robolectric.buildActivity(TopicTableActivity.class).setup().get();
        settle();
        tap(again, "txt_base_topic");
        BaseTopicSelectionActivity create = nextFromFragment();
        tap(create, "btn_top_right");
        assertEquals("话题不能为空!", lastToast());
    }

    /**
     * Delegates to next for BaseTopicSelectionActivity, the screen that the txt_base_topic tap
     * starts.
     */
    private static BaseTopicSelectionActivity nextFromFragment() {
        return next(BaseTopicSelectionActivity.class);
    }
}

/*
 * Finds the like, step-on and follow controls in one feed's row on the main screen and taps them
 * in order. A first like raises the count to 4 and selects the icon. A second like leaves the
 * count at 4, and a step-on afterwards must show 1. Tapping follow must hide the follow button
 * while the feed stays in the list.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.inRow;
import static com.app.jokes.JokesTests.login;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jokes.activity.JokesMainActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Liking a feed counts it once and then step-on is refused; following the author hides the button. */
@RunWith(RobolectricTestRunner.class)
public class LikeStepFollowTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void likeOnceExcludesStepAndFollowHidesTheButton() {
        login();
        JokesMainActivity jokes = Robolectric.buildActivity(JokesMainActivity.class).setup().get();
        settle();
        View root = jokes.getWindow().getDecorView();
        String feed = "new笑点第一条";
        // Each of these controls is a group whose child 0 is the icon and whose child 1 is the
        // count text, as the casts and getChildAt calls below rely on.
        ViewGroup like = (ViewGroup) inRow(root, feed, "view_bottom_dianzan");
        ViewGroup step = (ViewGroup) inRow(root, feed, "view_bottom_stepup");
        tap(like);
        assertEquals("4", ((TextView) like.getChildAt(1)).getText().toString());
        assertTrue(like.getChildAt(0).isSelected());
        // A second tap on the same like must leave the count where the first tap left it.
        tap(like);
        assertEquals("4", ((TextView) like.getChildAt(1)).getText().toString());
        // Only the count is checked here; no toast is read.
        tap(step);
        assertEquals("1", ((TextView) step.getChildAt(1)).getText().toString());

        View follow = inRow(root, feed, "img_follow");
        assertEquals(View.VISIBLE, follow.getVisibility());
        tap(follow);
        assertEquals(View.GONE, follow.getVisibility());
        // Following the author must not remove the feed from the list.
        assertTrue(texts(jokes).contains(feed));
    }
}

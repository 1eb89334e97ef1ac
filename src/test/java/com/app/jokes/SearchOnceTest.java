/*
 * Opens the one-off search screen with no form and no login, taps search with the box left empty,
 * and expects the empty-search toast.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.open;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static org.junit.Assert.assertEquals;

import com.app.jokes.activity.SearchOnceActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one-off search screen refuses an empty search. */
@RunWith(RobolectricTestRunner.class)
public class SearchOnceTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchOnceActivity search = open(SearchOnceActivity.class, null);
        // Nothing is typed first, so the box holds only what the screen put there when it was
        // built.
        tap(search, "txt_search");
        assertEquals("搜索内容不能为空!", lastToast());
    }
}

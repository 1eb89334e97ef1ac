/*
 * Runs course search on one SearchActivity in order. After loading, history and hot keywords are
 * shown. Searching with an empty keyword is ignored, so the result text stays absent. Searching
 * "101" shows its results. Emptying the box and tapping clear empties the history, confirmed by a
 * toast.
 */
package com.brirorix.app.oledu.courses;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Course search (app://courses/search): history and hot keywords, an empty keyword ignored, a keyword's results, clearing the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void searchCourses() {
        Screens.device();
        Screens.logIn();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle();
        String shown = texts(search);
        assertTrue(shown, shown.contains("时间管理"));
        assertTrue(shown, shown.contains("钢琴"));

        tap(search, "tv_search_course");
        // With the box empty, the search tap is ignored, so no result text appears.
        assertFalse(texts(search), texts(search).contains("英语口语"));

        ((EditText) view(search, "edt_search")).setText("101");
        tap(search, "tv_search_course");
        // The keyword is expected to match a course titled "英语口语101".
        assertTrue(texts(search), texts(search).contains("英语口语101"));

        ((EditText) view(search, "edt_search")).setText("");
        // The box is emptied and settled first, so the clear control is acted on with no keyword
        // present.
        settle();
        tap(search, "img_search_clear");
        assertEquals("清除成功", lastToast());
    }
}

/*
 * Builds the main jokes screen without logging in and checks the first tab's list: a pinned feed,
 * the latest feed's title with its text, and a comment line. It then switches the view pager to
 * the second tab. It reads only that tab's fragment view, found through the type argument that
 * each list fragment carries, so text from the first tab cannot satisfy the check.
 */
package com.app.jokes;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.fragment.NewLatestFragment;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed screen's tabs, each a list of /api/feeds of its type, pinned feeds first. */
@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void eachTabListsTheFeedsOfItsType() {
        JokesMainActivity jokes = Robolectric.buildActivity(JokesMainActivity.class).setup().get();
        settle();
        String shown = texts(jokes);
        assertTrue(shown, shown.contains("置顶：欢迎来到笑点"));
        assertTrue(shown, shown.contains("new笑点第一条：我的钱包减肥成功了"));
        assertTrue(shown, shown.contains("路人甲 | 哈哈哈"));

        ((ViewPager) view(jokes, "view_pager_yougeng")).setCurrentItem(1);
        settle();
        // Reading the whole activity would also take in the first tab's page, which the pager
        // keeps beside the current one; tab narrows the text to the essence list.
        shown = texts(tab(jokes, "essence").getView());
        assertTrue(shown, shown.contains("essence笑点第一条：我的钱包减肥成功了"));
    }

    /**
     * Scans every fragment the activity's manager holds and returns the NewLatestFragment whose
     * type argument equals type. Other fragment classes are skipped. Throwing AssertionError
     * instead of returning null turns a missing tab into a test failure that names the tab.
     */
    private static Fragment tab(JokesMainActivity jokes, String type) {
        for (Fragment fragment : jokes.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewLatestFragment && type.equals(fragment.getArguments().getString("type"))) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + type);
    }
}

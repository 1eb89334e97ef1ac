/*
 * Opens the contribution ranks after login and checks that the first and third names of the day
 * list are shown once the rank request has settled.
 */
package com.brirorix.app.oledu.me;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertTrue;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.ContributionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The K-coin contribution ranks (/api/users/hi_coin_rank_list): the day tab shows the top three in its header. */
@RunWith(RobolectricTestRunner.class)
public class ContributionTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void dayRanks() {
        Screens.device();
        Screens.logIn();
        ContributionActivity ranks = Robolectric.buildActivity(ContributionActivity.class).setup().get();
        settle();
        // The text is read once and reused as the failure message, so a failed check prints the
        // whole screen.
        String shown = texts(ranks);
        assertTrue(shown, shown.contains("榜首小王"));
        assertTrue(shown, shown.contains("第三小张"));
    }
}

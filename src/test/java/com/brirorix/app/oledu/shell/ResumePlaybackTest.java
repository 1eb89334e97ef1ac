/*
 * Checks that, with the local play history empty, tapping the floating play widget switches
 * MainActivity to a page showing JokesMainFragment. The history table is emptied before the
 * activity is built, so the screen starts with nothing played.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.app.database.GreenDaoManager;
import com.app.jokes.fragment.JokesMainFragment;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The play bar with nothing played yet asks the server what to play (/api/home/play) and opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResumePlaybackTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void withNothingPlayedThePlayBarOpensWhatTheServerSuggests() {
        Screens.device();
        Screens.logIn();
        // Nothing played yet on this device (the app's play history keeps the last item).
        GreenDaoManager.getInstance().getSession().getCoursesBenDao().deleteAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tap(main, "floatwidgt");
        // Any JokesMainFragment that is not hidden passes. The flag is ORed over all fragments, so
        // the order they are listed in does not matter.
        boolean jokesShown = false;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            jokesShown |= fragment instanceof JokesMainFragment && !fragment.isHidden();
        }
        assertTrue(jokesShown);
    }
}

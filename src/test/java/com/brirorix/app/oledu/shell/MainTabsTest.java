/*
 * Checks MainActivity's bottom tabs and its back-key exit without a login. shown() finds the
 * fragment on show in main_container, so each tab tap is checked by the fragment type it reveals.
 * The messages tab instead starts ThirdAuthActivity and leaves the moment tab's fragment on show.
 * Two back presses follow: the first only toasts, and the second finishes the activity.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.app.foundwidget.FindFragment;
import com.app.jokes.fragment.JokesMainFragment;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;
import com.brirorix.app.oledu.fragment.HomeFragmentV2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The four tabs (messages need a login) and leaving by pressing back twice. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void tabsSwitchMessagesAskForLoginAndBackTwiceLeaves() {
        Screens.device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(shown(main) instanceof HomeFragmentV2);
        tap(main, "tv_person");
        assertTrue(shown(main) instanceof FindFragment);
        tap(main, "tv_moment");
        assertTrue(shown(main) instanceof JokesMainFragment);
        // Without a login, messages opens the login hub rather than switching tabs, which the next
        // assertion confirms.
        tap(main, "tv_msg");
        next(ThirdAuthActivity.class);
        assertTrue(shown(main) instanceof JokesMainFragment);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The same event is sent twice in quick succession. The first press is expected to warn
        // without finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the first fragment held in main_container that is not hidden, or null when there is
     * none. A null result fails every instanceof check above.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == Screens.id("main_container") && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}

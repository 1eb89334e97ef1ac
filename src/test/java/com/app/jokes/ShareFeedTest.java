/*
 * Taps the share control in the newest feed's row and takes the share sheet from Robolectric's
 * latest popup window. It checks that the sheet is showing and lists four share targets in order.
 * Tapping the friends target must start ShareInfoActivity. That screen's share details must carry
 * the feed's title and the type feed.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.inRow;
import static com.app.jokes.JokesTests.login;
import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.activity.ShareInfoActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row's share sheet; sharing to in-app friends asks /api/shares/detail and opens ShareInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShareFeedTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theShareSheetSendsAFeedToFriends() {
        login();
        JokesMainActivity jokes = Robolectric.buildActivity(JokesMainActivity.class).setup().get();
        settle();
        tap(inRow(jokes.getWindow().getDecorView(), "new笑点第一条", "view_bottom_share"));
        // The sheet is a PopupWindow, so it is taken from the application's shadow, which records
        // the most recent popup window shown.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        String shown = texts(sheet.getContentView());
        assertTrue(shown, shown.contains("好友 | 微信 | 朋友圈 | QQ"));

        // The target is looked up inside the sheet's content view, because the targets live there
        // and not in the activity's window.
        tap(sheet.getContentView().findViewById(id("tv_firend")));
        ShareInfoActivity share = next(ShareInfoActivity.class);
        // getShareDetailsP reads what the new screen received, so these checks confirm that the
        // details answer reached it.
        assertEquals("来看笑点101", share.getShareDetailsP().getTitle());
        assertEquals("feed", share.getShareDetailsP().getType());
    }
}

/*
 * Walks the guide screen's pages with its next-step button. It then checks that leaving the guide
 * stores, in MMKV, that the guide is not to be shown again, and that control passes to
 * ThirdAuthActivity.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.GuideActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The four video pages, then the login hub. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void fourPagesThenTheLoginHubAndNoGuideAgain() {
        Screens.device();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        settle();
        assertTrue(texts(guide), texts(guide).contains("聊天室扩列 | 有趣的灵魂聊到深夜"));
        // Three taps move from the first page to the fourth, whose text is checked before the
        // final tap leaves the guide.
        for (int page = 0; page < 3; page++) {
            tap(guide, "tvNextStep");
        }
        assertTrue(texts(guide), texts(guide).contains("互动聊天"));
        tap(guide, "tvNextStep");

        // With a default of true, this fails if the key was never written, so it proves the flag
        // was stored as false.
        assertFalse(MMKV.defaultMMKV().getBoolean("IS_SHOW_GUIDE", true));
        next(ThirdAuthActivity.class);
    }
}

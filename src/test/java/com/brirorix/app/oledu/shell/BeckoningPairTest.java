/*
 * Runs the heart-beat match screen. Once the rules text has loaded, stopping before any match
 * order exists is refused with a toast. Starting creates the order, after which the same button
 * stops the search. The button's label switches between stop and start matching as the state
 * changes.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.BeckoningPairActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Heart-beat match: the server's rules text, no stop before an order, then a match order that can be stopped. */
@RunWith(RobolectricTestRunner.class)
public class BeckoningPairTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void stoppingNeedsAnOrderWhichStartingGets() {
        Screens.device();
        Screens.logIn();
        BeckoningPairActivity pair = Robolectric.buildActivity(BeckoningPairActivity.class).setup().get();
        // Record-audio is granted before any tap, so starting a match later runs with that
        // permission held.
        shadowOf(pair.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        settle();
        assertTrue(texts(pair), texts(pair).contains("每次匹配消耗10钻石"));
        // No order exists yet, so this tap only raises the empty-order toast.
        tap(pair, "tvPauseOrContinuePair");
        assertEquals("订单号为空", lastToast());

        tap(pair, "tvStartPair");
        // Starting changes both the status text and the pause button's label to its stop form.
        assertTrue(texts(pair), texts(pair).contains("正在为你寻找有缘人…") && texts(pair).contains("只匹配异性 | 停止匹配"));
        tap(pair, "tvPauseOrContinuePair");
        assertTrue(texts(pair), texts(pair).contains("只匹配异性 | 开始匹配"));
    }
}

/*
 * Calls the web page's JavaScript bridge directly, as page script would. MainActivity is set up
 * first so that a current function router exists. openWebView then starts WebActivity, and the
 * bridge object is read from the system web view's registered "JsCallback" interface. saveMusic
 * must leave one non-empty music_*.mp3 in the app's files directory. vibrate must start the
 * vibrator with a fixed pattern.
 */
package com.app.activity;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.BaseFunctionRouterImpl;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A page in WebActivity calls its "JsCallback" bridge: saveMusic downloads the music it names into
 * the app's files, vibrate shakes the phone in the app's pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aPageSavesMusicAndVibrates() {
        Screens.device();
        Screens.logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Drops activity starts made by the main screen, so next(WebActivity.class) finds the
        // screen opened by openWebView.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BaseFunctionRouterImpl router = BaseControllerFactory.getCurrentFunctionRouterImpl();
        router.openWebView("/m/musics", true);
        WebActivity web = next(WebActivity.class);
        // The bridge is taken from the underlying android.webkit.WebView via
        // WebPageTest.systemView. It is cast to BaseFunctionRouterImpl because that router object
        // is what the page calls.
        BaseFunctionRouterImpl bridge = (BaseFunctionRouterImpl) shadowOf(WebPageTest.systemView(web.findViewById(Screens.id("cwebview_main"))))
                .getJavascriptInterface("JsCallback");

        File files = web.getFilesDir();
        bridge.saveMusic(System.getProperty("server.url") + "/files/song.mp3");
        File[] saved = new File[0];
        // The download is asynchronous: up to 10 settle rounds are tried, and the filter counts
        // only names of the form music_*.mp3.
        for (int i = 0; i < 10 && saved.length == 0; i++) {
            settle();
            saved = files.listFiles((dir, name) -> name.startsWith("music_") && name.endsWith(".mp3"));
        }
        // Exactly one match, so the call saved the file once and under the expected name shape.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        bridge.vibrate();
        Vibrator vibrator = (Vibrator) web.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The pattern alternates 500 ms and 200 ms twice, following the Android Vibrator pattern
        // array format.
        assertArrayEquals(new long[]{500, 200, 500, 200}, shadowOf(vibrator).getPattern());
    }
}

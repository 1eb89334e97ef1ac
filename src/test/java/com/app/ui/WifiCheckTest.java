/*
 * Logs in, opens CameraWifiCheckActivity and taps the check button. A tip dialog must come first,
 * and confirming it starts the scan, with the result label showing the in-progress text. The label
 * is then polled until it reports completion, and the final text must include a device count while
 * the button switches to its recheck label.
 */
package com.app.ui;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Wi-Fi check explains itself on its first start, then scans the local network and shows
 * how many devices it found.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCheckTest {
    /**
     * Starts the backend once for the class; the login reaches it.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theFirstCheckIsExplainedThenTheNetworkIsScanned() {
        Screens.logIn();
        CameraWifiCheckActivity check = Robolectric.buildActivity(CameraWifiCheckActivity.class).setup().get();
        settle();
        tap(check, "tv_check");
        Dialog tip = lastDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains("wifi扫描基于局域网IP地址扫描"));
        // The dialog's OK view is clicked directly, since the dialog is not part of the activity's
        // view tree.
        tip.findViewById(Screens.id("tv_ok")).performClick();
        assertTrue(((TextView) view(check, "tv_check_result")).getText().toString().contains("正在检测"));

        String result = "";
        // The scan finishes in the background; each settle lets posted results reach the label,
        // with at most ten rounds.
        for (int i = 0; i < 10 && !result.contains("检测完成"); i++) {
            settle();
            result = ((TextView) view(check, "tv_check_result")).getText().toString();
        }
        // The opening bracket is full-width and the closing one ASCII, so a text such as
        // "当前状态：检测完成（3个设备)" matches.
        assertTrue(result, result.matches("当前状态：检测完成（\\d+个设备\\)"));
        assertTrue(((TextView) view(check, "tv_check")).getText().toString().equals("重新检测"));
    }
}

/*
 * Checks two settings rows. The contact row copies the service contact and shows a toast. Because
 * the backend reports a newer version, the about row starts MainService for the update check
 * instead of opening About. Started services are read one at a time from the application's shadow
 * until the matching intent appears.
 */
package com.brirorix.app.oledu.me;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.MainService;
import com.brirorix.app.oledu.activity.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: a non-numeric service contact is copied, with a new version reported, "about" runs the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void contactAndAbout() {
        Screens.device();
        Screens.logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        tap(settings, "rl_setting_contact_us");
        assertEquals("已复制到剪切板", lastToast());
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the contact text exactly as the backend supplied it.
        assertEquals("12345678", clipboard.getText().toString());

        // /kapi/soft_versions/upgrade reports version 2.1.0, so the about row runs the update check
        // in the app's service instead of opening About
        tap(settings, "rl_setting_about_us");
        Intent check;
        // Other services may have started during setup, so the queue is read until it reaches
        // MainService with type 3; null means the queue ran out without one.
        do {
            check = shadowOf(settings.getApplication()).getNextStartedService();
        } while (check != null && !(MainService.class.getName().equals(check.getComponent().getClassName())
                && check.getIntExtra("type", -1) == 3));
        assertTrue("the update check did not start", check != null);
        assertEquals(3, check.getIntExtra("type", -1));
    }
}

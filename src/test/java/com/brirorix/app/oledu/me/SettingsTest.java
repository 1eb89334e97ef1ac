package com.brirorix.app.oledu.me;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.AboutMeActivity;
import com.brirorix.app.oledu.activity.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 31: settings: a non-numeric service contact is copied, "about" shows /kapi/product_channels/about. */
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
        assertEquals("12345678", clipboard.getText().toString());

        tap(settings, "rl_setting_about_us");
        AboutMeActivity about = next(AboutMeActivity.class);
        assertTrue(texts(about), texts(about).contains("考拉教育"));
    }
}

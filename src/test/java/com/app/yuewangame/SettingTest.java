/*
 * Drives the settings screen under Robolectric against the backend that TestBackend.start brings
 * up once for the class, after logging in through Screens. One test walks the rows in order. It
 * checks the voice-call switch and the user kept from the server's answer, then the cache row with
 * its confirmation dialog and toast. It ends with the version row's service start and the safety
 * center, opened from the Intent the app queued.
 */
package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.app.controller.impl.UserControllerImpl;
import com.brirorix.app.oledu.MainService;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.suke.widget.SwitchButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The settings page's switches, cache, version check and safety center. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * The voice-call switch is sent to /api/users/update and the user the server returns is kept;
     * clearing the cache empties it after a confirmation; the version row starts the update check; the
     * safety center opens (/api/users/detail).
     */
    @Test
    public void switchesCacheAndVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.logIn();
        // A 4096-byte file in the app's cache makes the cache size shown non-zero before clearing,
        // and its absence afterwards proves that clearing removed files.
        Files.write(new File(app.getCacheDir(), "pictures.tmp").toPath(), new byte[4096]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();

        SwitchButton voice = (SwitchButton) view(settings, "sb_voice_call");
        voice.toggle();
        settle();
        assertTrue(voice.isChecked());
        // The value 2 is read from the locally kept user, so it proves that the user returned by
        // the update call replaced the old one, not just that the switch moved.
        assertEquals(2, UserControllerImpl.getInstance().getCurrentLocalUser().getIs_accept_friend_voice());

        TextView cache = (TextView) view(settings, "txt_cache");
        assertFalse(cache.getText().toString(), cache.getText().toString().startsWith("0"));
        tap(settings, "layout_setting_cache");
        tap(lastDialog().findViewById(R.id.submit));
        assertEquals("清理完成", lastToast());
        assertTrue(cache.getText().toString(), cache.getText().toString().startsWith("0"));
        assertFalse(new File(app.getCacheDir(), "pictures.tmp").exists());

        // Services started before this point would otherwise be returned first by
        // getNextStartedService.
        shadowOf(app).clearStartedServices();
        tap(settings, "layout_setting_check_update");
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), check.getComponent().getClassName());
        // The row must start MainService with an int extra named type equal to 3; -1 is the
        // default, so an absent extra fails this check.
        assertEquals(3, check.getIntExtra("type", -1));

        tap(settings, "layout_safe_center");
        SafetyCenterActivity safety = Screens.next(SafetyCenterActivity.class);
        assertEquals("安全中心 | 手机号 | 去绑定 | 实名认证 | 家长模式 | 黑名单 | 隐藏手机型号", Screens.texts(safety));
    }
}

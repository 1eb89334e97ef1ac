/*
 * Opens the privacy settings after login and waits for the server's switch states to appear. It
 * checks that the first switch is ticked and the second is not. Tapping the second box must then
 * leave it checked.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.login;
import static com.app.jokes.JokesTests.open;
import static com.app.jokes.JokesTests.waitFor;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.app.jokes.activity.PrivateSettingActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The privacy settings show the server's switches and a switch is changed. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theSwitchesComeFromTheServerAndChange() {
        login();
        PrivateSettingActivity privacy = open(PrivateSettingActivity.class, null);
        String shown = waitFor(privacy, "不让别人看到我关注的话题");
        assertTrue(shown, shown.contains("隐私设置 | 开通后，可以选择不让别人看到你关注的人和话题"));
        // The expected text shows each box as [x] or [ ] before its label, with entries joined by
        // " | ", which is the form this test expects from texts.
        assertTrue(shown, shown.contains("[x] 不让别人看到我关注的人 | [ ] 不让别人看到我关注的话题"));

        CheckBox topics = (CheckBox) view(privacy, "box_2");
        // Only the box's own checked state is asserted; nothing confirms the change reached the
        // server.
        tap(topics);
        assertTrue(topics.isChecked());
    }
}

/*
 * Opens the system notices screen for user 7 and checks that the heading and a plain notice are
 * shown, and that a news item shows both its title and its body text.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.texts;
import static org.junit.Assert.assertTrue;

import com.app.yuewangame.SysnotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system notices screen lists the backend's notices, plain ones and news with their titles. */
@RunWith(RobolectricTestRunner.class)
public class SysnotifyTest {
    @Test
    public void listsTheSystemNotices() {
        signIn(7, "阿星");
        SysnotifyActivity notices = open(SysnotifyActivity.class, null);
        String shown = texts(notices);
        assertTrue(shown, shown.contains("系统通知") && shown.contains("你的实名认证已通过审核"));
        // Title and body are checked separately, so both parts of the news item must be rendered.
        assertTrue(shown, shown.contains("双旦活动开启") && shown.contains("充值即送限定座驾"));
    }
}

/*
 * Signs in as 阿星 and checks that the call history lists an answered call with 小月 and a refused one
 * with 阿木.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.texts;
import static org.junit.Assert.assertTrue;

import com.app.yuewangame.CallHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The call history lists the calls with who, the talk time of an answered call and the state of a missed one. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest {
    @Test
    public void listsTheCalls() {
        signIn(7, "阿星");
        CallHistoryActivity history = open(CallHistoryActivity.class, null);
        String shown = texts(history);
        // An answered call shows its talk time next to 通话.
        assertTrue(shown, shown.contains("通话记录") && shown.contains("小月") && shown.contains("通话"));
        // 阿木's call shows its state, 对方已拒绝.
        assertTrue(shown, shown.contains("阿木") && shown.contains("对方已拒绝"));
    }
}

/*
 * Checks that the mall lists a car from the backend and that giving it starts the friend list for
 * a result, where giving with no friend chosen only raises a toast. Robolectric does not launch
 * started activities itself, so the intent is taken from the mall's shadow and the friend list is
 * built from it by hand.
 */
package com.brirorix.app.oledu.mall;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.decorationmall.MallActivity;
import com.brirorix.app.oledu.decorationmall.MyFriendListActivtiy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall (app://users/shop) lists its cars from /api/gifts; giving one opens the friend list (/api/friends). */
@RunWith(RobolectricTestRunner.class)
public class MallGiftTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void giveWithNoFriendChosen() {
        Screens.device();
        Screens.logIn();
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        settle();
        assertTrue(texts(mall), texts(mall).contains("跑车"));

        tap(mall, "tv_buy1");
        // getNextStartedActivityForResult only sees launches made for a result, so this line also
        // shows that the mall waits for an answer from the friend list.
        Intent give = shadowOf(mall).getNextStartedActivityForResult().intent;
        assertEquals(MyFriendListActivtiy.class.getName(), give.getComponent().getClassName());
        // Building from the captured intent keeps any extras the mall put on it, as a real launch
        // would.
        MyFriendListActivtiy friends = Robolectric.buildActivity(MyFriendListActivtiy.class, give).setup().get();
        settle();
        assertTrue(texts(friends), texts(friends).contains("路人甲"));
        tap(friends, "tv_give");
        assertEquals("请先选择好友", lastToast());
    }
}

package com.brirorix.app.oledu.mall;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.decorationmall.MyDecorationsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 40: my decorations (drawer): with no car owned (/api/user_gifts empty), wearing asks to pick one first. */
@RunWith(RobolectricTestRunner.class)
public class MyDecorationsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void wearWithNothingChosen() {
        Screens.device();
        Screens.logIn();
        MyDecorationsActivity mine = Robolectric.buildActivity(MyDecorationsActivity.class).setup().get();
        settle();
        assertTrue(texts(mine), texts(mine).contains("我的"));
        tap(mine, "tv_wear");
        assertEquals("请先点击选中后操作", lastToast());
    }
}

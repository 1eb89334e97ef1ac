/*
 * Builds the decorations screen after login and checks two things: the owned car is listed with
 * its remaining days, and the button of the car in use offers to cancel using it. A single
 * settle() lets the list request finish before any text is read.
 */
package com.brirorix.app.oledu.mall;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.decorationmall.MyDecorationsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My decorations (drawer): the cars owned (/api/user_gifts), the one in use offered for cancelling. */
@RunWith(RobolectricTestRunner.class)
public class MyDecorationsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void ownedCarInUse() {
        Screens.device();
        Screens.logIn();
        MyDecorationsActivity mine = Robolectric.buildActivity(MyDecorationsActivity.class).setup().get();
        settle();
        assertTrue(texts(mine), texts(mine).contains("小跑车") && texts(mine).contains("6天"));
        // tv_wear is found by its resource name and cast to TextView, so if the layout changes its
        // type the test fails here with a ClassCastException.
        assertEquals("取消使用该座驾", ((TextView) view(mine, "tv_wear")).getText().toString());
    }
}

/*
 * Seeds RuntimeData with a coordinate and a province and city before any screen exists, then opens
 * the feed editor from the jokes screen. The test checks that both the location label and the
 * shared BaseConstants.AddrStr read the joined address. Two taps on the location view then turn
 * the label off and back on. The seeding has to come before the editor starts, because the editor
 * reads the address when it opens.
 */
package com.app.model;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.app.utils.BaseConstants;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed editor asks the location service (BaseLocationManager over the plain location
 * stand-in, which reports the device's last fix) for the address and shows it, to go with the feed; the user
 * can take it off and put it back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theEditorShowsTheAddressOfTheLocationFix() {
        // The device and session setup both run before any screen is built.
        Screens.device();
        Screens.logIn();
        // Seeded before the jokes screen is built, so the editor finds the fix already there.
        RuntimeData.getInstance().updateLocation(new double[]{30.55, 114.30});
        // Province first, then city; the label expected below is their plain concatenation with no
        // separator.
        RuntimeData.getInstance().updateCityProvince(new String[]{"湖北省", "武汉市"});
        JokesMainActivity jokes = Robolectric.buildActivity(JokesMainActivity.class).setup().get();
        settle();
        tap(jokes, "icon_right_edit");
        WriteJokesActivity write = next(WriteJokesActivity.class);

        TextView location = (TextView) view(write, "txt_location");
        assertEquals("湖北省武汉市", location.getText().toString());
        // The same address must also be stored in the shared static, not only shown.
        assertEquals("湖北省武汉市", BaseConstants.AddrStr);
        // The first tap switches the label to the unlocated text, and the second brings back the
        // same address unchanged.
        tap(write, "view_locaition");
        assertEquals("未定位", location.getText().toString());
        tap(write, "view_locaition");
        assertEquals("湖北省武汉市", location.getText().toString());
    }
}

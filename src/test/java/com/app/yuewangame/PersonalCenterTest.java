/*
 * Builds the personal centre with the backend running and checks its menu grid: only the entries
 * meant to be shown appear, two of them, in order.
 */
package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal centre's menu. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * Starts the backend once for the class's test.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** The centre lists the entries of /api/product_channels/menu_config that are to be shown. */
    @Test
    public void personalCentreMenu() {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        settle();
        GridView grid = (GridView) view(centre, "gv_personal_center");
        ListAdapter adapter = grid.getAdapter();
        // Exactly two entries: an entry meant to be hidden would raise the count.
        assertEquals(2, adapter.getCount());
        assertEquals("我的钱包", texts(adapter.getView(0, null, grid)));
        assertEquals("我的装扮", texts(adapter.getView(1, null, grid)));
    }
}

/*
 * Logs in, starts MainActivity, and checks the menu built from the server's menu config and the
 * two fixed entries of the discover screen. The menu must include the wallet and dress-up entries
 * and leave out the anchor center entry, which the server marks as not shown. Started activities
 * are cleared first, so each started() check sees the activity that its own tap launched.
 */
package com.app.foundwidget;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.started;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.yuewangame.RankListActivity;
import com.app.yuewangame.RoomNearbyActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's Discover tab (FindFragment) lists the entries of
 * /api/product_channels/menu_config that are to be shown; its own entries open the rank list and the
 * nearby rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theDiscoverTabListsTheServerMenuAndOpensItsEntries() {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The tv_person tab brings up the list that holds the server menu.
        tap(main, "tv_person");
        String menu = texts(view(main, "lst_view_menu"));
        // 主播中心 is an entry the config marks as hidden, so it must be missing.
        assertTrue(menu, menu.contains("我的钱包") && menu.contains("我的装扮") && !menu.contains("主播中心"));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(main, "ll_find_rank");
        // The rank entry starts RankListActivity; the nearby entry then starts RoomNearbyActivity.
        started(RankListActivity.class.getName());
        tap(main, "ll_find_nearby");
        started(RoomNearbyActivity.class.getName());
    }
}

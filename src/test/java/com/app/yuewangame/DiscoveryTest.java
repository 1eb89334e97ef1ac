/*
 * Tests discovery screens against the test backend: the recommended-rooms grid and its failed
 * refresh, the nearby list and its filter, room matching, the rank lists, the distribution centre,
 * a game's order-room tabs and the followed rooms on the home tab. Room taps are observed through
 * enterRoomRequests, which collects the enter-room local broadcasts, so a test can read the room
 * id a tap or a match asked for without a room opening. Rank and distribution rows are read
 * through SocialGraphTest's fragment and rows helpers, and some tests log in first.
 */
package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.rankList.CharkDayFragment;
import com.app.chatRoom.rankList.CpDayFragment;
import com.app.chatRoom.rankList.CpRankInfoAdapter;
import com.app.chatRoom.rankList.WealthDayFragment;
import com.app.form.BaseForm;
import com.app.form.CategoryForm;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.model.protocol.CoupleP;
import com.app.model.RuntimeData;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jaygoo.widget.RangeSeekBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Room lists, match and nearby, and the other discovery lists. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** "more" of the recommended rooms lists /api/rooms/recommend; a tap asks the main screen to enter the room. */
    @Test
    public void moreRooms() {
        // The receiver is registered before the screen starts, so no enter-room broadcast from it
        // is missed.
        List<Intent> entered = enterRoomRequests();
        // as the "more" of the recommended rooms (HotRecommendFragment) starts it, from a screen
        MoreRoomsActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "推荐");
        MoreRoomsActivity more = next(MoreRoomsActivity.class);
        // The title is the label passed to startActivity with a fixed suffix added.
        assertEquals("推荐房间", ((TextView) view(more, "txt_top_center")).getText().toString());
        GridView grid = ((PullToRefreshGridView) view(more, "gv_view_more")).getRefreshableView();
        ListAdapter rooms = grid.getAdapter();
        // The recommend answer holds two rooms, and the second row's text includes its name.
        assertEquals(2, rooms.getCount());
        assertTrue(texts(rooms.getView(1, null, grid)), texts(rooms.getView(1, null, grid)).contains("情歌对唱"));
        // Tapping the first row sends the enter-room broadcast, whose UserForm carries that room's
        // id, 4101.
        tap(rooms.getView(0, null, grid));
        assertEquals(4101, ((UserForm) entered.get(0).getSerializableExtra("param")).room_id);
    }

    /** A pull-down whose request gets no answer ends its refreshing state. */
    @Test
    public void moreRoomsRefreshFails() {
        MoreRoomsActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "推荐");
        PullToRefreshGridView pull = (PullToRefreshGridView) view(next(MoreRoomsActivity.class), "gv_view_more");
        // Points requests at port 1, where nothing answers, for the refresh only; restarting the
        // backend in finally restores it for later tests.
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            pull.setRefreshing();
            settle();
        } finally {
            TestBackend.start();
        }
        // The failed request must still end the pull's refreshing state.
        assertFalse(pull.isRefreshing());
    }

    /** With GPS off the nearby list asks for it; back from the settings with GPS on, it lists /api/users/nearby. */
    @Test
    public void nearby() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is off, so the screen opens its dialog asking for location.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        RoomNearbyActivity near = Robolectric.buildActivity(RoomNearbyActivity.class).setup().get();
        settle();
        assertEquals("开启定位获取附近用户信息，更快更方便沟通交流，请允许我们为你提供精彩内容",
                ((TextView) lastDialog().findViewById(R.id.txt_center_message)).getText().toString());
        // Confirming with GPS still off shows a toast and starts the location settings screen for
        // a result.
        tap(lastDialog().findViewById(R.id.btn_sure_event));
        assertEquals("系统检测到未开启GPS定位服务,请开启", lastToast());
        Intent settings = shadowOf(near).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Before coming back from settings, the test enables GPS, grants fine location and stores
        // a location in RuntimeData, so the screen can ask for nearby users.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RuntimeData.getInstance().updateLocation(new double[]{30.55, 114.30});
        // The result goes back with the intent the screen started, as a return from settings
        // would.
        shadowOf(near).receiveResult(settings, Activity.RESULT_OK, null);
        settle();
        String shown = texts(view(near, "prl_near_room"));
        // Each row shows a user's name and distance, such as 0.8km.
        assertTrue(shown, shown.contains("江边的风") && shown.contains("0.8km") && shown.contains("小满"));
    }

    /** The nearby list's filter shows /api/users/setting_info; a changed sex is saved (/api/users/update) and the list is told to refresh. */
    @Test
    public void nearbySettings() {
        Screens.logIn();
        RoomNearbyActivity near = Robolectric.buildActivity(RoomNearbyActivity.class).setup().get();
        settle();
        // The top-right icon opens the filter screen, which shows the saved age and range.
        tap(near, "iv_top_right");
        NearbySettingActivity filter = next(NearbySettingActivity.class);
        assertEquals("20-30+", ((TextView) view(filter, "txt_cp_setting_age")).getText().toString());
        assertEquals("1-50km", ((TextView) view(filter, "txt_cp_setting_range")).getText().toString());
        // Chooses the woman option, which must end up saved as sex 0.
        tap(filter, "txt_cp_setting_woman");
        // auto-enlarge turned off and on again leaves the sex changed
        tap(filter, "cb_cp_setting_range");
        tap(filter, "cb_cp_setting_range");
        // Saving toasts, finishes the filter and returns NEAR_REFRESH true so the list reloads.
        tap(filter, "btn_top_right");
        assertEquals("保存成功!", lastToast());
        assertTrue(filter.isFinishing());
        assertTrue(shadowOf(filter).getResultIntent().getBooleanExtra(RoomNearbyActivity.NEAR_REFRESH, false));
        assertEquals(0, UserControllerImpl.getInstance().getCurrentLocalUser().getNearby_sex());
    }

    /** Saving a changed distance keeps the sex the filter had (unlimited). */
    @Test
    public void nearbyDistanceKeepsSex() {
        Screens.logIn();
        NearbySettingActivity filter = Robolectric.buildActivity(NearbySettingActivity.class).setup().get();
        settle();
        ((RangeSeekBar) view(filter, "seekBar_cp_setting_range")).setValue(30, 100);
        // The range bar was set to 30..100 just above, and saving stores its left value, 30, as
        // the distance.
        tap(filter, "btn_top_right");
        assertEquals("保存成功!", lastToast());
        assertEquals(30, UserControllerImpl.getInstance().getCurrentLocalUser().getNearby_distance());
        // The sex stays as the filter had it, stored as 2; saving the distance does not reset it.
        assertEquals(2, UserControllerImpl.getInstance().getCurrentLocalUser().getNearby_sex());
    }

    /** The match screen waits a while, asks /api/rooms/match and has the matched room entered. */
    @Test
    public void matchRoom() {
        List<Intent> entered = enterRoomRequests();
        Robolectric.buildActivity(MatchRoomActivity.class).setup();
        // Advances the main looper 10 s so the match screen's wait ends and it asks for a match.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        settle();
        // The matched room, 3003, is requested through the enter-room broadcast.
        assertEquals(3003, ((UserForm) entered.get(0).getSerializableExtra("param")).room_id);
    }

    /** The rank list opens on the day's charm ranks (/api/users/charm_rank_list); its wealth tab shows wealth_rank_list, its CP tab couple_rank_list. */
    @Test
    public void rankList() {
        Screens.logIn();
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class).setup().get();
        settle();
        // The text above the list shows the top of the day's charm ranks, while later ranks are in
        // the fragment's list rows.
        String top = texts(rank);
        assertTrue(top, top.contains("魅力一号") && top.contains("9999"));
        String rows = SocialGraphTest.rows(list(SocialGraphTest.fragment(rank, CharkDayFragment.class)));
        assertTrue(rows, rows.contains("魅力四号") && rows.contains("3000"));
        // The wealth tab replaces those top entries, so the first charm name must no longer be
        // shown.
        tap(rank, "rbtn_wealth_list");
        top = texts(rank);
        assertTrue(top, top.contains("富豪一号") && top.contains("50000") && !top.contains("魅力一号"));
        rows = SocialGraphTest.rows(list(SocialGraphTest.fragment(rank, WealthDayFragment.class)));
        assertTrue(rows, rows.contains("富豪四号") && rows.contains("20000"));
        // The CP tab loads couples on its own request, hence the settle.
        tap(rank, "rbtn_cp_list");
        settle();
        assertTrue(texts(rank), texts(rank).contains("星河") && texts(rank).contains("第一名   5200"));
        // A later page with no couples keeps the ones loaded.
        CpDayFragment cp = SocialGraphTest.fragment(rank, CpDayFragment.class);
        ((CpRankInfoAdapter) ((HeaderViewListAdapter) list(cp).getAdapter()).getWrappedAdapter()).getNextPage();
        settle();
        // The fragment is handed an answer with an empty user list, as a later page with no
        // couples would be.
        CoupleP empty = new CoupleP();
        empty.setUsers(new ArrayList<>());
        cp.successData(empty);
        rows = SocialGraphTest.rows(list(cp));
        // Rows from the first page are still shown after the empty page.
        assertTrue(rows, rows.contains("晚风") && rows.contains("520"));
    }

    /** The distribution centre lists the courses to share (/kapi/courses/search?distribution=1) with their commission; a row opens its course. */
    @Test
    public void distribution() {
        // No login is done here; the distribution list is read as the backend serves it.
        DistributionActivity centre = Robolectric.buildActivity(DistributionActivity.class).setup().get();
        settle();
        ListView list = ((PullToRefreshListView) view(centre, "ptr_distribution_list")).getRefreshableView();
        String rows = SocialGraphTest.rows(list);
        // Rows show course names and the commission, such as ¥19.8.
        assertTrue(rows, rows.contains("短视频运营课") && rows.contains("¥19.8") && rows.contains("播音主持入门"));
        // Clicks position 3 as the ListView counts it, header rows included, and the started
        // CourseActivity must carry course id 22.
        list.performItemClick(null, 3, 0);
        Intent course = Screens.started(CourseActivity.class.getName());
        assertEquals(22, ((BaseForm) course.getSerializableExtra("param")).getId());
    }

    /** A game's order-room list shows the games of /api/play_with_users/home as tabs, on the game it was opened for. */
    @Test
    public void playOrderRooms() {
        CategoryForm form = new CategoryForm();
        // The form's type names the game to open on; for "2" the pager must land on index 1.
        form.setType("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayOrderRoomActivity.class);
        intent.putExtra("param", form);
        PlayOrderRoomActivity rooms = Robolectric.buildActivity(PlayOrderRoomActivity.class, intent).setup().get();
        settle();
        // The tab strip's text joins the games' names from the home answer, in order.
        assertEquals("王者荣耀 | 和平精英", texts(view(rooms, "tl_7")));
        assertEquals(1, ((ViewPager) view(rooms, "mViewPager")).getCurrentItem());
    }

    /** The home tab's "follow" page lists the followed rooms and the recommended ones (/api/rooms/search?type=follow). */
    @Test
    public void followedRooms() {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Child 1 of the top tab layout is the follow page.
        tap(((ViewGroup) view(main, "tab_layout_top")).getChildAt(1));
        String followed = texts(view(main, "gv_view_followed"));
        assertTrue(followed, followed.contains("星空夜话"));
        String recommended = texts(view(main, "gv_view_recommend"));
        assertTrue(recommended, recommended.contains("周末K歌房"));
    }

    /**
     * Returns the inner ListView of a rank fragment's pull-to-refresh list, so the fragment's view
     * must already exist.
     */
    static ListView list(Fragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.prl_list_days)).getRefreshableView();
    }

    /** The in-app requests to enter a room, which MainActivity (or the room on screen) carries out. */
    static List<Intent> enterRoomRequests() {
        // Registers a receiver for the enter-room action and returns the list it fills. Entries
        // arrive only once the main looper delivers the local broadcast.
        List<Intent> requests = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                requests.add(intent);
            }
        }, new IntentFilter("enterchatroom from chatroom"));
        return requests;
    }
}

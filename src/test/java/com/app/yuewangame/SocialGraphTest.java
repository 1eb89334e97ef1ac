/*
 * Exercises the user pages, contact lists, friend management and search screens against the
 * backend TestBackend starts. Each test builds its screen with Robolectric, waits with settle and
 * checks the texts, toasts and Intents that result. Before every test a fixed local user is placed
 * in UserControllerImpl, because the app's singletons outlast a single test. The static helpers at
 * the end are shared by the tests. fragment finds a fragment by type through nested fragment
 * managers, list and rows turn a pull-to-refresh list into its rows' text, and started takes the
 * next activity the app asked to open.
 */
package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.fragment.FansFragment;
import com.app.yuewangame.fragment.FindFamilyFragment;
import com.app.yuewangame.fragment.FindFriendFragment;
import com.app.yuewangame.fragment.FindRoomFragment;
import com.app.yuewangame.fragment.FollowFragment;
import com.app.yuewangame.fragment.FriendFragment;
import com.app.yuewangame.fragment.MyCpFragment;
import com.brirorix.app.oledu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MessageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Follows, contacts, friends, the block list, finding and searching users. */
@RunWith(RobolectricTestRunner.class)
public class SocialGraphTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Before
    public void signedIn() {
        // Runs before every test, so each one starts as user 1001 whatever an earlier test left in
        // the shared UserControllerImpl singleton.
        UserDetailP me = new UserDetailP();
        me.setId(1001);
        me.setNickname("小橙子");
        UserControllerImpl.getInstance().setCurrentLocalUser(me);
    }

    /**
     * A user's page shows /api/users/other_detail; going to their room asks /api/users/current_room_id,
     * which finds them in none; its follow button posts /api/followers.
     */
    @Test
    public void userPageAndFollow() {
        UserForm form = new UserForm();
        form.user_id = 3001;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        // DetailsActivity takes the user to show from the serializable UserForm under the extra
        // named param.
        intent.putExtra("param", form);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        settle();
        assertEquals("小鹿", ((TextView) view(details, "txt_details_nickname")).getText().toString());
        tap(details, "layout_home");
        // The toast appears only because the settle inside tap lets the current_room_id answer
        // arrive first.
        assertEquals("用户不在房间", lastToast());
        tap(details, "txt_details_follow");
        assertEquals("关注成功", lastToast());
    }

    /** The contacts page of the messages screen lists friends, follows, fans and CPs, one tab each. */
    @Test
    public void contactTabs() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        settle();
        // Child 1 of tl_6 switches the messages screen to its contacts page. tl_3 then holds the
        // four contact tabs in the order friends, follows, fans, CPs, and child 0, the friends
        // tab, is shown first.
        tap(((ViewGroup) view(messages, "tl_6")).getChildAt(1));
        ViewGroup tabs = (ViewGroup) view(messages, "tl_3");
        assertTrue(rows(list(fragment(messages, FriendFragment.class), R.id.prl_friend)).contains("路人甲"));
        tap(tabs.getChildAt(1));
        ListView follows = list(fragment(messages, FollowFragment.class), R.id.prl_follow);
        assertTrue(rows(follows).contains("阿星 | 今晚开黑"));
        // Row 0 is built from the wrapped adapter because the pull-to-refresh list sits behind a
        // HeaderViewListAdapter. Tapping the row's ll_parent_id starts DetailsActivity, whose
        // UserForm must carry the followed user's id 3101.
        tap(((HeaderViewListAdapter) follows.getAdapter()).getWrappedAdapter().getView(0, null, follows).findViewById(R.id.ll_parent_id));
        assertEquals(3101, ((UserForm) started().getSerializableExtra("param")).user_id);
        tap(tabs.getChildAt(2));
        assertTrue(rows(list(fragment(messages, FansFragment.class), R.id.prl_follow)).contains("小葵"));
        tap(tabs.getChildAt(3));
        assertTrue(rows(list(fragment(messages, MyCpFragment.class), R.id.prl_my_cp)).contains("我 | 相守3天 | 阿木"));
    }

    /** A friend's page deletes them from its menu (DELETE /api/friends), and the page shows them as no friend. */
    @Test
    public void deleteFriend() {
        UserForm form = new UserForm();
        form.user_id = 3002;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("param", form);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        settle();
        tap(details, "img_details_gengduo");
        // The menu is read from the latest popup window the application shadow recorded, so it
        // must be the one img_details_gengduo just opened.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Before deleting, the delete row must be visible, since user 3002 is a friend.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_pop_delete_frids).getVisibility());
        tap(menu.findViewById(R.id.layout_pop_delete_frids));
        tap(lastDialog().findViewById(R.id.btn_pop_define));
        assertEquals("删除成功", lastToast());
        // The same popup view is checked again: after the DELETE answer the page treats 3002 as no
        // friend and hides the delete row.
        assertEquals(View.GONE, menu.findViewById(R.id.layout_pop_delete_frids).getVisibility());
    }

    /** The remark name from the page's menu warns at ten characters and is sent to /api/users/add_friend_note. */
    @Test
    public void remarkName() {
        UserForm form = new UserForm();
        form.user_id = 3001;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("param", form);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        settle();
        tap(details, "img_details_gengduo");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.layout_pop_change));
        Dialog dialog = lastDialog();
        ((EditText) dialog.findViewById(R.id.edit_input_message)).setText("一二三四五六七八九十");
        assertEquals("只能输入十个字符!", lastToast());
        ((EditText) dialog.findViewById(R.id.edit_input_message)).setText("鹿鹿");
        tap(dialog.findViewById(R.id.btn_sure_event));
        assertEquals("备注成功！", lastToast());
    }

    /** A friend request with an emoji is refused; a plain one posts /api/friends and closes. */
    @Test
    public void friendRequest() {
        UserForm form = new UserForm();
        form.user_id = 3001;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class);
        intent.putExtra("param", form);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, intent).setup().get();
        EditText note = (EditText) view(add, "ext_user_personality");
        note.setText("你好\uD83D\uDE00");
        tap(add, "btn_friend_add");
        assertEquals("不能含有非法字符或表情", lastToast());
        note.setText("你好，一起玩吧");
        tap(add, "btn_friend_add");
        // isFinishing shows that the activity closed itself after the plain note was posted.
        assertTrue(add.isFinishing());
    }

    /** The new-friend requests (GET /api/friends?new=1) show their state; accepting one posts agree. */
    @Test
    public void newFriendRequests() {
        NewFriendActiviy requests = Robolectric.buildActivity(NewFriendActiviy.class).setup().get();
        settle();
        ListView list = ((PullToRefreshListView) view(requests, "prl_new_friend")).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // The pull-to-refresh list may wrap the adapter with its headers; unwrapping keeps
        // positions 0 and 1 on the two requests instead of on a header row.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        assertEquals(2, adapter.getCount());
        View waiting = adapter.getView(0, null, list);
        assertTrue(texts(waiting), texts(waiting).contains("小溪 | 一起开黑吧 | 接受"));
        assertTrue(texts(adapter.getView(1, null, list)).contains("阿木 | 已添加"));
        // Accepting is done on the row view built above, and that same view is read again, so the
        // change after the agree answer must be made to that view itself.
        tap(waiting.findViewById(R.id.txt_friend_state2));
        assertTrue(texts(waiting), texts(waiting).contains("小溪 | 一起开黑吧 | 已添加"));
    }

    /** An id typed in is looked up with /api/users/search_by_uid and its page opens. */
    @Test
    public void findById() {
        FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
        ((EditText) view(find, "input_friend_id")).setText("12345");
        tap(find, "friend_find");
        Intent intent = started();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The page opens for 312345, not the typed 12345, so the user id comes from the
        // search_by_uid answer rather than from the input.
        assertEquals(312345, ((UserForm) intent.getSerializableExtra("param")).user_id);
    }

    /** The room tab of the search shows /api/rooms/recommend's rooms; the user tab refuses empty text, then lists /api/users/search's users; the family tab finds a recommended family. */
    @Test
    public void searchUsers() {
        SearchModuleActivity search = Robolectric.buildActivity(SearchModuleActivity.class).setup().get();
        settle();
        // The recommended rooms are read from position 0 of the grid's adapter, built fresh with
        // no recycled view.
        GridView recommend = fragment(search, FindRoomFragment.class).getView().findViewById(R.id.gv_search_recommend);
        assertTrue(texts(recommend.getAdapter().getView(0, null, recommend)).contains("深夜电台"));
        ((ViewPager) view(search, "view_pager")).setCurrentItem(1);
        settle();
        View page = fragment(search, FindFriendFragment.class).getView();
        tap(page.findViewById(R.id.txt_search));
        assertEquals("亲,输入的内容不能为空哟.", lastToast());
        ((EditText) page.findViewById(R.id.edit_search_content)).setText("lu");
        settle();
        // The main looper's clock is moved 1100 ms on, so tasks delayed after typing run before
        // the search is tapped.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        tap(page.findViewById(R.id.txt_search));
        String shown = rows(((PullToRefreshListView) page.findViewById(R.id.lst_view_room)).getRefreshableView());
        assertTrue(shown, shown.contains("lu小鹿(883001)"));
        assertTrue(shown, shown.contains("lu阿树(883002)"));
        // the family tab offers /api/unions/recommend's families; one tapped is searched (/api/unions/search)
        View families = fragment(search, FindFamilyFragment.class).getView();
        // Child 1 of the flow layout is a recommended family; tapping it runs the family search
        // whose results fill lst_view_family.
        tap(((ViewGroup) families.findViewById(R.id.flow_layout_family)).getChildAt(1));
        shown = rows(((PullToRefreshListView) families.findViewById(R.id.lst_view_family)).getRefreshableView());
        assertTrue(shown, shown.contains("夜猫子联盟") && shown.contains("声望:8800"));
    }

    /** The texts of a list's rows, as its adapter makes them. */
    static String rows(ListView list) {
        // Rows are built by calling getView with no recycled view for every position, so rows off
        // screen are included too. Null rows are skipped, and each row's texts take one line.
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null) {
                shown.append(texts(row)).append('\n');
            }
        }
        return shown.toString();
    }

    /**
     * Finds the first fragment of the type anywhere under the activity's support fragment manager,
     * and fails the test with the type's simple name if there is none.
     */
    static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** The fragment of that type among these or their children. */
    static <T extends Fragment> T fragment(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Children are searched only for added fragments, since getChildFragmentManager throws
            // for a fragment that is not attached. The search is depth-first, so a match among an
            // earlier fragment's children wins over a later sibling.
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The id must name a PullToRefreshListView inside the fragment's view; its inner ListView is
     * returned.
     */
    static ListView list(Fragment page, int id) {
        return ((PullToRefreshListView) page.getView().findViewById(id)).getRefreshableView();
    }

    /** The screen the app asked to start last. */
    static Intent started() {
        // Takes the next Intent from the application shadow's queue of started activities and
        // removes it, so two calls return two different starts.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started");
        }
        return intent;
    }
}

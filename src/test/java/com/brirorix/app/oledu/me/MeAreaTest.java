package com.brirorix.app.oledu.me;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.WebActivity;
import com.app.controller.BaseControllerFactory;
import com.app.model.form.WebForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.BuyRecordsActivity;
import com.brirorix.app.oledu.activity.ListenHistoryActivity;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.MyFocusActivity;
import com.brirorix.app.oledu.activity.MyPurseActivity;
import com.brirorix.app.oledu.activity.PayCoursesActivity;
import com.brirorix.app.oledu.activity.RechargeActivity;
import com.brirorix.app.oledu.activity.SaveTakeParticularsActivity;
import com.brirorix.app.oledu.activity.TeacherHomeActivity;
import com.brirorix.app.oledu.fragment.PersonalFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "me" hub, its records, favourites with the teacher page, and the wallet. */
@RunWith(RobolectricTestRunner.class)
public class MeAreaTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** Follows an app:// link from the main screen, as a banner or web page does. */
    private static void open(String link) {
        Screens.device();
        Screens.logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(link);
        settle();
    }

    /** PersonalFragment (no screen creates it: hosted in the main screen's container) shows /kapi/users/detail. */
    @Test
    public void hubShowsTheProfileAndOpensRecords() {
        PersonalFragment me = openHub();
        String shown = texts(me.getView());
        assertTrue(shown, shown.contains("学习者") && shown.contains("爱读书") && shown.contains("1001"));
        tap(me.getView().findViewById(Screens.id("txt_user_id")));
        assertEquals("已复制", lastToast());
        tap(me.getView().findViewById(Screens.id("rl_personal_buy_record")));
        next(BuyRecordsActivity.class);
    }

    /** The hub's menu grid is whole again when its view is made anew (detached, then attached). */
    @Test
    public void hubMenuAfterItsViewIsMadeAgain() {
        PersonalFragment me = openHub();
        int entries = ((RecyclerView) me.getView().findViewById(Screens.id("recy_menu"))).getAdapter().getItemCount();
        me.getParentFragmentManager().beginTransaction().detach(me).commitNow();
        me.getParentFragmentManager().beginTransaction().attach(me).commitNow();
        settle();
        RecyclerView menu = me.getView().findViewById(Screens.id("recy_menu"));
        assertTrue(menu.getAdapter() != null && menu.getAdapter().getItemCount() == entries);
    }

    /** Purchase records (spell courses, then bought courses) and the listening history. */
    @Test
    public void records() {
        open("app://users/spell_courses");
        BuyRecordsActivity buys = next(BuyRecordsActivity.class);
        assertTrue(texts(buys), texts(buys).contains("写作入门拼课"));
        tap(buys, "txt_function_right");
        assertTrue(texts(buys), texts(buys).contains("演讲的技巧") && texts(buys).contains("2026年11月"));

        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://users/play_histories");
        ListenHistoryActivity history = next(ListenHistoryActivity.class);
        assertTrue(texts(history), texts(history).contains("第一课 认识时间"));
    }

    /** Favourites list the collected courses; the teachers tab opens a followed teacher's page. */
    @Test
    public void favouritesAndTeacherPage() {
        open("app://user/course_collections");
        MyFocusActivity focus = next(MyFocusActivity.class);
        assertTrue(texts(focus), texts(focus).contains("收藏的口才课"));
        tap(focus, "txt_function_right");
        assertTrue(texts(focus), texts(focus).contains("王老师"));
        ListView teachers = (ListView) Screens.view(focus, "ptr_focus_list").findViewById(android.R.id.list);
        teachers.performItemClick(teachers.getChildAt(1), 1, 1);
        TeacherHomeActivity teacher = next(TeacherHomeActivity.class);
        assertTrue(texts(teacher), texts(teacher).contains("88 粉丝") && texts(teacher).contains("已关注") && texts(teacher).contains("写作三十讲"));
    }

    /** The wallet shows the balances of /kapi/users/detail, opens its records and the recharge page. */
    @Test
    public void wallet() {
        open("app://wallet");
        MyPurseActivity purse = next(MyPurseActivity.class);
        assertTrue(texts(purse), texts(purse).contains("66.00") && texts(purse).contains("12.50"));
        tap(purse, "rl_recharge_take_record");
        SaveTakeParticularsActivity records = next(SaveTakeParticularsActivity.class);
        assertTrue(texts(records), texts(records).contains("微信支付") && texts(records).contains("+50.00"));

        // recharge goes to the web page; the app's own recharge screen (nothing opens it) leads to its pay screen, which pays nothing
        tap(purse, "rl_recharge");
        String page = ((WebForm) Screens.started(WebActivity.class.getName()).getSerializableExtra("param")).getUrl();
        assertTrue(page, page.contains("/km/money_histories/recharge"));
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        tap(recharge, "txt_recharge_rmb_fifty");
        assertEquals("确认充值50元", ((TextView) Screens.view(recharge, "txt_recharge_confirm")).getText().toString());
        tap(recharge, "txt_recharge_confirm");
        next(PayCoursesActivity.class);
        tap(recharge, "view_top_left");
        assertTrue(recharge.isFinishing());
    }

    /** Signs in and shows PersonalFragment in the main screen's container. */
    private static PersonalFragment openHub() {
        Screens.device();
        Screens.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        PersonalFragment me = PersonalFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(Screens.id("main_container"), me).commitNow();
        settle();
        return me;
    }
}

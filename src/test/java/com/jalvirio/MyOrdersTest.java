/*
 * Works through the order list. A running order's bottom button confirms it complete, and the row
 * turns to finished. On the completed tab, deleting is refused until the select-all box picks
 * orders, and then goes through after a confirmation. The second test moves the order to another
 * status through the adapter and checks that the same bottom button no longer completes it.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.confirm;
import static com.jalvirio.OrderScreens.itemWith;
import static com.jalvirio.OrderScreens.lastToast;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.settle;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static com.jalvirio.OrderScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.MyOrderListActivity;
import com.jalvirio.adapter.MyOrderListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My running orders can be confirmed complete; finished ones are deleted only when some are chosen. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void runningOrdersCompleteAndFinishedOnesDelete() {
        signIn(7, 1);
        MyOrderListActivity orders = open(MyOrderListActivity.class, null);
        View decor = orders.getWindow().getDecorView();
        View running = itemWith(decor, "小鹿");
        assertTrue(texts(running), texts(running).contains("进行中") && texts(running).contains("确认完成"));

        tap(running.findViewById(OrderScreens.id("tv_bottom_order_status")));
        // The row is looked up again after the tap, since the list may have rebound and replaced
        // the earlier view.
        running = itemWith(decor, "小鹿");
        assertTrue(texts(running), texts(running).contains("已完成") && texts(running).contains("评价"));

        ((RadioButton) view(orders, "rb_complete")).setChecked(true);
        settle();
        tap(orders, "btn_top_right");
        tap(orders, "tv_delete");
        assertEquals("您还未选择要删除的订单", lastToast());

        tap(orders, "cb_selected_all");
        tap(orders, "tv_delete");
        // confirm answers the delete confirmation, and the success toast comes only after it.
        confirm();
        assertEquals("删除成功", lastToast());
    }

    @Test
    public void aRowNoLongerRunningDoesNotCompleteAnOrder() {
        signIn(7, 1);
        MyOrderListActivity orders = open(MyOrderListActivity.class, null);
        View decor = orders.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) itemWith(decor, "小鹿").getParent();
        ((MyOrderListAdapter) list.getAdapter()).updateOrderStatus("PW1001", 35);
        settle();
        View cancelling = itemWith(decor, "小鹿");
        assertTrue(texts(cancelling), texts(cancelling).contains("申请取消中"));

        // The same bottom button is tapped again; this time the row must not turn finished,
        // because the order is no longer running.
        tap(cancelling.findViewById(OrderScreens.id("tv_bottom_order_status")));
        cancelling = itemWith(decor, "小鹿");
        assertFalse(texts(cancelling), texts(cancelling).contains("已完成"));
    }
}

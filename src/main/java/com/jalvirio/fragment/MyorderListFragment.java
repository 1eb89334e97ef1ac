/*
 * Shows the user's orders as a paged list that supports pull to refresh and load more.
 * onCreateView builds the list and its adapter over the shared list field. addViewAction wires the
 * list's refresh and load-more events to presenter requests, and wires row actions to navigation
 * or to a completion request, then starts the first refresh. The presenter answers through the
 * IOrderListView callbacks: getOrderList fills or extends the adapter, completeOrder patches one
 * row's status, and requestDataFail or requestDataFinish stop the loading indicator.
 */
package com.jalvirio.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.form.OrderStatusForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.OrderListInfoP;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.presenter.Presenter;
import com.jalvirio.activity.CreateOrderActivity;
import com.jalvirio.activity.OrderDetailsActivity;
import com.jalvirio.activity.ScoringEvaluationActivity;
import com.jalvirio.adapter.MyOrderListAdapter;
import com.jalvirio.presenter.OrderListPresenter;
import com.jalvirio.views.IOrderListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用处：我下的单，进行中的订单列表（我的订单的第一个标签）
 */
public class MyorderListFragment extends YwBaseFragment implements IOrderListView {
    private XRecyclerView xRecyclerView;
    private MyOrderListAdapter adapter;
    private OrderListPresenter presenter;
    /**
     * The adapter is built over this same list instance, so it is the backing store the adapter's
     * getList() is expected to expose.
     */
    private List<OrderDetailsinfoB> list = new ArrayList<>();
    /**
     * Only ever hidden in this class, and only when a first page comes back non-empty.
     */
    private ImageView img_empty;

    /**
     * 订单操作返回后,替换列表中对应的订单并刷新.
     */
    private void actionResult(OrderDetailsP parameter) {
        // The adapter may not exist yet, and a reply that carries no order is ignored. The
        // parameter itself is not null-checked.
        if (adapter != null && adapter.getList() != null && parameter.getPlay_with_order() != null) {
            // Matches the row by order number and applies only the new status, rather than
            // replacing the whole row bean.
            adapter.updateOrderStatus(parameter.getPlay_with_order().getOrder_no(), parameter.getPlay_with_order().getOrder_status());
        }
    }

    private void initView(View view) {
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.x_recyclerView);
        img_empty = (ImageView) view.findViewById(R.id.img_empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20 px gap below every row. Item offsets are raw pixels, not dp.
                outRect.bottom = 20;
            }
        });
        adapter = new MyOrderListAdapter(list, getContext());
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // Refresh asks for the first page and load more asks for the next one, both passing 30.
        // Replies come back in getOrderList.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reply comes back with current_page 1, which makes getOrderList clear the
                // list before adding.
                presenter.firstMyorderList(30);
            }

            @Override
            public void onLoadMore() {
                presenter.nextPageMyOrderList(30);
            }
        });
        adapter.setMyOrderItemClickListener(new MyOrderListAdapter.MyOrderItemClickListener() {
            @Override
            public void toOrderDetails(OrderStatusForm form) {
                goTo(OrderDetailsActivity.class, form);
            }

            @Override
            public void completeOrder(OrderDetailsinfoB orderDetailsinfoB) {
                // Only the order number is sent. The updated order arrives later in
                // completeOrder(OrderDetailsP) and patches the row through actionResult.
                presenter.completeOrder(orderDetailsinfoB.getOrder_no());
            }

            @Override
            public void toCreateOrder(OrderStatusForm form) {
                goTo(CreateOrderActivity.class, form);
            }

            @Override
            public void evaluationOrder(OrderDetailsinfoB orderDetailsinfoB, int evaluationType) {
                OrderStatusForm orderForm = new OrderStatusForm();
                orderForm.orderId = orderDetailsinfoB.getOrder_no();
                orderForm.receive_user_avatar = orderDetailsinfoB.getReceiver_avatar_small_url();
                // The form carries only the order number and avatar, so the full bean is also
                // stored under the key "orderDetails" for the rating screen to read.
                presenter.getAppController().setTempData("orderDetails", orderDetailsinfoB);
                // "我的评价" (1) only shows the rating; a new rating (0) is waited for, as in the done tab.
                if (evaluationType == 1) {
                    goTo(ScoringEvaluationActivity.class, orderForm);
                } else {
                    goToForResult(ScoringEvaluationActivity.class, orderForm, 10000);
                }
            }
        });
        // Called after both listeners are set, so the first load goes through onRefresh above and
        // its results can be acted on.
        xRecyclerView.refresh();
    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily and kept, so every listener above talks to the same presenter instance.
        if (presenter == null) {
            presenter = new OrderListPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorderlist, container, false);
        initView(view);
        return view;
    }

    @Override
    public void getOrderList(OrderListInfoP data) {
        // A first page replaces the contents and any other page appends. For example, page 1 with
        // 5 orders clears the list and adds 5, then page 2 with 5 more leaves 10 rows.
        if (data.getCurrent_page() == 1 && data.getPlay_with_orders() != null) {
            if (data.getPlay_with_orders().size() > 0) {
                img_empty.setVisibility(View.GONE);
            }
            adapter.getList().clear();
            adapter.addData(data.getPlay_with_orders());
        } else {
            adapter.addData(data.getPlay_with_orders());
        }
    }

    @Override
    public void completeOrder(OrderDetailsP orderDetailsP) {
        // The reply to the completion request sent from the row listener.
        actionResult(orderDetailsP);
    }

    /**
     * The row listener here never triggers refuse, agree, start-service or delete, so these
     * callbacks are left empty.
     */
    @Override
    public void refuseOrder(OrderDetailsP orderDetailsP) {

    }

    @Override
    public void agreeOrder(OrderDetailsP orderDetailsP) {

    }

    @Override
    public void applyStartService(OrderDetailsP orderDetailsP) {

    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        // The null check covers a reply that arrives before onCreateView has built the list.
        if (xRecyclerView != null) xRecyclerView.refreshComplete();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Runs after every request, so the refresh and load-more indicator is stopped whether or
        // not data arrived.
        if (xRecyclerView != null) xRecyclerView.refreshComplete();
    }
}

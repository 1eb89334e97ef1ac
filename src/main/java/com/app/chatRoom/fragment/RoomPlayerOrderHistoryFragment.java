/*
 * Shows a paged, pull-to-refresh list of room play-with orders and keeps each row current as its
 * status changes. A pull-down or load-more asks RoomOrderListPresenter for a page, and
 * getOrderList either replaces or appends rows in RoomOrderListAdapter. Row clicks either go to
 * other pages or call the presenter, and the presenter's agree, refuse, start and complete
 * callbacks swap the matching row for the returned order. Status changes can also arrive as an
 * EventBus event or an activity result. onCreateView must build the adapter before addViewAction
 * attaches its listeners and starts the first refresh.
 */
package com.app.chatRoom.fragment;

import android.content.Intent;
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

import com.app.chatRoom.Iview.IRoomOrderListView;
import com.app.chatRoom.adapter.RoomOrderListAdapter;
import com.app.chatRoom.presenter.RoomOrderListPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.OrderStatusForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.OrderListInfoP;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.presenter.Presenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomPlayerOrderHistoryFragment extends YwBaseFragment implements IRoomOrderListView {

    private XRecyclerView xRecyclerView;
    private RoomOrderListPresenter presenter;
    private ImageView img_empty;

    private RoomOrderListAdapter adapter;

    /**
     * Backing list handed to the adapter at creation; the EventBus handler searches and edits this
     * list directly.
     */
    private List<OrderDetailsinfoB> list = new ArrayList<>();

    @Override
    protected Presenter getPresenter() {
        // Created lazily on first call, and this is the only place the presenter field is
        // assigned; the listeners below use the field, so they depend on this having run first.
        if (presenter == null) {
            presenter = new RoomOrderListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The registered check avoids registering twice when the activity is recreated and this
        // method runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts on request code 10000 when the result carries an order_Id. A missing or
        // non-positive status, read with a default of 0, leaves the row unchanged.
        if (requestCode == 10000 && data != null && data.getStringExtra("order_Id") != null) {
            int status = data.getIntExtra("status", 0);
            if(status>0){
                adapter.updateOrderStatus(data.getStringExtra("order_Id"),status);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_room_order_history, container, false);
        img_empty = rootView.findViewById(R.id.img_empty);
        xRecyclerView = rootView.findViewById(R.id.x_recyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Adds a 20-pixel gap below every row.
        xRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        adapter = new RoomOrderListAdapter(list, getContext());
        xRecyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // Both directions pass 0 to the presenter. A pull-down requests the first page, and
        // scrolling to the end requests the next one.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.firstMyorderList(0);
            }

            @Override
            public void onLoadMore() {
                presenter.nextPageMyOrderList(0);
            }
        });
        // The adapter exists only after onCreateView has run, so the null check skips the click
        // callbacks if this runs before the view is built.
        if (adapter != null) {
            adapter.setMyOrderItemClickListener(new RoomOrderListAdapter.MyOrderItemClickListener() {
                @Override
                public void toCreateOrder(OrderStatusForm orderStatusForm) {
                    gotoCreateOrder(orderStatusForm);
                }

                @Override
                public void toOrderDetails(OrderStatusForm orderStatusForm) {
                    gotoOrderDetails(orderStatusForm);
                }

                // Either value of evaluation stores the full order bean as temp data under
                // "orderDetails". It then opens the scoring page with the order number and the
                // receiver's small avatar.
                @Override
                public void evaluationOrder(OrderDetailsinfoB orderDetailsinfoB, int evaluation) {
                    if (evaluation == 1) {
                        OrderStatusForm orderStatusForm = new OrderStatusForm();
                        orderStatusForm.orderId = orderDetailsinfoB.getOrder_no();
                        orderStatusForm.receive_user_avatar = orderDetailsinfoB.getReceiver_avatar_small_url();
                        presenter.getAppController().setTempData("orderDetails",orderDetailsinfoB);
                        BaseControllerFactory.getCurrentFunctionRouterImpl().toScoringEvaluation(orderStatusForm);
                    } else {
                        OrderStatusForm orderStatusForm = new OrderStatusForm();
                        orderStatusForm.orderId = orderDetailsinfoB.getOrder_no();
                        orderStatusForm.receive_user_avatar = orderDetailsinfoB.getReceiver_avatar_small_url();
                        presenter.getAppController().setTempData("orderDetails",orderDetailsinfoB);
                        BaseControllerFactory.getCurrentFunctionRouterImpl().toScoringEvaluation(orderStatusForm);
                    }
                }

                @Override
                public void completeOrder(OrderDetailsinfoB orderDetailsinfoB) {
                    // Only the order number is sent; the updated order comes back through
                    // completeOrder(OrderDetailsP) below.
                    presenter.completeOrder(orderDetailsinfoB.getOrder_no());
                }
            });
        }
        // Called after the loading listener is set, so the first page is loaded through onRefresh.
        xRecyclerView.refresh();
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        // Ends the refresh spinner on failure so the list does not stay stuck in its loading
        // state.
        if (xRecyclerView != null) {
            xRecyclerView.refreshComplete();
        }
    }

    @Override
    public void deleteSuccess() {

    }

    /**
     * 去邀请页面
     *
     * @param orderStatusForm
     */
    private void gotoCreateOrder(OrderStatusForm orderStatusForm) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().toCreateOrderPage(orderStatusForm);
    }

    /**
     * 去 订单详情
     *
     * @param orderStatusForm
     */
    private void gotoOrderDetails(OrderStatusForm orderStatusForm) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().toOrderDetails(orderStatusForm);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (xRecyclerView != null) {
            xRecyclerView.refreshComplete();
        }

    }

    /**
     * A page-1 response with a non-null list clears the adapter's list and fills it again. Any
     * other response, such as page 2 or page 1 with a null list, is appended. The empty image is
     * hidden once page 1 has rows and is never shown again from here.
     */
    @Override
    public void getOrderList(OrderListInfoP p) {
        if(p.getCurrent_page()==1&&p.getPlay_with_orders()!=null){
            if(p.getPlay_with_orders().size()>0){
                img_empty.setVisibility(View.GONE);
            }
            adapter.getList().clear();
            adapter.addData(p.getPlay_with_orders());
        }else{
            adapter.addData(p.getPlay_with_orders());
        }
    }

    @Override
    public void refuseOrder(OrderDetailsP p) {
        // Replaces every row whose order number ends with the returned order number with the
        // returned order, then redraws the whole list. If the response holds no order, nothing
        // changes.
        if(adapter!=null&&adapter.getList()!=null&&p.getPlay_with_order()!=null){
            for (int i = 0; i < adapter.getList().size(); i++) {
                if(adapter.getList().get(i).getOrder_no().endsWith(p.getPlay_with_order().getOrder_no())){
                    adapter.getList().set(i,p.getPlay_with_order());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void agreeOrder(OrderDetailsP p) {
        // Same row replacement as refuseOrder, applied after the order is accepted.
        if(adapter!=null&&adapter.getList()!=null&&p.getPlay_with_order()!=null){
            for (int i = 0; i < adapter.getList().size(); i++) {
                if(adapter.getList().get(i).getOrder_no().endsWith(p.getPlay_with_order().getOrder_no())){
                    adapter.getList().set(i,p.getPlay_with_order());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void applyStartService(OrderDetailsP p) {
        // Same row replacement as refuseOrder, applied after the request to start service returns.
        if(adapter!=null&&adapter.getList()!=null&&p.getPlay_with_order()!=null){
            for (int i = 0; i < adapter.getList().size(); i++) {
                if(adapter.getList().get(i).getOrder_no().endsWith(p.getPlay_with_order().getOrder_no())){
                    adapter.getList().set(i,p.getPlay_with_order());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void completeOrder(OrderDetailsP p) {
        // Same row replacement as refuseOrder, applied to the result of the presenter call made
        // from the completeOrder click.
        if(adapter!=null&&adapter.getList()!=null&&p.getPlay_with_order()!=null){
            for (int i = 0; i < adapter.getList().size(); i++) {
                if(adapter.getList().get(i).getOrder_no().endsWith(p.getPlay_with_order().getOrder_no())){
                    adapter.getList().set(i,p.getPlay_with_order());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears sticky events on the default bus for every subscriber, not only for this
        // fragment, before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the list and adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(OrderDetailsinfoB orderDetailsinfoB) {

        // Only positive statuses are applied. Rows are matched by exact order-number equality, and
        // only the status field of the matching entry is changed.
        if (orderDetailsinfoB != null && orderDetailsinfoB.getOrder_status() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOrder_no().equals(orderDetailsinfoB.getOrder_no())) {
                    list.get(i).setOrder_status(orderDetailsinfoB.getOrder_status());
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        }


    }
}

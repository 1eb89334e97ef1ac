/*
 * Lists completed orders in a pull-to-refresh, load-more list and lets the user open, re-create,
 * rate, complete or bulk-delete them. onCreateView builds the list and adapter, then wires the
 * events. The first time the fragment becomes visible it triggers a refresh, which asks
 * OrderListPresenter for the first page. The presenter answers through the IOrderListView
 * callbacks: getOrderList for rows, deleteSuccess after a deletion, and requestDataFail or
 * requestDataFinish to end the loading indicator. Deletion goes through a select-all toggle, a
 * confirmation dialog and the adapter's current selection.
 */
package com.jalvirio.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.app.widget.YwDialogManager;
import com.jalvirio.activity.CreateOrderActivity;
import com.jalvirio.activity.OrderDetailsActivity;
import com.jalvirio.activity.ScoringEvaluationActivity;
import com.jalvirio.adapter.MyOrderCompleteListAdapter;
import com.jalvirio.presenter.OrderListPresenter;
import com.jalvirio.views.IOrderListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class MyorderCompleteListFragment extends YwBaseFragment implements IOrderListView {
    private XRecyclerView xRecyclerView;
    private ImageView checkBox;
    private TextView tv_delete;
    private OrderListPresenter presenter;
    /**
     * Backing list handed to the adapter at construction; later changes go through the adapter.
     */
    private List<OrderDetailsinfoB> list = new ArrayList<>();
    private MyOrderCompleteListAdapter adapter;
    private View view_del_control;
    private ImageView img_empty;

    /**
     * Called at the end of onCreateView, after the adapter exists.
     */
    private void initEvent() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for the first page and load-more for the next page; both
                // pass 60 to the presenter.
                presenter.firstMyorderList(60);
            }

            @Override
            public void onLoadMore() {
                presenter.nextPageMyOrderList(60);
            }
        });
        if (adapter != null) {
            adapter.setMyOrderItemClickListener(new MyOrderCompleteListAdapter.MyOrderItemClickListener() {
                @Override
                public void toCreateOrder(OrderStatusForm orderForm) {
                    goTo(CreateOrderActivity.class, orderForm);
                }

                @Override
                public void toOrderDetails(OrderStatusForm orderForm) {
                    goTo(OrderDetailsActivity.class, orderForm);
                }

                @Override
                public void evaluationOrder(OrderDetailsinfoB orderDetailsinfoB, int evaluationStatus) {
                    // Status 1 opens the evaluation screen directly; any other value opens it for
                    // a result with request code 10000. Both paths put the order number and avatar
                    // in the form and store the full order under "orderDetails" in the app
                    // controller's temporary data.
                    if (evaluationStatus == 1) {
                        OrderStatusForm orderForm = new OrderStatusForm();
                        orderForm.orderId = orderDetailsinfoB.getOrder_no();
                        orderForm.receive_user_avatar = orderDetailsinfoB.getReceiver_avatar_small_url();
                        presenter.getAppController().setTempData("orderDetails", orderDetailsinfoB);
                        goTo(ScoringEvaluationActivity.class, orderForm);
                    } else {
                        OrderStatusForm orderForm = new OrderStatusForm();
                        orderForm.orderId = orderDetailsinfoB.getOrder_no();
                        orderForm.receive_user_avatar = orderDetailsinfoB.getReceiver_avatar_small_url();
                        presenter.getAppController().setTempData("orderDetails", orderDetailsinfoB);
                        goToForResult(ScoringEvaluationActivity.class, orderForm, 10000);
                    }
                }

                @Override
                public void completeOrder(OrderDetailsinfoB orderDetailsinfoB) {
                    presenter.completeOrder(orderDetailsinfoB.getOrder_no());
                }
            });
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips select-all and applies the new state to every item through the adapter.
                checkBox.setSelected(!checkBox.isSelected());
                adapter.selectedALL(checkBox.isSelected());
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing selected shows a toast. Otherwise only the confirm button of the dialog
                // deletes, and it reads the selection again at that moment and shows a progress
                // message.
                if (adapter.getSelectedOrders().length() == 0) {
                    showToast("您还未选择要删除的订单");
                } else {
                    YwDialogManager.Instance().showCommonDialog(getContext(), "", "删除选中的记录将无法恢复，是否继续删除", "取消", "确定", new YwDialogManager.EventListener() {
                        @Override
                        public void cancleListener() {
                        }

                        @Override
                        public void sureListener() {
                            showProgress("删除中");
                            presenter.deleteOrders(adapter.getSelectedOrders());
                        }

                        @Override
                        public void customListener(Object data) {
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Starting a refresh fires onRefresh above, which loads the first page; the null check
        // covers the view not being created yet.
        if (xRecyclerView != null) xRecyclerView.refresh();
    }

    @Override
    public void deleteSuccess() {
        // The adapter drops the deleted rows, and select-all is cleared so it doesn't stay checked
        // over the remaining rows.
        if (adapter != null) {
            adapter.deleteOrderSuccess();
        }
        checkBox.setSelected(false);
        showToast("删除成功");
    }

    @Override
    public void getOrderList(OrderListInfoP orderDetailsinfoPS) {
        // Page 1 with a list replaces all rows, and hides the empty image when it has at least one
        // order. Any other page, or page 1 with a null list, is appended.
        if (orderDetailsinfoPS.getCurrent_page() == 1 && orderDetailsinfoPS.getPlay_with_orders() != null) {
            if (orderDetailsinfoPS.getPlay_with_orders().size() > 0) {
                img_empty.setVisibility(View.GONE);
            }
            adapter.getList().clear();
            adapter.addData(orderDetailsinfoPS.getPlay_with_orders());
        } else {
            adapter.addData(orderDetailsinfoPS.getPlay_with_orders());
        }

    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily and reused, so every caller shares one presenter.
        if (presenter == null) {
            presenter = new OrderListPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_completelist, container, false);
        img_empty = view.findViewById(R.id.img_empty);
        xRecyclerView = view.findViewById(R.id.x_recyclerView);
        checkBox = view.findViewById(R.id.cb_selected_all);
        tv_delete = view.findViewById(R.id.tv_delete);
        view_del_control = view.findViewById(R.id.layout_delete_control);
        // Vertical list with refresh and load-more both enabled, and a 20 px gap under each item.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        // Clears select-all whenever the adapter reports a selection change, so it never stays
        // checked after a single item is unticked.
        adapter = new MyOrderCompleteListAdapter(list, getContext(), new MyOrderCompleteListAdapter.ItemOrderSelectChangerListener() {
            @Override
            public void selectedChange() {
                checkBox.setSelected(false);
            }
        });
        xRecyclerView.setAdapter(adapter);
        initEvent();
        return view;
    }

    @Override
    public void agreeOrder(OrderDetailsP orderDetailsP) {

    }

    @Override
    public void applyStartService(OrderDetailsP orderDetailsP) {

    }

    @Override
    public void completeOrder(OrderDetailsP orderDetailsP) {

    }

    @Override
    public void refuseOrder(OrderDetailsP orderDetailsP) {

    }

    /**
     * Stops the loading indicator on failure as well as on finish, so a failed request doesn't
     * leave it spinning.
     */
    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        if (xRecyclerView != null) xRecyclerView.refreshComplete();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (xRecyclerView != null) xRecyclerView.refreshComplete();
    }

    /**
     * Shows or hides the delete bar and the per-item checkboxes together; the null checks let it
     * be called before the view is created.
     */
    public void showDelManager(boolean isShow) {
        if (view_del_control != null) {
            view_del_control.setVisibility(isShow ? View.VISIBLE : View.GONE);

        }
        if (adapter != null) {
            adapter.showItemChecked(isShow);
        }
    }
}

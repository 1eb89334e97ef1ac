/*
 * Shows a paged list of completed order records in which rows can be multi-selected and deleted.
 * onCreateView finds the views and builds the adapter, then calls initEvent to attach the paging
 * listener, the row actions, the select-all toggle and the delete button. Loading does not start
 * when the view is created but the first time the fragment becomes visible. Presenter replies come
 * back through IOrderListView: getOrderList fills the list, agree, refuse, start-service and
 * complete replies replace the matching row, and deleteSuccess clears the deleted selection.
 * showDelManager lets the host switch the bar and the row checkboxes in and out of delete mode.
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
import com.jalvirio.activity.OrderDetailsActivity;
import com.jalvirio.adapter.OrderRecorderCompleteListAdapter;
import com.jalvirio.presenter.OrderListPresenter;
import com.jalvirio.views.IOrderListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用处：接单记录中已完成的订单，可多选删除
 */
public class OrderRecorderCompleteListFragment extends YwBaseFragment implements IOrderListView {
    private XRecyclerView xRecyclerView;
    /**
     * An ImageView used as a checkbox: its selected state is the select-all flag.
     */
    private ImageView checkBox;
    private TextView tv_delete;
    private OrderListPresenter presenter;
    private List<OrderDetailsinfoB> list = new ArrayList<>();
    private OrderRecorderCompleteListAdapter adapter;
    /**
     * The delete bar. It is shown or hidden only through showDelManager.
     */
    private View view_del_control;
    private ImageView img_empty;

    /**
     * Replaces any row whose order number equals the returned order with the returned bean. The
     * scan covers the whole list, so duplicate numbers are all replaced, and notifyDataSetChanged
     * runs once per match. When nothing matches, the list is left untouched and nothing is
     * redrawn.
     */
    private void actionResult(OrderDetailsP parameter) {
        if (adapter != null && adapter.getList() != null && parameter.getPlay_with_order() != null) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getList().get(i).getOrder_no().equals(parameter.getPlay_with_order().getOrder_no())) {
                    adapter.getList().set(i, parameter.getPlay_with_order());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initEvent() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh and load more both pass 60, and the replies arrive in getOrderList.
                presenter.firstOrderRecorderList(60);
            }

            @Override
            public void onLoadMore() {
                presenter.nextPageOrderRecorderList(60);
            }
        });
        adapter.setItemCLickListener(new OrderRecorderCompleteListAdapter.OrderRecorderItemClickListener() {
            @Override
            public void toOrderDetails(OrderStatusForm form) {
                goTo(OrderDetailsActivity.class, form);
            }

            @Override
            public void agreeOrder(OrderDetailsinfoB orderDetailsinfoB) {
                presenter.agreeOrder(orderDetailsinfoB.getOrder_no());
            }

            @Override
            public void refuseOrder(final OrderDetailsinfoB orderDetailsinfoB) {
                // A refusal needs confirmation: only sureListener sends the request, and
                // cancelling or the custom callback does nothing.
                YwDialogManager.Instance().showCommonDialog(getActivity(), "确定要拒绝接单吗？", "", "取消", "拒绝", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        presenter.refuseOrder(orderDetailsinfoB.getOrder_no());
                    }

                    @Override
                    public void cancleListener() {
                    }

                    @Override
                    public void customListener(Object o) {
                    }
                });
            }

            @Override
            public void applyStartService(final OrderDetailsinfoB orderDetailsinfoB) {
                // Starting service is confirmed the same way before the request is sent, and the
                // reply patches the row through applyStartService.
                YwDialogManager.Instance().showCommonDialog(getActivity(), "确定要立即服务吗？", "", "取消", "立即服务", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        presenter.applyStartService(orderDetailsinfoB.getOrder_no());
                    }

                    @Override
                    public void cancleListener() {
                    }

                    @Override
                    public void customListener(Object o) {
                    }
                });
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the select-all flag first and then pushes the new value to the adapter, so
                // every row follows the box.
                checkBox.setSelected(!checkBox.isSelected());
                adapter.selectedALL(checkBox.isSelected());
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only a toast appears. Otherwise the deletion asks for
                // confirmation before any request is made.
                if (adapter.getSelectedOrders().length() == 0) {
                    showToast("您还未选择要删除的订单");
                } else {
                    YwDialogManager.Instance().showCommonDialog(getContext(), "", "删除选中的记录将无法恢复，是否继续删除", "取消", "确定", new YwDialogManager.EventListener() {
                        @Override
                        public void cancleListener() {
                        }

                        @Override
                        public void sureListener() {
                            // The progress message appears before the request goes out.
                            showProgress("删除中");
                            // The selection is read again at the moment of confirmation, so
                            // changes made while the dialog was open are included.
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
        // The first load waits until the tab is first shown. The null check covers the case where
        // this runs before onCreateView has built the list.
        if (xRecyclerView != null) xRecyclerView.refresh();
    }

    @Override
    protected Presenter getPresenter() {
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
        // Any change to a single row's selection unticks select-all. This happens even if that
        // change leaves every row selected.
        adapter = new OrderRecorderCompleteListAdapter(list, getContext(), new OrderRecorderCompleteListAdapter.ItemOrderSelectChangerListener() {
            @Override
            public void selectedChange() {
                checkBox.setSelected(false);
            }
        });
        xRecyclerView.setAdapter(adapter);
        // initEvent attaches listeners to the list, the adapter, checkBox and tv_delete, so it
        // must run after all of them are assigned above.
        initEvent();
        return view;
    }

    @Override
    public void getOrderList(OrderListInfoP data) {
        // Same paging rule as elsewhere: page 1 clears the list and adds the new orders, and later
        // pages append. For example, page 1 with 3 orders then page 2 with 3 orders shows 6 rows.
        if (data.getCurrent_page() == 1 && data.getPlay_with_orders() != null) {
            if (data.getPlay_with_orders().size() > 0) {
                // img_empty is only ever hidden here and never shown again in this class.
                img_empty.setVisibility(View.GONE);
            }
            adapter.getList().clear();
            adapter.addData(data.getPlay_with_orders());
        } else {
            adapter.addData(data.getPlay_with_orders());
        }
    }

    @Override
    public void deleteSuccess() {
        if (adapter != null) {
            // The adapter handles the rows that were selected for deletion. Afterwards the
            // select-all box is reset, because the selection no longer applies.
            adapter.deleteOrderSuccess();
        }
        checkBox.setSelected(false);
        showToast("删除成功");
    }

    @Override
    public void agreeOrder(OrderDetailsP orderDetailsP) {
        // The agree, refuse, start-service and complete replies all carry the updated order and
        // are handled the same way, by replacing its row.
        actionResult(orderDetailsP);
    }

    @Override
    public void refuseOrder(OrderDetailsP orderDetailsP) {
        actionResult(orderDetailsP);
    }

    @Override
    public void applyStartService(OrderDetailsP orderDetailsP) {
        actionResult(orderDetailsP);
    }

    @Override
    public void completeOrder(OrderDetailsP orderDetailsP) {
        actionResult(orderDetailsP);
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        // Both failure and normal finish stop the refresh indicator.
        if (xRecyclerView != null) xRecyclerView.refreshComplete();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (xRecyclerView != null) xRecyclerView.refreshComplete();
    }

    /**
     * Switches delete mode: true shows the bar and the row checkboxes, false hides both. Each part
     * is null-checked, so calling this before the view exists does nothing to the missing parts.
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

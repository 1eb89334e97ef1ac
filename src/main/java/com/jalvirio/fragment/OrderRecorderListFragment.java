/*
 * Shows the orders the user has taken or refused as a paged pull-to-refresh list, driven by
 * OrderListPresenter through the IOrderListView callbacks. addViewAction links refresh and
 * load-more to presenter calls of 30 orders per page, and links the item actions to presenter
 * calls; refuse and start service first need a confirmation dialog. Each action callback gets back
 * the updated order, and actionResult swaps it into the row with the same order number. Agree and
 * refuse also delete the chat messages that carry that order from the conversation with the
 * order's user. EventBus order events patch the status of matching rows in the list field.
 */
package com.jalvirio.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.app.hx.utils.EaseCommonUtils;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.OrderListInfoP;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.widget.YwDialogManager;
import com.jalvirio.activity.OrderDetailsActivity;
import com.jalvirio.adapter.OrderRecorderListAdapter;
import com.jalvirio.presenter.OrderListPresenter;
import com.jalvirio.views.IOrderListView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用处：我接的单和拒单列表
 */

public class OrderRecorderListFragment extends YwBaseFragment implements IOrderListView {
    /**
     * Pull-to-refresh list; requestDataFinish ends its refresh state after each request.
     */
    private XRecyclerView xRecyclerView;
    private OrderRecorderListAdapter adapter;
    private OrderListPresenter presenter;
    /**
     * Handed to the adapter when it is built; onEventBus searches this field by order number.
     */
    private List<OrderDetailsinfoB> list = new ArrayList<>();
    /**
     * Empty-state image; getOrderList hides it when page 1 has at least one order and never shows
     * it again.
     */
    private ImageView img_empty;


    /**
     * 订单操作返回后,在adapter中循环对比返回来的订单,替换对应项并刷新.
     */
    private void actionResult(OrderDetailsP parameter) {
        // Does nothing if the view has not been built yet or the result has no order.
        if (adapter != null && adapter.getList() != null && parameter.getPlay_with_order() != null) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                // Every row with the same order number is replaced, because the loop does not stop
                // at the first match; each match also triggers its own full refresh.
                if (adapter.getList().get(i).getOrder_no().equals(parameter.getPlay_with_order().getOrder_no())) {
                    adapter.getList().set(i, parameter.getPlay_with_order());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /***
     * 同意接单或者拒绝接单后，删除聊天中插入的该订单信息消息
     */
    private void deleteOrderMsg(OrderDetailsP result) {
        // Conversation type is looked up once, before the null check, and is used only for the
        // lookup below.
        EMConversation.EMConversationType cType = EaseCommonUtils.getConversationType(1);
        if (result.getPlay_with_order() == null) {
            return;
        }
        // The conversation is keyed by the order's user id as a string; the true argument asks the
        // chat SDK to create it if it is absent.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(result.getPlay_with_order().getUser_id() + "", cType, true);
        if (conversation == null) {
            return;
        }
        List<EMMessage> allMessages = conversation.getAllMessages();
        if (allMessages == null) {
            return;
        }
        EMMessage emMessage;
        // Scans the loaded messages from last to first and checks each one.
        for (int i = allMessages.size() - 1; i >= 0; i--) {
            emMessage = allMessages.get(i);
            // Messages with no play_with_order attribute come back as the empty default and are
            // skipped; the others carry the order as JSON, which Gson parses.
            String jsonValue = emMessage.getStringAttribute("play_with_order", "");
            if (TextUtils.isEmpty(jsonValue)) {
                continue;
            }
            OrderDetailsinfoB plays = new Gson().fromJson(jsonValue, OrderDetailsinfoB.class);
            // Every message whose order number matches is removed, not just the first.
            if (plays.getOrder_no().equals(result.getPlay_with_order().getOrder_no())) {
                conversation.removeMessage(emMessage.getMsgId());
            }
        }
    }


    private void initView(View view) {
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.x_recyclerView);
        img_empty = (ImageView) view.findViewById(R.id.img_empty);
        //设置布局管理器
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置是否下拉刷新
        xRecyclerView.setPullRefreshEnabled(true);
        //设置是否加载更多
        xRecyclerView.setLoadingMoreEnabled(true);
        // Adds a 20px bottom gap under each row.
        xRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        adapter = new OrderRecorderListAdapter(list, getContext());
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // Both pull-refresh (first page) and load-more (next page) ask for 30 orders per page.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.firstOrderRecorderList(30);
            }

            @Override
            public void onLoadMore() {
                presenter.nextPageOrderRecorderList(30);
            }
        });
        if (adapter != null) {
            adapter.setItemCLickListener(new OrderRecorderListAdapter.OrderRecorderItemClickListener() {
                @Override
                public void toOrderDetails(OrderStatusForm orderStatusForm) {
                    goTo(OrderDetailsActivity.class, orderStatusForm);
                }

                @Override
                public void refuseOrder(final OrderDetailsinfoB orderDetailsinfoB) {
                    // The refusal is sent only from the confirm button; cancel and the custom
                    // handler are empty, so closing the dialog sends nothing.
                    YwDialogManager.Instance().showCommonDialog(OrderRecorderListFragment.this.getActivity(),
                            "确定要拒绝接单吗？", "", "取消", "拒绝", new YwDialogManager.EventListener() {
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
                public void agreeOrder(OrderDetailsinfoB orderDetailsinfoB) {
                    // Agreeing needs no confirmation, unlike refuse and start service.
                    presenter.agreeOrder(orderDetailsinfoB.getOrder_no());
                }

                @Override
                public void applyStartService(final OrderDetailsinfoB orderDetailsinfoB) {
                    // Starting service is sent only after the user confirms; the other dialog
                    // buttons do nothing.
                    YwDialogManager.Instance().showCommonDialog(OrderRecorderListFragment.this.getActivity(),
                            "确定要立即服务吗？", "", "取消", "立即服务", new YwDialogManager.EventListener() {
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
        }
        // Starts the first load through the refresh listener, so it must run after
        // setLoadingListener; it also needs xRecyclerView from initView, which means onCreateView
        // must already have run.
        xRecyclerView.refresh();
    }

    @Override
    public OrderListPresenter getPresenter() {
        // Created lazily; later calls return the same instance.
        if (presenter == null) {
            presenter = new OrderListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void applyStartService(OrderDetailsP result) {
        // Start service and complete only update the row; they leave chat messages alone.
        actionResult(result);
    }

    @Override
    public void agreeOrder(OrderDetailsP result) {
        // Agree and refuse both update the row and delete the order's chat messages, in opposite
        // orders; neither step uses the other's result.
        deleteOrderMsg(result);
        actionResult(result);
    }

    @Override
    public void refuseOrder(OrderDetailsP result) {
        actionResult(result);
        deleteOrderMsg(result);
    }

    @Override
    public void completeOrder(OrderDetailsP result) {
        actionResult(result);
    }

    @Override
    public void getOrderList(OrderListInfoP data) {
        // Page 1 with a non-null order list replaces the rows; every other page, and a page 1
        // whose list is null, is appended. For example, a page 1 with zero orders clears the rows
        // but leaves the empty image as it was.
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorderlist, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every sticky event on the default bus, not just this fragment's, then
        // unregisters this fragment.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only events with a status above 0 are applied, and only the status
     * field of matching rows in the list field is changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(OrderDetailsinfoB orderDetailsinfoB) {
        if (orderDetailsinfoB != null && orderDetailsinfoB.getOrder_status() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOrder_no().equals(orderDetailsinfoB.getOrder_no())) {
                    list.get(i).setOrder_status(orderDetailsinfoB.getOrder_status());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        xRecyclerView.refreshComplete();
    }
}

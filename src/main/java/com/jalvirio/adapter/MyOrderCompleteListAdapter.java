/*
 * Shows a list of orders with a status label and per-status action buttons, plus a selection mode
 * for batch handling. Selection is kept in hashMap keyed by order number rather than by position,
 * so it survives recycling and appended pages. Checkbox taps, selectedALL and deleteOrderSuccess
 * change that map, and getSelectedOrders joins the selected keys into one string. The usual order
 * is showItemChecked or selectedALL to enter selection mode, getSelectedOrders to read the choice,
 * then deleteOrderSuccess once the deletion has succeeded to drop those rows. Order status codes
 * decide which buttons appear and which MyOrderItemClickListener callback each one fires.
 */
package com.jalvirio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.form.OrderStatusForm;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyOrderCompleteListAdapter extends RecyclerView.Adapter<MyOrderCompleteListAdapter.MyHolder> {
    private List<OrderDetailsinfoB> list;
    private Context context;
    /**
     * When true, checkboxes are visible and row taps are disabled in onBindViewHolder.
     */
    private boolean showCheckBox = false;
    private MyOrderItemClickListener itemCLickListener;
    /**
     * Maps order number to selected flag; an order with no entry counts as unselected, and rows
     * sharing an order number share one flag.
     */
    private HashMap<String, Boolean> hashMap = new HashMap<>();
    private ItemOrderSelectChangerListener selectChangerListener;

    /**
     * The item click listener is set separately through setMyOrderItemClickListener.
     */
    public MyOrderCompleteListAdapter(List<OrderDetailsinfoB> list, Context context, ItemOrderSelectChangerListener selectChangerListener) {
        this.list = list;
        this.context = context;
        this.selectChangerListener = selectChangerListener;
    }

    /**
     * Appends a page to the list, creating the list if it is null; a null page only triggers a
     * refresh.
     */
    public void addData(List<OrderDetailsinfoB> orderDetailsinfoBS) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (orderDetailsinfoBS != null)
            list.addAll(orderDetailsinfoBS);
        notifyDataSetChanged();
    }

    /**
     * 标记订单删除成功
     */
    public void deleteOrderSuccess() {
        // Walks backwards so removing index i never shifts an item not yet visited. For [A, B, C]
        // with A and C selected, i=2 removes C, i=1 keeps B, and i=0 removes A, leaving [B].
        for (int i = list.size() - 1; i >= 0; i--) {
            // containsKey is checked first so get never returns null for unboxing; the flag is
            // then reset so getSelectedOrders no longer returns the removed order.
            if (hashMap.containsKey(list.get(i).getOrder_no()) && hashMap.get(list.get(i).getOrder_no())) {
                hashMap.put(list.get(i).getOrder_no(), false);
                list.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<OrderDetailsinfoB> getList() {
        return list;
    }

    /**
     * Joins every order number whose flag is true, comma-separated. For {a:true, b:false, c:true}
     * the result is a,c or c,a, because HashMap order is not list order. The trailing comma is
     * trimmed, and an empty string means nothing is selected.
     */
    public String getSelectedOrders() {
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<String> keys = hashMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (hashMap.get(key)) {
                stringBuffer.append(key);
                stringBuffer.append(",");
            }
        }
        String str = stringBuffer.toString();
        if (str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Also forces checkbox mode on, but only covers orders now in the list; rows added later start
     * unselected.
     */
    public void selectedALL(boolean isSelected) {
        showCheckBox = true;
        for (int i = 0; i < list.size(); i++) {
            hashMap.put(list.get(i).getOrder_no(), isSelected);
        }
        notifyDataSetChanged();
    }

    public void setMyOrderItemClickListener(MyOrderItemClickListener itemCLickListener) {
        this.itemCLickListener = itemCLickListener;
    }

    /**
     * Shows or hides checkboxes without clearing any stored selection.
     */
    public void showItemChecked(boolean isShow) {
        this.showCheckBox = isShow;
        notifyDataSetChanged();
    }

    /**
     * Updates every row whose order number matches, then refreshes the whole list.
     */
    public void updateOrderStatus(String idOrder, int orderStatus) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOrder_no().equals(idOrder))
                list.get(i).setOrder_status(orderStatus);
        }
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final OrderDetailsinfoB bean = list.get(position);
        holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.tv_userName.setText(bean.getReceiver_nickname());
        if (!TextUtils.isEmpty(bean.getImage_small_url()) && context != null)
            Glide.with(context).load(RuntimeData.getInstance().getURL(bean.getImage_small_url())).into(holder.img_game_pic);

        // Built per bind and captured by the restart and row-detail listeners, so each callback
        // gets this row's order and receiver data.
        final OrderStatusForm orderStatusForm = new OrderStatusForm();
        orderStatusForm.orderId = bean.getOrder_no();
        orderStatusForm.order_receive_UserId = bean.getReceiver_id();
        orderStatusForm.type = bean.getType();
        orderStatusForm.receive_user_avatar = bean.getReceiver_avatar_small_url();
        orderStatusForm.receive_order_userName = bean.getReceiver_nickname();
        holder.tv_game_name.setText(bean.getName());
        // The unit price and quantity are separated by a tab, so a price of 10 with number 3 shows
        // as 10, a tab, then X3.
        holder.tv_game_price.setText(bean.getUnitPrice() + "\tX" + bean.getNumber());
        holder.tv_price.setText(bean.getTotal_price() + "钻");
        holder.tv_time.setText(bean.getCreated_at_text());
        // These resets run before the status branch, so a recycled row never keeps another
        // status's button, listener or colour; each branch turns on only what it needs.
        holder.tv_order_control.setBackgroundResource(R.drawable.shape_bind_phone_bg);
        holder.tv_review.setVisibility(View.GONE);
        holder.tv_restart.setVisibility(View.GONE);
        holder.tv_order_control.setVisibility(View.GONE);
        holder.tv_order_control.setOnClickListener(null);
        holder.tv_order_control.setClickable(false);
        holder.tv_status.setTextColor(0xffff7681);
        holder.tv_order_control.setTextColor(0xffff7681);
        // Codes 5, 10/45, 15/20/25, 30, 35/40, 36/42, 50, 51, 55 and 60 each map to a label;
        // several codes share the pending-service or in-progress label and differ only in the
        // bottom note.
        if (bean.getOrder_status() == 5) {
            //待接单
            holder.tv_status.setText("待接单");
        } else if (bean.getOrder_status() == 10 || bean.getOrder_status() == 45) {
            holder.tv_status.setText("已取消");
        } else if (bean.getOrder_status() == 15 || bean.getOrder_status() == 20) {
            holder.tv_status.setText("待服务");
        } else if (bean.getOrder_status() == 25) {
            holder.tv_status.setText("待服务");
        } else if (bean.getOrder_status() == 30) {
            //进行中
            holder.tv_status.setText("进行中");
            // Status 30 is the only case that makes the bottom control clickable, and it calls
            // completeOrder.
            holder.tv_order_control.setVisibility(View.VISIBLE);
            holder.tv_order_control.setTextColor(Color.WHITE);
            holder.tv_order_control.setText("确认完成");
            holder.tv_order_control.setBackgroundResource(R.drawable.shape_third_login);
            holder.tv_order_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCLickListener != null) {
                        itemCLickListener.completeOrder(bean);
                    }
                }
            });
        } else if (bean.getOrder_status() == 35 || bean.getOrder_status() == 40) {
            //待服务
            holder.tv_status.setText("待服务");
            // For this case and the ones below, the bottom control shows a cancel-request or
            // appeal note with no listener, since the earlier reset cleared it.
            holder.tv_order_control.setText("申请取消中");
            holder.tv_order_control.setVisibility(View.VISIBLE);
        } else if (bean.getOrder_status() == 36 || bean.getOrder_status() == 42) {
            //进行中
            holder.tv_status.setText("进行中");
            holder.tv_order_control.setText("申请取消中");
            holder.tv_order_control.setVisibility(View.VISIBLE);
        } else if (bean.getOrder_status() == 50) {
            //待服务
            holder.tv_status.setText("待服务");
            holder.tv_order_control.setText("订单申诉中");
            holder.tv_order_control.setVisibility(View.VISIBLE);
        } else if (bean.getOrder_status() == 51) {
            //进行中
            holder.tv_status.setText("进行中");
            holder.tv_order_control.setText("订单申诉中");
            holder.tv_order_control.setVisibility(View.VISIBLE);
        } else if (bean.getOrder_status() == 55) {
            //已完成
            holder.tv_status.setTextColor(0xff969696);
            holder.tv_status.setText("已完成");
            holder.tv_review.setText("评价");
            holder.tv_review.setVisibility(View.VISIBLE);
            holder.tv_restart.setVisibility(View.VISIBLE);
            holder.tv_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes 0, the "evaluate" mode in the interface's documented meanings.
                    itemCLickListener.evaluationOrder(bean, 0);

                }
            });
            holder.tv_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCLickListener != null) {
                        itemCLickListener.toCreateOrder(orderStatusForm);
                    }
                }
            });
        } else if (bean.getOrder_status() == 60) {
            //已评价
            holder.tv_status.setText("已完成");
            // Status 60 has the same completed label as 55, but the review button opens the user's
            // own evaluation with mode 1.
            holder.tv_review.setText("我的评价");
            holder.tv_restart.setVisibility(View.VISIBLE);
            holder.tv_review.setVisibility(View.VISIBLE);
            holder.tv_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCLickListener != null) {
                        itemCLickListener.toCreateOrder(orderStatusForm);
                    }
                }
            });

            holder.tv_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCLickListener != null) {
                        itemCLickListener.evaluationOrder(bean, 1);
                    }
                }
            });
        }

        // Opens the receiver's profile through the global router, independent of the item
        // listener.
        holder.tv_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserForm userForm = new UserForm();
                userForm.user_id = bean.getReceiver_id();
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
            }
        });

        // In selection mode the row is disabled, so a tap selects only through the checkbox and
        // does not open the order details.
        holder.itemView.setEnabled(showCheckBox ? false : true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemCLickListener != null) {
                    itemCLickListener.toOrderDetails(orderStatusForm);
                }
            }
        });
        // The checkbox uses the view's selected state as its checked mark, restored from the map
        // on every bind.
        if (hashMap.containsKey(bean.getOrder_no())) {
            holder.checkBox.setSelected(hashMap.get(bean.getOrder_no()));
        } else {
            holder.checkBox.setSelected(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag and writes back the view's new state; the first tap on an
                // order with no entry selects it.
                if (hashMap.containsKey(bean.getOrder_no())) {
                    boolean selected = hashMap.get(bean.getOrder_no());
                    v.setSelected(!selected);
                    hashMap.put(bean.getOrder_no(), v.isSelected());
                } else {
                    v.setSelected(true);
                    hashMap.put(bean.getOrder_no(), true);
                }
                // Fires after every checkbox tap; selectedALL and deleteOrderSuccess do not call
                // it.
                if (selectChangerListener != null) {
                    selectChangerListener.selectedChange();
                }
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order_complete, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView checkBox;
        private CircleImageView img_game_pic;
        private TextView tv_userName;
        private TextView tv_game_name;
        private TextView tv_game_price;
        private TextView tv_time;
        private TextView tv_price;
        private TextView tv_status;
        private TextView tv_review;
        private TextView tv_restart;
        private TextView tv_order_control;
        private View layout_content;
        private View bottom;

        public MyHolder(View itemView) {
            super(itemView);
            // This id comes from the com.app.hx resource class, not from the app's own R.
            bottom = itemView.findViewById(com.app.hx.R.id.layout_bottom);
            checkBox = itemView.findViewById(R.id.cb_item);
            layout_content = itemView.findViewById(R.id.layout_content);
            tv_userName = itemView.findViewById(R.id.tv_user_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            img_game_pic = itemView.findViewById(R.id.img_game_pic);
            img_game_pic.setRound(5, 5);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_price = itemView.findViewById(R.id.tv_game_price);
            tv_time = itemView.findViewById(R.id.tv_game_time);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_review = itemView.findViewById(R.id.tv_review);
            tv_restart = itemView.findViewById(R.id.tv_restart);
            tv_order_control = itemView.findViewById(R.id.tv_bottom_order_status);
        }
    }

    /**
     * Callbacks for row actions; each receives either the row's bean or the OrderStatusForm built
     * for it during binding.
     */
    public interface MyOrderItemClickListener {
        /**
         * 跳转到再来一单
         *
         * @param orderStatusForm
         */
        void toCreateOrder(OrderStatusForm orderStatusForm);

        /**
         * 跳转到订单详情
         *
         * @param orderStatusForm
         */
        void toOrderDetails(OrderStatusForm orderStatusForm);

        /**
         * 跳转到评价订单
         *
         * @param orderDetailsinfoB
         * @param evaluationStatus：0:评价
         *                            1:我的评价
         */
        void evaluationOrder(OrderDetailsinfoB orderDetailsinfoB, int evaluationStatus);

        /**
         * 完成订单
         */
        void completeOrder(OrderDetailsinfoB orderDetailsinfoB);
    }


    /**
     * Notified only when a single checkbox is toggled by a tap.
     */
    public interface ItemOrderSelectChangerListener {
        void selectedChange();
    }

}

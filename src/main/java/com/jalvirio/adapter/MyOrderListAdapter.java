/*
 * Binds a list of orders to the rows of a RecyclerView. Each row shows the counterpart's nickname,
 * an image, the item name, unit price times quantity, the total, the creation time, and a status
 * label with action buttons picked by the numeric order status. Callers add rows through addData
 * and change a status through updateOrderStatus, and each of these rebinds every row with
 * notifyDataSetChanged. Row actions such as confirming completion, reviewing, reordering and
 * opening details go to an optional MyOrderItemClickListener set after construction. A click on
 * the nickname instead goes straight to the user-details route from BaseControllerFactory.
 */
package com.jalvirio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.MyHolder>{

    /**
     * Backing list, held by reference, so addData and updateOrderStatus change it in place and
     * getList exposes that same object; it may be null after construction.
     */
    private List<OrderDetailsinfoB> list;
    private boolean showCheckBox = true;
    private SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
    private MyOrderItemClickListener itemCLickListener;
    private Context context;

    public MyOrderListAdapter(List<OrderDetailsinfoB> list, Context context){
        this.list = list;
        this.context = context;
    }

    /**
     * Appends the new page to the end, creating an empty list first when the constructor was given
     * null. A null page adds nothing but still forces a full rebind.
     */
    public void addData(List<OrderDetailsinfoB> list){
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        if(list != null){
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the live backing list rather than a copy, so a caller's edits appear on the next
     * rebind.
     */
    public List<OrderDetailsinfoB> getList(){
        return list;
    }

    public void setMyOrderItemClickListener(MyOrderItemClickListener itemCLickListener){
        this.itemCLickListener = itemCLickListener;
    }

    /**
     * Sets the status on every row whose order number equals orderId, so duplicate entries all
     * change. It then rebinds every row so each new status picks its label and buttons in
     * onBindViewHolder. It does nothing when the list is null.
     */
    public void updateOrderStatus(String orderId, int status){
        if(list == null){
            return;
        }
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).getOrder_no().equals(orderId)){
                list.get(i).setOrder_status(status);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Holders are recycled, so the reset steps below put every status-dependent view back to
        // its default (hidden buttons, no control listener, pink text) before the status branch
        // applies this order's state.
        final OrderDetailsinfoB order = list.get(position);
        holder.tv_userName.setText(order.getReceiver_nickname());
        if(!TextUtils.isEmpty(order.getImage_small_url()) && context != null){
            String url = RuntimeData.getInstance().getURL(order.getImage_small_url());
            Glide.with(context).load(url).into(holder.img_game_pic);
        }
        // Built on each bind and captured by the reorder and row-click listeners. It carries this
        // row's order number, receiver id, type and receiver avatar.
        final OrderStatusForm form = new OrderStatusForm();
        form.orderId = order.getOrder_no();
        form.order_receive_UserId = order.getReceiver_id();
        form.type = order.getType();
        form.receive_user_avatar = order.getReceiver_avatar_small_url();
        holder.tv_game_name.setText(order.getName());
        // Example: unit price 12 and number 3 show as 12, a tab, then X3.
        holder.tv_game_price.setText(order.getUnitPrice()+"\tX"+order.getNumber());
        holder.tv_price.setText(order.getTotal_price()+"钻");
        holder.tv_time.setText(order.getCreated_at_text());
        holder.tv_order_control.setBackgroundResource(R.drawable.shape_bind_phone_bg);
        holder.tv_review.setVisibility(View.GONE);
        holder.tv_restart.setVisibility(View.GONE);
        holder.tv_order_control.setVisibility(View.GONE);
        holder.tv_order_control.setOnClickListener(null);
        holder.tv_order_control.setClickable(false);
        holder.tv_status.setTextColor(0xFFFF7681);
        holder.tv_order_control.setTextColor(0xFFFF7681);
        // Several codes share a branch: 10 and 45, 15/20/25, 35/40 and 36/42. A code that matches
        // no branch gets only the reset state, with no action buttons shown.
        if(order.getOrder_status() == 5){
            holder.tv_status.setText("待接单");
        }else if(order.getOrder_status() == 10 || order.getOrder_status() == 45){
            holder.tv_status.setText("已取消");
        }else if(order.getOrder_status() == 15 || order.getOrder_status() == 20 || order.getOrder_status() == 25){
            holder.tv_status.setText("待服务");
        }else if(order.getOrder_status() == 30){
            holder.tv_status.setText("进行中");
            // Code 30 is the only status whose control view is both visible and clickable. The
            // other branches that show the control give it text only, so it stays unclickable from
            // the reset.
            holder.tv_order_control.setVisibility(View.VISIBLE);
            holder.tv_order_control.setTextColor(Color.WHITE);
            holder.tv_order_control.setText("确认完成");
            holder.tv_order_control.setBackgroundResource(R.drawable.shape_third_login);
            // The listener is attached only in this branch. It is cleared in the reset above for
            // every other status, so a listener left over from a recycled row cannot fire there.
            holder.tv_order_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null){
                        itemCLickListener.completeOrder(order);
                    }
                }
            });
        }else if(order.getOrder_status() == 35 || order.getOrder_status() == 40){
            holder.tv_status.setText("待服务");
            holder.tv_order_control.setText("申请取消中");
            holder.tv_order_control.setVisibility(View.VISIBLE);
        }else if(order.getOrder_status() == 36 || order.getOrder_status() == 42){
            holder.tv_status.setText("进行中");
            holder.tv_order_control.setText("申请取消中");
            holder.tv_order_control.setVisibility(View.VISIBLE);
        }else if(order.getOrder_status() == 50){
            holder.tv_status.setText("待服务");
            holder.tv_order_control.setText("订单申诉中");
            holder.tv_order_control.setVisibility(View.VISIBLE);
        } else if(order.getOrder_status() == 51){
            holder.tv_status.setText("进行中");
            holder.tv_order_control.setText("订单申诉中");
            holder.tv_order_control.setVisibility(View.VISIBLE);
        }else if(order.getOrder_status() == 55){
            // Grey status text marks code 55, while code 60 shows the same label but keeps the
            // pink color from the reset.
            holder.tv_status.setTextColor(0xFF969696);
            holder.tv_status.setText("已完成");
            holder.tv_review.setText("评价");
            holder.tv_review.setVisibility(View.VISIBLE);
            holder.tv_restart.setVisibility(View.VISIBLE);
            holder.tv_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null){
                        // The second argument tells the listener which review action was chosen: 0
                        // for code 55 and 1 for code 60.
                        itemCLickListener.evaluationOrder(order,0);
                    }
                }
            });
            holder.tv_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null){
                        itemCLickListener.toCreateOrder(form);
                    }
                }
            });
        }else if(order.getOrder_status() == 60){
            holder.tv_status.setText("已完成");
            holder.tv_review.setText("我的评价");
            holder.tv_restart.setVisibility(View.VISIBLE);
            holder.tv_review.setVisibility(View.VISIBLE);
            holder.tv_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null){
                        itemCLickListener.toCreateOrder(form);
                    }
                }
            });
            holder.tv_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null){
                        itemCLickListener.evaluationOrder(order,1);
                    }
                }
            });
        }

        // This click bypasses the listener, building its own UserForm from the receiver id and
        // routing directly.
        holder.tv_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                form.user_id = order.getReceiver_id();
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
            }
        });
        // A tap anywhere else on the row hands the per-bind form to toOrderDetails.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemCLickListener != null){
                    itemCLickListener.toOrderDetails(form);
                }
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order,parent,false);
        MyHolder holder = new MyHolder(v);
        return holder;
    }


    /**
     * Callbacks supplied by the host. Every click checks for null, so rows still bind without a
     * listener but their actions do nothing.
     */
    public interface MyOrderItemClickListener{
        public void toOrderDetails(OrderStatusForm form);
        void completeOrder(OrderDetailsinfoB orderDetailsinfoB);
        void toCreateOrder(OrderStatusForm form);
        void evaluationOrder(OrderDetailsinfoB orderDetailsinfoB, int evaluationType);
    }

    class MyHolder extends RecyclerView.ViewHolder{

        private View bottom;
        private TextView tv_status;
        private TextView tv_userName;
        private CircleImageView img_game_pic;
        private TextView tv_game_name;
        private TextView tv_game_price;
        private TextView tv_time;
        private TextView tv_price;
        private TextView tv_order_control;
        private TextView tv_review;
        private TextView tv_restart;

        /**
         * Looks up each child once per created view; bottom is resolved through a different R
         * class. Rounding is set here rather than on bind because the holder is reused across
         * rows.
         */
        public MyHolder(View view) {
            super(view);
            bottom = view.findViewById(com.app.hx.R.id.layout_bottom);
            tv_userName = (TextView) view.findViewById(R.id.tv_user_name);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            img_game_pic = (CircleImageView) view.findViewById(R.id.img_game_pic);
            img_game_pic.setRound(5,5);
            tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
            tv_game_price = (TextView) view.findViewById(R.id.tv_game_price);
            tv_time = (TextView) view.findViewById(R.id.tv_game_time);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_review = (TextView) view.findViewById(R.id.tv_review);
            tv_restart = (TextView) view.findViewById(R.id.tv_restart);
            tv_order_control = (TextView) view.findViewById(R.id.tv_bottom_order_status);
        }
    }
}

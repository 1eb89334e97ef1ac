/*
 * Shows a list of order records as RecyclerView rows, and changes each row's status label and
 * action buttons according to the order's status code. Each bind first resets the row's shared
 * widgets to a default look, then turns on only the controls for that status. Taps are passed to a
 * MyOrderItemClickListener set by the host, except a tap on the user name, which opens the user's
 * page directly. The data can grow with addData or change one order's status in place with
 * updateOrderStatus; both refresh the whole list afterwards.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.OrderStatusForm;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RoomOrderListAdapter extends RecyclerView.Adapter<RoomOrderListAdapter.MyHolder> {

    private boolean showCheckBox = true;
    private List<OrderDetailsinfoB> list;
    private MyOrderItemClickListener itemCLickListener;
    private Context context;
    private SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

    /**
     * Creates the list only if the constructor was given null, and ignores null input, though it
     * still refreshes every row. When the constructor received a list, the new items are appended
     * to that same object, so the caller's list grows too.
     */
    public void addData(List<OrderDetailsinfoB> data) {
        if(list == null){
            list = new ArrayList<>();
        }
        if(data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public RoomOrderListAdapter(List<OrderDetailsinfoB> data, Context context) {
        // Keeps the caller's list reference itself, so later changes from either side show up in
        // the other.
        list = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the live backing list, not a snapshot.
     */
    public List<OrderDetailsinfoB> getList() {
        return list;
    }

    public void setMyOrderItemClickListener(MyOrderItemClickListener listener) {
        this.itemCLickListener = listener;
    }

    /**
     * Checks every row and updates every row whose order number equals order_no, so duplicates all
     * change. For example, two rows with order "A1" both get the new status. The full refresh runs
     * even when nothing matched.
     */
    public void updateOrderStatus(String order_no, int new_order_status) {
        if(list == null) {
            return;
        }
        for(int i=0;i<list.size();i++) {
            if(list.get(i).getOrder_no().equals(order_no)) {
                list.get(i).setOrder_status(new_order_status);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Items are read at bind time, so any later change to an item's fields only shows after
        // the adapter is notified.
        final OrderDetailsinfoB item = this.list.get(position);
        holder.tv_userName.setText(item.getReceiver_nickname());

        //加载游戏图片
        if (!TextUtils.isEmpty(item.getImage_small_url()) && context != null) {
            // The stored image value is turned into a loadable address through RuntimeData before
            // Glide gets it.
            String imagePath = RuntimeData.getInstance().getURL(item.getImage_small_url());
            Glide.with(context).load(imagePath).into(holder.img_game_pic);
        }

        // A new form is built on every bind and captured by the restart and row-click handlers, so
        // each tap carries that row's order number, receiver id, type and avatar.
        final OrderStatusForm orderStatusForm = new OrderStatusForm();
        orderStatusForm.orderId = item.getOrder_no();
        orderStatusForm.order_receive_UserId = item.getReceiver_id();
        orderStatusForm.type = item.getType();
        orderStatusForm.receive_user_avatar = item.getReceiver_avatar_small_url();
        holder.tv_game_name.setText(item.getName());
        // Joins the unit price and quantity with a tab, so a unit price of 30 and a quantity of 2
        // gives "30\tX2"; the total gets the diamond suffix on the next line.
        holder.tv_game_price.setText(item.getUnitPrice() + "\tX" + item.getNumber());
        holder.tv_price.setText(item.getTotal_price()+ "钻");
        holder.tv_time.setText(item.getCreated_at_text());

        // Holders are recycled, so this reset must come before the status branches. Without it, a
        // row that once showed status 30 would keep its visible, clickable button under a
        // different status. The review and restart listeners are not cleared here, but both views
        // are hidden.
        holder.tv_order_control.setBackgroundResource(R.drawable.shape_bind_phone_bg);
        holder.tv_review.setVisibility(View.GONE);
        holder.tv_restart.setVisibility(View.GONE);
        holder.tv_order_control.setVisibility(View.GONE);
        holder.tv_order_control.setOnClickListener(null);
        holder.tv_order_control.setClickable(false);
        holder.tv_status.setTextColor(Color.parseColor("#FFFF7681"));
        holder.tv_order_control.setTextColor(Color.parseColor("#FFFF7681"));
        // Status 5 is pending acceptance, 10 and 45 are cancelled, and 15, 20 and 25 are waiting
        // for service. In these cases only the status label is set, and no action control shows.
        if(item.getOrder_status() == 5) {// 待接单
            holder.tv_status.setText("待接单");
        } else if(item.getOrder_status() == 10|| item.getOrder_status()==45) { // 已取消
            holder.tv_status.setText("已取消");
        } else if(item.getOrder_status() == 15 || item.getOrder_status() == 20) { // 待服务
            holder.tv_status.setText("待服务");

        } else if(item.getOrder_status() == 25) { // 待服务
            holder.tv_status.setText("待服务");

        } else if(item.getOrder_status() == 30) { // 进行中
            holder.tv_status.setText("进行中");
            // Status 30 is the only case where the bottom control becomes a button: white text,
            // another background, and a tap that calls completeOrder.
            holder.tv_order_control.setVisibility(View.VISIBLE);
            holder.tv_order_control.setTextColor(Color.WHITE);
            holder.tv_order_control.setText("确认完成");
            holder.tv_order_control.setBackgroundResource(R.drawable.shape_third_login);
            holder.tv_order_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null) {
                        itemCLickListener.completeOrder(item);
                    }
                }
            });

        } else if(item.getOrder_status() == 35 || item.getOrder_status() == 40) { // 待服务
            holder.tv_status.setText("待服务");
            // Statuses 35 to 51 show the bottom control only as a label. It has no listener,
            // because the reset removed it and made the view unclickable.
            holder.tv_order_control.setText("申请取消中");
            holder.tv_order_control.setVisibility(View.VISIBLE);

        } else if(item.getOrder_status() == 36 || item.getOrder_status() ==42) { // 进行中
            holder.tv_status.setText("进行中");
            holder.tv_order_control.setText("申请取消中");
            holder.tv_order_control.setVisibility(View.VISIBLE);
        } else if(item.getOrder_status() ==50) { // 待服务
            holder.tv_status.setText("待服务");
            holder.tv_order_control.setText("订单申诉中");
            holder.tv_order_control.setVisibility(View.VISIBLE);

        } else if(item.getOrder_status() ==51) { // 进行中
            holder.tv_status.setText("进行中");
            holder.tv_order_control.setText("订单申诉中");
            holder.tv_order_control.setVisibility(View.VISIBLE);

        } else if(item.getOrder_status() ==55) { // 已完成
            // Status 55 greys the status text and offers review and reorder. The review tap sends
            // evaluation flag 0.
            holder.tv_status.setTextColor(Color.parseColor("#FF969696"));
            holder.tv_status.setText("已完成");
            holder.tv_review.setText("评价");
            holder.tv_review.setVisibility(View.VISIBLE);
            holder.tv_restart.setVisibility(View.VISIBLE);
            holder.tv_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null) {
                        itemCLickListener.evaluationOrder(item,0);
                    }
                }
            });
            holder.tv_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null) {
                        itemCLickListener.toCreateOrder(orderStatusForm);
                    }
                }
            });
        } else if(item.getOrder_status() ==60) { // 已完成
            // Status 60 keeps the default status color and relabels the review button. Its tap
            // sends evaluation flag 1, so the host can tell this case from status 55.
            holder.tv_status.setText("已完成");
            holder.tv_review.setText("我的评价");
            holder.tv_restart.setVisibility(View.VISIBLE);
            holder.tv_review.setVisibility(View.VISIBLE);
            holder.tv_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null) {
                        itemCLickListener.toCreateOrder(orderStatusForm);
                    }
                }
            });
            holder.tv_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null) {
                        itemCLickListener.evaluationOrder(item, 1);
                    }
                }
            });
        }

        // This tap bypasses the listener and goes through the function router to the receiver's
        // user details page.
        holder.tv_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                form.user_id = item.getReceiver_id();
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
            }
        });

        // A tap anywhere else on the row asks the listener to open this order's details.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemCLickListener != null) {
                    itemCLickListener.toOrderDetails(orderStatusForm);
                }
            }
        });
    }


    @Override
    public RoomOrderListAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent with attachToRoot false so the layout params come from the parent
        // while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_my_order, parent, false);
        return new RoomOrderListAdapter.MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_userName;
        private TextView tv_status;
        private TextView tv_game_name;
        private TextView tv_game_price;
        private TextView tv_time;
        private TextView tv_price;
        private TextView tv_review;
        private TextView tv_restart;
        private TextView tv_order_control;
        private CircleImageView img_game_pic;
        private View bottom;
        public MyHolder(View itemView) {
            super(itemView);
            bottom = itemView.findViewById(R.id.layout_bottom);
            tv_userName = itemView.findViewById(R.id.tv_user_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            img_game_pic = itemView.findViewById(R.id.img_game_pic);
            // The rounding is set once when the holder is created, so it stays in place on every
            // recycled bind.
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
     * Callbacks for row actions. evaluationOrder receives 0 from status 55 rows and 1 from status
     * 60 rows.
     */
    public interface MyOrderItemClickListener {
        void toOrderDetails(OrderStatusForm orderStatusForm);
        void evaluationOrder(OrderDetailsinfoB orderDetailsinfoB, int evaluation);
        void completeOrder(OrderDetailsinfoB orderDetailsinfoB);
        void toCreateOrder(OrderStatusForm orderStatusForm);
    }

}

package com.jalvirio.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * Adapter for a list of orders. Each row's status code picks the label, its colour and which
 * action buttons appear. Clicks go to an optional OrderRecorderItemClickListener.
 */
public class OrderRecorderListAdapter extends RecyclerView.Adapter<OrderRecorderListAdapter.MyHolder>{
    private List<OrderDetailsinfoB> list=null;
    private OrderRecorderItemClickListener itemCLickListener;
    private Context context;
    /**
     * Appends to the current list, and creates the list first if the adapter was built with null.
     * A null argument adds nothing but still refreshes every row.
     */
    public void addData(List<OrderDetailsinfoB> list){
        if(this.list==null){
            this.list=new ArrayList<>();
        }
        if(list!=null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * The list is stored by reference, so callers share it with the adapter.
     */
    public OrderRecorderListAdapter(List<OrderDetailsinfoB> list,Context context){
        this.list=list;
        this.context=context;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<OrderDetailsinfoB> getList() {
        return list;
    }

    public void setItemCLickListener(OrderRecorderItemClickListener itemCLickListener) {
        this.itemCLickListener = itemCLickListener;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        // order and form are final so the click listeners created below capture this row's data.
        final OrderDetailsinfoB order=list.get(i);
        myHolder.tv_userName.setText(order.getSender_nickname());
        // Glide needs a context, so the image is skipped when none was given or the path is empty.
        if(!TextUtils.isEmpty(order.getImage_small_url())&&context!=null){
            String url= RuntimeData.getInstance().getURL(order.getImage_small_url());
            Glide.with(context).load(url).into(myHolder.img_game_pic);
        }
        // Built once per bind from the order number, receiver id and type. This is what the row
        // click hands to toOrderDetails.
        final OrderStatusForm form=new OrderStatusForm();
        form.orderId=order.getOrder_no();
        form.order_receive_UserId=order.getReceiver_id();
        form.type=order.getType();
        myHolder.tv_game_name.setText(order.getName());
        // For example, unit price 10 and number 3 display as "10", a tab, then "X3".
        myHolder.tv_game_price.setText(order.getUnitPrice()+"\tX"+order.getNumber());
        myHolder.tv_price.setText(order.getTotal_price()+"钻");
        myHolder.tv_time.setText(order.getCreated_at_text());
        // Holders are recycled, so the buttons, the secondary label and the status colour are
        // reset on every bind. The status branches below only switch on what they need.
        myHolder.tv_refuse.setVisibility(View.GONE);
        myHolder.tv_accept_order.setVisibility(View.GONE);
        myHolder.tv_order_status.setVisibility(View.GONE);
        myHolder.tv_status.setTextColor(0xFFFF7681);
        // Status 5 is the only one that shows both buttons. Accept forwards to agreeOrder and
        // refuse forwards to refuseOrder.
        if (order.getOrder_status()==5){
            myHolder.tv_status.setText("待接单");
            myHolder.tv_refuse.setVisibility(View.VISIBLE);
            myHolder.tv_accept_order.setVisibility(View.VISIBLE);
            myHolder.tv_accept_order.setText("接单");
            myHolder.tv_accept_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener!=null){
                        itemCLickListener.agreeOrder(order);
                    }
                }
            });
           //点击拒绝
            myHolder.tv_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener!=null){
                        itemCLickListener.refuseOrder(order);
                    }
                }
            });
            //已取消
        }else if(order.getOrder_status()==10||order.getOrder_status()==45){
            myHolder.tv_status.setText("已取消");
            //待服务
        }else if(order.getOrder_status()==15||order.getOrder_status()==20||order.getOrder_status()==25){
            myHolder.tv_status.setText("待服务");
            myHolder.tv_accept_order.setText("立即服务");
            //立即服务
            myHolder.tv_accept_order.setVisibility(View.VISIBLE);
            myHolder.tv_accept_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener!=null){
                        itemCLickListener.applyStartService(order);
                    }
                }
            });
        }else if(order.getOrder_status()==30){
            //服务中
            myHolder.tv_status.setText("进行中");
        }else if(order.getOrder_status()==35||order.getOrder_status()==40){
            //待服务
            myHolder.tv_status.setText("待服务");
            myHolder.tv_order_status.setText("申请取消中");
            myHolder.tv_order_status.setVisibility(View.VISIBLE);
            //申请取消中(ps：正在进行中)
        }else if(order.getOrder_status()==36||order.getOrder_status()==42){
            myHolder.tv_status.setText("进行中");
            myHolder.tv_order_status.setVisibility(View.VISIBLE);
            myHolder.tv_order_status.setText("申请取消中");
        }else if(order.getOrder_status()==50){
            myHolder.tv_status.setText("待服务");
            myHolder.tv_order_status.setText("订单申诉中");
            myHolder.tv_order_status.setVisibility(View.VISIBLE);
        }else if(order.getOrder_status()==51){//进行中(ps：申诉)
            myHolder.tv_status.setText("进行中");
            myHolder.tv_order_status.setText("订单申诉中");
            myHolder.tv_order_status.setVisibility(View.VISIBLE);
        }else if(order.getOrder_status()==55){
            myHolder.tv_status.setTextColor(0xff969696);
            myHolder.tv_status.setText("已完成");
        }else if(order.getOrder_status()==60){
            myHolder.tv_status.setText("已完成");
            myHolder.tv_status.setTextColor(0xff969696);

        }
        // The row click is set for every status and sends the form, not the order.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemCLickListener!=null){
                    itemCLickListener.toOrderDetails(form);
                }
            }
        });
        // The user id comes from order.getUser_id(), not the receiver id stored in the form.
        myHolder.tv_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local UserForm shadows the outer OrderStatusForm also named form.
                UserForm form=new UserForm();
                form.user_id=order.getUser_id();
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);

            }
        });
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_recorder,viewGroup,false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder{
        private TextView tv_userName,tv_status, tv_game_name,tv_game_price,tv_price,tv_time,  tv_accept_order,tv_refuse,tv_order_status;
        private CircleImageView img_game_pic;
        private View bottom;
        public MyHolder(View itemView) {
            super(itemView);
            bottom=itemView.findViewById(com.app.hx.R.id.layout_bottom);
            tv_userName=(TextView)itemView.findViewById(R.id.tv_user_name);
            tv_status=(TextView)itemView.findViewById(R.id.tv_status);
            img_game_pic=(CircleImageView)itemView.findViewById(R.id.img_game_pic);
            tv_game_name=(TextView)itemView.findViewById(R.id.tv_game_name);
            tv_game_price=(TextView)itemView.findViewById(R.id.tv_game_price);
            tv_time=(TextView)itemView.findViewById(R.id.tv_game_time);
            tv_price=(TextView)itemView.findViewById(R.id.tv_price);
            tv_accept_order=(TextView)itemView.findViewById(R.id.tv_start_order);
            tv_refuse=(TextView)itemView.findViewById(R.id.tv_refuse);
            tv_order_status=(TextView)itemView.findViewById(R.id.tv_order_status);
        }
    }

    /**
     * agreeOrder, refuseOrder and applyStartService receive the full order, while toOrderDetails
     * receives only the prepared form.
     */
    public interface OrderRecorderItemClickListener{
        public void toOrderDetails(OrderStatusForm form);
        public void agreeOrder(OrderDetailsinfoB order);
        public void refuseOrder(OrderDetailsinfoB order);
        public void applyStartService(OrderDetailsinfoB order);
    }
}

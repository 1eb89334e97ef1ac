/*
 * Binds orders to the rows of a list that supports batch selection, showing the sender's nickname,
 * an image, item details and a status label with actions picked by the numeric status. Selection
 * lives in hashMap, keyed by order number rather than row position, so it survives rebinds and
 * added pages. Checkbox clicks update the map and notify an optional
 * ItemOrderSelectChangerListener. showItemChecked and selectedALL turn the checkbox column on,
 * getSelectedOrders reads the selection out as a comma-joined string, and deleteOrderSuccess drops
 * the selected rows. Row actions go to an optional OrderRecorderItemClickListener, while a
 * nickname click routes to user details directly.
 */
package com.jalvirio.adapter;

import android.content.Context;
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
import java.util.Set;

public class OrderRecorderCompleteListAdapter extends RecyclerView.Adapter<OrderRecorderCompleteListAdapter.MyHolder>{

    /**
     * Backing list, held by reference and changed in place by addData and deleteOrderSuccess;
     * getList returns this same object.
     */
    private List<OrderDetailsinfoB> list;
    private Context context;
    private OrderRecorderItemClickListener itemCLickListener;
    private ItemOrderSelectChangerListener selectChangerListener;
    /**
     * When true, every row shows its checkbox and the row itself is disabled for detail clicks.
     * Starts false.
     */
    private boolean showCheckBox = false;
    /**
     * Selection per order number. A key mapped to false and an absent key both mean not selected.
     */
    private HashMap<String, Boolean> hashMap = new HashMap<>();


    public OrderRecorderCompleteListAdapter(List<OrderDetailsinfoB> list, Context context, ItemOrderSelectChangerListener selectChangerListener){
        this.list = list;
        this.context = context;
        this.selectChangerListener = selectChangerListener;
    }

    /**
     * Appends a page to the end, creating the list when the constructor was given null. A null
     * page adds nothing but still forces a full rebind.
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

    /**
     * Removes every row whose order number maps to true and resets that key to false. Walking from
     * the end keeps indices valid, because removing at i shifts only later items, which were
     * already visited. Example: rows A, B, C with A and C selected: i=2 removes C, i=1 keeps B,
     * and i=0 removes A, leaving B.
     */
    public void deleteOrderSuccess(){
        for(int i = list.size() - 1; i >= 0; i--){
            if(hashMap.containsKey(list.get(i).getOrder_no())){
                if(hashMap.get(list.get(i).getOrder_no())){
                    hashMap.put(list.get(i).getOrder_no(),false);
                    list.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<OrderDetailsinfoB> getList(){
        return list;
    }

    public void setItemCLickListener(OrderRecorderItemClickListener itemCLickListener){
        this.itemCLickListener = itemCLickListener;
    }

    /**
     * Switches the checkbox column for all rows and rebinds. Hiding it leaves the selections in
     * hashMap as they are.
     */
    public void showItemChecked(boolean show){
        this.showCheckBox = show;
        notifyDataSetChanged();
    }

    /**
     * Joins every order number whose value is true with commas, then drops the trailing comma.
     * Example: A true, B false and C true give A,C or C,A, since HashMap iteration order is not
     * defined. With nothing selected the result is an empty string.
     */
    public String getSelectedOrders(){
        StringBuffer stringBuffer = new StringBuffer();
        Set<String>keySet = hashMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            if(hashMap.get(key)){
                stringBuffer.append(key).append(",");
            }
        }
        String orders = stringBuffer.toString();
        if(orders.endsWith(",")){
            orders = orders.substring(0,orders.length()-1);
        }
        return orders;
    }

    /**
     * Gives every order currently in the list the same selection and also forces checkbox mode on.
     * Keys of orders no longer in the list keep their old values.
     */
    public void selectedALL(boolean select){
        showCheckBox = true;
        for (int i = 0; i < list.size(); i++){
            hashMap.put(list.get(i).getOrder_no(),select);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_recorder_complete,parent,false);
        MyHolder holder = new MyHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final OrderDetailsinfoB order = list.get(position);

        // Checkbox visibility follows the adapter-wide mode on every bind, so toggling the mode
        // takes effect on visible rows after the rebind.
        holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE:View.GONE);

        // The label shows the sender's nickname, while the nickname click below routes with
        // getUser_id.
        holder.tv_userName.setText(order.getSender_nickname());
        if(!TextUtils.isEmpty(order.getImage_small_url()) && context != null){
            String url = RuntimeData.getInstance().getURL(order.getImage_small_url());
            Glide.with(context).load(url).into(holder.img_game_pic);
        }

        // Captured by the row-click listener. Unlike the other adapter's form, it carries no
        // avatar.
        final OrderStatusForm form = new OrderStatusForm();
        form.orderId = order.getOrder_no();
        form.order_receive_UserId = order.getReceiver_id();
        form.type = order.getType();

        holder.tv_game_name.setText(order.getName());
        holder.tv_game_price.setText(order.getUnitPrice()+"\tX"+order.getNumber());
        holder.tv_price.setText(order.getTotal_price()+"钻");
        holder.tv_time.setText(order.getCreated_at_text());

        // Recycled holders may still show a previous row's buttons, so all three optional views
        // are hidden and the color is reset before the status branch.
        holder.tv_refuse.setVisibility(View.GONE);
        holder.tv_accept_order.setVisibility(View.GONE);
        holder.tv_order_status.setVisibility(View.GONE);
        holder.tv_status.setTextColor(0xFFFF7681);

        // Code 5 shows two actions, accept and refuse. Codes 15/20/25 reuse the accept view for
        // starting service. Codes 35/40, 36/42, 50 and 51 show only the secondary label, with no
        // action.
        if(order.getOrder_status() == 5){
            holder.tv_status.setText("待接单");
            holder.tv_refuse.setVisibility(View.VISIBLE);
            holder.tv_accept_order.setVisibility(View.VISIBLE);
            holder.tv_accept_order.setText("接单");
            holder.tv_accept_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null){
                        itemCLickListener.agreeOrder(order);
                    }
                }
            });
            holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null){
                        itemCLickListener.refuseOrder(order);
                    }
                }
            });
        }else if(order.getOrder_status() == 10 || order.getOrder_status() == 45){
            holder.tv_status.setText("已取消");
        }else if(order.getOrder_status() == 15 || order.getOrder_status() == 20 || order.getOrder_status() == 25){
            holder.tv_status.setText("待服务");
            holder.tv_accept_order.setText("立即服务");
            holder.tv_accept_order.setVisibility(View.VISIBLE);
            holder.tv_accept_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemCLickListener != null){
                        itemCLickListener.applyStartService(order);
                    }
                }
            });
        }else if(order.getOrder_status() == 30){
            holder.tv_status.setText("进行中");
        }else if(order.getOrder_status() == 35 || order.getOrder_status() == 40){
            holder.tv_status.setText("待服务");
            holder.tv_order_status.setText("申请取消中");
            holder.tv_order_status.setVisibility(View.VISIBLE);
        }else if(order.getOrder_status() == 36 || order.getOrder_status() == 42){
            holder.tv_status.setText("进行中");
            holder.tv_order_status.setVisibility(View.VISIBLE);
            holder.tv_order_status.setText("申请取消中");
        }else if(order.getOrder_status() == 55){
            holder.tv_status.setTextColor(0xFF969696);
            holder.tv_status.setText("已完成");
        }else if(order.getOrder_status() == 60){
            holder.tv_status.setText("已完成");
            holder.tv_status.setTextColor(0xFF969696);
        }else if(order.getOrder_status() == 51){
            holder.tv_status.setText("进行中");
            holder.tv_order_status.setText("订单申诉中");
            holder.tv_order_status.setVisibility(View.VISIBLE);
        }else if(order.getOrder_status() == 50){
            holder.tv_status.setText("待服务");
            holder.tv_order_status.setText("订单申诉中");
            holder.tv_order_status.setVisibility(View.VISIBLE);
        }

        // In checkbox mode the row is disabled, so the detail click set below does not fire while
        // selecting.
        holder.itemView.setEnabled(showCheckBox ? false : true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemCLickListener != null){
                    itemCLickListener.toOrderDetails(form);
                }
            }
        });

        // Selection is shown through the checkbox view's selected state and restored from hashMap
        // on every bind, so a recycled view does not keep another order's mark.
        if(hashMap.containsKey(order.getOrder_no())){
            holder.checkBox.setSelected(hashMap.get(order.getOrder_no()));
        }else{
            holder.checkBox.setSelected(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click on an order with no entry selects it, and later clicks flip the
                // stored value: absent, then true, then false, then true. The map is updated
                // before the listener is called, so getSelectedOrders called from it sees the new
                // state.
                if(hashMap.containsKey(order.getOrder_no())){
                    v.setSelected(!hashMap.get(order.getOrder_no()));
                    hashMap.put(order.getOrder_no(),v.isSelected());
                }else{
                    v.setSelected(true);
                    hashMap.put(order.getOrder_no(),true);
                }
                if(selectChangerListener != null){
                    selectChangerListener.selectedChange();
                }
            }
        });
        holder.tv_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                // Routes with the order's user id, not the receiver id used in the form above.
                form.user_id = order.getUser_id();
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
            }
        });
    }

    /**
     * Called after each checkbox click, once the selection map has changed.
     */
    public interface ItemOrderSelectChangerListener{
        void selectedChange();
    }

    /**
     * Host callbacks for row actions. Each click checks for null before calling.
     */
    public interface OrderRecorderItemClickListener{
        public void toOrderDetails(OrderStatusForm form);
        public void agreeOrder(OrderDetailsinfoB orderDetailsinfoB);
        public void refuseOrder(OrderDetailsinfoB orderDetailsinfoB);
        public void applyStartService(OrderDetailsinfoB orderDetailsinfoB);
    }

    class MyHolder extends RecyclerView.ViewHolder{

        private TextView tv_status;
        private TextView tv_userName;
        private CircleImageView img_game_pic;
        private TextView tv_game_name;
        private TextView tv_game_price;
        private TextView tv_time;
        private TextView tv_price;
        private TextView tv_accept_order;
        private TextView tv_refuse;
        private TextView tv_order_status;
        private View layout_content;
        private ImageView checkBox;
        private View bottom;

        /**
         * Looks up each child once per created view; bottom is resolved through a different R
         * class.
         */
        public MyHolder(View view) {
            super(view);
            checkBox = (ImageView) view.findViewById(R.id.cb_item);
            bottom = view.findViewById(com.app.hx.R.id.layout_bottom);
            layout_content = view.findViewById(R.id.layout_content);
            tv_userName = (TextView) view.findViewById(R.id.tv_user_name);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            img_game_pic = (CircleImageView) view.findViewById(R.id.img_game_pic);
            tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
            tv_game_price = (TextView) view.findViewById(R.id.tv_game_price);
            tv_time = (TextView) view.findViewById(R.id.tv_game_time);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_accept_order = (TextView) view.findViewById(R.id.tv_start_order);
            tv_refuse = (TextView) view.findViewById(R.id.tv_refuse);
            tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        }
    }
}

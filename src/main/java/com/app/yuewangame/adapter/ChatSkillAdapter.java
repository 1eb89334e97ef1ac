/*
 * Drives a ViewPager of pre-built skill cards in the chat screen. Once setData has supplied
 * orders, instantiateItem fills the page at each index with that order's image, name and price,
 * and wires its status view through ChatActivity.createOrder. getItemPosition never forces
 * POSITION_NONE, so notifyDataSetChanged does not rebind pages whose views are still in viewList.
 */
package com.app.yuewangame.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.yuewangame.ChatActivity;
import com.brirorix.app.oledu.R;

import java.util.List;

public class ChatSkillAdapter extends PagerAdapter {

    private List<OrderDetailsinfoB> orderList;
    private List<View> viewList;
    private ChatActivity activity;

    private ImagePresenter imagePresenter;

    public ChatSkillAdapter(List<View> viewList, ChatActivity activity) {
        this.viewList = viewList;
        this.activity = activity;
        this.imagePresenter = new ImagePresenter(-1);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    /**
     * 返回view在列表中的位置，不在列表中则返回 POSITION_NONE
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (viewList.contains(object)) {
            return viewList.indexOf(((View) object));
        }
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Binding runs only after setData, and orderList must be at least as long as viewList
        // because position indexes both.
        if (orderList != null) {
            View view = viewList.get(position);
            CircleImageView imgView_sitter = (CircleImageView) view.findViewById(R.id.imgView_sitter1);
            TextView txt_name = (TextView) view.findViewById(R.id.txt_sitter_name1);
            TextView txt_money = (TextView) view.findViewById(R.id.txt_sitter_price1);
            TextView txt_status = (TextView) view.findViewById(R.id.txt_sitter_status1);
            OrderDetailsinfoB order = orderList.get(position);
            // Without a small image URL the image view keeps whatever it showed before.
            if (!TextUtils.isEmpty(order.getImage_small_url())) {
                imagePresenter.displayImageWithCacheable(order.getImage_small_url(), imgView_sitter);
            }
            txt_name.setText(order.getName());
            txt_money.setText(order.getUnitPrice());
            // Every card gets the same label and the same order action, whatever the order's
            // status.
            txt_status.setText("下单");
            activity.createOrder(txt_status, order);
        }
        container.addView(viewList.get(position));           //添加view
        return viewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays in viewList for reuse when the page is instantiated again.
        container.removeView((View) object);     //移除view
    }

    public void setData(List<OrderDetailsinfoB> orderList) {
        this.orderList = orderList;
    }
}

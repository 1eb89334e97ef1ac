/*
 * Drives a ViewPager of pre-built order cards in the chat screen. Each page is a view from
 * viewList, and once setData has supplied orders, the order at the same index is bound into it.
 * instantiateItem finds the card's image, name, price and status views and hands them to
 * initOrderStatusInfo. That method picks the status label, colors and click action from the
 * order's status code and from whether the current user is its receiver. Click actions go either
 * to ChatPresenter requests or to ChatActivity helpers. The notifyDataSetChanged and
 * getItemPosition overrides together force existing pages to be rebuilt, so a refreshed order list
 * runs the binding again.
 */
package com.app.yuewangame.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.ChatActivity;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.ChatPresenter;

import java.util.List;

public class ChatOrderListViewPagerAdapter extends PagerAdapter {

    /**
     * Parallel to viewList by index; it stays null until setData is called, and until then pages
     * are added without binding.
     */
    private List<OrderDetailsinfoB> orderList;
    private List<View> viewList;
    private ChatActivity activity;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    /**
     * Number of getItemPosition calls still to be answered with POSITION_NONE after the latest
     * notifyDataSetChanged.
     */
    private int mChildCount;
    private ChatPresenter presenter;

    /**
     * Use this constructor when setData will be called, because initOrderStatusInfo reads both
     * presenter and activity.
     */
    public ChatOrderListViewPagerAdapter(List<View> viewList, ChatPresenter presenter, ChatActivity activity) {
        this.viewList = viewList;
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * Leaves presenter and activity null, so it fits only pages that never get an order list.
     */
    public ChatOrderListViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    /**
     * instantiateItem returns the page view itself as its key, so an identity check is enough to
     * match them.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return o == view;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    /**
     * If a page's view has been removed from viewList, POSITION_NONE makes the ViewPager drop that
     * page on notifyDataSetChanged. Pages still in the list are also re-created after each refresh,
     * so they rebind.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Worked example: with three views, notifyDataSetChanged sets the counter to 3. The
        // ViewPager's next three getItemPosition calls each get POSITION_NONE and bring it down to
        // 0. Those pages are then destroyed and instantiated again, which rebinds them.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        // Once the counter is spent, a page keeps its slot only while its view is still in the
        // list.
        if (viewList.contains(object)) {
            return viewList.indexOf(((View) object));
        }
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Binding needs orderList to be at least as long as viewList, since the same position
        // indexes both.
        if (orderList != null) {
            MLog.d("ljx", "instantiateItem");
            View view = viewList.get(position);
            CircleImageView imgView_sitter = (CircleImageView) view.findViewById(R.id.imgView_sitter1);
            TextView txt_name = (TextView) view.findViewById(R.id.txt_sitter_name1);
            TextView txt_money = (TextView) view.findViewById(R.id.txt_sitter_price1);
            TextView txt_status = (TextView) view.findViewById(R.id.txt_sitter_status1);
            initOrderStatusInfo(orderList.get(position), imgView_sitter, txt_name, txt_money, txt_status);

            viewList.set(position, view);                    //设置成对应的view
        }
        // The view is added whether or not it was bound, so an unbound page shows whatever its
        // layout or its last binding left.
        container.addView(viewList.get(position));           //添加view
        return viewList.get(position);
    }

    /**
     * Only detaches the view; it stays in viewList, so a later instantiateItem can attach it and
     * bind it again.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);     //移除view
    }

    @Override
    public void notifyDataSetChanged() {
        // Must be set before the super call, because the ViewPager asks getItemPosition during
        // that call and the counter has to be ready by then.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * Status views are reused across rebinds, so each branch resets text, color and background,
     * and a status not matched below leaves the view as it was. Each matched branch either sets a
     * click listener here or passes the view to a ChatActivity helper.
     */
    private void initOrderStatusInfo(final OrderDetailsinfoB order, CircleImageView sitterImg, TextView txt_title, TextView txt_money, TextView txt_status) {
        // With no small image URL the image view is left untouched and may keep an earlier
        // picture.
        if (!TextUtils.isEmpty(order.getImage_small_url())) {
            imagePresenter.displayImageWithCacheable(order.getImage_small_url(), sitterImg);
        }
        txt_title.setText(order.getName());
        txt_money.setText(order.getUnitPrice());
        UserDetailP user = presenter.getCurrentLocalUser();
        boolean isMine = false;
        // isMine is true when the signed-in user is the order's receiver; it chooses which side
        // gets the action in the status 5, 15, 20, 25 and 30 branches.
        if (order.getReceiver_id() == user.getId()) {
            isMine = true;
        }

        // Status codes 1, 10, 45, 55 and 60 all get the same white label on the same drawable,
        // wired to activity.createOrder.
        if (order.getOrder_status() == 1) {                          //下单
            txt_status.setText("下单");
            activity.createOrder(txt_status, order);
            txt_status.setTextColor(Color.WHITE);
            txt_status.setBackgroundResource(R.drawable.shape_third_login);
        } else if (order.getOrder_status() == 5) {
            if (isMine) {                                             //立即接单
                txt_status.setText("立即接单");
                txt_status.setTextColor(Color.WHITE);
                txt_status.setBackgroundResource(R.drawable.shape_third_login);
                txt_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.agreeOrder(order.getOrder_no(), -1);
                    }
                });
            } else {                                                 //待接，查看详情
                txt_status.setText("待接单");
                activity.toOrderDetails(txt_status, order);
                txt_status.setTextColor(0xFFFF7681);
                txt_status.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (order.getOrder_status() == 10) {
            txt_status.setText("下单");
            activity.createOrder(txt_status, order);
            txt_status.setTextColor(Color.WHITE);
            txt_status.setBackgroundResource(R.drawable.shape_third_login);
        } else if (order.getOrder_status() == 15) {
            // Only status 15 asks for confirmation in a common dialog before applyStartService;
            // the dialog's cancel and custom callbacks do nothing here.
            if (isMine) {                                             //立即服务，先确认
                txt_status.setText("立即服务");
                txt_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String message = "确定要立即服务吗？";
                        YwDialogManager.Instance().showCommonDialog(activity, message, "", "取消",
                                "立即服务", new YwDialogManager.EventListener() {
                                    @Override
                                    public void sureListener() {
                                        presenter.applyStartService(order.getOrder_no());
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
                txt_status.setTextColor(0xFFFF7681);
                txt_status.setBackgroundResource(R.drawable.shape_bind_phone_bg);
            } else {                                                  //等待服务
                txt_status.setText("等待服务");
                txt_status.setTextColor(0xFFFF7681);
                txt_status.setBackgroundColor(Color.TRANSPARENT);
                activity.toOrderDetails(txt_status, order);
            }
        } else if (order.getOrder_status() == 20) {
            if (isMine) {                                              //立即服务
                txt_status.setText("立即服务");
                txt_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.applyStartService(order.getOrder_no());
                    }
                });
                txt_status.setTextColor(0xFFFF7681);
                txt_status.setBackgroundResource(R.drawable.shape_bind_phone_bg);
            } else {                                                  //等待服务
                txt_status.setText("等待服务");
                activity.toOrderDetails(txt_status, order);
                txt_status.setTextColor(0xFFFF7681);
                txt_status.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (order.getOrder_status() == 25) {
            if (isMine) {                                              //立即服务
                txt_status.setText("立即服务");
                txt_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.applyStartService(order.getOrder_no());
                    }
                });
                txt_status.setTextColor(0xFFFF7681);
                txt_status.setBackgroundResource(R.drawable.shape_bind_phone_bg);
            } else {                                                  //等待服务
                txt_status.setText("等待服务");
                activity.toOrderDetails(txt_status, order);
                txt_status.setTextColor(0xFFFF7681);
                txt_status.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (order.getOrder_status() == 30) {
            // The roles flip here: the receiver waits and gets the details link, and the other
            // party gets the button that calls completeOrder.
            if (isMine) {                                            //等待对方确认
                txt_status.setText("等待对方确认完成");
                txt_status.setTextColor(0xFFFF7681);
                txt_status.setBackgroundColor(Color.TRANSPARENT);
                activity.toOrderDetails(txt_status, order);
            } else {                                                 //确认完成
                txt_status.setText("确认完成");
                txt_status.setTextColor(0xFFFF7681);
                txt_status.setBackgroundResource(R.drawable.shape_bind_phone_bg);
                txt_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.completeOrder(order.getOrder_no());
                    }
                });
            }
        } else if (order.getOrder_status() == 35) {            //订单取消中
            txt_status.setText("订单取消中");
            txt_status.setTextColor(0xFFFF7681);
            txt_status.setBackgroundColor(Color.TRANSPARENT);
            activity.toOrderDetails(txt_status, order);
        } else if (order.getOrder_status() == 36) {           //订单取消中
            txt_status.setText("订单取消中");
            txt_status.setTextColor(0xFFFF7681);
            txt_status.setBackgroundColor(Color.TRANSPARENT);
            activity.toOrderDetails(txt_status, order);
        } else if (order.getOrder_status() == 40 || order.getOrder_status() == 50
                || order.getOrder_status() == 51) {               //订单取消中
            txt_status.setText("订单取消中");
            txt_status.setTextColor(0xFFFF7681);
            txt_status.setBackgroundColor(Color.TRANSPARENT);
            activity.toOrderDetails(txt_status, order);
        } else if (order.getOrder_status() == 45) {                //下单
            txt_status.setTextColor(Color.WHITE);
            txt_status.setBackgroundResource(R.drawable.shape_third_login);
            txt_status.setText("下单");
            activity.createOrder(txt_status, order);
        } else if (order.getOrder_status() == 55) {                //下单
            txt_status.setTextColor(Color.WHITE);
            txt_status.setBackgroundResource(R.drawable.shape_third_login);
            txt_status.setText("下单");
            activity.createOrder(txt_status, order);
        } else if (order.getOrder_status() == 60) {
            txt_status.setText("下单");
            txt_status.setTextColor(Color.WHITE);
            txt_status.setBackgroundResource(R.drawable.shape_third_login);
            activity.createOrder(txt_status, order);
        }
    }

    /**
     * Only stores the list; pages already on screen rebind after notifyDataSetChanged, which this
     * method does not call.
     */
    public void setData(List<OrderDetailsinfoB> orderList) {
        this.orderList = orderList;
    }

}

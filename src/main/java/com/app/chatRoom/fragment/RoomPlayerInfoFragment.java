/*
 * Shows a room's play-with users in a vertical RecyclerView, one row per RoomPlayerItemInfoB, each
 * with a nested horizontal list of that user's play types. Callers hand in the data with
 * upDataList, the LiveRoomPresenter with setPresenter and an optional dismiss listener.
 * onCreateView inflates the layout and builds the adapter once, from the data held at that moment.
 * Row buttons either route to the order-creation page or call the presenter to send a gift or a
 * greeting, and then ask the listener to dismiss the window.
 */
package com.app.chatRoom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.OrderStatusForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.RuntimeData;
import com.app.model.protocol.RoomPlayerListDetailsP;
import com.app.model.protocol.bean.RoomPlayerItemInfoB;
import com.app.presenter.Presenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Lists the play-with users of a room. The data must be supplied through upDataList before
 * onCreateView runs, otherwise the list stays empty.
 */
public class RoomPlayerInfoFragment extends YwBaseFragment {
    private RecyclerView recyclerView;
    /**
     * Read only in initView; a later upDataList call replaces this reference but does not rebuild
     * the adapter already on screen.
     */
    private RoomPlayerListDetailsP listDetailsP;
    /**
     * May stay null, in which case tip clicks are ignored until setPresenter supplies a presenter.
     */
    private LiveRoomPresenter presenter;


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no data or no user list, the RecyclerView gets no adapter and shows nothing.
        if (listDetailsP != null && listDetailsP.getPlay_with_user_list() != null) {
            recyclerView.setAdapter(new PlayerUserInfoAdapter(getContext(), listDetailsP.getPlay_with_user_list(), R.layout.layout_item_room_player_list_info));
        }
    }

    class PlayerUserInfoAdapter extends BaseRecyclerAdapter<RoomPlayerItemInfoB> {

        public PlayerUserInfoAdapter(Context context, List<RoomPlayerItemInfoB> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void fillData(RecyclerViewHolder holder, int position) {
            RoomPlayerItemInfoB b = getItem(position);

            CircleImageView img_avatar = (CircleImageView) holder.getView(R.id.img_avatar);
            CircleImageView img_des_avatar = (CircleImageView) holder.getView(R.id.img_des_avatar);
            TextView tv_seat_index = (TextView) holder.getView(R.id.tv_seat_index);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_star = (TextView) holder.getView(R.id.tv_star);
            TextView tv_order_num = (TextView) holder.getView(R.id.tv_order_num);
            TextView tv_tip = (TextView) holder.getView(R.id.tv_tip);
            TextView tv_prise_des = (TextView) holder.getView(R.id.tv_prise_des);
            TextView tv_send_order = (TextView) holder.getView(R.id.tv_send_order);
            TextView tv_price = (TextView) holder.getView(R.id.tv_price);
            RecyclerView recyclerView_typs = (RecyclerView) holder.getView(R.id.recyclerView_typs);

            // A new layout manager and adapter are set on every bind because row views are
            // recycled and must not keep the previous user's types.
            recyclerView_typs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // A null or empty type list hides the nested list with GONE, so it takes no space in
            // the row.
            if (b.getPlay_with_types() != null && b.getPlay_with_types().size() > 0) {
                recyclerView_typs.setAdapter(new PlayItemTypeAdapter(context, b.getPlay_with_types(), R.layout.item_room_player_game_types));
                recyclerView_typs.setVisibility(View.VISIBLE);
            } else {
                recyclerView_typs.setVisibility(View.GONE);
            }
            Glide.with(context).load(RuntimeData.getInstance().getURL(b.getAvatar_100x100_url())).into(img_avatar);
            Glide.with(context).load(RuntimeData.getInstance().getURL(b.getDes_icon_url())).into(img_des_avatar);
            tv_seat_index.setText((b.getRank() + "麦位"));
            tv_name.setText(b.getNickname());
            tv_star.setText(String.valueOf(b.getScore()));
            // INVISIBLE rather than GONE keeps the space of these views, so rows with and without
            // orders or a price share one layout; a price of 0 hides both the price and the order
            // button.
            tv_order_num.setVisibility(b.getTotal_order_num() > 0 ? View.VISIBLE : View.INVISIBLE);
            tv_price.setVisibility(b.getPrice() > 0 ? View.VISIBLE : View.INVISIBLE);
            tv_send_order.setVisibility(b.getPrice() > 0 ? View.VISIBLE : View.INVISIBLE);
            tv_order_num.setText("接单量：" + b.getTotal_order_num());
            tv_tip.setText(b.getDes());
            tv_prise_des.setText(b.getDes_price_text());

            // Shown as the price immediately followed by the unit text.
            tv_price.setText(b.getPrice() + b.getPrice_unit_text());
            // The button is hidden rather than disabled when the price is 0; an INVISIBLE view
            // receives no touch events, so an order can only be started for a user with a price.
            tv_send_order.setOnClickListener(view -> {
                OrderStatusForm orderStatusForm = new OrderStatusForm();
                orderStatusForm.order_receive_UserId = b.getUser_id();
                orderStatusForm.receive_user_avatar = b.getAvatar_small_url();
                BaseControllerFactory.getCurrentFunctionRouterImpl().toCreateOrderPage(orderStatusForm);
            });

            tv_tip.setOnClickListener(view -> {
                if (presenter == null)
                    return;
                // Status 1 sends a gift to the user and any other status sends a greeting; in both
                // cases the window is dismissed afterwards if a listener is set.
                if (b.getStatus() == 1) {
                    presenter.sendPeiwanGift(b.getUser_id());
                } else {
                    presenter.roomPlayWithUserGreet(b.getUser_id());
                }
                if (onWindowChangeListener != null)
                    onWindowChangeListener.windowdismiss();
            });
        }
    }

    public class PlayItemTypeAdapter extends BaseRecyclerAdapter<String> {

        public PlayItemTypeAdapter(Context context, List<String> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void fillData(RecyclerViewHolder holder, int position) {
            TextView view = (TextView) holder.getView(R.id.tv_tag);
            view.setText(getItem(position));
            // Only the first tag is shown as selected and gets the first colour; every later tag
            // gets the second colour.
            view.setSelected(position == 0);
            view.setTextColor(position == 0 ? 0xFFD68169 : 0xFF969696);
        }
    }


    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_player_info, container, false);
        // The root view is set before initView so that its findViewById calls search the freshly
        // inflated layout.
        setRootView(view);
        initView();
        return view;
    }

    public void setOnWindowChangeListener(OnWindowChangeListener onWindowChangeListener) {
        this.onWindowChangeListener = onWindowChangeListener;
    }

    /**
     * 消失监听
     */
    public interface OnWindowChangeListener {
        void windowdismiss();
    }

    /**
     * Optional; while it is null, tip clicks dismiss nothing.
     */
    private OnWindowChangeListener onWindowChangeListener;


    public void setPresenter(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    public void upDataList(RoomPlayerListDetailsP listDetailsP) {
        this.listDetailsP = listDetailsP;
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }
}

/*
 * Shows gift records in a RecyclerView. dataChanged merges each page from GiftRecordP into the
 * list, clearing it first when the presenter reports the first page, then re-sorts newest first
 * and refreshes. Each row shows the gift image, the name, the count with its price and currency,
 * the sender, the receiver and a formatted time. An optional listener, set with
 * setOnItemClickListener, receives the sender id when a row is tapped.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.presenter.RoomGiftPresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.GiftRecordP;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomGiftAdapter extends RecyclerView.Adapter<RoomGiftAdapter.MyHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list. That list is then cleared,
     * appended to and sorted in place.
     */
    List<GiftNotifyB> giftList = new ArrayList<>();
    private RoomGiftPresenter presenter = null;

    public RoomGiftAdapter(Context cont, List<GiftNotifyB> gifts, RoomGiftPresenter rPresenter) {
        this.context = cont;
        this.giftList = gifts;
        this.presenter = rPresenter;
        // The image presenter field is declared further down the class and assigned only here.
        this.imagePresenter = new ImagePresenter(0);
    }

    private void sortList() {
        // 按timer从大到小排序
        Collections.sort(giftList, new Comparator<GiftNotifyB>() {
            @Override
            public int compare(GiftNotifyB lhs, GiftNotifyB rhs) {
                return (int) rhs.getTimer() - (int) lhs.getTimer();
            }
        });
    }

    public void dataChanged(GiftRecordP resultP) {
        // On the first page the old items are dropped so a refresh replaces the list. Later pages
        // are appended and the whole list is re-sorted.
        if (presenter.isFisrt()) {
            if (giftList.size() > 0) {
                giftList.clear();
            }

        }
        giftList.addAll(resultP.getGift_orders());
        sortList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final GiftNotifyB gift = giftList.get(position);
        if (!TextUtils.isEmpty(gift.getImage_small_url())) {
            imagePresenter.displayImageWithCacheable(gift.getImage_small_url(), holder.icon_gift);
        }
        holder.txt_gift_name.setText(gift.getName());
        // For example, count 3, amount 50 and pay_type "gold" give "*3(50金币)". Any other non-empty
        // pay_type gives the diamond label, and an amount of 0 or less gives "*3(天价)".
        if (gift.getGift_num() > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("*" + gift.getGift_num());
            if (gift.getAmount() > 0) {
                buffer.append("(");
                buffer.append("" + gift.getAmount());
                if (!TextUtils.isEmpty(gift.getPay_type())) {
                    if (gift.getPay_type().equals("gold")) {
                        buffer.append("金币)");
                    } else {
                        buffer.append("钻石)");
                    }
                }
            } else {
                buffer.append("(天价)");
            }

            holder.txt_gift_num.setText(buffer.toString());
        }
        holder.txt_sender_name.setText(gift.getSender_nickname());
        holder.txt_receive_name.setText(gift.getUser_nickname());
        // The created_at value is turned into display text by BaseUtils.contrastTimer.
        holder.txt_send_time.setText(BaseUtils.contrastTimer(gift.getCreated_at()));
        // The click listener is attached only if one was set before this bind. Rows bound earlier
        // get it only when they are bound again.
        if (onItemClickListener != null) {

            holder.layout_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.goDeatils(gift.getSender_id());
                }
            });
        }

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching, so the RecyclerView adds it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_room_gift,
                parent, false);
        MyHolder holder = new MyHolder(v);
        return holder;
    }

    /**
     * Views are looked up once when the holder is created and reused on every bind.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView icon_gift;
        private TextView txt_gift_name;
        private TextView txt_send_time;
        private TextView txt_sender_name;
        private TextView txt_receive_name;
        private TextView txt_gift_num;
        private View layout_view;
        private ImageView img_gift_type;

        public MyHolder(View view) {
            super(view);
            icon_gift = (ImageView) view.findViewById(R.id.icon_gift);
            txt_gift_name = (TextView) view.findViewById(R.id.txt_gift_name);
            txt_send_time = (TextView) view.findViewById(R.id.txt_send_time);
            txt_sender_name = (TextView) view.findViewById(R.id.txt_sender_name);
            txt_receive_name = (TextView) view.findViewById(R.id.txt_receive_name);
            txt_gift_num = (TextView) view.findViewById(R.id.txt_gift_num);
            layout_view = view.findViewById(R.id.layout_view);
            img_gift_type = (ImageView) view.findViewById(R.id.img_gift_type);
        }


    }


    private ImagePresenter imagePresenter;

    /**
     * A row tap passes the gift sender's id, which the existing note uses to open user details.
     */
    public interface onItemClickListener {
        //点击item跳转用户详情
        void goDeatils(int user_id);
    }

    private onItemClickListener onItemClickListener;

    /**
     * Set this before rows are bound, because onBindViewHolder checks it at bind time.
     */
    public void setOnItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}

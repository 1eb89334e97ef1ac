/*
 * Shows one page of gifts in a RecyclerView, each item with an image, name, price icon and amount,
 * plus a highlighted background for the selected gift. Pages share the static current_position. A
 * click reports the gift to GiftClickListener and asks GiftItemListener to refresh the page
 * clicked before. It then clears buy_status on this page's gifts through refrshitem, marks the
 * clicked gift as selected and keeps it as gift_buy. Gifts with a positive number are backpack
 * items, which get their own view type and a count after the name.
 */
package com.app.chatRoom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.ImagePresenter;

import java.util.List;

/**
 * 礼物界面礼物显示Adapter
 */
public class GiftPopAdater extends RecyclerView.Adapter<GiftPopAdater.MyRecylceHolder> {
    private GiftItemListener giftItemListener;
    private List<GiftB> giftBList;
    private ImagePresenter imagePresenter;

    private GiftClickListener giftClickListener;
    /**
     * Shared across all instances, this holds the page index of the last click and stays -1 until
     * the first click.
     */
    public static int current_position = -1;
    private GiftB gift_buy;

    private final static int Type_normal_gift = 0;
    private final static int Type_Backpack_gift = 1;

    private int adapterPosition;//当前fragment 的position

    public GiftB getGift_buy() {
        return gift_buy;
    }

    public void setGift_buy(GiftB gift_buy) {
        this.gift_buy = gift_buy;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img_gift;
        private TextView tv_gift_name, tv_gift_price;
        private View view_bg;

        public MyHolder(View itemView) {
            super(itemView);
            img_gift = (ImageView) itemView.findViewById(R.id.img_gift);
            tv_gift_name = (TextView) itemView.findViewById(R.id.tv_gift_name);
            tv_gift_price = (TextView) itemView.findViewById(R.id.tv_gift_price);
            view_bg = itemView.findViewById(R.id.view_bg);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can exist before setData.
        if (giftBList == null) {
            return 0;
        }
        return giftBList.size();
    }

    public GiftPopAdater(List<GiftB> giftBList, int adapterPosition) {
        this.giftBList = giftBList;

        this.adapterPosition = adapterPosition;
        imagePresenter = new ImagePresenter(R.drawable.img_load_defult_gift);
    }

    public void setClickListener(GiftClickListener giftClickListener) {
        this.giftClickListener = giftClickListener;
    }

    public void setGiftItemListener(GiftItemListener giftItemListener) {
        this.giftItemListener = giftItemListener;
    }

    /**
     * Clears buy_status on every gift in this page's list and redraws only the rows that changed,
     * so the gift clicked next is the only selected one in this page.
     */
    private void refrshitem() {
        if (giftBList == null) {
            return;
        }
        for (int i = 0; i < giftBList.size(); i++) {
            if (giftBList.get(i).isBuy_status()) {
                giftBList.get(i).setBuy_status(false);
                notifyItemChanged(i);
            }
        }

    }

    /**
     * Replaces the list reference and redraws everything; the previous list is no longer read.
     */
    public void setData(List<GiftB> giftBList) {
        this.giftBList = giftBList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a gift with number 3 is a backpack gift (type 1) and one with number 0 is a
        // normal gift (type 0), so RecyclerView keeps the two in separate recycle pools.
        if (giftBList.get(position).getNumber() > 0) {
            return Type_Backpack_gift;
        } else {
            return Type_normal_gift;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecylceHolder holder, int position) {
        holder.bindData(giftBList.get(position), position);
    }

    @NonNull
    @Override
    public MyRecylceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyRecylceHolder myRecylceHolder = null;


        // Both types inflate item_room_pop_gift into a MyNormalgiftHolder; the difference between
        // them shows up only in bindData through getNumber.
        if (viewType == Type_normal_gift) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_pop_gift, parent, false);
            MyNormalgiftHolder normalgiftHolder = new MyNormalgiftHolder(view);
            myRecylceHolder = normalgiftHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_pop_gift, parent, false);
            MyNormalgiftHolder normalgiftHolder = new MyNormalgiftHolder(view);
            myRecylceHolder = normalgiftHolder;
        }

        return myRecylceHolder;
    }

    public class MyNormalgiftHolder extends MyRecylceHolder {
        private ImageView img_gift;
        private TextView tv_gift_name, tv_gift_price;
        private View view_bg;
        private View itemView;
        private ImageView img_price_icon;

        public MyNormalgiftHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            img_gift = (ImageView) itemView.findViewById(R.id.img_gift);
            tv_gift_name = (TextView) itemView.findViewById(R.id.tv_gift_name);
            tv_gift_price = (TextView) itemView.findViewById(R.id.tv_gift_price);
            view_bg = itemView.findViewById(R.id.view_bg);
            img_price_icon = (ImageView) itemView.findViewById(R.id.img_price_icon);
        }

        @Override
        public void bindData(GiftB gift, int position) {
            // Only gifts with a small image URL get a click handler.
            if (!TextUtils.isEmpty(gift.getImage_small_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(gift.getImage_small_url(), img_gift, R.drawable.img_load_defult_gift);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (giftClickListener != null) {
                            giftClickListener.changeSelect(gift);//主选中  礼物赋值
                        }

                        // giftItemListener is called without a null check, so it must be set
                        // before any second click; the first click skips this step while
                        // current_position is -1.
                        if (current_position > -1) {
                            //最后的item点击
                            giftItemListener.refresh_LastAdapter(current_position);
                        }

                        //取消bag叠加礼物的 首次选中状态
                        current_position = adapterPosition;//当前的页面position
                        // Must run before setBuy_status(true) below, or the clicked gift's new
                        // flag would be cleared along with the old ones.
                        refrshitem();//刷新背包的item


                        gift.setBuy_status(true);
                        //点击设置选中状态
                        setGift_buy(gift);
                        notifyItemChanged(position);

                    }
                });
            }
            if (!TextUtils.isEmpty(gift.getName())) {
                tv_gift_name.setText(gift.getName());

            }
            // Price icon and amount are set only when pay_type is present. "gold" shows the coin
            // icon and anything else shows the diamond icon, and amount_text wins over the numeric
            // amount when it is not empty.
            if (!TextUtils.isEmpty(gift.getPay_type())) {

                if (gift.getPay_type().equals("gold")) {
                    img_price_icon.setImageResource(R.drawable.icon_gift_coins);
                } else {
                    img_price_icon.setImageResource(R.drawable.icon_gift_diamond);
                }
                if(!TextUtils.isEmpty(gift.amount_text))
                tv_gift_price.setText("" + gift.amount_text);
                else
                tv_gift_price.setText("" + gift.getAmount());
            }
            // The background selection mirrors buy_status, so redraws after refrshitem or a click
            // update the highlight.
            if (gift.isBuy_status()) {
                view_bg.setSelected(true);

            } else {
                view_bg.setSelected(false);
            }
            // Overrides the plain name for backpack gifts; for example, name Rose with number 3
            // becomes RoseX3.
            if (gift.getNumber() > 0) {
                tv_gift_name.setText(gift.getName() + "X" + gift.getNumber());
            }
        }
    }

    /**
     * Common holder base that lets onBindViewHolder call bindData on either view type.
     */
    public abstract class MyRecylceHolder extends RecyclerView.ViewHolder {
        public MyRecylceHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(GiftB obj, int position);
    }

    public interface GiftItemListener {
        public void refresh_LastAdapter(int last_position);
    }

    //点击item刷新数据
    public interface GiftClickListener {
        public void changeSelect(GiftB gift);
    }


}

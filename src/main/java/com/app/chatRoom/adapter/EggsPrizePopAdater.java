/*
 * Shows egg-game prizes in a RecyclerView page, one item per PrizeB with its icon, name and
 * diamond value. Adapters for several pages share the static current_position. A click notifies
 * GiftClickListener of the chosen prize, asks GiftItemListener to refresh the page clicked before,
 * and then records this adapter's page index. The clicked prize is kept as gift_buy for callers to
 * read, and setData swaps the whole list and redraws it.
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
import com.app.model.protocol.bean.PrizeB;
import com.app.presenter.ImagePresenter;

import java.util.List;

public class EggsPrizePopAdater extends RecyclerView.Adapter<EggsPrizePopAdater.MyRecylceHolder> {
    private GiftItemListener giftItemListener;
    private List<PrizeB> PrizeBList;
    private ImagePresenter imagePresenter;

    private GiftClickListener giftClickListener;
    /**
     * Shared by every instance, this holds the page index of the last click, with -1 meaning no
     * click yet.
     */
    public static int current_position = -1;
    private PrizeB gift_buy;

    private final static int Type_normal_gift = 0;
    private final static int Type_Backpack_gift = 1;

    /**
     * Written into current_position on click, so that the next click on another page can name this
     * page.
     */
    private int adapterPosition;//当前fragment 的position

    public PrizeB getGift_buy() {
        return gift_buy;
    }

    public void setGift_buy(PrizeB gift_buy) {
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
        // A null list counts as empty, so the adapter may be built before data arrives.
        if (PrizeBList == null) {
            return 0;
        }
        return PrizeBList.size();
    }

    public EggsPrizePopAdater(List<PrizeB> PrizeBList, int adapterPosition) {
        this.PrizeBList = PrizeBList;

        this.adapterPosition = adapterPosition;
        imagePresenter = new ImagePresenter(R.drawable.img_load_defult_gift);
    }

    public void setClickListener(GiftClickListener giftClickListener) {
        this.giftClickListener = giftClickListener;
    }

    public void setGiftItemListener(GiftItemListener giftItemListener) {
        this.giftItemListener = giftItemListener;
    }

    private void refrshitem() {

    }

    public void setData(List<PrizeB> PrizeBList) {
        this.PrizeBList = PrizeBList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecylceHolder holder, int position) {
        // Binding is delegated to the holder, which also wires the click handler for this
        // position.
        holder.bindData(PrizeBList.get(position), position);
    }

    @NonNull
    @Override
    public MyRecylceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyRecylceHolder myRecylceHolder = null;


        // Both branches inflate item_water_gift into a MyNormalgiftHolder, so every row looks the
        // same whatever the view type.
        if (viewType == Type_normal_gift) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water_gift, parent, false);
            MyNormalgiftHolder normalgiftHolder = new MyNormalgiftHolder(view);
            myRecylceHolder = normalgiftHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water_gift, parent, false);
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
        public void bindData(PrizeB gift, int position) {
            // Only prizes with an icon are clickable. For the rest the listener is cleared,
            // because a recycled holder may still carry one from an earlier prize.
            if (!TextUtils.isEmpty(gift.getIcon())) {
                imagePresenter.displayImageUseCacheDefaultImage(gift.getIcon(), img_gift, R.drawable.img_load_defult_gift);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (giftClickListener != null) {
                            giftClickListener.changeSelect(gift);//主选中  礼物赋值
                        }

                        // Example: a click on page 0 and then one on page 2 calls
                        // refresh_LastAdapter(0) and leaves current_position at 2. The very first
                        // click skips this step because the value is still -1.
                        if (current_position > -1 && giftItemListener != null) {
                            //最后的item点击
                            giftItemListener.refresh_LastAdapter(current_position);
                        }

                        current_position = adapterPosition;//当前的页面position
                        refrshitem();


                        //点击设置选中状态
                        setGift_buy(gift);
                        // Redraws just the clicked row rather than the whole list.
                        notifyItemChanged(position);
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
            // Name, value and diamond icon are filled only when the prize has a name; otherwise
            // these views are not touched.
            if (!TextUtils.isEmpty(gift.getName())) {
                tv_gift_name.setText(gift.getName());
                tv_gift_price.setText("" + gift.getValue());
                img_price_icon.setImageResource(R.drawable.icon_gift_diamond);

            }
        }
    }

    /**
     * Base holder type, so onBindViewHolder can bind any row through bindData without knowing its
     * concrete class.
     */
    public abstract class MyRecylceHolder extends RecyclerView.ViewHolder {
        public MyRecylceHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(PrizeB obj, int position);
    }

    /**
     * Implemented by whoever owns the pages; it receives the page index of the previous click so
     * that page can be refreshed.
     */
    public interface GiftItemListener {
        public void refresh_LastAdapter(int last_position);
    }

    //点击item刷新数据
    public interface GiftClickListener {
        public void changeSelect(PrizeB gift);
    }


}

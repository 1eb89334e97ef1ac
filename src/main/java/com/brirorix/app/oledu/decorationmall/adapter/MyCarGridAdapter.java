/*
 * Binds a list of UserCarGift items into a RecyclerView grid and tracks one selected position.
 * Each row shows the item's image, its name, its expiry in days, and a marker when its status is
 * 1. Taps on the purchase text, the test container or the whole row all pass the item and its pay
 * type to the MyAutoAdapter.SubClickListener set through setsubClickListener. Only a whole-row tap
 * also moves the selection and rebinds every row, so the highlight follows the tap. The listener
 * must be set before any row is tapped, because the handlers call it without checking it first.
 */
package com.brirorix.app.oledu.decorationmall.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.UserCarGift;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;

import java.util.List;

/**
 * The caller's list is kept by reference, not copied, so any later change to it needs a notify
 * call on this adapter before it shows.
 */
public class MyCarGridAdapter extends RecyclerView.Adapter<MyCarGridAdapter.ViewHolder> {   private List<UserCarGift> carGifts;
    MyAutoAdapter.SubClickListener subClickListener;
    private ImagePresenter imagePresenter;
    /**
     * Index of the highlighted row. It starts at 0, so the first item shows as selected before any
     * tap. setSelect only stores the value; the caller must notify the adapter to redraw.
     */
    public int select = 0;

    public MyCarGridAdapter(List<UserCarGift> carGifts) {
        this.carGifts = carGifts;
        imagePresenter = new ImagePresenter(0);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the data arrives.
        return carGifts != null ? carGifts.size() : 0;
    }
    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
    public void setsubClickListener(MyAutoAdapter.SubClickListener clickListener) {
        subClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        final UserCarGift carGift = carGifts.get(i);
        // The image and name are only written when they are non-empty. In that case a recycled
        // holder keeps what it showed for its previous item.
        if(!TextUtils.isEmpty(carGift.getImage_url())){
            imagePresenter.displayImageUseCacheDefaultImage(carGift.getImage_url(), holder.shopImage, R.drawable.img_car_default);
        }
        if(!TextUtils.isEmpty(carGift.getName())){
            holder.nameText.setText(carGift.getName());
        }
        if(!TextUtils.isEmpty(carGift.getName())){
            holder.nameText.setText(carGift.getName());
        }
        // Expiry is shown as the raw day count followed by a day-unit suffix; for example, 30
        // becomes "30天".
        holder.validityText.setText(carGift.getExpire_day()+"天");
        holder.purchaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subClickListener.OntopicClickListener(v, carGift,carGift.getPay_type());
            }
        });
        holder.testContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subClickListener.OntopicClickListener(v, carGift,carGift.getPay_type());
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the selection. notifyDataSetChanged
                // then rebinds every row, so the old row clears its selected state and the new row
                // sets it.
                select = i;
                subClickListener.OntopicClickListener(v, carGift,carGift.getPay_type());
                notifyDataSetChanged();
            }
        });

        // Only status 1 shows the marker layout. Any other value hides it, which also resets
        // recycled rows.
        if (carGift.getStatus() == 1) {
            holder.unusedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.unusedLayout.setVisibility(View.GONE);
        }
        // The selected state is set in both branches, so a reused view never keeps an old
        // highlight. The layout's state drawables decide how a selected row looks.
        if(select == i){
            holder.itemLayout.setSelected(true);
        }else{
            holder.itemLayout.setSelected(false);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent to get layout params but is not attached, because
        // RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myauto,
                viewGroup, false);
        return new ViewHolder(itemView);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout testContainer;
        TextView nameText;
        TextView validityText;
        TextView purchaseText;
        ImageView shopImage;
        LinearLayout unusedLayout;
        RelativeLayout itemLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            shopImage = itemView.findViewById(R.id.img_auto_shop);
            testContainer = itemView.findViewById(R.id.ll_autoshop_test);
            nameText = itemView.findViewById(R.id.txt_autoshop_name);
            validityText = itemView.findViewById(R.id.txt_autoshop_validity);
            purchaseText = itemView.findViewById(R.id.tv_autoshop_purchase);
            unusedLayout = itemView.findViewById(R.id.ll_auto_unused);
            itemLayout = itemView.findViewById(R.id.rl_myauto);
        }
    }


}

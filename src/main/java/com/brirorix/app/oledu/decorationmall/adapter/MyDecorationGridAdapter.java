/*
 * Binds a list of OrnamentInfoB items into a RecyclerView grid and keeps one selected position.
 * Each row shows the item's image, its name, its expiry in days, and a marker when is_wear equals
 * 1. Taps on the purchase text or the whole row pass the item and its pay type to the nested
 * SubClickListener. A whole-row tap first records its position as selected and then rebinds all
 * rows, so only that row is drawn selected. The listener must be set through setsubClickListener
 * before rows can be tapped.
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

import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;

import java.util.List;

public class MyDecorationGridAdapter extends RecyclerView.Adapter<MyDecorationGridAdapter.ViewHolder> {
    private List<OrnamentInfoB> carGifts;
    private ImagePresenter imagePresenter;
    SubClickListener subClickListener;
    /**
     * The selected index starts at 0, so the first ornament is highlighted at first. setSelect
     * needs a separate notify call before the change shows.
     */
    public int select = 0;

    public MyDecorationGridAdapter(List<OrnamentInfoB> carGifts) {
        this.carGifts = carGifts;
        imagePresenter = new ImagePresenter(0);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return carGifts != null ? carGifts.size() : 0;
    }
    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
    public void setsubClickListener(SubClickListener clickListener) {
        subClickListener = clickListener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        final OrnamentInfoB ornament = carGifts.get(i);
        // Fields are only written when their values are non-empty. Otherwise a recycled holder
        // keeps the previous ornament's image or name.
        if(!TextUtils.isEmpty(ornament.getImage_url())){
            imagePresenter.displayImageUseCacheDefaultImage(ornament.getImage_url(), holder.shopImage, R.drawable.img_car_default);
        }
        if(!TextUtils.isEmpty(ornament.getName())){
            holder.nameText.setText(ornament.getName());
        }
        if(!TextUtils.isEmpty(ornament.getName())){
            holder.nameText.setText(ornament.getName());
        }
        // For example, an expire_day of 7 is shown as "7天".
        holder.validityText.setText(ornament.getExpire_day()+"天");
        holder.purchaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A purchase tap reports the ornament but leaves the selection unchanged.
                subClickListener.OntopicClickListener(v, ornament,ornament.getPay_type());
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was bound becomes the selection, and the full
                // rebind moves the highlight from the old row to this one.
                select = i;
                subClickListener.OntopicClickListener(v, ornament,ornament.getPay_type());
                notifyDataSetChanged();
            }
        });

        // The marker shows only when is_wear is exactly 1. Every other value hides it, so reused
        // rows are reset.
        if (ornament.getIs_wear() == 1) {
            holder.unusedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.unusedLayout.setVisibility(View.GONE);
        }
        // Setting the selected state in both branches clears any highlight left on a recycled
        // view.
        if(select == i){
            holder.itemLayout.setSelected(true);
        }else{
            holder.itemLayout.setSelected(false);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_decoration,
                viewGroup, false);
        return new ViewHolder(itemView);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView validityText;
        TextView purchaseText;
        ImageView shopImage;
        LinearLayout unusedLayout;
        RelativeLayout itemLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            shopImage = itemView.findViewById(R.id.img_auto_shop);
            nameText = itemView.findViewById(R.id.txt_autoshop_name);
            validityText = itemView.findViewById(R.id.txt_autoshop_validity);
            purchaseText = itemView.findViewById(R.id.tv_autoshop_purchase);
            unusedLayout = itemView.findViewById(R.id.ll_auto_unused);
            itemLayout = itemView.findViewById(R.id.rl_myauto);
        }
    }
    /**
     * Handlers receive the tapped view, so they can tell a purchase tap from a row tap by the
     * view. They also receive the ornament and its pay type string.
     */
    public interface SubClickListener {
        void OntopicClickListener(View v, OrnamentInfoB ornament, String payType);
    }

}

/*
 * Paginated grid adapter for gift cells, showing the store when type is 0 and the backpack
 * otherwise. GiftStorePresenter does the paging: the base class calls loadFirstPage and
 * loadNextPage for the store, and callers use the getBackPack methods, which set the first-page
 * flag first. Results come back through dataChanged or dataChanged_BackPack, which fill or empty
 * the grid. Tapping a cell asks the presenter to show that gift's dialog.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.GiftStorePresenter;
import com.app.chatroomwidget.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.ImagePresenter;
import com.app.widget.PaginationAdapterGridView;

public class GiftStoreApdater extends PaginationAdapterGridView<GiftB> {

    private Context context;
    private GiftStorePresenter presenter;

    private int type = 0;//0礼物；1背包；

    private ImagePresenter imagePresenter;

    public GiftStoreApdater(Context context, GiftStorePresenter prst, GridView gridView, int type) {
        super(gridView);
        this.context = context;
        this.presenter = prst;
        imagePresenter = new ImagePresenter(R.drawable.img_load_defult_gift);
        this.type = type;
    }


    @Override
    protected void loadNextPage() {
        presenter.nextPageData();
    }

    @Override
    protected void loadFirstPage() {
        presenter.firstPageData();
    }

    /**
     * A non-empty list goes to the base class refresh. An empty one clears the data and redraws,
     * so no stale cells stay shown.
     */
    public void dataChanged(GiftInfoP giftInfo) {
        if (giftInfo.getGifts().size() > 0) {
            notifyDataSetChanged(giftInfo.getGifts(), 200, 0);
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }

    public void dataChanged_BackPack(GiftInfoP giftInfo) {
        if (giftInfo.getBackpacks().size() > 0) {
            notifyDataSetChanged(giftInfo.getBackpacks(), 200, 0);
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }


    /**
     * Sets the base class first-page flag, then asks the presenter for the first backpack page.
     */
    public void getBackPackFirstPage() {
        setFirstPage(true);
        presenter.getBackPackFirstPage();
    }

    /**
     * Same as the first-page request, but with the flag false for a following page.
     */
    public void getBackPackNextPage() {
        setFirstPage(false);
        presenter.getBackPackNextPage();
    }

    /**
     * Reuses convertView when given; ViewHolder.get looks up each child within the cell.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GiftB gift = get(position);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_gift_store, parent, false);
        }
        ImageView ivGiftPic = ViewHolder.get(convertView, R.id.icon_gift_pic);
        TextView tvGiftName = ViewHolder.get(convertView, R.id.txt_gift_name);
        TextView tvGiftMoney = ViewHolder.get(convertView, R.id.txt_gift_money);
        TextView tvSpecialTip = ViewHolder.get(convertView, R.id.txt_special_tip);
        ImageView ivPayType = ViewHolder.get(convertView, R.id.icon_pay_type);

        //先显示默认图片
        ivGiftPic.setImageResource(R.mipmap.ic_launcher);

        // Only store cells get a currency icon: "gold" shows coins, any other pay type shows
        // diamonds.
        if (type == 0) {
            if (gift.getPay_type().equals("gold")) {
                ivPayType.setImageResource(R.drawable.icon_gift_coins);
            } else {
                ivPayType.setImageResource(R.drawable.icon_gift_diamond);
            }
        }

        // With no image url the cell keeps the launcher icon set just above, so a recycled cell
        // never shows the previous gift's picture.
        if (!TextUtils.isEmpty(gift.getImage_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(gift.getImage_url(), ivGiftPic, R.drawable
                    .img_load_defult_gift);
        }
        tvGiftName.setText(TextUtils.isEmpty(gift.getName()) ? "" : gift.getName());

        // Store cells show the price, with zero for a non-positive amount. Backpack cells show the
        // owned count with the 个 suffix, e.g. 3 becomes "3个".
        if (type == 0) {
            tvGiftMoney.setText(gift.getAmount() > 0 ? String.valueOf(gift.getAmount()) : "0");
        } else {
            tvGiftMoney.setText(gift.getNumber() + "个");
        }
        // Rebound on each call so the listener captures this position's gift and not the one a
        // recycled cell showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showGiftDialog(gift);
            }
        });

        return convertView;
    }
}

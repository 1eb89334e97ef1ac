/*
 * Lists a user's cars (UserCarGift entries) in one of two modes chosen at construction. With
 * headerMode 0 each row is one car. With any other mode, an extra first row is a fixed entry
 * labeled 送TA座驾, and the car rows follow it shifted by one. getCount and getView both follow this
 * mapping, while getItem and getItemId return no data. The list reference is shared with the
 * caller, and setData and addData change that list in place.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.UserCarGift;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;

import java.util.List;

public class DetailsAutoAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    int headerMode;
    List<UserCarGift> giftList;

    /**
     * The passed list is kept by reference, not copied, so setData and addData later clear or
     * extend the caller's own list.
     */
    public DetailsAutoAdapter(Context context, int mode, List<UserCarGift> listGift) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.headerMode = mode;
        this.giftList = listGift;
        imagePresenter = new ImagePresenter(R.drawable.img_car_default);
    }

    /**
     * Appends only when both lists exist; a null on either side changes nothing but still
     * refreshes the view.
     */
    public void addData(List<UserCarGift> giftList) {
        if (this.giftList != null && giftList != null) {
            this.giftList.addAll(giftList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, three cars give 3 rows in mode 0 and 4 rows in mode 1. In mode 1 a null
        // list still gives the single entry row.
        if (headerMode == 0) {
            return giftList != null ? giftList.size() : 0;
        } else {
            return headerMode == 0 ? 0 : (giftList == null ? 1 : giftList.size() + 1);
        }
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    private ImagePresenter imagePresenter;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel hodel;
        // Child views are looked up once per inflated row and then reused through the tag.
        if (convertView == null) {
            hodel = new ViewHodel();
            convertView = inflater.inflate(R.layout.item_details_auto, parent, false);
            hodel.img_details_auto_avater = (ImageView) convertView
                    .findViewById(R.id.img_details_auto_avater);
            hodel.txt_details_auto_name = (TextView) convertView
                    .findViewById(R.id.txt_details_auto_name);
            hodel.txt_details_auto_data = (TextView) convertView
                    .findViewById(R.id.txt_details_auto_data);
            convertView.setTag(hodel);
        } else {
            hodel = (ViewHodel) convertView.getTag();
        }

        // Data rows set both the avatar and name margins to zero on each bind, in either mode.
        if (headerMode == 0) {//无首项
            hodel.img_details_auto_avater.setImageResource(R.drawable.img_details_shop);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hodel.img_details_auto_avater
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            hodel.img_details_auto_avater.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) hodel.txt_details_auto_name
                    .getLayoutParams();
            textLayoutParams.setMargins(0, 0, 0, 0);
            hodel.txt_details_auto_name.setLayoutParams(textLayoutParams);

            hodel.txt_details_auto_data.setVisibility(View.VISIBLE);
            // In mode 0 the position maps directly to the list, and the shop image set above stays
            // as the picture when the car has no image URL.
            UserCarGift carGift = giftList.get(position);
            if (!TextUtils.isEmpty(carGift.getImage_small_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(carGift.getImage_small_url(), hodel.img_details_auto_avater, R.drawable.img_car_default);
            }
            if (!TextUtils.isEmpty(carGift.getName())) {
                // When the name is empty, the row keeps the text from its previous use.
                hodel.txt_details_auto_name.setText(carGift.getName());
            }
            hodel.txt_details_auto_data.setText(carGift.getExpire_day() + "天");
        } else {
            // In header mode, position 0 is the entry row and its date text is made invisible.
            // Data rows set the text visible again, because a view may be recycled between the two
            // kinds of row.
            if (position == 0) {//首项为赠送座驾入口
                hodel.img_details_auto_avater.setImageResource(R.drawable.img_details_shop);
                hodel.txt_details_auto_name.setText("送TA座驾");
                hodel.txt_details_auto_data.setVisibility(View.INVISIBLE);
            } else {
                hodel.txt_details_auto_data.setVisibility(View.VISIBLE);
                hodel.img_details_auto_avater.setImageResource(R.drawable.img_details_shop);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hodel.img_details_auto_avater
                        .getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                hodel.img_details_auto_avater.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) hodel.txt_details_auto_name
                        .getLayoutParams();
                textLayoutParams.setMargins(0, 0, 0, 0);
                hodel.txt_details_auto_name.setLayoutParams(textLayoutParams);

                // The index is shifted by one for the entry row; for example, position 2 shows
                // giftList.get(1).
                UserCarGift carGift = giftList.get(position - 1);
                //展示数据
                if (!TextUtils.isEmpty(carGift.getImage_small_url())) {
                    imagePresenter.displayImageUseCacheDefaultImage(carGift.getImage_small_url(), hodel.img_details_auto_avater, R.drawable.img_car_default);
                }
                if (!TextUtils.isEmpty(carGift.getName())) {
                    hodel.txt_details_auto_name.setText(carGift.getName());
                }
                hodel.txt_details_auto_data.setText(carGift.getExpire_day() + "天");
            }
        }
        return convertView;
    }

    /**
     * If a list is already held, its contents are replaced in place, which also empties and
     * refills the list first passed in. If none is held, the argument itself is adopted by
     * reference.
     */
    public void setData(List<UserCarGift> giftList) {
        if (this.giftList != null) {
            this.giftList.clear();
            this.giftList.addAll(giftList);
        } else {
            this.giftList = giftList;
        }
        notifyDataSetChanged();
    }

    public class ViewHodel {
        private ImageView img_details_auto_avater;
        private TextView txt_details_auto_name;
        private TextView txt_details_auto_data;
    }
}

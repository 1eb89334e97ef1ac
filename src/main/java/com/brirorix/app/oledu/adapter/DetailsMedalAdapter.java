/*
 * Lists a user's medals, with each row showing the medal's big image, its name and its segment
 * text. The list is held by reference: the constructor and setData adopt the caller's list, and
 * addDate appends to whichever list is held. Rows are inflated once, with child views cached in a
 * holder kept as the tag.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.MedalsInfoB;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class DetailsMedalAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;

    /**
     * This empty list is replaced by the constructor's argument, which must be non-null because
     * getCount calls size on it.
     */
    private List<MedalsInfoB> listMedals = new ArrayList<>();


    public DetailsMedalAdapter(Context context, List<MedalsInfoB> medals) {
        this.context = context;
        this.listMedals = medals;
        inflater = LayoutInflater.from(context);
        imagePresenter = new ImagePresenter(R.drawable.img_car_default);
    }

    /**
     * Appends into the held list, which is the caller's own list. A null on either side changes
     * nothing, yet the view is still refreshed.
     */
    public void addDate(List<MedalsInfoB> listMedals) {
        if (this.listMedals != null && listMedals != null) {
            this.listMedals.addAll(listMedals);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listMedals.size();
    }

    @Override
    public Object getItem(int arg0) {
        return listMedals.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    private ImagePresenter imagePresenter;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel hodel;
        if (convertView == null) {
            hodel = new ViewHodel();
            convertView = inflater.inflate(R.layout.item_details_medal, parent, false);
            hodel.img_details_medal_avater = (ImageView) convertView
                    .findViewById(R.id.img_details_medal_avater);
            hodel.txt_details_medal_name = (TextView) convertView
                    .findViewById(R.id.txt_details_medal_name);
            hodel.txt_details_medal = (TextView) convertView
                    .findViewById(R.id.txt_details_medal);
            convertView.setTag(hodel);
        } else {
            hodel = (ViewHodel) convertView.getTag();
        }

        // Any field whose value is empty is skipped, so the row keeps the image or text it showed
        // in its previous use.
        MedalsInfoB medals = listMedals.get(position);

        //大图
        if (!TextUtils.isEmpty(medals.getBig_image_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(medals.getBig_image_url(), hodel.img_details_medal_avater, R.drawable.icon_hotroom_defalut);
        }

        if (!TextUtils.isEmpty(medals.getName())) {
            hodel.txt_details_medal_name.setText(medals.getName());
        }

        if (!TextUtils.isEmpty(medals.getSegment_text())) {
            hodel.txt_details_medal.setText(medals.getSegment_text());
        }

        return convertView;
    }

    public void setData(List<MedalsInfoB> listMedals) {
        // Swaps in the new list without copying, so later changes to that list show up on the next
        // refresh.
        this.listMedals = listMedals;
        notifyDataSetChanged();
    }

    public class ViewHodel {
        private ImageView img_details_medal_avater;
        private TextView txt_details_medal_name;
        private TextView txt_details_medal;
    }
}

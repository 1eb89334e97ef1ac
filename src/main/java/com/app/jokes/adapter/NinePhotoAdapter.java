/*
 * Lays out a feed's photos as grid cells, each sized by how many photos there are. Each cell loads
 * its image and shows a badge: "GIF" for a .gif URL, or a long-image label when the image's width
 * or height is larger than the screen constants. Cells sit in an AbsListView, so every view gets
 * AbsListView.LayoutParams.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.jokes.protocol.model.FeedsImageInfo;
import com.app.model.ViewHolder;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.utils.BaseConstants;
import com.app.views.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.List;

public class NinePhotoAdapter extends BaseAdapter {
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    List<FeedsImageInfo> photos;
    Context context;
    private AbsListView.LayoutParams params = null;

    public NinePhotoAdapter(Context context, List<FeedsImageInfo> photos) {
        this.context = context;
        // Kept by reference; getCount and getView read it directly.
        this.photos = photos;
    }

    @Override public int getCount() {
        return photos.size();
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with a null parent; the layout params are set explicitly further below.
            view = LayoutInflater.from(context).inflate(R.layout.item_nine_photo, null);
        }
        CircleImageView photo = (CircleImageView) ViewHolder.get(view, R.id.civ_nine_photo);
        photo.setRound(3, 3);
        TextView type = (TextView) ViewHolder.get(view, R.id.txt_photo_type);

        // The image is loaded only for a non-empty URL, with a default drawable while loading.
        if (!TextUtils.isEmpty(photos.get(i).image_url)) {
            imagePresenter.displayImageUseCacheDefaultImage(photos.get(i).image_url, photo,
                    R.drawable.icon_hotroom_defalut);
        }

        // The badge is hidden first and then shown only in the GIF or long-image case.
        type.setVisibility(View.GONE);

        // The GIF check ignores case, so "a.GIF" also matches. Otherwise an image is normal only
        // when both its width and its height are within the screen constants. For example, a width
        // within range but a taller height gets the long-image label.
        if (photos.get(i).image_url.toLowerCase().endsWith(".gif")) {/** GIF图片*/
            type.setVisibility(View.VISIBLE);
            type.setText("GIF");
        } else if (BaseConstants.SCREEN_POINT_WIDTH >= photos.get(i).width
                && BaseConstants.SCREEN_POINT_HEIGHT >= photos.get(i).height) {
            /** 正常图片*/
            type.setVisibility(View.GONE);
        } else {/** 长图*/
            type.setVisibility(View.VISIBLE);
            type.setText("长图");
        }

        // The cell side is a fraction of the screen width: 0.7 for one photo, 0.45 for two or
        // four, 0.31 otherwise. For example, a 1080 px screen with 3 photos gives (int) 334.8 =
        // 334.
        if (photos.size() == 1) {
            params = new AbsListView.LayoutParams((int) (Util.getScreenWidth(context) * 0.7),
                    (int) (Util.getScreenWidth(context) * 0.7));
        } else if (photos.size() == 2 || photos.size() == 4) {
            params = new AbsListView.LayoutParams((int) (Util.getScreenWidth(context) * 0.45),
                    (int) (Util.getScreenWidth(context) * 0.45));
        } else {
            params = new AbsListView.LayoutParams((int) (Util.getScreenWidth(context) * 0.31),
                    (int) (Util.getScreenWidth(context) * 0.31));
        }
        // The params field is replaced on every call and only ever holds the most recent cell's
        // params.
        view.setLayoutParams(params);
        return view;
    }
}

/*
 * Shows one page of picked images for profile editing and shares the full image list with the
 * other pages through a page index and page size. On the first page, slot 0 is an add-photo button
 * drawn from a fixed drawable instead of an image. Other cells load the image path through Glide
 * with a placeholder, and every cell is sized so three square cells fit across the screen.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.app.imagePicker.bean.ImageItem;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;

public class EditProfileGridviewAdapter extends BaseAdapter {

    private LinearLayout.LayoutParams params = null;
    ArrayList<ImageItem> images;
    Context context;

    private int mIndex;
    private int mPagerSize;
    ImagePresenter imagePresenter;

    public EditProfileGridviewAdapter(ArrayList<ImageItem> images, Context context, int mIndex, int mPagerSize) {
        this.images = images;
        this.context = context;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);
    }

    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Only slot 0 qualifies; getView also checks for page 0, so later pages show an image in their
     * first slot.
     */
    private boolean isShowAddItem(int position) {
        return position == 0;
    }

    /**
     * A null list still gives one cell, the add button. Otherwise the count is a full page while
     * more images remain, else the remainder; for example, 10 images with a page size of 9 give 9
     * cells on page 0 and 1 on page 1.
     */
    public int getCount() {
        if (images == null) {
            return 1;
        }
        if (images.size() > mIndex * mPagerSize + mPagerSize) {
            return mPagerSize;
        }
        return images.size() - mIndex * mPagerSize;
    }

    @Override
    public Object getItem(int position) {
        return images.get(position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPagerSize;
    }

    class ViewHolder {
        CircleImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_userdetail_photo,null);
            holder.imageView= (CircleImageView) convertView.findViewById(R.id.img_item_userdetail_photo);

            convertView.setTag(holder);
            // Rounding is set only when the cell is created, since a recycled cell keeps it.
            holder.imageView.setRound(8,8);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Index into the full list; on page 0, slot 0 is never read from the list because the add
        // button takes its place.
        int index = position + mIndex * mPagerSize;
        if (isShowAddItem(position) && mIndex == 0) { // 判断是添加的条目还是列表条目
           holder.imageView.setImageResource(R.drawable.edit_sc_photo); //如果是添加图片按钮就显示默认图片
         } else {
            Glide.with(context)
                    .load(images.get(index).getPath())
                    .apply(new RequestOptions().placeholder(R.drawable.img_load_default))
                    .into(holder.imageView);
         }

        int screnWidth = Util.getScreenWidth(context);
        // Same sizing as the photo grid: six 7dp gaps, then a third of what is left.
        screnWidth = (screnWidth - Dp2Px(context, 7) * 6) / 3;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screnWidth, screnWidth);
        holder.imageView.setLayoutParams(params);

        return convertView;
    }

}

/*
 * Shows one page of a photo list. Each instance covers only the slice of items that starts at
 * mIndex * mPagerSize and holds at most mPagerSize entries. getCount sizes that slice, and
 * getItem, getItemId and getView add the same page offset to the local position to reach the full
 * list. Each cell loads the small image with Glide and is forced square, at a third of the screen
 * width after margins.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.app.hx.R;
import com.app.model.protocol.bean.AlbumB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class DetailsPhotoAdapter extends BaseAdapter {

    private List<AlbumB> lists;
    private Context context;
    ImagePresenter imagePresenter;
    private int mPagerSize;
    /**
     * Zero-based page number; together with mPagerSize it fixes the offset of this page's first
     * item in lists.
     */
    private int mIndex;

    public DetailsPhotoAdapter(Context context, List<AlbumB> lists, int index, int pagerSize) {
        this.context = context;
        this.lists = lists;
        this.mIndex = index;
        this.mPagerSize = pagerSize;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);
    }


    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 7 dp at density 1.5 gives 10.5 + 0.5 =
        // 11 px.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public int getCount() {
        // With 10 photos and pages of 6, page 0 gets 6 because 10 > 6, and page 1 gets 10 - 6 = 4
        // because 10 is not above 12.
        if (lists.size() == 0)
            return 0;
        else if (lists.size() > ((mIndex + 1) * mPagerSize))
            return mPagerSize;
        else
            return lists.size() - (mIndex * mPagerSize);
    }

    @Override
    public AlbumB getItem(int position) {
        return lists.get(position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPagerSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, com.brirorix.app.oledu.R.layout.item_userdetail_photo, null);
            holder.img_item_userdetail_photo = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.img_item_userdetail_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The local position becomes an absolute index here, because every lookup below reads the
        // full list.
        position = position + mIndex * mPagerSize;
        holder.img_item_userdetail_photo.setRound(8, 8);
        if (!TextUtils.isEmpty(lists.get(position).getImage_small_url()))
            Glide.with(context).load(lists.get(position).getImage_small_url()).thumbnail(0.1f).into(holder.img_item_userdetail_photo);
        // Six 7 dp gaps come off the screen width before dividing by three; at 1080 px and density
        // 3 that is (1080 - 6 * 21) / 3 = 318 px.
        int itemWidth = (Util.getScreenWidth(context) - (DetailsPhotoAdapter.Dp2Px(context, 7) * 6)) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        holder.img_item_userdetail_photo.setLayoutParams(layoutParams);

        return convertView;
    }


    static class ViewHolder {
        private CircleImageView img_item_userdetail_photo;
    }
}

/*
 * Shows one page of album thumbnails in a grid. The full list is shared by all pages, and each
 * adapter sees only the slice that starts at page index times page size. Every cell is rounded,
 * loads its thumbnail through Glide and is sized so three square cells fit across the screen.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.app.model.protocol.bean.AlbumB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.brirorix.app.oledu.R;

import java.util.List;

public class DetailsPhotoAdapter extends BaseAdapter {
    private List<AlbumB> lists;
    private Context context;

    private int mIndex;
    private int mPagerSize;
    ImagePresenter imagePresenter;

    public DetailsPhotoAdapter(Context cxt, List<AlbumB> list, int index, int pagerSize) {
        context = cxt;
        lists = list;
        mIndex = index;
        mPagerSize = pagerSize;
        imagePresenter=new ImagePresenter(R.drawable.avatar_default_round);

    }

    /**
     * Converts dp to pixels using the screen density and rounds to the nearest pixel; at density
     * 3, 7dp gives 21.0 + 0.5 = 21.5, which truncates to 21.
     */
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns a full page while items remain beyond it, else the remainder; with 20 items and a
     * page size of 8, page 1 gives 8 and page 2 gives 20 - 16 = 4. An empty list gives 0.
     */
    @Override
    public int getCount() {
        if (lists.size() == 0)
            return 0;
        if (lists.size() > mIndex * mPagerSize + mPagerSize) {
            return mPagerSize;
        }
        return lists.size() - mIndex * mPagerSize;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_userdetail_photo, null);
            holder.img_item_userdetail_photo = (CircleImageView) convertView.findViewById(R.id.img_item_userdetail_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Turns the position on this page into an index in the full list, using the same offset as
        // getItem and getItemId.
        final int index = position + mIndex * mPagerSize;

            holder.img_item_userdetail_photo.setRound(8,8);
            if (!TextUtils.isEmpty(lists.get(index).getImage_small_url())) {
                Glide.with(context).load(lists.get(index).getImage_small_url()).thumbnail(0.1f).into(holder.img_item_userdetail_photo);
            }

            int width = Util.getScreenWidth(context);
            // Leaves six 7dp gaps and splits the rest by three; on a 1080px-wide screen at density
            // 3 that is (1080 - 126) / 3 = 318px square.
            width = (width - Dp2Px(context, 7) * 6) / 3;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            holder.img_item_userdetail_photo.setLayoutParams(params);

            return convertView;
    }

    static class ViewHolder {
        private CircleImageView img_item_userdetail_photo;
    }
}

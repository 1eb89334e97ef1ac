/*
 * Shows up to eight game-category rooms copied from HotRecommendPresenter, each as a sized image
 * with its name. setAllData refills the local list from presenter.getGang_up_category and redraws.
 * When a RecyOnClickListener has been set, tapping an image sends that room's name and type to
 * goSearchResult.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.app.yuewangame.presenter.HotRecommendPresenter;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class HotSearchAdapter extends BaseAdapter {

    Context context;
    private List<RoomListB> gang_up_category = new ArrayList<>();
    private HotRecommendPresenter presenter;
    private RecyOnClickListener clickListener;
    private ImagePresenter imagePresenter;

    public interface RecyOnClickListener {
        void goSearchResult(String name,String type);
    }

    public HotSearchAdapter(Context context, HotRecommendPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        imagePresenter = new ImagePresenter(0);

    }

    @Override
    public int getCount() {
        // Caps the row count at 8. With 12 categories only indexes 0 to 7 are drawn, and the rest
        // stay in the list unused.
        return gang_up_category.size()>8?8:gang_up_category.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = null;
        if (view == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_recy_game, viewGroup, false);
        } else {
            itemView = view;
        }
        CircleImageView icon_avatar = ViewHolder.get(itemView, R.id.icon_avatar);
        TextView txt_room_name = ViewHolder.get(itemView, R.id.txt_room_name);
        final RoomListB listB = gang_up_category.get(i);
        icon_avatar.setRound(5, 5);
        // The image size follows the screen width. On a 1080-pixel-wide screen the width is
        // (int)(534.6)/2 = 267 and the height is (int)(480.6)/2 = 240.
        RelativeLayout.LayoutParams mPerson = new RelativeLayout.LayoutParams((int) (Util.getScreenWidth(context) * 0.495) / 2, (int) (Util.getScreenWidth(context) * 0.445) / 2);

        icon_avatar.setLayoutParams(mPerson);
        if (!TextUtils.isEmpty(listB.getImage_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(listB.getImage_small_url(), icon_avatar, com.app.hx.R.drawable.icon_hotroom_defalut);
        }
        if (!TextUtils.isEmpty(listB.getName())) {
            txt_room_name.setText(listB.getName());
        }
        // Checked at bind time, so a row bound while clickListener is null gets no tap handler
        // until it is bound again.
        if (clickListener != null) {
            icon_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.goSearchResult(listB.getName(),listB.getType());
                }
            });
        }
        return itemView;
    }

    /**
     * Clears before copying, so each call mirrors the presenter's current list without duplicates.
     */
    public void setAllData() {
        gang_up_category.clear();
        gang_up_category.addAll(presenter.getGang_up_category());
        notifyDataSetChanged();
    }

    /**
     * Affects only rows bound afterwards, because it does not trigger a redraw.
     */
    public void setClickListener(RecyOnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

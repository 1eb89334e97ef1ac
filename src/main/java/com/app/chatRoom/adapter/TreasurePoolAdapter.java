/*
 * Renders the prizes in a treasure pool, one row per PrizesB showing its small image and name. It
 * uses the same holder pattern as the other list adapters: the inner ViewHolder inflates
 * item_treasure_pool, looks up its views once and is kept as the row's tag.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.PrizesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;

import java.util.List;

public class TreasurePoolAdapter extends BaseAdapter {
    private Context context;
    private List<PrizesB> prizes;
    private ImagePresenter imagePresenter;

    public TreasurePoolAdapter(Context context,List<PrizesB> prizes) {
        this.context = context;
        this.prizes = prizes;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, so getItem and getView are not asked for any prize then.
        return BaseUtils.isEmptyList(prizes) ? 0 : prizes.size();
    }

    @Override
    public PrizesB getItem(int position) {
        return prizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view;
        // A recycled view carries the holder set as its tag here, so the cast below needs every
        // row to come from this adapter.
        if (BaseUtils.isEmptyObj(convertView)) {
            viewHolder = new ViewHolder();
            view = viewHolder.rootView;
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        PrizesB prizesB=getItem(position);
        // Loads the image only when a small image URL is present, using img_game_default as the
        // fallback.
        if (!BaseUtils.isEmptyStr(prizesB.getImage_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(prizesB.getImage_small_url(), viewHolder.prizeImageView, R.drawable.img_game_default);
        }
        viewHolder.nameText.setText(prizesB.getName());
        return view;
    }

    class ViewHolder {
        private final View rootView;
        private final ImageView prizeImageView;
        private final TextView nameText;

        public ViewHolder() {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_treasure_pool, null);
            prizeImageView=(ImageView) rootView.findViewById(R.id.iv_prize);
            nameText=(TextView) rootView.findViewById(R.id.tv_rank_details);
        }
    }
}

/*
 * Displays treasure box prize history rows, each with a small prize image, the prize name and a
 * creation-time text. The list given to the constructor is the one drawn, and setHistoriesBList
 * appends more entries to it and refreshes the rows. A tagged inner ViewHolder keeps each row's
 * views for reuse.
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
import com.app.model.protocol.bean.TreasureBoxPrizeHistoriesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;

import java.util.List;

public class TreasureHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<TreasureBoxPrizeHistoriesB> historiesBList;
    private ImagePresenter imagePresenter;

    public TreasureHistoryAdapter(Context context, List<TreasureBoxPrizeHistoriesB> historiesBList) {
        this.context = context;
        this.historiesBList = historiesBList;
        imagePresenter = new ImagePresenter(R.drawable.img_game_default);
    }

    @Override
    public int getCount() {
        return BaseUtils.isEmptyList(historiesBList) ? 0 : historiesBList.size();
    }

    @Override
    public TreasureBoxPrizeHistoriesB getItem(int position) {
        return historiesBList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view;
        // A new holder and row are built only when no recycled view is offered. Otherwise the
        // holder comes back from the tag set here.
        if (BaseUtils.isEmptyObj(convertView)) {
            viewHolder = new ViewHolder();
            view = viewHolder.rootView;
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        final TreasureBoxPrizeHistoriesB treasureHistory = getItem(position);
        // The image is requested only for a nonempty small image URL, with img_game_default as the
        // fallback picture.
        if (!BaseUtils.isEmptyStr(treasureHistory.getImage_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(treasureHistory.getImage_small_url(), viewHolder.imageView, R.drawable.img_game_default);
        }
        viewHolder.contentText.setText(treasureHistory.getName());
        // The time is shown as the ready-made text from the entry; no date handling happens here.
        viewHolder.timeText.setText(treasureHistory.getCreated_at_text());
        return view;
    }

    /**
     * Appends rather than replaces, so calling it with each fetched batch grows the list. It needs
     * the constructor's list to be non-null and to accept addAll.
     */
    public void setHistoriesBList(List<TreasureBoxPrizeHistoriesB> historiesBList) {
        this.historiesBList.addAll(historiesBList);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private final View rootView;
        private final TextView contentText;
        private final ImageView imageView;
        private final TextView timeText;

        public ViewHolder() {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_treasure_history, null);
            imageView = (ImageView) rootView.findViewById(R.id.iv_img);
            contentText=(TextView) rootView.findViewById(R.id.tv_content);
            timeText=(TextView) rootView.findViewById(R.id.tv_time);
        }
    }
}

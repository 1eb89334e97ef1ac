/*
 * Lists the course items of a player and marks the one AudioPlayManager reports as currently
 * playing. Each row shows a rank and a name, and a tap hands the row's item to the listener the
 * caller supplied. setData replaces the contents and redraws the list.
 */
package com.app.yuewangame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.CourseWaresB;
import com.app.service.AudioPlayManager;
import com.brirorix.app.oledu.R;

import java.util.List;

public class NovelPlayerListAdapter extends RecyclerView.Adapter<NovelPlayerListAdapter.MyPlayerHolder> {
    public NovelPlayerListAdapter(List<CourseWaresB> list, OnItemClickListener itemClickListener) {
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    private List<CourseWaresB> list;
    private OnItemClickListener itemClickListener;

    /**
     * Applies the highlight color and selected state, or the default color and unselected state.
     * Both TextViews and the row container change together, so a recycled row never mixes the two
     * looks.
     */
    private void changeState(MyPlayerHolder holder, boolean state) {
        if (state) {
            holder.rank.setTextColor(0xFFFF5C6A);
            holder.name.setTextColor(0xFFFF5C6A);
        } else {
            holder.rank.setTextColor(0xFF333333);
            holder.name.setTextColor(0xFF333333);
        }
        holder.layout_item.setSelected(state);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<CourseWaresB> getList() {
        return list;
    }

    /**
     * Copies into the existing list instead of replacing it, so callers holding that list see the
     * new items.
     */
    public void setData(List<CourseWaresB> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Swaps the list reference without notifying RecyclerView; a redraw must be triggered
     * separately.
     */
    public void setList(List<CourseWaresB> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(@NonNull MyPlayerHolder holder, int position) {
        CourseWaresB data = list.get(position);
        holder.name.setText(data.getName());
        holder.rank.setText(data.getRank() + "");
        // A row is highlighted only when something is playing and its id equals the playing item's
        // id. With nothing playing, every row is drawn in the default style.
        if (AudioPlayManager.instance().getCurrentPlayInfo() != null&&data.getId().equals(AudioPlayManager.instance().getCurrentPlayInfo().getId())) {
            holder.layout_item.setSelected(true);
            changeState(holder, true);
        } else {
            changeState(holder, false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.itemClick(data);
            }
        });
    }

    @NonNull
    @Override
    public MyPlayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_novel_player, parent, false);
        return new MyPlayerHolder(view);

    }

    static class MyPlayerHolder extends RecyclerView.ViewHolder {
        private TextView rank;
        private TextView name;
        private View layout_item;

        public MyPlayerHolder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.tv_rank);
            name = itemView.findViewById(com.app.hx.R.id.tv_name);
            layout_item = itemView.findViewById(R.id.layout_item);
        }
    }

    public interface OnItemClickListener {
        void itemClick(CourseWaresB data);
    }
}

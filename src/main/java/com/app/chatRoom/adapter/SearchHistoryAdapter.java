/*
 * Shows the search-history strings held by the FRuntimeData singleton. The adapter keeps no copy
 * and reads that list on every count, bind and click. A tap on a name asks the
 * SearchMusicPresenter to search for it, and the delete icon asks it to remove the entry at that
 * index.
 */
package com.app.chatRoom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.presenter.SearchMusicPresenter;
import com.app.chatroomwidget.R;
import com.app.model.FRuntimeData;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.MyHolder>{
    private SearchMusicPresenter presenter;
    public SearchHistoryAdapter(SearchMusicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        FRuntimeData.getInstance().getList_history();
        return FRuntimeData.getInstance().getList_history().size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.tv_name.setText(FRuntimeData.getInstance().getList_history().get(position));
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and reads the list again when tapped.
                // The host must refresh after the history changes, or indexes will point at
                // shifted entries.
                presenter.startSearch(FRuntimeData.getInstance().getList_history().get(position));
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal goes through the presenter by index; this adapter does not change the
                // list itself.
                presenter.removeHistoryItem(position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Each row's id equals its position, so row 3 has id 3.
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img_delete;
        private TextView tv_name;
        public MyHolder(View itemView) {
            super(itemView);
            img_delete = itemView.findViewById(R.id.img_delete);
            tv_name = itemView.findViewById(R.id.tv_history_name);
        }
    }

    @Override
    public SearchHistoryAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_music_history, parent, false );
        return new SearchHistoryAdapter.MyHolder(view);
    }


}

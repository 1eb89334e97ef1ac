/*
 * A view holder that caches the child views it looks up, keyed by id in a SparseArray. Its factory
 * methods inflate a row, optionally sized as one column of a grid.
 */
package com.app.support;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseRecyclerAdapter: finds its views by id once and keeps them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static RecyclerViewHolder getViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * A row that is one of spanCount columns of the list's width, after marginPx of spacing in
     * all across the row (for example 2 columns and 60 px between and around them).
     */
    public static RecyclerViewHolder getViewHolder(Context context, ViewGroup parent, int layoutId, int spanCount, int marginPx) {
        RecyclerViewHolder holder = getViewHolder(context, parent, layoutId);
        // Before layout the parent's width is still 0, so the screen width stands in.
        int width = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Example: width 1080, marginPx 60, spanCount 2 gives (1080 - 60) / 2 = 510 px; a
        // spanCount below 1 counts as 1 and a negative result becomes 0.
        params.width = Math.max(0, (width - marginPx) / Math.max(1, spanCount));
        holder.itemView.setLayoutParams(params);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id that findViewById cannot find is stored as null, so it is looked up again on every
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }
}

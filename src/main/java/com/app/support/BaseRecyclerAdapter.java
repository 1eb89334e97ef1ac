/*
 * A generic single-layout RecyclerView adapter. The list it holds feeds getItemCount and getItem,
 * onCreateViewHolder inflates layoutId for every row, and onBindViewHolder wires the row click
 * before calling the subclass's fillData. The update methods change that list and then send the
 * matching notify call, keeping the rows in step with the data.
 */
package com.app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T, each row inflated from one layout: subclasses fill a
 * row in fillData. A row tap goes to the OnItemClickListener, unless fillData sets its own.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    protected Context context;
    private final List<T> dataList;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        // A null list becomes an empty one so size and add calls never meet null; a given list is
        // kept, not copied, so changes made outside show here after a notify.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        this.layoutId = layoutId;
    }

    public abstract void fillData(RecyclerViewHolder holder, int position);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.getViewHolder(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {
        // The listener is set before fillData, so fillData can replace it on the same view.
        if (onItemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the bound position goes stale
                    // after inserts or removals; NO_POSITION means the row is being removed.
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, at);
                    }
                }
            });
        }
        fillData(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    /** The adapter's own list (the one passed to the constructor); changes show after a notify. */
    public List<T> getDataList() {
        return dataList;
    }

    /** Replaces all rows with list. */
    public void updateDataList(List<T> list) {
        // The copy is taken before clear because list may be this adapter's own list from
        // getDataList, and clearing first would empty it.
        List<T> rows = list != null ? new ArrayList<T>(list) : null;
        dataList.clear();
        if (rows != null) {
            dataList.addAll(rows);
        }
        notifyDataSetChanged();
    }

    /** Adds list's rows after the present ones. */
    public void appendData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // For example 10 rows plus 3 new ones notify 3 inserted rows starting at position 10.
        int start = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void addData(T item) {
        dataList.add(item);
        notifyItemInserted(dataList.size() - 1);
    }

    public void addData(List<T> list) {
        appendData(list);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

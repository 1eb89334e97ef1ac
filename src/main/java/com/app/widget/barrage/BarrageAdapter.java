/*
 * Holds the item list a BarrageView draws from. The view attaches itself, reads getCount and asks
 * createView for items by position. createView inflates the layout getItemLayout names, makes a
 * holder through onCreateViewHolder with the item's type, binds the item and wires clicks to the
 * listener. addList appends items and wakes the attached view, which starts launching if it is
 * idle.
 */
package com.app.widget.barrage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a BarrageView and how each is shown: getItemLayout gives the layout of an item,
 * onCreateViewHolder makes its view holder, and the holder's onBind binds the item into the view.
 */
public abstract class BarrageAdapter<T extends DataSource> {

    /** Told when an item is tapped (only when the view's Options allow clicks). */
    public interface AdapterListener<T> {
        void onItemClick(BarrageViewHolder<T> holder, T item);
    }

    public abstract static class BarrageViewHolder<T> {
        public final View itemView;

        public BarrageViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** Shows the item in itemView. */
        protected abstract void onBind(T t);
    }

    private final Context context;
    private final AdapterListener<T> adapterListener;
    /**
     * The list only grows, so the position counter BarrageView keeps stays valid.
     */
    private final List<T> items = new ArrayList<>();
    private BarrageView barrageView;

    public BarrageAdapter(AdapterListener<T> adapterListener, Context context) {
        this.adapterListener = adapterListener;
        this.context = context;
    }

    /** Makes the view holder of an item view. */
    protected abstract BarrageViewHolder<T> onCreateViewHolder(View view, int viewType);

    public abstract int getItemLayout(T t);

    /** Adds items to those the barrage shows. */
    public void addList(List<T> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        // Before attach there is no view to tell; setAdapter starts the barrage itself.
        if (barrageView != null) {
            barrageView.onItemsAdded();
        }
    }

    void attach(BarrageView view) {
        this.barrageView = view;
    }

    int getCount() {
        return items.size();
    }

    /** The view of the item at position, bound and ready to fly. */
    View createView(ViewGroup parent, int position, boolean clickable) {
        final T item = items.get(position);
        // Inflated with the parent for its layout params but not attached; BarrageView adds the
        // view itself.
        View view = LayoutInflater.from(context).inflate(getItemLayout(item), parent, false);
        final BarrageViewHolder<T> holder = onCreateViewHolder(view, item.getType());
        holder.onBind(item);
        // A click listener is set only when the options allow clicks and a listener exists.
        if (clickable && adapterListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterListener.onItemClick(holder, item);
                }
            });
        }
        return view;
    }
}

/*
 * Base list adapter whose rows are bound through an abstract callback that also gets the row
 * position. getView finds a recycled holder or inflates a new one for the stored layout, passes it
 * with the item and position to convertposition, and returns the holder's view.
 */
package com.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import java.util.List;

public abstract class BaseCommonAdapter<T> extends CommonAdapter<T> {


    private int layoutId = 0;

    public BaseCommonAdapter(Context context, int layoutId,
                             List<T> listDatas) {
        super(context, layoutId, listDatas);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convertposition(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void convertposition(ViewHolder viewHolder, T item, int position);

}

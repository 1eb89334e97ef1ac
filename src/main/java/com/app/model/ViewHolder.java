/*
 * Caches a row view's children by id in a SparseArray kept as the row's tag, creating the array on
 * first use. The tag must be empty or already hold this cache, because any other tag fails the
 * cast.
 */
package com.app.model;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的子控件缓存: 子控件按id查找一次后保存在行视图的tag中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}

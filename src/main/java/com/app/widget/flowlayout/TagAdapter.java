/*
 * Holds the tag list and a back-reference to the one TagFlowLayout it was set on;
 * notifyDataChanged has that layout drop every child and call getView again for each position.
 */
package com.app.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tags of a TagFlowLayout: the data, and getView, which makes the view of one tag.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        // Keeps the caller's list itself, so edits to it show up after notifyDataChanged; null
        // becomes an empty list and getCount is then zero.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public TagAdapter(T[] datas) {
        // Copies the array into a new list, so later changes to the array are not seen.
        this.datas = datas == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(datas));
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Rebuilds the tag views from the data. */
    public void notifyDataChanged() {
        // Does nothing until setAdapter has attached a layout.
        if (layout != null) {
            layout.rebuild();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}

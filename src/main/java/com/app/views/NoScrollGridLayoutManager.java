/*
 * Lets vertical scrolling of a RecyclerView grid be switched off at run time, so the touches can
 * scroll an outer container instead.
 */
package com.app.views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose vertical scrolling can be switched off, for a grid inside a scrolling
 * page.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The super call still returns false for a horizontal grid, so enabling scrolling never
        // adds vertical scrolling.
        return scrollEnabled && super.canScrollVertically();
    }
}

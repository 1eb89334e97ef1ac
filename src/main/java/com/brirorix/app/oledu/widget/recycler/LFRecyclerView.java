/*
 * Plain RecyclerView subclass whose three constructors only forward to RecyclerView, so it behaves
 * exactly like its parent.
 */
package com.brirorix.app.oledu.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a user page's gifts (DetailsActivity): a RecyclerView that the page lays out with a grid
 * manager and scrolls with the page.
 */
public class LFRecyclerView extends RecyclerView {

    public LFRecyclerView(Context context) {
        super(context);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LFRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

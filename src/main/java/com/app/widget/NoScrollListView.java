/*
 * Adds nothing to com.app.views.NoScrollListView. Its three constructors pass their arguments
 * straight to the matching parent constructors, so it behaves exactly like the parent.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height list of com.app.views, under the name the screens of com.app.widget use.
 */
public class NoScrollListView extends com.app.views.NoScrollListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

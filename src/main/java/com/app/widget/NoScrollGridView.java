/*
 * Adds nothing to com.app.views.NoScrollGridView. Its three constructors pass their arguments
 * straight to the matching parent constructors, so it behaves exactly like the parent.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height grid of com.app.views, under the name the screens of com.app.widget use.
 */
public class NoScrollGridView extends com.app.views.NoScrollGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

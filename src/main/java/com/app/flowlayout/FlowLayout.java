/*
 * Gives this package's tag classes a FlowLayout type of their own. It adds nothing to
 * com.app.views.FlowLayout, and each constructor passes straight through.
 */
package com.app.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wrapping row layout of the tag views (the row layout of com.app.views).
 */
public class FlowLayout extends com.app.views.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

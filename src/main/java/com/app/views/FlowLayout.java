/*
 * Adds no behaviour of its own: the three constructors pass straight through to the library
 * FlowLayout it extends, which places children in rows and starts a new row when the next child is
 * too wide.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out left to right and wraps to a new row when the next child does not fit,
 * honouring each child's margins: the flow layout of com.zhy.view.flowlayout, under the name the
 * app's own code uses.
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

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

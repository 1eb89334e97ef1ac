/*
 * Lets a ClipImageView take its crop rectangle from a separate ClipView overlay given through
 * setClipView, falling back to the parent class's own rectangle.
 */
package com.app.views;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.app.widget.ClipImageView;
import com.app.widget.ClipView;

/**
 * ClipImageView of CropBaseActivity: cuts to the frame of the ClipView it is given.
 */
public class BaseClipImageView extends ClipImageView {

    private ClipView clipView;

    public BaseClipImageView(Context context) {
        super(context);
    }

    public BaseClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClipView(ClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    protected RectF getClipRect() {
        // The overlay's rectangle is used only once the overlay is laid out and has exactly this
        // view's size. Its rectangle is in its own coordinates and would not line up with the
        // image otherwise.
        if (clipView != null && clipView.getWidth() > 0 && clipView.getWidth() == getWidth()
                && clipView.getHeight() == getHeight()) {
            return clipView.getClipRect();
        }
        return super.getClipRect();
    }
}

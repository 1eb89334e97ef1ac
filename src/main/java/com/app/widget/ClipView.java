/*
 * Paints a translucent shade over the whole view except a centred frame, then strokes the frame's
 * border. clipRect is static, so ClipImageView computes the same frame from its own size and bili.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame of the crop screens: darkens everything but a centred clear frame whose width is
 * bili times its height, outlined in white.
 */
public class ClipView extends View {

    /** Share of the view's width (or height) the frame may take. */
    private static final float FRAME_SHARE = 0.9f;

    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float bili = 1f;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadePaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Width-to-height ratio of the frame. */
    public void setBili(float bili) {
        this.bili = bili > 0 ? bili : 1f;
        invalidate();
    }

    /** The frame inside this view. */
    public RectF getClipRect() {
        return clipRect(getWidth(), getHeight(), bili);
    }

    /** The largest centred frame of ratio bili that fits FRAME_SHARE of a width x height area. */
    static RectF clipRect(int width, int height, float bili) {
        // A ratio of 0 or less becomes 1, the same fallback setBili uses.
        if (bili <= 0) {
            bili = 1f;
        }
        // Starts from 90% of the width and shrinks to 90% of the height when the frame would be
        // too tall. In a 1000x800 view with bili 1, a width of 900 would need a height of 900,
        // which is above 720, so the frame becomes 720x720 at left 140, top 40.
        float frameWidth = width * FRAME_SHARE;
        float frameHeight = frameWidth / bili;
        if (frameHeight > height * FRAME_SHARE) {
            frameHeight = height * FRAME_SHARE;
            frameWidth = frameHeight * bili;
        }
        float left = (width - frameWidth) / 2f;
        float top = (height - frameHeight) / 2f;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = getClipRect();
        int width = getWidth();
        int height = getHeight();
        // Four rectangles surround the frame. The top and bottom ones span the full width and the
        // side ones only the frame's height, so no area is shaded twice.
        canvas.drawRect(0, 0, width, frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, width, height, shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, shadePaint);
        canvas.drawRect(frame, borderPaint);
    }
}

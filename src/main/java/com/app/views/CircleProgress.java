/*
 * Draws a 0–100 progress ring: a filled disc, an optional bitmap stretched over a centred square,
 * a full background ring, then an arc of 360·value/100 degrees from startAngle. Setters only store
 * a value and invalidate. setValue also clamps the value and calls the listener when it changes.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring progress from 0 to 100: a filled background circle, a light full ring and the main arc
 * from the start angle, with an optional bitmap in the middle. Reaching 100 tells the listener.
 */
public class CircleProgress extends View {

    /**
     * onProgress gets each new value, and onFish is called when the value becomes 100.
     */
    public interface onProgressListener {
        void onProgress(int progress);

        void onFish();
    }

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int circleBackground = Color.WHITE;
    private int preProgressColor = Color.LTGRAY;
    private int progressColor = Color.RED;
    /**
     * The stroke width in pixels, which also sets how far the ring sits in from the view's edge.
     */
    private int progressWidth = 8;
    private int startAngle = 270;
    /**
     * Always between 0 and 100 once set through setValue.
     */
    private int value;
    private Bitmap circleBitmap;
    private onProgressListener listener;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colour of the filled circle behind the ring. */
    public void setCircleBackgroud(int color) {
        circleBackground = color;
        invalidate();
    }

    /** Colour of the full ring under the progress arc. */
    public void setPreProgress(int color) {
        preProgressColor = color;
        invalidate();
    }

    /** Colour of the progress arc. */
    public void setProgress(int color) {
        progressColor = color;
        invalidate();
    }

    /** Width of the ring in px. */
    public void setProdressWidth(int width) {
        progressWidth = width;
        invalidate();
    }

    /** Angle the arc starts at, in degrees clockwise from 3 o'clock (270 is the top). */
    public void setStartAngle(int angle) {
        startAngle = angle;
        invalidate();
    }

    public void setCircleBitmap(Bitmap bitmap) {
        circleBitmap = bitmap;
        invalidate();
    }

    public void setMonProgress(onProgressListener listener) {
        this.listener = listener;
    }

    /** The progress, 0 to 100; reaching 100 calls onFish. */
    public void setValue(int value) {
        // Clamped, so 150 gives 100 and -5 gives 0.
        int newValue = Math.max(0, Math.min(MAX, value));
        // The listener hears only real changes, so setting 100 twice calls onFish once.
        boolean changed = newValue != this.value;
        this.value = newValue;
        invalidate();
        if (listener != null && changed) {
            listener.onProgress(newValue);
            if (newValue == MAX) {
                listener.onFish();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A centred stroke spreads half its width outward. For example, a 100 px view with width 8
        // gives radius 46, and the ring's outer edge meets the view's edge at 50.
        float radius = size / 2f - progressWidth / 2f;
        // A view too small for the stroke draws nothing.
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleBackground);
        // The disc has the ring's radius, so its fill reaches the middle of the stroke.
        canvas.drawCircle(cx, cy, radius, paint);
        if (circleBitmap != null) {
            // The bitmap is stretched to a square of half-side radius - progressWidth, without
            // keeping its aspect ratio. For example, radius 46 and width 8 give a 76x76 square.
            int inner = (int) (radius - progressWidth);
            canvas.drawBitmap(circleBitmap, null,
                    new Rect((int) cx - inner, (int) cy - inner, (int) cx + inner, (int) cy + inner), null);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(preProgressColor);
        canvas.drawCircle(cx, cy, radius, paint);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(progressColor);
        // The sweep is clockwise: a value of 25 gives 90 degrees, a quarter turn from startAngle.
        canvas.drawArc(arcRect, startAngle, 360f * value / MAX, false, paint);
    }
}

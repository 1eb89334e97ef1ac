/*
 * Draws a circular gauge whose coloured arc grows with the int reading held in velocity. Callers
 * set the reading through setVelocity, or through setMRealTimeValue when an ObjectAnimator drives
 * it by property name. Both paths clamp the value and invalidate, so onDraw runs again and works
 * out every size from the current width and height. Only the Paint and RectF objects are reused
 * between frames.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gauge for the magnetic-field reading: a 240 degree scale from 0 to 400, the arc up to the
 * current value (green, orange above 100, red above 200) and the value in the middle.
 */
public class DashboardView4 extends View {

    private static final int MAX = 400;
    /**
     * Android measures arc angles clockwise from three o'clock, so a start of 150 with a sweep of
     * 240 leaves a 120 degree gap centred at the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int velocity;

    public DashboardView4(Context context) {
        this(context, null);
    }

    public DashboardView4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public int getVelocity() {
        return velocity;
    }

    /** The reading shown, clamped to 0..400. */
    public void setVelocity(int velocity) {
        this.velocity = Math.max(0, Math.min(MAX, velocity));
        invalidate();
    }

    /** Property "mRealTimeValue" of the fragment's ObjectAnimator. */
    public void setMRealTimeValue(int value) {
        setVelocity(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Before layout the view has no size, so nothing is drawn.
        if (size <= 0) {
            return;
        }
        float stroke = size / 14f;
        // The radius keeps a full stroke width inside the smaller side, so the half of the stroke
        // lying outside the arc's rectangle is not clipped; a 280 px square gives a 20 px stroke
        // and a 120 px radius.
        float radius = size / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.parseColor("#E0E0E0"));
        // The grey track is painted first over the full sweep, so the value arc painted next
        // covers it from the start angle.
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(velocity > 200 ? Color.parseColor("#F44336")
                : velocity > 100 ? Color.parseColor("#FF9800") : Color.parseColor("#4CAF50"));
        // SWEEP_ANGLE is a float, so the product is a float and no integer division truncates it;
        // velocity 100 gives 240 * 100 / 400 = 60 degrees.
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE * velocity / MAX, false, arcPaint);
        textPaint.setTextSize(size / 5f);
        canvas.drawText(String.valueOf(velocity), cx, cy + textPaint.getTextSize() / 3f, textPaint);
        textPaint.setTextSize(size / 14f);
        canvas.drawText("μT", cx, cy + size / 4f, textPaint);
    }
}

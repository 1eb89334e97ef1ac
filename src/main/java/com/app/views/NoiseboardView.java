/*
 * Draws a dial with a 270 degree scale, 31 tick marks and a needle for a float reading.
 * setRealTimeValue stores the value unclamped and invalidates. onDraw clamps only the needle
 * angle, while the colour and the printed number use the raw value. All sizes follow from the
 * smaller side of the view.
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
 * A dial for the live magnetic-field reading: a scale from 0 to 300 with tick marks, a needle at
 * the current value and the value written below it.
 */
public class NoiseboardView extends View {

    private static final float MAX = 300f;
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float realTimeValue;

    public NoiseboardView(Context context) {
        super(context);
    }

    public NoiseboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoiseboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRealTimeValue(float value) {
        realTimeValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 0.85 factor leaves a margin between the dial and the edge of the view.
        float radius = size / 2f * 0.85f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 40f);
        paint.setColor(Color.parseColor("#BDBDBD"));
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, paint);
        // 31 ticks split the sweep into 30 steps of 9 degrees each; every fifth tick starts
        // further in, so it is drawn longer.
        for (int i = 0; i <= 30; i++) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / 30f);
            float inner = radius * (i % 5 == 0 ? 0.85f : 0.92f);
            canvas.drawLine((float) (cx + inner * Math.cos(angle)), (float) (cy + inner * Math.sin(angle)),
                    (float) (cx + radius * Math.cos(angle)), (float) (cy + radius * Math.sin(angle)), paint);
        }
        float clamped = Math.max(0, Math.min(MAX, realTimeValue));
        // A reading of 150 gives 135 + 270 * 150 / 300 = 270 degrees, which points straight up on
        // the y-down canvas.
        double needle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * clamped / MAX);
        // Here 100 is already orange, and red starts above 200.
        paint.setColor(realTimeValue > 200 ? Color.RED : realTimeValue >= 100 ? Color.parseColor("#FF9800")
                : Color.parseColor("#4CAF50"));
        canvas.drawLine(cx, cy, (float) (cx + radius * 0.75f * Math.cos(needle)),
                (float) (cy + radius * 0.75f * Math.sin(needle)), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 8f);
        // The number is cut to an int, not rounded, and is shown even when it lies outside 0 to
        // 300.
        canvas.drawText(String.valueOf((int) realTimeValue), cx, cy + radius * 0.6f, paint);
    }
}

/*
 * Draws a horizontal bar split by a percentage label: a thick reached line, the text, then a thin
 * unreached line to the right edge. setProgress clamps the value, repaints and calls the listener
 * every time, even when the value is unchanged. onMeasure takes the width as given and works out
 * the height from the text size.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar with the percentage written at the end of the reached part. Each change
 * tells the OnProgressBarListener the progress and the maximum.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private OnProgressBarListener listener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.parseColor("#FF3D7F"));
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        unreachedPaint.setStrokeWidth(1 * density);
        textPaint.setColor(Color.parseColor("#FF3D7F"));
        // The label uses scaledDensity so it follows the user's font scaling, while the line
        // widths use plain density.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    /** The progress, 0 to 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChange(this.progress, MAX);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one and a half text sizes plus padding; resolveSize lets an exact or
        // smaller parent size win.
        int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3f;
        // The reached line scales over the room left after the label and a gap on each side, so
        // the label never runs past the right edge at 100. For a 300 px wide bar with no padding,
        // a 24 px wide "50%" at text size 30 gives gap 10, available 256 and reachedEnd 128; the
        // text then starts at 138 and the unreached line at 172.
        float available = right - left - textWidth - 2 * gap;
        float reachedEnd = left + Math.max(0, available) * progress / MAX;
        if (progress > 0) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        }
        // At 0 no reached line is drawn, and the label starts at the left edge without a gap.
        float textX = progress > 0 ? reachedEnd + gap : left;
        // Subtracting half of ascent plus descent centres the glyphs vertically on the line.
        canvas.drawText(text, textX, centerY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        float unreachedStart = textX + textWidth + gap;
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, centerY, right, centerY, unreachedPaint);
        }
    }
}

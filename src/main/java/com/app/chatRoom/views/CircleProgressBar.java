/*
 * Draws everything in onDraw: a grey full ring with a pink arc over it for progress, and a pink
 * icon in the middle chosen by the state value. Both setters store their value and invalidate, so
 * each change redraws the whole view from those two fields; only the paints, rect and path are
 * reused between draws.
 */
package com.app.chatRoom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download ring of a song row: a ring filled to the progress (0 to 100) and, in the middle,
 * the state: 0 idle (a down arrow), 1 paused (a play triangle), 2 downloading (pause bars).
 */
public class CircleProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private int progress;
    private int statue;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Ring stroke is 2 dp in pixels, e.g. 6 px at density 3.
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        iconPaint.setColor(Color.parseColor("#FF5A8C"));
    }

    public void setProgress(int progress) {
        // Clamped, so 150 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** 0 idle, 1 paused, 2 downloading. */
    public void setStatue(int statue) {
        this.statue = statue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Before layout the size is 0 and nothing is drawn.
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the stroke width so the ring stays inside the view: a 48 px view with a 6 px
        // stroke gives a radius of 18.
        float radius = size / 2f - ringPaint.getStrokeWidth();
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(cx, cy, radius, ringPaint);
        ringPaint.setColor(Color.parseColor("#FF5A8C"));
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 25 gives 90 degrees, a
        // quarter ring.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, ringPaint);

        // Icons span 45% of the radius from the centre, so they stay inside the ring.
        float icon = radius * 0.45f;
        path.reset();
        if (statue == 2) {
            float barWidth = icon * 0.45f;
            canvas.drawRect(cx - icon * 0.7f, cy - icon, cx - icon * 0.7f + barWidth, cy + icon, iconPaint);
            canvas.drawRect(cx + icon * 0.7f - barWidth, cy - icon, cx + icon * 0.7f, cy + icon, iconPaint);
        } else if (statue == 1) {
            path.moveTo(cx - icon * 0.6f, cy - icon);
            path.lineTo(cx + icon, cy);
            path.lineTo(cx - icon * 0.6f, cy + icon);
            path.close();
            canvas.drawPath(path, iconPaint);
        } else {
            path.moveTo(cx - icon, cy);
            path.lineTo(cx + icon, cy);
            path.lineTo(cx, cy + icon);
            path.close();
            canvas.drawPath(path, iconPaint);
            canvas.drawRect(cx - icon * 0.25f, cy - icon, cx + icon * 0.25f, cy, iconPaint);
        }
    }
}

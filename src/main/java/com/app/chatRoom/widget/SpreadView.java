/*
 * Draws expanding, fading rings on demand. startAnimation runs a 0-to-1 ValueAnimator whose
 * updates store the progress in fraction and invalidate. onDraw turns that progress into up to two
 * circles, and draws nothing while fraction is below zero.
 */
package com.app.chatRoom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speaking ripple around a seat's avatar: each startAnimation sends rings outward from the
 * avatar's edge to the view's edge, fading as they go.
 */
public class SpreadView extends View {

    private static final long DURATION = 1200;
    private static final int RINGS = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * -1 is the idle marker.
     */
    private float fraction = -1;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFD86B"));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Plays one ripple; a call while a ripple is still spreading is ignored. */
    public void startAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                // Reaching the end drops back to idle, so the last frame leaves the view blank
                // instead of a full-size ring.
                if (fraction >= 1f) {
                    fraction = -1;
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fraction < 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Pulling the radius in by the stroke width keeps the ring inside the view; e.g. a 100 px
        // view at density 2 gives outer 46 and inner 32.2.
        float outer = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        float inner = outer * 0.7f;
        for (int i = 0; i < RINGS; i++) {
            // Each later ring trails by 0.3: at fraction 0.5 the first ring has f 0.5 (alpha 127,
            // radius 39.1 in the example above) and the second f 0.2 (alpha 204, radius about 35).
            float f = fraction - i * 0.3f;
            if (f < 0 || f > 1) {
                continue;
            }
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(cx, cy, inner + (outer - inner) * f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator when the view leaves the window, so its update listener no longer
        // invalidates a detached view.
        if (animator != null) {
            animator.cancel();
        }
    }
}

/*
 * Draws five stars side by side, separated by gaps of a third of a star, and fills each one from
 * the left by its share of the score; a clip makes a fraction show as a partly filled star. The
 * shown score lives in star, one per instance, while starNum is static and so shared by every
 * RatingBar in the process. A clickable bar clears starNum when attached and writes each touched
 * star into it. Star size is recomputed from the current bounds in both onTouchEvent and onDraw,
 * so hit-testing matches the drawing.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars filled up to the score (half stars included). While clickable, a touch sets the
 * score to the star touched; the last score chosen this way is kept in getStarNum().
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    /** The score the user chose last on a clickable bar. */
    private static float starNum = 0f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setColor(Color.parseColor("#FFB400"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        // Clickable unless the layout says otherwise.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "clickable") == null) {
            setClickable(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked here, not in the constructor: display-only bars call setClickable(false) after it.
        if (isClickable()) {
            starNum = 0f;
        }
    }

    public static float getStarNum() {
        return starNum;
    }

    /** Shows the score (0 to 5). */
    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = (int) (18 * getResources().getDisplayMetrics().density);
        int width = starSize * STAR_COUNT + starSize / 3 * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float starSize() {
        // Five stars and four gaps of a third make 5 + 4/3 star widths across. Taking the smaller
        // of that and the inner height keeps the stars square and inside the bounds.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (STAR_COUNT + (STAR_COUNT - 1) / 3f);
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(byWidth, byHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float size = starSize();
            if (size > 0) {
                float step = size * 4f / 3f;
                // Each star and its gap take 4/3 of a star size, so the step index counts stars
                // from 1. With 30 px stars the step is 40, and a touch 95 px into the content
                // gives 95 / 40 = 2, star 3; a touch in a gap counts as the star to its left.
                int touched = (int) ((event.getX() - getPaddingLeft()) / step) + 1;
                // Touches left of the first star give 1 and touches past the last give 5, so touch
                // input never yields 0 or a half star.
                touched = Math.max(1, Math.min(STAR_COUNT, touched));
                setStar(touched);
                starNum = touched;
            }
            if (action == MotionEvent.ACTION_UP) {
                // The click is reported once, when the finger lifts, after the score is already
                // set.
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float step = size * 4f / 3f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * step;
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            // Star i gets the part of the score beyond i, kept to 0..1: a score of 3.5 fills stars
            // 0 to 2 fully and star 3 halfway.
            float filled = Math.max(0, Math.min(1, star - i));
            if (filled > 0) {
                // save and restore stop this star's clip from narrowing the stars drawn after it.
                canvas.save();
                canvas.clipRect(left, top, left + size * filled, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.45f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart alternate between the outer and inner radius, starting
            // at -90 so that the first tip points up.
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}

// Stand-in for Jay-Goo's RangeSeekBar (com.jaygoo.widget), which Maven Central does not serve: a bar
// from 0 to 100 with two thumbs, a left (low) and a right (high) value; dragging the nearer thumb moves
// its value, and each change is told to the OnRangeChangedListener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private float mLeftValue = MIN;
    private float mRightValue = MAX;
    private boolean mDraggingLeft;
    private boolean mDragging;
    private OnRangeChangedListener mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // Unlike the library, which reads its own XML attributes (range, colors, thumb sizes,
        // mode), this stub passes attrs only to View. The range is always 0 to 100, and the look
        // comes from the fixed paints below.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mLinePaint.setColor(0xFFD7D7D7);
        mLinePaint.setStrokeWidth(2 * density);
        mRangePaint.setColor(0xFFFF3D80);
        mRangePaint.setStrokeWidth(2 * density);
        mThumbPaint.setColor(0xFFFFFFFF);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    /** Sets both values, kept within 0..100 and left <= right, and tells the listener. */
    public void setValue(float leftValue, float rightValue) {
        float left = clamp(Math.min(leftValue, rightValue));
        float right = clamp(Math.max(leftValue, rightValue));
        mLeftValue = left;
        mRightValue = right;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftValue, mRightValue, false);
        }
    }

    private static float clamp(float value) {
        return Math.max(MIN, Math.min(MAX, value));
    }

    private float lineStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float xOf(float value) {
        return lineStart() + (lineEnd() - lineStart()) * (value - MIN) / (MAX - MIN);
    }

    private float valueAt(float x) {
        float span = lineEnd() - lineStart();
        return span <= 0 ? MIN : clamp(MIN + (x - lineStart()) / span * (MAX - MIN));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * mThumbRadius + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        canvas.drawLine(lineStart(), cy, lineEnd(), cy, mLinePaint);
        canvas.drawLine(xOf(mLeftValue), cy, xOf(mRightValue), cy, mRangePaint);
        canvas.drawCircle(xOf(mLeftValue), cy, mThumbRadius, mThumbPaint);
        canvas.drawCircle(xOf(mRightValue), cy, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggingLeft = Math.abs(x - xOf(mLeftValue)) <= Math.abs(x - xOf(mRightValue))
                        && !(mLeftValue == mRightValue && x > xOf(mRightValue));
                mDragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mDraggingLeft);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this, mDraggingLeft);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float value = valueAt(x);
        if (mDraggingLeft) {
            mLeftValue = Math.min(value, mRightValue);
        } else {
            mRightValue = Math.max(value, mLeftValue);
        }
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftValue, mRightValue, true);
        }
    }
}

/*
 * Draws a horizontal rounded progress bar whose filled length is currentCount divided by maxCount.
 * Call setMaxCount before setCurrentCount, because the current value is clamped to whatever
 * maximum is set at that moment, and only setCurrentCount triggers a redraw.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressViewTest extends View
{

    private int mWidth;
    private int mHeight;
    private float maxCount;
    private float currentCount;
    private Paint mPaint;

    public ProgressViewTest(Context context) {
        this(context,null);
    }

    public ProgressViewTest(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressViewTest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
    }

    /**
     * dip(dp)转px
     * @param dip
     * @return
     */
    private int dipToPx(int dip) {
        // Rounds to the nearest pixel by adding 0.5 away from zero before truncating: 20 dp at
        // density 2.625 is 52.5 + 0.5, giving 53.
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip >= 0 ? dip * density + 0.5f * (dip >= 0 ? 1 : -1) : dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }

    public double getMaxCount() {
        return maxCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        RectF bg = new RectF(0, 0, mWidth, mHeight);
        // A radius of half the height gives fully round ends; integer division floors odd heights.
        canvas.drawRoundRect(bg, mHeight / 2, mHeight / 2, mPaint);
        mPaint.setColor(Color.parseColor("#e4e4e4"));

        RectF bg1 = new RectF(2, 2, mWidth-2, mHeight-2);
        canvas.drawRoundRect(bg1, mHeight / 2, mHeight / 2, mPaint);

        // Fill fraction: with width 300, current 30 and max 100, f is 0.3 and the fill ends at 0.3
        // × 297 ≈ 89 px, inset 3 px inside a grey track inset by 2.
        float f = currentCount / maxCount;
        RectF fc = new RectF(3, 3, f * (mWidth-3), mHeight-3);

        if (f != 0) {
            mPaint.setColor(Color.parseColor("#F45189"));
        } else
            mPaint.setColor(Color.TRANSPARENT);
        canvas.drawRoundRect(fc, mHeight / 2, mHeight / 2, mPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int valueWidth = MeasureSpec.getSize(widthMeasureSpec);
        int valueHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Width takes whatever the parent offers when exact or bounded; an UNSPECIFIED width
        // measures as 0.
        if (modeWidth == MeasureSpec.EXACTLY
                || modeWidth == MeasureSpec.AT_MOST)
            mWidth = valueWidth;
        else
            mWidth = 0;

        // Height uses the 20 dp default for wrap_content or unspecified, and only an exact height
        // is honoured.
        if (modeHeight == MeasureSpec.AT_MOST
                || modeHeight == MeasureSpec.UNSPECIFIED)
            mHeight = dipToPx(20);//默认高度
        else
            mHeight = valueHeight;
        setMeasuredDimension(mWidth, mHeight);

    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }


}

// Stand-in for the app's copy of ViewPagerIndicator (package com.app.viewpagerindicator): a line
// indicator, one short line a page of the ViewPager it is set on, the current one drawn bright; it
// follows page changes. Used by the room's emoji and theme dialogs.
package com.app.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LinePageIndicator extends View {

    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final float mGapWidth;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's LinePageIndicator, which reads its line width, gap, stroke and colours
     * from XML attributes and its theme style, this stub ignores attrs for styling and always uses
     * 12dp lines, 4dp gaps, 2dp strokes and fixed white colours.
     */
    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        mPaintUnselected.setStrokeWidth(2 * density);
        mPaintUnselected.setColor(0x55FFFFFF);
        mPaintSelected.setStrokeWidth(2 * density);
        mPaintSelected.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        mCurrentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * mLineWidth + Math.max(0, count - 1) * mGapWidth + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + mPaintSelected.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float total = count * mLineWidth + (count - 1) * mGapWidth;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float start = left + i * (mLineWidth + mGapWidth);
            canvas.drawLine(start, cy, start + mLineWidth, cy, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }
}

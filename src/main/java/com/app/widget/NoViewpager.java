/*
 * A ViewPager whose height follows its child at index 0 instead of filling the space offered,
 * limited by the parent's measure spec.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NoViewpager extends ViewPager {
    public NoViewpager(Context context) {
        super(context);
    }
    public NoViewpager(Context context, AttributeSet atts) {
        super(context, atts);
    }
    /**
     * Example: EXACTLY 600 gives 600; AT_MOST 600 with a 400px child gives 400; UNSPECIFIED gives
     * the child's height; with no child the result is 0.
     */
    private int measureHeight(int measureSpec, View view) {// 计算子View的高度
        int result = 0;
        int specSize = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (view != null) {
                result = view.getMeasuredHeight(); // 得到子View的测量高度的值
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View view=null;
        view =getChildAt(0);                        //tab0的子view
        if (view != null) {
            // The child is measured with the pager's own height spec, so its measured height
            // reflects that limit before measureHeight reads it.
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(getMeasuredWidth(),measureHeight(heightMeasureSpec,
                view));
    }
}

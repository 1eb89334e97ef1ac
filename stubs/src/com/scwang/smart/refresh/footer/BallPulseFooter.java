// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh), whose Maven Central copy needs the old
// support library: the ball-pulse footer, three dots that pulse in turn while more is loaded.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private boolean mLoading;
    private int mPulse;

    private final Runnable mNextPulse = new Runnable() {
        @Override
        public void run() {
            if (mLoading) {
                // In this stub the pulse jumps from dot to dot every 250 ms, and only one dot at a
                // time is drawn 1.4 times larger; the library's footer scales its three balls with
                // animators.
                mPulse = (mPulse + 1) % 3;
                invalidate();
                postDelayed(this, 250);
            }
        }
    };

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFFEEEEEE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        boolean loading = state == RefreshState.Loading;
        if (loading != mLoading) {
            mLoading = loading;
            removeCallbacks(mNextPulse);
            if (loading) {
                post(mNextPulse);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mRadius * 10), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            float scale = mLoading && i == mPulse ? 1.4f : 1f;
            canvas.drawCircle(cx + (i - 1) * mRadius * 3, cy, mRadius * scale, mPaint);
        }
    }
}

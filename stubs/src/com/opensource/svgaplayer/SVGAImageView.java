// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which Maven Central does not serve: an
// ImageView that plays the frames of its SVGADrawable at the animation's frame rate, setLoops times
// (0: forever), telling the SVGACallback of each step, repeat and the end; it is cleared when it ends.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mLoops;
    private int mLoopsDone;
    private int mFrame;
    private boolean mAnimating;
    private SVGACallback mCallback;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            SVGADrawable drawable = svgaDrawable();
            if (!mAnimating || drawable == null) {
                return;
            }
            int frames = Math.max(drawable.getVideoItem().frames, 1);
            mFrame++;
            if (mFrame >= frames) {
                mLoopsDone++;
                if (mLoops > 0 && mLoopsDone >= mLoops) {
                    finish();
                    return;
                }
                mFrame = 0;
                if (mCallback != null) {
                    mCallback.onRepeat();
                }
            }
            showFrame(drawable, frames);
            mHandler.postDelayed(this, frameInterval(drawable));
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * attrs only reaches ImageView; the real view also reads its own attributes, such as the
     * source file and autoplay.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How many times the animation plays; 0 means forever. */
    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    private static long frameInterval(SVGADrawable drawable) {
        return 1000L / Math.max(drawable.getVideoItem().fps, 1);
    }

    private void showFrame(SVGADrawable drawable, int frames) {
        drawable.setCurrentFrame(mFrame);
        invalidate();
        if (mCallback != null) {
            mCallback.onStep(mFrame, (mFrame + 1) / (double) frames);
        }
    }

    /** Plays the SVGADrawable set on this view from its first frame. */
    public void startAnimation() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        mHandler.removeCallbacks(mNextFrame);
        mAnimating = true;
        mLoopsDone = 0;
        mFrame = 0;
        showFrame(drawable, Math.max(drawable.getVideoItem().frames, 1));
        mHandler.postDelayed(mNextFrame, frameInterval(drawable));
    }

    /** Stops playing and clears the view, as the end of the animation does. */
    public void stopAnimation() {
        if (mAnimating) {
            finish();
        }
    }

    private void finish() {
        mAnimating = false;
        mHandler.removeCallbacks(mNextFrame);
        // Always clears the picture at the end; the real view clears only when clearsAfterStop is
        // true, which is its default.
        setImageDrawable(null);
        if (mCallback != null) {
            mCallback.onFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNextFrame);
        mAnimating = false;
        super.onDetachedFromWindow();
    }
}

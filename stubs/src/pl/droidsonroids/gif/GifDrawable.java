// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoder is native code built only for
// Android devices: a Drawable that decodes a GIF in Java (Glide's gifdecoder) and plays its frames with
// their own delays on the main thread, looping setLoopCount times (0: forever).
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {

    private final StandardGifDecoder mDecoder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final CopyOnWriteArrayList<AnimationListener> mListeners = new CopyOnWriteArrayList<>();
    private Bitmap mFrame;
    private int mLoopCount;
    private int mLoopsDone;
    private boolean mRunning;
    private boolean mRecycled;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mRecycled) {
                return;
            }
            boolean lastFrame = mDecoder.getCurrentFrameIndex() == mDecoder.getFrameCount() - 1;
            if (lastFrame) {
                mLoopsDone++;
                for (AnimationListener listener : mListeners) {
                    listener.onAnimationCompleted(mLoopsDone);
                }
                if (mLoopCount != 0 && mLoopsDone >= mLoopCount) {
                    mRunning = false;
                    return;
                }
            }
            showNextFrame();
            scheduleNextFrame();
        }
    };

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        this(readAll(assets.open(assetName)));
    }

    public GifDrawable(AssetFileDescriptor afd) throws IOException {
        this(readAll(afd.createInputStream()));
    }

    public GifDrawable(File file) throws IOException {
        this(readAll(new FileInputStream(file)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null) {
            throw new NullPointerException("Source is null");
        }
        mDecoder = new StandardGifDecoder(new SimpleBitmapProvider());
        int status = mDecoder.read(bytes);
        if (status != GifDecoder.STATUS_OK || mDecoder.getFrameCount() == 0) {
            throw new IOException("not a GIF that can be decoded, status " + status);
        }
        mLoopCount = Math.max(mDecoder.getNetscapeLoopCount(), 0);
        showNextFrame();
        start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void showNextFrame() {
        mDecoder.advance();
        Bitmap frame = mDecoder.getNextFrame();
        if (frame != null) {
            mFrame = frame;
        }
        invalidateSelf();
    }

    private void scheduleNextFrame() {
        mHandler.removeCallbacks(mNextFrame);
        int delay = mDecoder.getNextDelay();
        mHandler.postAtTime(mNextFrame, SystemClock.uptimeMillis() + Math.max(delay, 10));
    }

    /** Plays from the current frame. */
    @Override
    public void start() {
        if (mRecycled || mRunning) {
            return;
        }
        mRunning = true;
        scheduleNextFrame();
    }

    @Override
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mNextFrame);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    public boolean isPlaying() {
        return mRunning;
    }

    public void pause() {
        stop();
    }

    /** Goes back to the first frame and plays all loops again. */
    public void reset() {
        mLoopsDone = 0;
        seekToFrame(0);
        if (!mRunning) {
            start();
        }
    }

    /** Shows the frame that plays at the given time (ms) into one loop. */
    public void seekTo(int position) {
        int frames = mDecoder.getFrameCount();
        int index = 0;
        int elapsed = 0;
        while (index < frames - 1 && elapsed + mDecoder.getDelay(index) <= position) {
            elapsed += mDecoder.getDelay(index);
            index++;
        }
        seekToFrame(index);
    }

    public void seekToFrame(int frameIndex) {
        if (mRecycled) {
            return;
        }
        int target = Math.max(0, Math.min(frameIndex, mDecoder.getFrameCount() - 1));
        mDecoder.resetFrameIndex();
        for (int i = 0; i <= target; i++) {
            mDecoder.advance();
            Bitmap frame = mDecoder.getNextFrame();
            if (frame != null) {
                mFrame = frame;
            }
        }
        invalidateSelf();
        if (mRunning) {
            scheduleNextFrame();
        }
    }

    public boolean canSeekForward() {
        return mDecoder.getFrameCount() > 1;
    }

    /** How many times the frames play; 0 means forever. */
    public int getLoopCount() {
        return mLoopCount;
    }

    public void setLoopCount(int loopCount) {
        // Only negative counts are rejected here. The library also throws for counts above 65535,
        // which this stub accepts.
        if (loopCount < 0) {
            throw new IllegalArgumentException("Loop count of range <0, 65535>");
        }
        mLoopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        mListeners.add(listener);
    }

    /** Frees the frames; the drawable shows nothing and cannot play again. */
    public void recycle() {
        stop();
        mRecycled = true;
        mDecoder.clear();
        mFrame = null;
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    @Override
    public int getIntrinsicWidth() {
        return mDecoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDecoder.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mFrame != null && !mRecycled) {
            canvas.drawBitmap(mFrame, null, getBounds(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static final class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}

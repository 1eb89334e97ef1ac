/*
 * Draws the bitmap through one Matrix (ScaleType.MATRIX) that every gesture edits. fitToFrame sets
 * the matrix so the bitmap covers the crop frame, zoom scales it about a point within limits,
 * touch moves translate it, and keepFrameCovered pulls it back after each change. The frame comes
 * from ClipView.clipRect with this view's size and bili, so an overlaid ClipView of the same size
 * and bili outlines the same area. clip renders the bitmap through a copy of the matrix shifted to
 * the frame's corner.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of the crop screens: moved with one finger, zoomed with two (or scaleBig /
 * scaleSmall), and cut to the frame of a ClipView of the same bili with clip().
 */
public class ClipImageView extends AppCompatImageView {

    /**
     * Each scaleBig or scaleSmall call multiplies or divides the scale by 1.25 about the view's
     * centre.
     */
    private static final float ZOOM_STEP = 1.25f;
    /**
     * The largest zoom, as a multiple of the scale that just covers the frame.
     */
    private static final float MAX_SCALE = 8f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float bili = 1f;
    private Bitmap bitmap;
    /**
     * Marks that the matrix must be refitted. onSizeChanged does the fit; setImageBitmap fits at
     * once when the view already has a size.
     */
    private boolean needsFit;
    private float lastX;
    private float lastY;
    /**
     * Pointer count of the previous event. A change resets lastX and lastY, so adding or lifting a
     * finger doesn't make the picture jump.
     */
    private int lastPointerCount;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        // Pinch factors go through zoom, so they obey the same limits as scaleBig and scaleSmall.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** Width-to-height ratio of the crop frame. */
    public void setBili(float bili) {
        // Ratios of 0 or less fall back to 1, which gives a square frame.
        this.bili = bili > 0 ? bili : 1f;
        needsFit = bitmap != null;
        requestLayout();
    }

    /** The crop frame in this view's coordinates. */
    protected RectF getClipRect() {
        return ClipView.clipRect(getWidth(), getHeight(), bili);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        needsFit = true;
        // Without a size the frame can't be computed, so needsFit stays set until onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            fitToFrame();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (needsFit) {
            fitToFrame();
        }
    }

    /** Scales the picture so that it just covers the frame, centred on it. */
    private void fitToFrame() {
        if (bitmap == null) {
            return;
        }
        RectF frame = getClipRect();
        // Taking the larger ratio makes both sides at least as big as the frame. A 1000x500 bitmap
        // in a 900x900 frame gives max(0.9, 1.8) = 1.8, which draws it at 1800x900.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres the scaled bitmap on the centre of the frame.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f,
                frame.centerY() - bitmap.getHeight() * scale / 2f);
        setImageMatrix(matrix);
        needsFit = false;
    }

    public void scaleBig() {
        zoom(ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
    }

    public void scaleSmall() {
        zoom(1f / ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reading only the X scale is enough because the code applies only equal-factor scales and
        // translations, so X and Y scale stay equal.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (bitmap == null) {
            return;
        }
        RectF frame = getClipRect();
        // The same covering scale as in fitToFrame, recomputed each time because the frame depends
        // on the current view size.
        float minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        // The factor is rewritten so the result lands exactly on a limit. At scale 2 with minScale
        // 1.8, a factor of 0.8 would give 1.6, so 1.8 / 2 = 0.9 is used instead.
        float target = currentScale() * factor;
        if (target < minScale) {
            factor = minScale / currentScale();
        } else if (target > minScale * MAX_SCALE) {
            factor = minScale * MAX_SCALE / currentScale();
        }
        matrix.postScale(factor, factor, focusX, focusY);
        // Scaling about an off-centre point can expose an edge of the frame, so the picture is
        // moved back before it is shown.
        keepFrameCovered();
        setImageMatrix(matrix);
    }

    /** Moves the picture back so that the frame never shows an empty edge. */
    private void keepFrameCovered() {
        RectF frame = getClipRect();
        // The bitmap's bounds, mapped through the matrix, give where the picture lies in the view.
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        // Shifts by just the gap on the exposed side. While the scale is at least the covering
        // scale, only one side on each axis can show a gap.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Uses the average position of all fingers, so a two-finger pinch also pans by the
        // movement of its focus.
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When the finger count changes, the reference point is reset instead of moved from, so
        // the shift of the average does not jump the picture.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Translates by the change since the last event, then clamps so the frame stays
                // covered.
                matrix.postTranslate(x - lastX, y - lastY);
                keepFrameCovered();
                setImageMatrix(matrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Consumes every event while a bitmap is set, so the rest of the gesture keeps arriving
        // here.
        return true;
    }

    /** The part of the picture inside the frame, at the size the frame has on screen. */
    public Bitmap clip() {
        RectF frame = getClipRect();
        // Sizes are at least 1x1 pixel because createBitmap rejects zero sizes, as before layout.
        int width = Math.max(1, Math.round(frame.width()));
        int height = Math.max(1, Math.round(frame.height()));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The white background shows wherever the bitmap doesn't reach, and it is the whole result
        // when there is no bitmap.
        canvas.drawColor(Color.WHITE);
        if (bitmap != null) {
            Matrix m = new Matrix(matrix);
            // Shifting by the frame's top-left corner moves that corner to the output's origin.
            m.postTranslate(-frame.left, -frame.top);
            canvas.drawBitmap(bitmap, m, null);
        }
        return out;
    }
}

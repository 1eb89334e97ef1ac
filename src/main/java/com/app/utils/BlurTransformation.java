/*
 * A Glide bitmap transformation that returns a blurred, downsampled copy. transform draws the
 * source scaled by 1/sampling into a pooled bitmap, then boxBlur averages its pixels in place with
 * a row pass and a column pass through blurPass. The requested outWidth and outHeight are not
 * used, so the result's size depends only on the source and sampling. equals, hashCode and
 * updateDiskCacheKey all derive from radius and sampling, which is how Glide tells cached results
 * of different settings apart.
 */
package com.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image: the bitmap is scaled down by sampling, blurred with
 * a box blur of the given radius, and drawn back at the scaled size.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.app.utils.BlurTransformation";
    private static final int DEFAULT_SAMPLING = 1;

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius) {
        this(context, radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        // Sampling below 1 is raised to 1, so transform never divides by zero or enlarges the
        // image.
        this.sampling = sampling < 1 ? 1 : sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 400x300 source with sampling 4 gives 100x75. Math.max keeps each side at
        // least 1 pixel for tiny sources.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the whole source be drawn at 0,0 into the smaller bitmap, and
        // the filter flag smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return boxBlur(bitmap, radius);
    }

    /** Two passes (rows, then columns) of a box blur of the given radius, in place. */
    static Bitmap boxBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // There are two full-size buffers. The row pass reads pixels and writes tmp, then the
        // column pass reads tmp and writes pixels, so neither pass reads values it has already
        // changed.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pixels, tmp, w, h, radius, true);
        blurPass(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Each output pixel is the plain average of the pixels within radius along one row
     * (horizontal) or one column. Near the edges the window is cut off and n counts only what was
     * included, so radius 2 at index 0 averages 3 pixels. The cost grows with width times height
     * times radius.
     */
    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    // Each channel is summed separately from its own 8 bits.
                    a += (c >>> 24) & 0xff;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Integer division rounds each average down before the channels are packed back
                // into one int.
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Glide compares transformations for its memory cache, so equal radius and sampling must
        // mean equal objects, consistent with hashCode.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Disk cache entries are keyed by this text, so changing it makes earlier cached blurs
        // unreachable.
        messageDigest.update((ID + radius + sampling).getBytes(CHARSET));
    }
}

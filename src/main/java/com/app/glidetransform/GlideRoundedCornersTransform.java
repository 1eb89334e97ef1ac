/*
 * Centre-crops a bitmap through Glide's CenterCrop, then paints the crop through a BitmapShader
 * onto a new pool bitmap of the same size as an anti-aliased rounded rectangle, so pixels outside
 * the rounded corners stay transparent. equals, hashCode and updateDiskCacheKey all build on
 * radius and cornerType, so Glide treats two instances with the same values as one transformation
 * for memory and disk caching.
 */
package com.app.glidetransform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the picture to the target size, then rounds its corners
 * with the given radius (in pixels) on the corners CornerType names.
 */
public class GlideRoundedCornersTransform extends CenterCrop {

    public enum CornerType {
        ALL
    }

    /**
     * Fixed prefix of the disk cache key; results cached under a different prefix no longer match.
     */
    private static final String ID = "com.app.glidetransform.GlideRoundedCornersTransform";

    private final float radius;
    private final CornerType cornerType;

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = super.transform(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // drawRoundRect rounds all four corners with radius in both x and y; cornerType does not
        // change the drawing.
        canvas.drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedCornersTransform && ((GlideRoundedCornersTransform) o).radius == radius
                && ((GlideRoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + (int) (radius * 100) + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Example: radius 20 and ALL give the bytes of the ID followed by "20.0ALL", so a
        // different radius gets its own cache entry.
        messageDigest.update((ID + radius + cornerType).getBytes(CHARSET));
    }
}

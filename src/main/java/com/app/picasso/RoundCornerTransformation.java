/*
 * Rounds only the chosen corners of an image as a Glide bitmap transformation. transform paints
 * the source into a pooled bitmap as a rounded rectangle, then repaints square patches over the
 * corners that should stay sharp. key() encodes radius and corner type for both the disk cache key
 * and hashCode. equals compares the same two values, so Glide treats equal settings as one
 * transformation.
 */
package com.app.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 图片圆角: 按CornerType把选中的角切成半径radius(px)的圆角, 其余的角保持直角
 */
public class RoundCornerTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final CornerType cornerType;

    public RoundCornerTransformation(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result has the source's size, and outWidth and outHeight are ignored, so no scaling
        // happens. ARGB_8888 provides the alpha channel that the cut-away corners need.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The canvas and source share one size, so shader pixels land at the same coordinates. The
        // later rectangle fills therefore repaint the original image, not a flat color.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        // The whole picture is drawn rounded, then the corners that stay square are filled again.
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // A corner is rounded when the type is ALL or names one of its two sides. For example, a
        // 200x100 image with radius 20 and TOP leaves both bottom flags false, so squares
        // (0,80,20,100) and (180,80,200,100) are repainted.
        boolean topLeft = cornerType == CornerType.ALL || cornerType == CornerType.TOP || cornerType == CornerType.LEFT;
        boolean topRight = cornerType == CornerType.ALL || cornerType == CornerType.TOP || cornerType == CornerType.RIGHT;
        boolean bottomLeft = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM || cornerType == CornerType.LEFT;
        boolean bottomRight = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM || cornerType == CornerType.RIGHT;
        if (!topLeft) {
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (!topRight) {
            canvas.drawRect(width - r, 0, width, r, paint);
        }
        if (!bottomLeft) {
            canvas.drawRect(0, height - r, r, height, paint);
        }
        if (!bottomRight) {
            canvas.drawRect(width - r, height - r, width, height, paint);
        }
        return result;
    }

    /**
     * Both values appear in the string, so radius 10 with ALL and radius 10 with TOP get separate
     * cache entries.
     */
    private String key() {
        return "com.app.picasso.RoundCornerTransformation(radius=" + radius + ", cornerType=" + cornerType + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Compares the same two values that key() encodes, so equal objects always produce equal
        // hashCode results.
        return o instanceof RoundCornerTransformation
                && ((RoundCornerTransformation) o).radius == radius
                && ((RoundCornerTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}

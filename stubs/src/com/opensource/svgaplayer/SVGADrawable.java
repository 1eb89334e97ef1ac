// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which Maven Central does not serve: draws
// one frame of an SVGAVideoEntity, scaled to fit its bounds: each sprite's picture (or the dynamic one
// given for its key) in its box with its alpha and transform, and any dynamic text centred in the box.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public class SVGADrawable extends Drawable {

    private final SVGAVideoEntity mVideoItem;
    private final SVGADynamicEntity mDynamicItem;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int mCurrentFrame;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        mVideoItem = videoItem;
        mDynamicItem = dynamicItem;
    }

    SVGAVideoEntity getVideoItem() {
        return mVideoItem;
    }

    void setCurrentFrame(int frame) {
        if (mCurrentFrame != frame) {
            mCurrentFrame = frame;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mVideoItem.viewBoxWidth <= 0 || mVideoItem.viewBoxHeight <= 0 || bounds.isEmpty()) {
            return;
        }
        // Always fits the view box inside the bounds and centres it, whereas the real drawable
        // follows the view's scaleType.
        float scale = Math.min(bounds.width() / mVideoItem.viewBoxWidth, bounds.height() / mVideoItem.viewBoxHeight);
        canvas.save();
        canvas.translate(bounds.left + (bounds.width() - mVideoItem.viewBoxWidth * scale) / 2f,
                bounds.top + (bounds.height() - mVideoItem.viewBoxHeight * scale) / 2f);
        canvas.scale(scale, scale);
        for (SVGAVideoEntity.Sprite sprite : mVideoItem.sprites) {
            if (mCurrentFrame >= sprite.frames.size()) {
                continue;
            }
            SVGAVideoEntity.Frame frame = sprite.frames.get(mCurrentFrame);
            // Sprites are drawn only as bitmaps and text; the vector shapes that the real library
            // also draws never appear here.
            if (frame.alpha <= 0 || sprite.imageKey == null) {
                continue;
            }
            canvas.save();
            canvas.concat(frame.transform);
            Bitmap bitmap = mDynamicItem.imageFor(sprite.imageKey);
            if (bitmap == null) {
                bitmap = mVideoItem.images.get(sprite.imageKey);
            }
            if (bitmap != null) {
                mPaint.setAlpha((int) (frame.alpha * 255));
                canvas.drawBitmap(bitmap, null, frame.layout, mPaint);
            }
            String text = mDynamicItem.dynamicTexts.get(sprite.imageKey);
            TextPaint textPaint = mDynamicItem.dynamicTextPaints.get(sprite.imageKey);
            if (text != null && textPaint != null) {
                float width = textPaint.measureText(text);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                float x = frame.layout.centerX() - width / 2f;
                float y = frame.layout.centerY() - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(text, x, y, textPaint);
            }
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mVideoItem.viewBoxWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mVideoItem.viewBoxHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

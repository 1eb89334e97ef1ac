/*
 * Draws its drawable centre-cropped into a circle, or into a rounded rectangle once setRound gives
 * non-negative radii, with an optional stroke border. onDraw works out the shape rectangle from
 * the padded size, shrinks it by half the border width, and fills it through a BitmapShader whose
 * matrix does the centre crop. A ColorDrawable is filled as a plain colour instead. The paints,
 * matrix and rectangle are reused on every draw.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its picture cropped to a circle, or to a rounded rectangle once setRound
 * is given corner radii, with an optional border.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Carries either the picture shader or, for a ColorDrawable, a plain colour.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF drawRect = new RectF();

    /** Corner radii in dp; negative means a full circle. */
    private float roundX = -1;
    /**
     * Both radii must be non-negative for the rounded rectangle, and either one negative means a
     * circle.
     */
    private float roundY = -1;
    /**
     * Not drawn at all while borderWidth is 0.
     */
    private int borderColor = Color.TRANSPARENT;
    private int borderWidth = 0;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** Draws a rounded rectangle with corner radii rx, ry (dp) instead of a circle. */
    public void setRound(int rx, int ry) {
        // Integer radii stored as floats and scaled by density when drawn. A negative value brings
        // back the circle.
        roundX = rx;
        roundY = ry;
        invalidate();
    }

    /** A border of the given colour and width (px) around the shape. */
    public void setBorder(int color, int width) {
        borderColor = color;
        borderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Width and height of the area inside the padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // A circle whenever either radius is negative, the default.
        boolean circle = roundX < 0 || roundY < 0;
        if (circle) {
            // The circle uses the largest centred square. For example, a 200x100 content area with
            // no padding gives size 100, left 50 and top 0.
            float size = Math.min(width, height);
            float left = getPaddingLeft() + (width - size) / 2f;
            float top = getPaddingTop() + (height - size) / 2f;
            drawRect.set(left, top, left + size, top + size);
        } else {
            // The rounded rectangle fills the whole padded area.
            drawRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        }
        // A stroke is centred on its path, so insetting by half its width keeps the border inside
        // drawRect. A width of 4 gives an inset of 2.
        float inset = borderWidth / 2f;
        RectF contentRect = new RectF(drawRect);
        if (borderWidth > 0) {
            // The picture reaches the middle of the stroke, so the border's inner half covers its
            // edge with no gap.
            contentRect.inset(inset, inset);
        }

        // The radii are in dp and are turned into pixels with the screen density.
        float density = getResources().getDisplayMetrics().density;
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // centre crop the picture into the shape
            float scale = Math.max(contentRect.width() / bitmap.getWidth(), contentRect.height() / bitmap.getHeight());
            float dx = contentRect.left + (contentRect.width() - bitmap.getWidth() * scale) / 2f;
            float dy = contentRect.top + (contentRect.height() - bitmap.getHeight() * scale) / 2f;
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(dx, dy);
            // The local matrix places the scaled, centred bitmap in view coordinates.
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            if (circle) {
                canvas.drawOval(contentRect, bitmapPaint);
            } else {
                canvas.drawRoundRect(contentRect, roundX * density, roundY * density, bitmapPaint);
            }
        } else if (drawable instanceof ColorDrawable) {
            // The shader is cleared so that a bitmap from an earlier draw does not show instead of
            // the colour.
            bitmapPaint.setShader(null);
            bitmapPaint.setColor(((ColorDrawable) drawable).getColor());
            if (circle) {
                canvas.drawOval(contentRect, bitmapPaint);
            } else {
                canvas.drawRoundRect(contentRect, roundX * density, roundY * density, bitmapPaint);
            }
        }

        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The border uses the same half-width inset as the picture, so their edges meet.
            RectF borderRect = new RectF(drawRect);
            borderRect.inset(inset, inset);
            if (circle) {
                canvas.drawOval(borderRect, borderPaint);
            } else {
                canvas.drawRoundRect(borderRect, roundX * density, roundY * density, borderPaint);
            }
        }
    }

    /**
     * Gives the bitmap to paint from. A BitmapDrawable gives its own bitmap, and a ColorDrawable
     * gives null so that onDraw fills its colour. Any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof ColorDrawable) {
            return null;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            // Drawables with no intrinsic size are rendered at 2x2, and the centre crop then
            // stretches that to the shape.
            w = 2;
            h = 2;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}

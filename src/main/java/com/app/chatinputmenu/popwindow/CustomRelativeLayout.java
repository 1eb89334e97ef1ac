/*
 * Paints a white bubble behind its children. applyPadding keeps content inside the rounded box and
 * clear of the leg. dispatchDraw builds the box plus a triangular leg in one path and fills it
 * before the children draw on top. setBubbleParams is the only way to change side and offset, and
 * it redoes both padding and drawing.
 */
package com.app.chatinputmenu.popwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * RelativeLayout drawn as a speech bubble: a rounded box with a small leg on one side, placed
 * at legOffset along that side, pointing at what the bubble belongs to.
 */
public class CustomRelativeLayout extends RelativeLayout {

    public enum BubbleLegOrientation {
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float legSize;
    private final float radius;
    private BubbleLegOrientation orientation = BubbleLegOrientation.NONE;
    private float legOffset;

    public CustomRelativeLayout(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        legSize = 8 * density;
        radius = 6 * density;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        // Starts with no leg, so every side is padded by the corner radius alone.
        applyPadding();
    }

    /** Puts the leg on the given side, legOffset pixels from that side's start. */
    public void setBubbleParams(BubbleLegOrientation orientation, float legOffset) {
        this.orientation = orientation == null ? BubbleLegOrientation.NONE : orientation;
        this.legOffset = legOffset;
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        int leg = (int) legSize;
        int base = (int) radius;
        // Each side gets the corner radius, plus the leg size on the leg's side; e.g. at density 2
        // with a TOP leg the padding is 12, 28, 12, 12 px.
        setPadding(base + (orientation == BubbleLegOrientation.LEFT ? leg : 0),
                base + (orientation == BubbleLegOrientation.TOP ? leg : 0),
                base + (orientation == BubbleLegOrientation.RIGHT ? leg : 0),
                base + (orientation == BubbleLegOrientation.BOTTOM ? leg : 0));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The box is pulled in by the leg size on the leg's side, leaving that strip for the
        // triangle.
        RectF box = new RectF(orientation == BubbleLegOrientation.LEFT ? legSize : 0,
                orientation == BubbleLegOrientation.TOP ? legSize : 0,
                w - (orientation == BubbleLegOrientation.RIGHT ? legSize : 0),
                h - (orientation == BubbleLegOrientation.BOTTOM ? legSize : 0));
        path.reset();
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        float offset;
        switch (orientation) {
            case TOP:
                // The leg's centre is kept where its base, twice legSize wide, clears the rounded
                // corners; e.g. a 200 px wide TOP bubble at density 2 allows 28 to 172, so a
                // legOffset of 10 becomes 28.
                offset = clamp(legOffset, box.left + radius + legSize, box.right - radius - legSize);
                path.moveTo(offset - legSize, box.top);
                // The tip touches the view's edge while the base sits on the box edge.
                path.lineTo(offset, 0);
                path.lineTo(offset + legSize, box.top);
                break;
            case BOTTOM:
                offset = clamp(legOffset, box.left + radius + legSize, box.right - radius - legSize);
                path.moveTo(offset - legSize, box.bottom);
                path.lineTo(offset, h);
                path.lineTo(offset + legSize, box.bottom);
                break;
            case LEFT:
                offset = clamp(legOffset, box.top + radius + legSize, box.bottom - radius - legSize);
                path.moveTo(box.left, offset - legSize);
                path.lineTo(0, offset);
                path.lineTo(box.left, offset + legSize);
                break;
            case RIGHT:
                offset = clamp(legOffset, box.top + radius + legSize, box.bottom - radius - legSize);
                path.moveTo(box.right, offset - legSize);
                path.lineTo(w, offset);
                path.lineTo(box.right, offset + legSize);
                break;
            default:
                break;
        }
        path.close();
        // Filled before super.dispatchDraw so the children are drawn over the bubble.
        canvas.drawPath(path, paint);
        super.dispatchDraw(canvas);
    }

    private static float clamp(float value, float min, float max) {
        // When the side is too short for both corners and the leg, the leg goes midway between the
        // two limits.
        if (max < min) {
            return (min + max) / 2f;
        }
        return Math.max(min, Math.min(max, value));
    }
}

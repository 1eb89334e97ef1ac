/*
 * Moves an image by changing its translation while a finger drags it, and treats a gesture that
 * never passes the touch slop as a click. onTouchEvent keeps the gesture state in the down fields
 * and in dragging, and moveTo clamps each new position to the parent's bounds. performClick
 * notifies both an ordinary click listener and the OnCustomClickListener.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A floating image the user can drag around inside its parent; a tap without dragging calls the
 * OnCustomClickListener.
 */
public class DragView extends AppCompatImageView {

    public interface OnCustomClickListener {
        void onClick();
    }

    private OnCustomClickListener customClickListener;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movement at or under this many pixels on both axes still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * Overloads rather than overrides View's setOnClickListener, since it takes
     * OnCustomClickListener. It also makes the view clickable again, which onTouchEvent needs
     * before it handles the gesture itself.
     */
    public void setOnClickListener(OnCustomClickListener listener) {
        this.customClickListener = listener;
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view's own coordinates shift as its
                // translation changes, which would make the measured offset chase the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                // Returning true claims the gesture, so the move and up events that follow come
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    // The offset is added to the translation saved at touch down, not to the
                    // current one, so it does not build up over successive moves.
                    moveTo(startTranslationX + dx, startTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (customClickListener != null) {
            customClickListener.onClick();
            return true;
        }
        return handled;
    }

    /** Moves the view, keeping it inside its parent. */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            // These bounds keep the translated edges between 0 and the parent's size: a view at
            // left 100 and right 200 in a 500 px wide parent keeps translationX within -100 to
            // 300.
            float minX = -getLeft();
            float maxX = parent.getWidth() - getRight();
            float minY = -getTop();
            float maxY = parent.getHeight() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}

/*
 * Turns touch gestures on a grid into reorder requests. When dragging is enabled, a press is
 * recorded by startTracking from both onInterceptTouchEvent and onTouchEvent, which share the
 * press point, the touched position and its child view. A move past the touch slop marks the drag,
 * fades and lifts that child and shifts it by the finger's offset. On release the child is
 * restored before the drop position is looked up, and the listener gets both positions only when
 * the drop hits a different item. Cancel, a plain tap and turning dragging off all reset the
 * shared state through endDrag.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose items can be dragged onto another place while dragging is on (setCanDrag): the
 * dragged item follows the finger, and dropping it on another item reports both positions to the
 * OnItemChangeListener, which reorders the data.
 */
public class DraggableGridView extends GridView {

    /**
     * Receives the adapter position where the drag began and the one under the finger on release;
     * the view never moves data itself, so the implementation must reorder the adapter.
     */
    public interface OnItemChangeListener {
        void onChange(int from, int to);
    }

    private OnItemChangeListener onItemChangeListener;
    private boolean canDrag;
    /**
     * Pixel distance, from the device's scaled touch slop, that the finger must pass on either
     * axis before a press becomes a drag; smaller moves stay taps or scrolls for GridView.
     */
    private final int touchSlop;
    /**
     * Adapter position under the press, or INVALID_POSITION while nothing is tracked or the press
     * missed every item.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    /**
     * On-screen child at dragPosition, or null when the press missed; only this view is
     * translated, the grid's layout is left alone.
     */
    private View dragView;
    private float downX;
    private float downY;
    /**
     * Becomes true only once the slop is exceeded, and from then on the gesture is intercepted and
     * consumed here.
     */
    private boolean dragging;

    public DraggableGridView(Context context) {
        this(context, null);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
        // Turning dragging off in mid-gesture snaps the lifted child back.
        if (!canDrag) {
            endDrag();
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.onItemChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canDrag && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTracking(ev);
        }
        // Once a drag is under way, intercepting keeps the rest of the gesture away from the
        // children.
        if (canDrag && dragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // Example: with a slop of 24, a move of dx 30 and dy 5 starts the drag, since
                    // 30 > 24, and the child is shifted 30 right and 5 down.
                    if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                        dragging = true;
                        dragView.setAlpha(0.7f);
                        dragView.setTranslationZ(1f);
                    }
                    if (dragging) {
                        dragView.setTranslationX(dx);
                        dragView.setTranslationY(dy);
                        // Consumed so GridView does not scroll the list under the dragged child.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Saved first because endDrag resets dragPosition to INVALID_POSITION.
                    int from = dragPosition;
                    // Runs before the lookup, so the dragged child is back in its own slot when
                    // the drop point is resolved.
                    endDrag();
                    int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Example: dragging position 2 onto 5 calls onChange(2, 5); a drop on the same
                    // item or on empty space calls nothing.
                    if (target != AdapterView.INVALID_POSITION && target != from && onItemChangeListener != null) {
                        onItemChangeListener.onChange(from, target);
                    }
                    // The release is not passed to GridView, so it does not also count as a click
                    // on the item.
                    return true;
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        dragPosition = pointToPosition((int) downX, (int) downY);
        // The child index is relative to the first visible item: with position 10 and first
        // visible 8, child 2 is taken.
        dragView = dragPosition == AdapterView.INVALID_POSITION ? null
                : getChildAt(dragPosition - getFirstVisiblePosition());
    }

    private void endDrag() {
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            dragView.setAlpha(1f);
            dragView.setTranslationZ(0);
        }
        dragView = null;
        dragging = false;
        dragPosition = AdapterView.INVALID_POSITION;
    }
}

/*
 * Arranges its children around a circle and turns taps on them into single selection. onMeasure
 * asks for four times the largest child, and onLayout puts child i at the angle 360·i/count from
 * the top, on a radius that keeps every child inside the view. Each added child gets a click
 * listener that selects it, deselects the others and passes its index, id and label to the
 * listener.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Places its children evenly on a circle, the first one at the top, going clockwise. Tapping a
 * child selects it and reports its label: the text of a TextView child, otherwise its content
 * description or tag.
 */
public class CircleLayout extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position, long id, String label);
    }

    private OnItemSelectedListener onItemSelectedListener;

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Set on every child as it is added, replacing any click listener the child already had.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at tap time, so it stays right after other children are
                // added or removed.
                select(indexOfChild(v));
            }
        });
    }

    private void select(int position) {
        // indexOfChild gives -1 for a view that is no longer a child.
        if (position < 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Only the tapped child keeps the selected state, so selector drawables show one
            // choice.
            getChildAt(i).setSelected(i == position);
        }
        View child = getChildAt(position);
        if (onItemSelectedListener != null) {
            // The id is the child's view id, which is View.NO_ID when none was set.
            onItemSelectedListener.onItemSelected(child, position, child.getId(), labelOf(child));
        }
    }

    private static String labelOf(View child) {
        // Buttons extend TextView, so they also report their text.
        if (child instanceof TextView) {
            return ((TextView) child).getText().toString();
        }
        if (child.getContentDescription() != null) {
            return child.getContentDescription().toString();
        }
        // An empty string when there is no text, description or tag.
        return child.getTag() == null ? "" : child.getTag().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the layout's own specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // Children of at most 50 px give a wanted size of 200. resolveSize honours exact sizes and
        // caps the value at an AT_MOST limit.
        int wanted = maxChild * 4;
        int width = resolveSize(wanted, widthMeasureSpec);
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = r - l;
        int height = b - t;
        int maxChild = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        float cx = width / 2f;
        float cy = height / 2f;
        // Pulling the radius in by half the largest child keeps children inside. For example,
        // 200x200 with a largest child of 50 gives radius 75, so a centre sits at most 75 px out
        // and its edge at 100.
        float radius = Math.min(width, height) / 2f - maxChild / 2f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Starting at -90 puts the first child at the top, and because y grows downward,
            // rising angles go clockwise. Four children land at -90, 0, 90 and 180 degrees: top,
            // right, bottom and left.
            double angle = Math.toRadians(-90 + 360.0 * i / count);
            int x = (int) (cx + radius * Math.cos(angle));
            int y = (int) (cy + radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The child is centred on its point, and the right edge is computed as left + w so
            // that odd sizes keep their full width.
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }
}

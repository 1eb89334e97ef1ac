/*
 * Builds a vertical scroll wheel from a LinearLayout of fixed-height TextViews. setItems and
 * setOffset rebuild the rows, padding the items with offset blank rows at each end, and size the
 * view to exactly 2*offset+1 rows. While the wheel scrolls, onScrollChanged updates selectedIndex
 * and the row colours. A finger lift starts a polling check that waits for the fling to end, then
 * snaps to the nearest item and tells the listener. A setSeletion call made before any items exist
 * is kept in pendingSelection and applied by the next rebuild, and dispatchDraw draws two lines
 * around the middle row.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel of text items: offset empty rows above and below the items, so that every item
 * can stand in the middle row, which is the selection. When scrolling stops the wheel snaps to a
 * row and reports it; reported indexes count the offset rows, so with offset 1 the first item is
 * index 1.
 */
public class WheelView extends ScrollView {

    /** Receives the selected row; override onSelected. */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    /**
     * Milliseconds between scroll position checks; the wheel counts as still when two checks 50 ms
     * apart see the same scrollY.
     */
    private static final int SNAP_CHECK_DELAY = 50;

    private final LinearLayout container;
    private final Paint linePaint = new Paint();
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight;
    /**
     * Index into the container's rows, blank offset rows included; highlight colours the row at
     * this index.
     */
    private int selectedIndex = 1;
    /**
     * Position asked for while there were no items, or -1 when none is waiting.
     */
    private int pendingSelection = -1;
    private OnWheelViewListener onWheelViewListener;
    /**
     * The scrollY seen by the previous check, which snapCheck compares with the current one to
     * tell that scrolling has stopped.
     */
    private int lastScrollY;

    /**
     * Re-posts itself for as long as scrollY keeps changing between checks, so a fling is followed
     * to its end and snapToNearest runs once.
     */
    private final Runnable snapCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, SNAP_CHECK_DELAY);
            } else {
                snapToNearest();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // The ScrollView's only child; every row is added to container.
        addView(container);
        linePaint.setColor(Color.parseColor("#83CDE6"));
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOffset(int offset) {
        // Negative offsets are raised to 0, which leaves no blank rows and a wheel one row high.
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Rebuilds even for a null list, which clears the wheel.
        rebuild();
    }

    /** Selects the item at position (0 is the first item). */
    public void setSeletion(final int position) {
        // With no items there is no row to scroll to, so the position is kept and rebuild applies
        // it after the next setItems.
        if (items.isEmpty()) {
            pendingSelection = position;
            return;
        }
        // Clamps the position into the item range, then shifts it by offset. With 5 items and
        // offset 1, position 9 gives 4 + 1 = 5.
        final int index = Math.max(0, Math.min(items.size() - 1, position)) + offset;
        selectedIndex = index;
        // Posted so that scrolling happens after layout. Scrolling by (index - offset) rows brings
        // that item into the middle row, because offset blank rows sit above the first item.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, (index - offset) * itemHeight);
                highlight();
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    /**
     * With no items the wheel is left empty and itemHeight keeps its previous value.
     */
    private void rebuild() {
        container.removeAllViews();
        if (items.isEmpty()) {
            return;
        }
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            rows.add("");
        }
        rows.addAll(items);
        for (int i = 0; i < offset; i++) {
            rows.add("");
        }
        for (String row : rows) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setText(row);
            container.addView(textView);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Fixes the height to 2*offset+1 rows; offset 1 with 40 dp rows gives 120 dp. This is
            // skipped when there are no layout params yet, and onMeasure still forces the same
            // height.
            params.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(params);
        }
        // Uses the pending position, or the first item, so every rebuild ends with a selection.
        // pendingSelection is cleared first, and setSeletion does not store it again because items
        // are now non-empty.
        int position = pendingSelection >= 0 ? pendingSelection : 0;
        pendingSelection = -1;
        setSeletion(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once rows exist, the height is exactly 2*offset+1 rows whatever the parent offers.
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a lift or a cancel starts the check. The delay lets a fling begin, so snapCheck
        // sees movement and keeps waiting.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            postDelayed(snapCheck, SNAP_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0) {
            // Selects the item whose top is nearest scrollY. With 40 px rows, scrollY 55 rounds to
            // 1, so with offset 1 row 2 is selected. Unlike snapToNearest, this value is not
            // clamped.
            selectedIndex = Math.round(t / (float) itemHeight) + offset;
            highlight();
        }
    }

    private void snapToNearest() {
        if (itemHeight <= 0 || items.isEmpty()) {
            return;
        }
        // Clamped to a real item so that overscroll never selects a blank row. For example,
        // scrollY 130 with 40 px rows rounds 3.25 to 3.
        int position = Math.max(0, Math.min(items.size() - 1, Math.round(getScrollY() / (float) itemHeight)));
        selectedIndex = position + offset;
        smoothScrollTo(0, position * itemHeight);
        highlight();
        if (onWheelViewListener != null) {
            // selectedIndex counts the offset rows, while items.get takes the plain item position.
            onWheelViewListener.onSelected(selectedIndex, items.get(position));
        }
    }

    private void highlight() {
        // The cast holds because rebuild adds only TextViews to container.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView textView = (TextView) container.getChildAt(i);
            textView.setTextColor(i == selectedIndex ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            // Adding scrollY turns screen position into content coordinates, so both lines stay
            // fixed on screen above and below the middle row.
            float top = getScrollY() + itemHeight * offset;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}

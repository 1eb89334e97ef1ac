/*
 * Intercepts horizontal drags on a row and scrolls that row's content sideways to uncover its
 * menu, settling fully open or closed on release. The adapter is wrapped so every row is a
 * SwipeRow that places the menu just past its right edge; scrolling the row by up to the menu
 * width slides the menu into view. Touch state (start point, starting scroll, touched row and the
 * row left open) lives in the list, so at most one row stays open and touching anywhere else
 * closes it.
 */
package com.app.chatRoom.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView whose rows slide to the left under the finger to show the buttons of a swipe menu
 * (made by the SwipeMenuCreator). Tapping a button reports the row and the button; the row closes
 * again unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Distance a finger must move before a drag can count as a swipe, from the system's view
     * configuration.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Scroll of the touched row at the down, so a drag on an open row continues from its open
     * position.
     */
    private int startScroll;
    /**
     * True from the moment a drag qualifies until the finger lifts or the gesture is cancelled.
     */
    private boolean swiping;
    private SwipeRow touchedRow;
    /**
     * The row last settled open; closed again by a down on any other row or by a menu click that
     * does not keep it open.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list holds the SwipeAdapter, not the adapter passed in; null clears the list.
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here as well because a child such as a menu button may consume it,
        // and then onTouchEvent never sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
            // Returning true takes the rest of the gesture from the child under the finger once a
            // horizontal swipe is detected; the framework sends that child a cancel.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Captured before checkSwipeStart, which sets swiping, so the first swipe move can
                // be told apart from later ones.
                boolean wasSwiping = swiping;
                if (wasSwiping || checkSwipeStart(ev)) {
                    if (!wasSwiping) {
                        // ListView has already seen the down and may be pressing or about to
                        // long-press the row; the cancel makes it drop that state before the row
                        // starts moving.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Dragging left raises the scroll: from closed (0), a move from x 300 to x 220
                    // gives 80, then clamped to 0..menu width. touchedRow is set here, since
                    // swiping only starts on a row with a menu.
                    int scroll = (int) (startScroll + downX - ev.getX());
                    touchedRow.scrollTo(Math.max(0, Math.min(touchedRow.menuWidth(), scroll)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Settles by halfway: with a 200 px menu, a release at scroll 120 opens it
                    // fully and one at 80 closes it.
                    if (touchedRow.getScrollX() > touchedRow.menuWidth() / 2) {
                        touchedRow.scrollTo(touchedRow.menuWidth(), 0);
                        openRow = touchedRow;
                    } else {
                        touchedRow.scrollTo(0, 0);
                    }
                    // Consumed so ListView does not treat the lift as a click on the row.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // Finds the row under the finger; child indexes count from the first visible position, so
        // position 12 with 10 first visible is child 2.
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        // Headers, footers and other non-SwipeRow children never swipe.
        touchedRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        // A down anywhere but the open row, including empty space, closes it.
        if (openRow != null && openRow != touchedRow) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
        startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
    }

    private boolean checkSwipeStart(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        // Rows whose menu measures 0 wide never swipe, so their taps and the list's scrolling pass
        // through to ListView.
        if (touchedRow == null || touchedRow.menuWidth() == 0) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Needs more horizontal than vertical motion, beyond the slop, so vertical list scrolling
        // keeps working.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            // Keeps ancestor views from taking the gesture once the swipe has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    /** A row: the adapter's view filling the width, with the menu buttons laid out right of it. */
    private class SwipeRow extends ViewGroup {
        private final FrameLayout contentHolder;
        private final LinearLayout menuLayout;
        private SwipeMenu menu;
        private int position;

        SwipeRow(Context context) {
            super(context);
            contentHolder = new FrameLayout(context);
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(contentHolder);
            addView(menuLayout);
        }

        /**
         * The adapter's view is the holder's only child, or null for a fresh row; it goes back to
         * the adapter as convertView.
         */
        View content() {
            return contentHolder.getChildCount() > 0 ? contentHolder.getChildAt(0) : null;
        }

        void bind(View content, int position) {
            this.position = position;
            // Reattaches only when the adapter returned a different view; a view still attached
            // elsewhere is detached first, since a view can have only one parent.
            if (content() != content) {
                contentHolder.removeAllViews();
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                contentHolder.addView(content);
            }
            // The menu is built once per row view and reused for every position that row later
            // shows, so the creator cannot vary it by position.
            if (menu == null) {
                menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                buildMenu();
            }
            // A recycled row may have been scrolled open; every bind shows it closed.
            scrollTo(0, 0);
        }

        private void buildMenu() {
            menuLayout.removeAllViews();
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                if (item.getBackground() != null) {
                    button.setBackground(item.getBackground());
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is read at click time, so it is the position the row was last
                        // bound to; a true result leaves the row open.
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            scrollTo(0, 0);
                            if (openRow == SwipeRow.this) {
                                openRow = null;
                            }
                        }
                    }
                });
                // Each button takes the item's width and the full row height.
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        int menuWidth() {
            // Valid only after a measure; before the first layout it is 0, which disables swiping.
            return menuLayout.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Content takes the full list width and its own natural height; that height is then
            // forced on the menu so the buttons fill the row, while the menu's unspecified width
            // adds up the item widths.
            contentHolder.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = contentHolder.getMeasuredHeight();
            menuLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            contentHolder.layout(0, 0, width, height);
            // The menu sits just past the right edge, off screen until the row scrolls; a scroll
            // equal to the menu width shows it fully.
            menuLayout.layout(width, 0, width + menuLayout.getMeasuredWidth(), height);
        }
    }

    /** Wraps the app's adapter so that each of its rows sits in a SwipeRow. */
    private class SwipeAdapter implements ListAdapter {
        private final ListAdapter adapter;

        SwipeAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            // The holder is passed as parent so the adapter can build layout params against it.
            View content = adapter.getView(position, row.content(), row.contentHolder);
            row.bind(content, position);
            return row;
        }

        /**
         * The remaining methods delegate unchanged, so counts, ids, view types and observers stay
         * those of the app's adapter.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}

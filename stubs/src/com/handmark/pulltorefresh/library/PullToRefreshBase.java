// Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh), which Maven
// Central does not serve: a vertical layout that wraps a scrollable view, shows a loading row while
// the user pulls it past its top (or bottom) edge, and calls the refresh listeners on release.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which edges may be pulled to refresh. */
    public enum Mode {
        /**
         * The library's Mode also has MANUAL_REFRESH_ONLY and the older PULL_DOWN_TO_REFRESH and
         * PULL_UP_TO_REFRESH, which this stub lacks.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a pull from either edge. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the edge that was pulled: down from the top, or up from the bottom. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullingFromStart;
    private float mInitialY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    protected final TextView mHeaderLayout;
    protected final TextView mFooterLayout;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * None of the library's ptr attributes, such as ptrMode, are read here, so the mode stays
     * PULL_FROM_START until setMode is called.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // In this stub a pull must pass a fixed 60 dp (after FRICTION halves the finger's travel)
        // before a release refreshes, while the library measures it against the size of its
        // loading row.
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout = createLoadingLayout(context);
        mFooterLayout = createLoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addLoadingLayouts();
    }

    /** Makes the scrollable view that this layout wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its first row at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its last row at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /** Places the loading rows around the wrapped view; a list puts them inside itself instead. */
    protected void addLoadingLayouts() {
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addViewInternal(mRefreshableView);
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds the wrapped view below the top loading row, taking the space left. */
    protected final void addViewInternal(View view) {
        super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    private static TextView createLoadingLayout(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(GONE);
        return view;
    }

    /** Children declared inside this layout in XML go into the wrapped view. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // When the wrapped view is not a ViewGroup, or is an AdapterView, this stub adds the child
        // to this layout itself, while the library throws UnsupportedOperationException.
        if (mRefreshableView instanceof android.view.ViewGroup && !(mRefreshableView instanceof android.widget.AdapterView)) {
            ((android.view.ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    /** Old switch for the pull down: off means no pull at all, on means pull from the top. */
    public void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh from the top, as a pull down does, and calls the listener. */
    public final void setRefreshing() {
        startRefresh(true);
    }

    /** Ends the refresh that a pull started and hides the loading row. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        TextView loading = fromStart ? mHeaderLayout : mFooterLayout;
        loading.setText("正在加载...");
        loading.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, this stub lets every touch through, so the wrapped view can still
        // scroll, while the library by default blocks scrolling during a refresh unless
        // setScrollingWhileRefreshingEnabled is on.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mBeingDragged = true;
                    mPullingFromStart = true;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mBeingDragged = true;
                    mPullingFromStart = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    // In this stub only a text row appears, with fixed labels, and the content
                    // does not follow the finger. The library slides the layout by the pull
                    // distance and takes its labels from resources, which getLoadingLayoutProxy()
                    // can change.
                    TextView loading = mPullingFromStart ? mHeaderLayout : mFooterLayout;
                    loading.setVisibility(VISIBLE);
                    loading.setText(pullDistance(event) >= mThreshold ? "松开刷新" : (mPullingFromStart ? "下拉刷新" : "上拉加载"));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pullDistance(event) >= mThreshold) {
                        startRefresh(mPullingFromStart);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private float pullDistance(MotionEvent event) {
        return Math.abs(event.getY() - mInitialY) / FRICTION;
    }
}

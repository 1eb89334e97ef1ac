// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): the copy on Maven Central
// (io.github.scwang90) is built against the old support library, not AndroidX, so it cannot load here.
// A layout around one content view (written inside it in a layout file) with a header above and a
// footer below: pulling down at the top (or autoRefresh) starts a refresh, pulling up at the bottom
// loads more, and each is told to its listener and ended by finishRefresh / finishLoadMore.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final float DRAG_RATE = 2f;

    private final int mTouchSlop;
    private final int mThreshold;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private float mDownY;
    private boolean mPullingDown;
    private boolean mPullingUp;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /** The view written inside this layout: the first child that is not the header or the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        // Only one child becomes the content, stretched by weight; the library also takes a header
        // or footer written in the layout file, which this stub would treat as content.
        super.onFinishInflate();
        View content = content();
        if (content != null) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.height = 0;
            params.weight = 1.0f;
            content.setLayoutParams(params);
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        // The header is shown and hidden by visibility here; the library keeps it laid out and
        // moves it and the content with the pull.
        header.getView().setVisibility(GONE);
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        footer.getView().setVisibility(GONE);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = true;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        mEnableLoadMore = true;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Loads more as soon as the content is pulled at its bottom, without waiting for the release. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Whether the content may be dragged past its ends when neither refresh nor load-more applies;
     * the stand-in never drags its content past its ends. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    /** Whether the content bounces at its ends after a fling; the stand-in's content never bounces. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    /** Whether a scrolling content inside may hand its leftover scroll to this layout. */
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        // Refreshing starts at once and the listener is called before this returns; the library
        // first animates the header open.
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    private boolean startLoadMore() {
        if (!mEnableLoadMore || mState != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing || mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh) {
            // The header is hidden at once; the library shows a finished state and animates the
            // header closed.
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad) {
            setState(RefreshState.None);
        }
        return this;
    }

    private void setState(RefreshState state) {
        mState = state;
        if (mRefreshHeader != null) {
            boolean shown = state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh || state == RefreshState.Refreshing;
            mRefreshHeader.onStateChanged(state);
            mRefreshHeader.getView().setVisibility(shown ? VISIBLE : GONE);
        }
        if (mRefreshFooter != null) {
            boolean shown = state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad || state == RefreshState.Loading;
            mRefreshFooter.onStateChanged(state);
            mRefreshFooter.getView().setVisibility(shown ? VISIBLE : GONE);
        }
    }

    private boolean contentAtTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        View content = content();
        if (content == null) {
            return true;
        }
        if (!mEnableLoadMoreWhenContentNotFull && !content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            return false;
        }
        return !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullingDown = false;
                mPullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && contentAtTop()) {
                    mPullingDown = true;
                } else if (dy < -mTouchSlop && mEnableLoadMore && contentAtBottom()) {
                    mPullingUp = true;
                }
                break;
        }
        return mPullingDown || mPullingUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = Math.abs(ev.getY() - mDownY) / DRAG_RATE;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullingDown) {
                    // Only the state follows the pulled distance; nothing moves here, while the
                    // library moves the header and content with the finger.
                    setState(pulled >= mThreshold ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    return true;
                }
                if (mPullingUp) {
                    // A pull up is still needed here; the library's auto load-more also starts
                    // when the content is simply scrolled to its bottom.
                    if (mEnableAutoLoadMore) {
                        mPullingUp = false;
                        setState(RefreshState.None);
                        startLoadMore();
                    } else {
                        setState(pulled >= mThreshold ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mThreshold;
                if (mPullingDown) {
                    mPullingDown = false;
                    setState(RefreshState.None);
                    if (release) {
                        autoRefresh();
                    }
                    return true;
                }
                if (mPullingUp) {
                    mPullingUp = false;
                    setState(RefreshState.None);
                    if (release) {
                        startLoadMore();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}

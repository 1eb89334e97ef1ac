// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which Maven Central does not serve: a
// RecyclerView whose adapter is wrapped with a refresh row at position 0, the added header views, the
// items, and a loading-more row at the end. Positions that the adapter notifies pass on as given (its callers add
// the rows before the items themselves, as with the library). Pulling down at the top (or refresh()) calls onRefresh;
// scrolling to the last item calls onLoadMore, and loadMoreComplete() or refreshComplete() ends that load.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    private static final float DRAG_RATE = 3f;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final TextView mRefreshHeader;
    private final TextView mFootView;
    private final int mRefreshThreshold;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private String mLoadingHint = "正在加载...";
    /**
     * This text is kept but never shown. The stub has no setNoMore, so the last row never switches
     * to it; in the library, setNoMore(true) shows it and stops further onLoadMore calls.
     */
    private String mNoMoreHint = "没有更多了";
    private float mLastY = -1;
    private float mPulled;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshThreshold = (int) (50 * density);
        mRefreshHeader = makeRow(context, "下拉刷新");
        mRefreshHeader.setVisibility(GONE);
        mFootView = makeRow(context, mLoadingHint);
        mFootView.setVisibility(GONE);
    }

    private static TextView makeRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        row.setText(text);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setVisibility(GONE);
        }
    }

    /** Texts of the last row: while the next page loads, and when there is nothing more. */
    public void setFootViewText(String loading, String noMore) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        mFootView.setText(loading);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the refresh row and calls onRefresh, as a pull down does. */
    public void refresh() {
        if (mPullRefreshEnabled && mLoadingListener != null && !mRefreshing) {
            mRefreshing = true;
            mRefreshHeader.setText("正在刷新...");
            mRefreshHeader.setVisibility(VISIBLE);
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        mRefreshHeader.setVisibility(GONE);
        mFootView.setText(mLoadingHint);
        loadMoreComplete();
    }

    public void loadMoreComplete() {
        mLoadingData = false;
        mFootView.setVisibility(GONE);
    }

    /** Drops the listener and the rows, for a screen that is going away. */
    public void destroy() {
        mLoadingListener = null;
        mHeaderViews.clear();
        mRefreshing = false;
        mLoadingData = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /** The adapter given to setAdapter, not the wrapper. */
    @Override
    public Adapter getAdapter() {
        return mWrapAdapter == null ? null : mWrapAdapter.mAdapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingData || mRefreshing || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = -1;
        // Only linear and grid managers are read here. With a StaggeredGridLayoutManager,
        // lastVisible stays -1 and onLoadMore never fires, whereas the library takes the largest
        // of findLastVisibleItemPositions. The wrapper likewise gives the extra rows full width
        // only in a GridLayoutManager.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        int total = mWrapAdapter.getItemCount();
        if (total > mHeaderViews.size() + 2 && lastVisible >= total - 2) {
            mLoadingData = true;
            mFootView.setText(mLoadingHint);
            mFootView.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                mPulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (mPullRefreshEnabled && !mRefreshing && isOnTop() && (deltaY > 0 || mPulled > 0)) {
                    // The refresh row only turns visible and changes its text. It does not grow
                    // with the pull or show the library's arrow and spinner.
                    mPulled = Math.max(0, mPulled + deltaY / DRAG_RATE);
                    mRefreshHeader.setVisibility(mPulled > 0 ? VISIBLE : GONE);
                    mRefreshHeader.setText(mPulled >= mRefreshThreshold ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (mPulled > 0) {
                    boolean release = e.getActionMasked() == MotionEvent.ACTION_UP && mPulled >= mRefreshThreshold;
                    mPulled = 0;
                    if (release) {
                        refresh();
                    } else if (!mRefreshing) {
                        mRefreshHeader.setVisibility(GONE);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Puts the refresh row, the header views and the loading-more row around the given adapter. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter mAdapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        int offset() {
            return 1 + mHeaderViews.size();
        }

        boolean isAdapterPosition(int position) {
            return position >= offset() && position < offset() + mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // This always counts the loading-more row, even after setLoadingMoreEnabled(false),
            // where the library drops it from the count. Here the row then stays in place, only
            // hidden.
            return offset() + mAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return isAdapterPosition(position) ? mAdapter.getItemId(position - offset()) : NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new RowHolder(detach(mRefreshHeader));
            }
            if (viewType == TYPE_FOOTER) {
                return new RowHolder(detach(mFootView));
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                return new RowHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER_BASE)));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isAdapterPosition(position)) {
                mAdapter.onBindViewHolder(holder, position - offset());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isAdapterPosition(position)) {
                mAdapter.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isAdapterPosition(position) ? inner.getSpanSize(position - offset()) : grid.getSpanCount();
                    }
                });
            }
        }
    }

    private static class RowHolder extends ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}

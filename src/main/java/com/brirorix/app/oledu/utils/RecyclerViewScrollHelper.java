/*
 * Scrolls a RecyclerView smoothly to one item and leaves that item aligned with the start of the
 * list, not just brought into view. It only acts when the layout manager is a LinearLayoutManager
 * or a subclass of it. TopSmoothScroller forces start alignment on both axes.
 */
package com.brirorix.app.oledu.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleView 定位显示
 */
public class RecyclerViewScrollHelper {

    /**
     * 移动到指定位置
     *
     * @param mRecyclerView
     * @param position
     */
    public static void scrollToPosition(RecyclerView mRecyclerView, int position) {
        RecyclerView.LayoutManager mLayoutManager = mRecyclerView.getLayoutManager();
        // A null or non-linear layout manager fails this check, so nothing scrolls.
        if (mLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(mRecyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            linearLayoutManager.startSmoothScroll(smoothScroller);

        }
    }

    public static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        // 对齐到开始位置
        @Override
        protected int getHorizontalSnapPreference() {
            // By default LinearSmoothScroller chooses the edge from the scroll direction, so a
            // target further down would stop at the bottom; SNAP_TO_START puts it at the top or
            // left.
            return LinearSmoothScroller.SNAP_TO_START;
        }

        // 对齐到开始位置
        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}

// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): the copy on Maven Central
// (io.github.scwang90) is built against the old support library, not AndroidX, so it cannot load here.
// The layout a refresh or load-more listener is given.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    boolean autoRefresh();
}

// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh), whose Maven Central copy needs the old
// support library: what a SmartRefreshLayout is doing.
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    /**
     * The library's enum also has release, cancel, finish and two-level states.
     */
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullUpToLoad, ReleaseToLoad, Loading
}

// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh), whose Maven Central copy needs the old
// support library: the view shown above the content while a refresh is pulled and runs.
package com.scwang.smart.refresh.layout.api;

import android.view.View;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    /** Shows the given state (pulled, refreshing, done). */
    void onStateChanged(RefreshState state);
}

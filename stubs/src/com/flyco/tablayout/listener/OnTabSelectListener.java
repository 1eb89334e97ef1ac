// Stand-in for FlycoTabLayout (com.flyco.tablayout): told when a tab is chosen, or tapped again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

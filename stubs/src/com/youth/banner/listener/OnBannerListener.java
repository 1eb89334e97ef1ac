// Stand-in for the youth Banner library 1.4 (com.youth.banner): told the position of the page tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

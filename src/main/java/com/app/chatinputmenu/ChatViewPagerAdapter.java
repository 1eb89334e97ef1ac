/*
 * Pager adapter that serves a fixed list of prebuilt page views. A view is added to the ViewPager
 * when its position is instantiated and removed when destroyed, and the view itself is used as the
 * page key.
 */
package com.app.chatinputmenu;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 聊天表情----ViewPager适配器
 */
public class ChatViewPagerAdapter extends PagerAdapter {

    private List<View> pageViews;

    /**
     * The list is held by reference; ChatInputMenu passes its pageViews list.
     */
    public ChatViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        // With exactly 21 pages the count is capped at 20, so the last view in the list is never
        // shown; any other size is reported as it is.
        if (pageViews.size() == 21) {
            return 20;
        } else {
            return pageViews.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}

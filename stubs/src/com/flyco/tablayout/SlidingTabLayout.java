// Stand-in for FlycoTabLayout (com.flyco.tablayout), which Maven Central does not serve: a row of tabs
// bound to a ViewPager; the titles are the adapter's page titles, a tap turns the pager to that page
// and turning the pager chooses its tab.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends TabStrip {

    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title.toString());
        }
        // In this stub the tabs split the width equally, never scroll and have no indicator
        // sliding with the pages, while the library's strip is a horizontal scroll view that moves
        // its indicator as the pager scrolls.
        buildTabs(titles);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != getCurrentTab()) {
                    SlidingTabLayout.super.setCurrentTab(position);
                }
            }
        });
        super.setCurrentTab(viewPager.getCurrentItem());
    }

    @Override
    void onCurrentTabChanged(int currentTab) {
        if (mViewPager != null && mViewPager.getCurrentItem() != currentTab) {
            mViewPager.setCurrentItem(currentTab);
        }
    }

    public TextView getTitleView(int tab) {
        return titleAt(tab);
    }
}

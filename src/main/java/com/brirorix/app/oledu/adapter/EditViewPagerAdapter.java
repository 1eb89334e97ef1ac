/*
 * Pages through a list of views built by the caller and uses each view itself as the page key:
 * instantiateItem adds the view to the pager and returns it, and destroyItem removes it. A view
 * can have only one parent at a time, so each entry has to be a distinct view not attached
 * elsewhere.
 */
package com.brirorix.app.oledu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EditViewPagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public EditViewPagerAdapter(List<View> viewLists) {
        viewList = viewLists;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList != null ? viewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }
}

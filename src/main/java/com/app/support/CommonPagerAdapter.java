/*
 * A ViewPager adapter in which each page is a View built on demand. instantiateItem asks the
 * subclass to inflate and then fill the page, adds it to the container and returns the View itself
 * as the page key; isViewFromObject compares against that key and destroyItem removes the same
 * View.
 */
package com.app.support;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager adapter over a list of pages' data (T each): subclasses inflate a page in
 * getPageItemView and fill it in renderItemView.
 */
public abstract class CommonPagerAdapter<T> extends PagerAdapter {

    private final List<T> datas;

    public CommonPagerAdapter(List<T> datas) {
        // A null list gives an empty pager; a given list is kept by reference, so later changes
        // show after notifyDataSetChanged.
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    @NonNull
    public abstract View getPageItemView(@NonNull ViewGroup parent, int pos);

    public abstract void renderItemView(@NonNull View pageView, int pos);

    public T getBindItemData(int pos) {
        return datas.get(pos);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = getPageItemView(container, position);
        // The page is filled before it is added to the container.
        renderItemView(page, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

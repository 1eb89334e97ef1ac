/*
 * Pager adapter over a copy of the given page views, so later changes to the caller's list are not
 * seen. It uses the View-container overloads of PagerAdapter and casts the container to ViewPager
 * to add and remove pages by position.
 */
package com.app.chatRoom.views.popup;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

class viewPagerAdapter extends PagerAdapter {
  private List<View> lists = new ArrayList<>();

  public viewPagerAdapter(List<View> viewList) {
    if (lists.size() > 0) {
      lists.clear();
    }
    lists.addAll(viewList);
  }

  @Override
  public int getCount() {
    return lists.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView(lists.get(position));
  }

  @Override
  public Object instantiateItem(View container, int position) {
    ((ViewPager) container).addView(lists.get(position));
    return lists.get(position);
  }
}

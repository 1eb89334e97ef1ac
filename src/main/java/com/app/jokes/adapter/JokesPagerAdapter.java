/*
 * Feeds a fixed list of fragments to a ViewPager. The page count comes from the titles array and
 * position n returns the nth fragment, so both must have matching lengths.
 */
package com.app.jokes.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class JokesPagerAdapter extends FragmentPagerAdapter {
  String[] titles;
  List<Fragment> fragments;

  public JokesPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override public int getCount() {
    return titles.length;
  }

  @Override public Fragment getItem(int position) {
    return fragments.get(position);
  }
}

/*
 * Serves a fixed list of fragments to a ViewPager, taking the page count and each page from that
 * list by index.
 */
package com.app.chatRoom.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public  class PagerFragmentAdapter extends FragmentStatePagerAdapter {

    FragmentManager fragmentManager;
    Context context;
    List<Fragment> fragments;

    public PagerFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        this.fragments = fragments;

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager drop and recreate all pages on
        // notifyDataSetChanged, so changes to the fragment list take effect.
        return POSITION_NONE;
    }
}

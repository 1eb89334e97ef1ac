/*
 * Serves a fixed list of fragments to a ViewPager by position. The list is held by reference, so
 * the page count always follows that list.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of ContributionActivity (the day, week and total contribution lists), one fragment
 * a page, in the order given.
 */
public class ContributionVPAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<Fragment> fragments;

    public ContributionVPAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Supplies a ViewPager with fragments from a caller's list, which the adapter keeps by reference
 * rather than copying.
 */
package com.app.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PagerFragmentAdapter extends FragmentStatePagerAdapter
{
    Context         context;
    FragmentManager fragmentManager;
    List<Fragment>  fragments;

    public PagerFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments)
    {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        this.fragments = fragments;

    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged discard and rebuild all pages, so
     * edits to the list show up.
     */
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i)
    {
        return fragments.get(i);
    }
}

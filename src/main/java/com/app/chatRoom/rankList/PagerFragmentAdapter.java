/*
 * Serves a fixed list of fragments to a ViewPager, returning the list's own instances by position.
 */
package com.app.chatRoom.rankList;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PagerFragmentAdapter extends FragmentStatePagerAdapter{

    Context context;
    List<Fragment> fragments;
    FragmentManager fragmentManager;
    public PagerFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments){
        super(fm);
        this.context=context;
        this.fragmentManager=fm;
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position){
        return fragments.get(position);
    }

    @Override
    public int getCount(){
        return fragments.size();
    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager drop its
     * pages and fetch them again through getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

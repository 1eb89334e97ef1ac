/*
 * Builds a three-tab ranking screen inside a chat room: two RoomCharmFragment pages configured for
 * the day and week lists and a RoomFansFragment page, shown in a ViewPager whose tabs come from a
 * SlidingTabLayout. The fans-button listener must be handed in through setFansButtonClickListener
 * before the lazy view creation runs, because that is the only point where it is passed on to the
 * three child pages. RankPageAdapter takes pages from mFragments and titles from Title by the same
 * position.
 */
package com.app.chatRoom.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatroomwidget.R;
import com.app.fragment.LazyFragment;
import com.app.presenter.Presenter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室 ：魅力粉丝Fragment
 */

public class RoomMainCharmFragment extends LazyFragment {

    /**
     * Overwritten by every getInstance call, so it refers only to the most recently created
     * instance.
     */
    private static RoomMainCharmFragment sRoomMainCharmFragment;
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    /**
     * Tab titles matched by index to mFragments: position 0 is the day page, 1 the week page and 2
     * the fans page.
     */
    private String[] Title = {"日榜", "周榜", "粉丝榜"};
    private RoomCharmFragment mDayCharmFragment;
    private RoomCharmFragment mWeekCharmFragment;
    private RoomFansFragment mRoomFansFragment;
    private RoomRankFragmentDialog.FansButtonClickListener mFansButtonClickListener;

    public static RoomMainCharmFragment getInstance() {
        sRoomMainCharmFragment = new RoomMainCharmFragment();
        return sRoomMainCharmFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_room_rank_charm_main);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        mDayCharmFragment = new RoomCharmFragment();
        Bundle dayBundle = new Bundle();
        // The charm pages are configured with type 2 and a list_type of day or week, while the
        // contribution screen uses type 1 with the same list_type values.
        dayBundle.putInt("type", 2);
        dayBundle.putString("list_type", "day");
        mDayCharmFragment.setArguments(dayBundle);
        mDayCharmFragment.setFansButtonClickListener(mFansButtonClickListener);

        mWeekCharmFragment = new RoomCharmFragment();
        Bundle weekBundle = new Bundle();
        weekBundle.putInt("type", 2);
        weekBundle.putString("list_type", "week");
        mWeekCharmFragment.setArguments(weekBundle);
        mWeekCharmFragment.setFansButtonClickListener(mFansButtonClickListener);

        mRoomFansFragment = new RoomFansFragment();
        mRoomFansFragment.setFansButtonClickListener(mFansButtonClickListener);

        // Cleared first so that a repeated lazy creation on the same instance does not append a
        // second set of pages behind the first.
        mFragments.clear();
        mFragments.add(mDayCharmFragment);
        mFragments.add(mWeekCharmFragment);
        mFragments.add(mRoomFansFragment);
        mViewPager.setAdapter(new RankPageAdapter(getChildFragmentManager()));
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps all three pages' views alive: from page 0, both
        // page 1 and page 2 lie within two steps, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(2);

    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public void netUnable() {
        super.netUnable();
    }

    class RankPageAdapter extends FragmentPagerAdapter {
        public RankPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return Title[position];
        }
    }

    public void setFansButtonClickListener(RoomRankFragmentDialog.FansButtonClickListener mFansButtonClickListener) {
        this.mFansButtonClickListener = mFansButtonClickListener;
    }

}

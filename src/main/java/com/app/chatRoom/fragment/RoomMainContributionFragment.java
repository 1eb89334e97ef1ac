/*
 * Hosts the contribution ranking screen of a chat room: a ViewPager with day and week
 * RoomContributionFragment pages (type 1) and a RoomFansFragment page, tabbed by a
 * SlidingTabLayout. The fragment also acts as the IRoomFansCharmView for the RoomRankPresenter
 * created in getPresenter. Results delivered to it are routed in dataSuccess to whichever page is
 * selected, and requestDataFinish is passed on to every child page that exists. The fans-button
 * listener has to be set before onCreateViewLazy, which is when it is copied into the child pages.
 */
package com.app.chatRoom.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.Iview.IRoomFansCharmView;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.presenter.RoomRankPresenter;
import com.app.chatroomwidget.R;
import com.app.fragment.LazyFragment;
import com.app.model.protocol.RankUserP;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室 ：贡献粉丝Fragment
 */

public class RoomMainContributionFragment extends LazyFragment implements IRoomFansCharmView {

    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private String[] Title = {"日榜", "周榜", "粉丝榜"};
    private RoomContributionFragment mDayContributionFragment;
    private RoomContributionFragment mWeekContributionFragment;
    private RoomFansFragment mRoomFansFragment;
    /**
     * Replaced by a fresh presenter bound to this fragment each time getPresenter is called.
     */
    private RoomRankPresenter mPresenter;
    private RoomRankFragmentDialog.FansButtonClickListener mFansButtonClickListener;

    public static RoomMainContributionFragment getInstance() {
        return new RoomMainContributionFragment();
    }

    /**
     * Builds the same three pages as onCreateViewLazy, but gives each contribution page its own
     * RoomRankPresenter bound to that page and passes the fans-button listener only to the fans
     * page.
     */
    private void initView(View fragmentView) {
        mViewPager = (ViewPager) fragmentView.findViewById(R.id.mViewPager);
        mTabLayout = (SlidingTabLayout) fragmentView.findViewById(R.id.mTabLayout);
        mDayContributionFragment = new RoomContributionFragment();
        mDayContributionFragment.setPresenter(new RoomRankPresenter(mDayContributionFragment));
        Bundle dayBundle = new Bundle();
        dayBundle.putInt("type", 1);
        dayBundle.putString("list_type", "day");
        mDayContributionFragment.setArguments(dayBundle);


        mWeekContributionFragment = new RoomContributionFragment();
        mWeekContributionFragment.setPresenter(new RoomRankPresenter(mWeekContributionFragment));
        Bundle weekBundle = new Bundle();
        weekBundle.putInt("type", 1);
        weekBundle.putString("list_type", "week");
        mWeekContributionFragment.setArguments(weekBundle);


        mRoomFansFragment = new RoomFansFragment();
        mRoomFansFragment.setFansButtonClickListener(mFansButtonClickListener);

        mFragments.add(mDayContributionFragment);
        mFragments.add(mWeekContributionFragment);
        mFragments.add(mRoomFansFragment);
        mViewPager.setAdapter(new RankPageAdapter(getChildFragmentManager()));
        mTabLayout.setViewPager(mViewPager);
        // This version of the setup, which gives each page its own presenter, runs only if a caller
        // invokes initView.
        mViewPager.setOffscreenPageLimit(2);//设置最大缓存的页面个数
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {


                // Only logs the selected index; changing pages starts no loading here.
                MLog.d("onPageSelected", "index" + i);


            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_room_rank_charm_main);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        mDayContributionFragment = new RoomContributionFragment();
        Bundle dayBundle = new Bundle();
        dayBundle.putInt("type", 1);
        dayBundle.putString("list_type", "day");
        mDayContributionFragment.setArguments(dayBundle);
        mDayContributionFragment.setFansButtonClickListener(mFansButtonClickListener);

        mWeekContributionFragment = new RoomContributionFragment();
        Bundle weekBundle = new Bundle();
        weekBundle.putInt("type", 1);
        weekBundle.putString("list_type", "week");
        mWeekContributionFragment.setArguments(weekBundle);
        mWeekContributionFragment.setFansButtonClickListener(mFansButtonClickListener);

        mRoomFansFragment = new RoomFansFragment();
        mRoomFansFragment.setFansButtonClickListener(mFansButtonClickListener);

        // Cleared before filling because RankPageAdapter reports a fixed count of 3 and reads
        // positions 0 to 2 from this list, so the list must hold exactly these three pages in this
        // order.
        mFragments.clear();
        mFragments.add(mDayContributionFragment);
        mFragments.add(mWeekContributionFragment);
        mFragments.add(mRoomFansFragment);
        mViewPager.setAdapter(new RankPageAdapter(getChildFragmentManager()));
        mTabLayout.setViewPager(mViewPager);
        // With three pages, a limit of 2 keeps every page's view alive wherever the user is, so a
        // page that is not visible still exists when dataSuccess or requestDataFinish reaches it.
        mViewPager.setOffscreenPageLimit(2);//设置最大缓存的页面个数
    }

    /**
     * Routes a result by the tab showing now, not by which list was requested: with page 1
     * selected the data goes to the week page, and any index other than 0 or 1 (here page 2) sends
     * it to the fans page. mViewPager must already be set, so onCreateViewLazy must have run
     * first.
     */
    @Override
    public void dataSuccess(RankUserP p) {

        if (mViewPager.getCurrentItem() == 0) {
            mDayContributionFragment.dataSuccess(p);
        } else if (mViewPager.getCurrentItem() == 1) {
            mWeekContributionFragment.dataSuccess(p);
        } else {
            mRoomFansFragment.dataSuccess(p);
        }


    }

    @Override
    protected Presenter getPresenter() {
        mPresenter = new RoomRankPresenter(this);
        return mPresenter;
    }

    class RankPageAdapter extends FragmentPagerAdapter {
        public RankPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at 3 rather than mFragments.size(), so the list must contain at least three
            // pages before the pager asks for items.
            return 3;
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

    private void getFirstData() {


    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (mDayContributionFragment != null) {
            mDayContributionFragment.requestDataFinish();
        }

        if (mWeekContributionFragment != null) {
            mWeekContributionFragment.requestDataFinish();
        }

        if (mRoomFansFragment != null) {
            mRoomFansFragment.requestDataFinish();
        }
    }

    public void setFansButtonClickListener(RoomRankFragmentDialog.FansButtonClickListener mFansButtonClickListener) {
        this.mFansButtonClickListener = mFansButtonClickListener;
    }
}

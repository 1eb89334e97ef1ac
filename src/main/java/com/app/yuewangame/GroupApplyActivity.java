/*
 * Shows join requests on two pages behind a two-segment tab bar: the page at position 0 holds the
 * requests the user sent, and the page at position 1 holds those the user reviews. The tab bar and
 * the ViewPager are kept in step in both directions, so picking a tab moves the pager and swiping
 * the pager highlights the tab. getDataSucess is empty, so no presenter data is shown by the
 * activity itself.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.GroupChatP;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.yuewangame.fragment.GroupApplyFragment;
import com.app.yuewangame.fragment.GroupReviewFragment;
import com.app.yuewangame.iview.IGroupApplyView;
import com.app.yuewangame.presenter.GroupApplyPresenter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class GroupApplyActivity extends YWBaseActivity implements IGroupApplyView, View.OnClickListener {

    private SegmentTabLayout mTabLayout_3;
    private ViewPager mViewPager;
    private GroupApplyFragment groupFragment;
    private GroupReviewFragment followFragment;
    /**
     * Tab labels in page order. Both the tab bar and getPageTitle read this list, so each index
     * must match its MyPagerAdapter position.
     */
    private List<String> mTitleList = new ArrayList<>();

    private GroupApplyPresenter presenter = null;

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_groupapply);
        super.onCreateContent(bundle);
        mTabLayout_3 = (SegmentTabLayout) findViewById(R.id.tl_3);
        mViewPager = (ViewPager) findViewById(R.id.vp_contact);
        mTitleList.add("我申请的");
        mTitleList.add("我审核的");
        MyPagerAdapter myAdapter1 = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myAdapter1);
        mTabLayout_3.setTabData(mTitleList.toArray(new String[mTitleList.size()]));
        mTabLayout_3.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                MLog.d("XX", "联系人:" + position);
                // Moves the pager to the picked tab. The page listener below does the reverse, so
                // the two stay matched.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab on the page reached by swiping.
                mTabLayout_3.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("入群申请");
        setLeftPic(R.drawable.icon_return_arrow, this);
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupApplyPresenter(this);
        }
        return presenter;
    }

    /**
     * Empty: this screen shows nothing from the presenter.
     */
    @Override
    public void getDataSucess(GroupChatP p) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the top-left back view closes the screen, and other clicks are ignored.
        case com.app.hx.R.id.view_top_left:
            finish();
            break;
        }
    }

    /**
     * ViewPager适配器
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 gives the apply page and any other position gives the review page. Each
         * fragment is created once and kept in a field, so repeated calls return the same
         * instance.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            if (position == 0) {
                if (groupFragment == null) {
                    groupFragment = new GroupApplyFragment();
                }
                f = groupFragment;
            } else {
                if (followFragment == null) {
                    followFragment = new GroupReviewFragment();
                }
                f = followFragment;
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two titles added in onCreateContent.
            return 2;
        }
    }
}

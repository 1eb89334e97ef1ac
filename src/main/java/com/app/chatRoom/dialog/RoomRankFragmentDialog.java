/*
 * Shows a bottom-anchored, full-width dialog with two swipeable ranking pages, a contribution page
 * first and a charm page second, switched through a sliding tab bar. The click listener stored by
 * setFansButtonClickListener is handed to both pages only while the view is being built, so it has
 * to be set before the dialog creates its view; setting it later does not reach pages that were
 * already built. The window's look is applied in onStart, once the dialog's window exists.
 */
package com.app.chatRoom.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.fragment.RoomMainCharmFragment;
import com.app.chatRoom.fragment.RoomMainContributionFragment;
import com.app.chatroomwidget.R;
import com.app.util.MLog;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RoomRankFragmentDialog extends DialogFragment {

    /**
     * Null until setFansButtonClickListener is called; it is passed unchanged to both pages, so
     * each page receives null if nothing was set in time.
     */
    private FansButtonClickListener mFansButtonClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d("RoomRankFragmentDialog", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MLog.d("RoomRankFragmentDialog", "onCreateView&&" + (savedInstanceState == null));
        View view = inflater.inflate(R.layout.fragment_room_rank_main, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(R.id.mTabLayout);
        // The charm page comes from its static getInstance, while the contribution page is always
        // a new instance.
        RoomMainCharmFragment roomMainCharmFragment = RoomMainCharmFragment.getInstance();
        RoomMainContributionFragment roomMainContributionFragment = new RoomMainContributionFragment();
        roomMainCharmFragment.setFansButtonClickListener(mFansButtonClickListener);
        roomMainContributionFragment.setFansButtonClickListener(mFansButtonClickListener);

        // List order is tab order: getPageTitle assumes index 0 is the contribution page and every
        // other index is the charm page.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(roomMainContributionFragment);
        fragmentList.add(roomMainCharmFragment);

        // The child fragment manager is used because the pages are nested inside this dialog
        // fragment rather than in the activity.
        viewPager.setAdapter(new MainRankPageAdapter(getChildFragmentManager(), fragmentList));
        // The tab bar is bound only after the adapter is attached, so the tabs can take their
        // count and titles from it.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.d("RoomRankFragmentDialog", "onDestroyView");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        MLog.d("RoomRankFragmentDialog", "onSaveInstanceState");

    }

    @Override
    public void onStart() {
        super.onStart();
        // The background color 0 is fully transparent, so only the layout's own drawing shows;
        // dimAmount 0 leaves the content behind the dialog undimmed.
        Window window = this.getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.popupwindow_anim_style);

        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.BOTTOM;
        param.width = this.getResources().getDisplayMetrics().widthPixels;
        param.dimAmount = 0.0f;
        window.setAttributes(param);
    }

    public void setFansButtonClickListener(FansButtonClickListener mFansButtonClickListener) {
        this.mFansButtonClickListener = mFansButtonClickListener;
    }

    public interface FansButtonClickListener {
        void sendGift();

        // 显示粉丝/通用详情
        void showDetailsCard(int uid);
    }

    /**
     * Serves the fragment instances that were built in advance, in list order, instead of creating
     * pages on demand.
     */
    private static class MainRankPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public MainRankPageAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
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
            // Only position 0 gets the contribution title; any other position gets the charm
            // title.
            return position == 0 ? "贡献榜" : "魅力榜";
        }
    }

}

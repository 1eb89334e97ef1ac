/*
 * Shows a bottom sheet with three tabs (play rules, companion hosts, my records) on the layout and
 * initView hooks of BasicDIalogFragment, opening on the middle tab. The presenter must be set
 * before the first initView, because it is handed to the host-list fragment only when that
 * fragment is created. Details set through setData are pushed to the host and rule pages in every
 * onStart.
 */
package com.app.chatRoom.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.fragment.RoomPlayerInfoFragment;
import com.app.chatRoom.fragment.RoomPlayerOrderHistoryFragment;
import com.app.chatRoom.fragment.RoomPlayerRuleFragment;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.dialog.BasicDIalogFragment;
import com.app.model.protocol.RoomPlayerListDetailsP;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RoomPlayerListDialog  extends BasicDIalogFragment {
    private RoomPlayerInfoFragment roomPlayerInfoFragment;
    private RoomPlayerRuleFragment roomPlayerRuleFragment;
    private RoomPlayerOrderHistoryFragment historyFragment;
    private SlidingTabLayout tabLayout;
    private ViewPager mViewpager;
    /**
     * Indexed by page position, so this order must match the order of fragmentList.
     */
    private String[] titles = {"玩法规则", "陪玩主播", "我的记录"};

    private List<Fragment> fragmentList;
    private RoomPlayerListDetailsP detailsP;
    private LiveRoomPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_room_player_list;
    }

    @Override
    protected void initView() {
        tabLayout = (SlidingTabLayout) findView(R.id.tabLayout);
        mViewpager = (ViewPager) findView(R.id.mViewPager);

        // The fragments and their list are created once per dialog object and reused when initView
        // runs again on a later showing.
        if(fragmentList==null){
            fragmentList = new ArrayList<>();
        }
        if(roomPlayerInfoFragment==null){
            roomPlayerInfoFragment = new RoomPlayerInfoFragment();
            roomPlayerInfoFragment.setPresenter(presenter);
            // Lets the host-list page close this dialog.
            roomPlayerInfoFragment.setOnWindowChangeListener(new RoomPlayerInfoFragment.OnWindowChangeListener() {
                @Override
                public void windowdismiss() {
                    dismiss();
                }
            });
        }
        if(roomPlayerRuleFragment==null){
            roomPlayerRuleFragment = new RoomPlayerRuleFragment();

        }
        if(historyFragment==null){
            historyFragment = new RoomPlayerOrderHistoryFragment();

        }

        // Filled only while empty, so running initView again does not add duplicate pages.
        if(fragmentList.isEmpty()){
            fragmentList.add(roomPlayerRuleFragment);
            fragmentList.add(roomPlayerInfoFragment);
            fragmentList.add(historyFragment);

        }
        mViewpager.setAdapter(new TabFragmentAdapter(getChildFragmentManager()));
        // Opens on index 1, the host-list page.
        mViewpager.setCurrentItem(1);
        tabLayout.setViewPager(mViewpager);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(R.style.popupwindow_anim_style_bottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        int width = getResources().getDisplayMetrics().widthPixels;

        wl.width = width;

        window.setAttributes(wl);

        // Pushes the latest details each time the dialog starts; without data, the pages keep
        // whatever they had.
        if(detailsP!=null && roomPlayerInfoFragment !=null){
            roomPlayerInfoFragment.upDataList(detailsP);
        }

        if(detailsP!=null && roomPlayerRuleFragment !=null){
            roomPlayerRuleFragment.setData(detailsP);
        }

    }

    /**
     * Only stores the data; it reaches the pages at the next onStart.
     */
    public void setData(RoomPlayerListDetailsP data) {
        this.detailsP = data;
    }

    private class TabFragmentAdapter extends FragmentPagerAdapter {

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    public void setPresenter(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }
}

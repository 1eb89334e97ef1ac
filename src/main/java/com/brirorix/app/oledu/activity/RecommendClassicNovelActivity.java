/*
 * Shows one pager page per entry of TITLE, under a matching row of custom tabs. onCreateContent
 * sets the layout, finds the tab row and the pager, and calls initFragmentList. initFragmentList
 * builds one RecommendClassicNovelFragment per title, passes each the matching type key, gives
 * each tab a custom view and links the tabs and the pager both ways. Tab clicks move the pager,
 * page swipes select the tab, and updateTabTxt restyles the tab being left and the one being
 * entered. After layout, a posted task resizes each tab through reflection on TabLayout internals.
 */
package com.brirorix.app.oledu.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.app.model.protocol.BooksRecommendP;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.google.android.material.tabs.TabLayout;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.fragment.RecommendClassicNovelFragment;
import com.brirorix.app.oledu.iview.IRecommendClassicNovelView;
import com.brirorix.app.oledu.presenter.RecommendClassicNovelPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RecommendClassicNovelActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener, IRecommendClassicNovelView, View.OnClickListener {

    //经典小说分类
    private final String[] TITLE = {"综合排序","热门排行","最新更新"};
    /**
     * Parallel to TITLE: index i gives the type argument for the fragment under tab i, so both
     * arrays must keep the same length and order.
     */
    private final String[] TITLE_TYPE = {"total","hot","new"};
    private TabLayout tabs_title_room;
    private ViewPager view_pager_room;
    private RecommendClassicNovelPresenter presenter = null;



    /**
     * Inflates tab_custom_view with no parent and puts this index's title into its text view;
     * updateTabTxt later finds that same text view by id to restyle it.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_custom_view, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_item_textview);
        ImageView iv = (ImageView) view.findViewById(R.id.tab_item_icon);
        tv.setText(TITLE[position]);
        return view;
    }

    /**
     * Holds the pages in tab order; the adapter's getItem reads it by position while getCount uses
     * TITLE.length, so the list must hold exactly that many entries.
     */
    private List<Fragment> listFragment = new ArrayList<Fragment>();

    private void initFragmentList() {
        listFragment.clear();
        for (int i = 0; i < TITLE.length; i++) {
            Fragment fragment = new RecommendClassicNovelFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type",TITLE_TYPE[i]);
            fragment.setArguments(bundle);

            listFragment.add(fragment);
            tabs_title_room.addTab(tabs_title_room.newTab().setText(TITLE[i]));
        }

        // Every tab gets its custom view here, before any styling, because updateTabTxt reads the
        // text view out of getCustomView.
        if (tabs_title_room.getTabCount() > 0) {
            for (int i = 0; i < tabs_title_room.getTabCount(); i++) {
                TabLayout.Tab tab = tabs_title_room.getTabAt(i);
                if (tab != null)
                    tab.setCustomView(getTabView(i));
            }
        }

        tabs_title_room.setTabMode(TabLayout.MODE_SCROLLABLE);

        {
            // Styles the tab that TabLayout reports as selected at this point. This runs before
            // the listener is added below, so onTabSelected does not style the initial tab.
            updateTabTxt(tabs_title_room.getTabAt(tabs_title_room.getSelectedTabPosition()), true);
        }
        RoomPagerAdapter roomPagerAdapter = new RoomPagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count keeps every page alive on both sides of the current one,
        // so no fragment is dropped when switching.
        view_pager_room.setOffscreenPageLimit(listFragment.size());
        view_pager_room.setAdapter(roomPagerAdapter);
        tabs_title_room.addOnTabSelectedListener(this);
        view_pager_room.setOnPageChangeListener(this);
        view_pager_room.setCurrentItem(0);
        // Posted so it runs after the tab row has been laid out and its text views may have real
        // widths. It reads TabLayout's private mTabStrip and each tab view's mTextView. If either
        // field is absent, the exception is printed and the tabs keep their default sizing.
        tabs_title_room.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field mTabStrip = tabs_title_room.getClass().getDeclaredField("mTabStrip");
                    mTabStrip.setAccessible(true);
                    LinearLayout ll_tab = (LinearLayout) mTabStrip.get(tabs_title_room);
                    int left = Util.dip2px(RecommendClassicNovelActivity.this, 8);
                    int right = Util.dip2px(RecommendClassicNovelActivity.this, 8);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        View child = ll_tab.getChildAt(i);
                        Field mTextView = child.getClass().getDeclaredField("mTextView");
                        mTextView.setAccessible(true);
                        TextView mTextViewInflict = (TextView) mTextView.get(child);
                        child.setPadding(0, 0, 0, 0);
                        int width = mTextViewInflict.getWidth();
                        // A zero width means the text view has not been laid out yet; measure(0,
                        // 0) passes UNSPECIFIED specs, so the view reports its natural width
                        // instead.
                        if (width == 0) {
                            mTextViewInflict.measure(0, 0);
                            width = mTextViewInflict.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // Padding is removed and each tab becomes its text width plus 60 pixels,
                        // with 8 dp margins on both sides; a 100 px label gives a 160 px tab.
                        int textWidth = width + 60;
                        params.width = textWidth;
                        params.leftMargin = left;
                        params.rightMargin = right;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class RoomPagerAdapter extends FragmentPagerAdapter {

        public RoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }

    private void sliding_ViewPager(int position) {
        view_pager_room.setCurrentItem(position);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabTxt(tab, true);
        sliding_ViewPager(tab.getPosition());
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabTxt(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // On a swipe, the tab that was selected loses its style. Then the tab at the new position
        // is selected, which also runs onTabUnselected and onTabSelected and points the pager at
        // the position it already shows.
        int selectPosition = tabs_title_room.getSelectedTabPosition();
        updateTabTxt(tabs_title_room.getTabAt(selectPosition), false);

        tabs_title_room.getTabAt(position).select();
        updateTabTxt(tabs_title_room.getTabAt(position), true);
        sliding_ViewPager(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //更换tab颜色
    private void updateTabTxt(TabLayout.Tab tab, boolean flag) {

        // True gives bold white text on the selected drawable; false gives normal-weight gray text
        // with no background. These two branches define the only visual difference between
        // selected and unselected tabs.
        if (flag) {
            TextView dismissTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            dismissTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            dismissTextView.setBackgroundResource(R.drawable.shape_recommendclassicnovel_tab_selected);
            dismissTextView.setTextColor(0xffffffff);
        } else {
            TextView dismissTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            dismissTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dismissTextView.setBackground(null);
            dismissTextView.setTextColor(0xff666666);
        }
    }
    @Override
    public void getDataSucess(BooksRecommendP p) {

    }
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("经典推荐");
        setLeftPic(R.mipmap.icon_title_back,this);
    }

    @Override
    protected Presenter getPresenter() {
        // Created on first request and returned on every later call.
        if (null==presenter){
            presenter = new RecommendClassicNovelPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // Only the top-left back view is handled; any other id does nothing.
        switch (v.getId()){
            case R.id.view_top_left: //返回
                finish();
                break;
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The content view is set before super and before any findViewById, and both the tab row
        // and the pager must be found before initFragmentList uses them.
        setTransparentStatusbar();
        setContentView(R.layout.activity_recommendclassicnovel);
        super.onCreateContent(savedInstanceState);
        tabs_title_room = (TabLayout) findViewById(R.id.tabs_title_room);
        // A zero indicator height hides the underline, so the background set by updateTabTxt is
        // the only mark of the selected tab.
        tabs_title_room.setSelectedTabIndicatorHeight(0);
        view_pager_room = (ViewPager) findViewById(R.id.view_pager_room);
        initFragmentList();
    }
}

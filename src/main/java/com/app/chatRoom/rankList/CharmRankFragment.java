/*
 * Hosts the day, week and total charm rankings in a ViewPager, with three tab buttons kept in step
 * with it. The child fragments are created in the constructor and put in the pager list in
 * onActivityCreated, in the order day, week, total. This matches the button tags 0, 1 and 2. A tab
 * click sets the colors and moves the pager, and a swipe reaches setTopColor through
 * onPageSelected, so both routes leave the same tab highlighted.
 */
package com.app.chatRoom.rankList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.chatroomwidget.R;
import com.app.fragment.SimpleCoreFragment;
import com.app.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

public class CharmRankFragment extends SimpleCoreFragment implements View.OnClickListener {
    private TextView btn_day, btn_week, btn_total;
    private ViewPager viewPager;
    /**
     * Pager pages by index. initView clears the list first, so a repeated onActivityCreated does
     * not add the fragments twice.
     */
    private List<Fragment> list = new ArrayList<>();
    private CharkDayFragment charkDayFragment;
    private CharkWeekFragment charkWeekFragment;
    private CharkTotalFragment charkTotalFragment;

    /**
     * The children are built once per instance, so recreating this fragment's views reuses the
     * same three pages.
     */
    public CharmRankFragment() {
        charkDayFragment = new CharkDayFragment();
        charkWeekFragment = new CharkWeekFragment();
        charkTotalFragment = new CharkTotalFragment();
    }

    @Override
    public void showToast(String str) {

    }

    @Override
    protected Presenter getPresenter() {
        // Supplies no presenter; each ranking page creates its own.
        return null;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charmrank, container, false);
        setRootView(view);
        return view;
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTopColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each tag equals the pager index of its fragment, so onClick can pass it straight to
        // setCurrentItem.
        btn_day.setTag(0);
        btn_week.setTag(1);
        btn_total.setTag(2);

        btn_day.setOnClickListener(this);
        btn_week.setOnClickListener(this);
        btn_total.setOnClickListener(this);

    }

    /**
     * 初始化view
     */
    private void initView() {
        list.clear();
        list.add(charkDayFragment);
        list.add(charkWeekFragment);
        list.add(charkTotalFragment);
        btn_day = (TextView) findViewById(R.id.btn_day);
        btn_week = (TextView) findViewById(R.id.btn_week);
        btn_total = (TextView) findViewById(R.id.btn_total);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Starts with the day tab highlighted, to match the pager's first page, index 0.
        btn_day.setSelected(true);
        btn_day.setTextColor(getResources().getColor(R.color.mainColor));
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getActivity(), getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps the other two pages attached whichever page is
        // selected, so switching tabs does not drop them.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        // The Integer tag set in initEvent is unboxed here, before the id check, so any view
        // routed to this listener must carry a tag.
        int index = (int) v.getTag();
        if (v.getId() == R.id.btn_day || v.getId() == R.id.btn_week || v.getId() == R.id.btn_total) {
            setTopColor(index);
            // When the page changes, setCurrentItem also fires onPageSelected, which repeats
            // setTopColor with the same index.
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Marks exactly one tab as selected in mainColor and resets the other two. Any index other
     * than 0 or 1, such as 2, falls to the total tab.
     */
    private void setTopColor(int index) {
        if (index == 0) {
            btn_day.setSelected(true);
            btn_week.setSelected(false);
            btn_total.setSelected(false);
            btn_day.setTextColor(getResources().getColor(R.color.mainColor));
            btn_week.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
            btn_total.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
        } else if (index == 1) {
            btn_day.setSelected(false);
            btn_week.setSelected(true);
            btn_total.setSelected(false);
            btn_day.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
            btn_week.setTextColor(getResources().getColor(R.color.mainColor));
            btn_total.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
        } else {
            btn_day.setSelected(false);
            btn_week.setSelected(false);
            btn_total.setSelected(true);
            btn_day.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
            btn_week.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
            btn_total.setTextColor(getResources().getColor(R.color.mainColor));
        }
    }
}

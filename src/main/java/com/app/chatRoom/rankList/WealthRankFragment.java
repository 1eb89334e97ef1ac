/*
 * Hosts three ranking pages in a ViewPager, with a row of three tab labels kept in step with it.
 * Clicking a label moves the pager, and a swipe reports the new page back through onPageSelected,
 * so both paths end in setTopColor to mark the current tab. Pages and labels are matched only by
 * index: day is 0, week is 1 and total is 2, both in the list order and in the view tags.
 * onActivityCreated must run initView before initEvent, because initEvent uses the views that
 * initView looks up.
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

public class WealthRankFragment extends SimpleCoreFragment implements View.OnClickListener{
    private TextView  btn_day;
    private TextView btn_total;
    /**
     * The three child pages are created once with the host and reused whenever the list is
     * rebuilt.
     */
    private WealthTotalFragment wealthTotalFragment = new WealthTotalFragment();
    private WealthDayFragment wealthDayFragment = new WealthDayFragment();
    private WealthWeekFragment wealthWeekFragment = new WealthWeekFragment();
    private TextView  btn_week;
    private ViewPager viewPager;
    /**
     * The order of this list decides the page indices and must match the tags set in initEvent.
     */
    private List<Fragment> list=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_charmrank,container,false);
        this.setRootView(view);
        return view;
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public void showToast(String text) {

    }
    private void initEvent() {
        // Tag values are page indices, which onClick reads back and passes to both setTopColor and
        // setCurrentItem.
        btn_day.setTag(0);
        btn_week.setTag(1);
        btn_total.setTag(2);
        btn_day.setOnClickListener(this);
        btn_week.setOnClickListener(this);
        btn_total.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                setTopColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    private void initView() {
        // Clearing first keeps the list at exactly three entries if onActivityCreated runs again
        // for this instance.
        list.clear();
        list.add(wealthDayFragment);
        list.add(wealthWeekFragment);
        list.add(wealthTotalFragment);
        btn_day = (TextView)findViewById(R.id.btn_day);
        btn_week = (TextView)findViewById(R.id.btn_week);
        btn_total = (TextView)findViewById(R.id.btn_total);
        viewPager= (ViewPager) findViewById(R.id.view_pager);
        // The pager starts at page 0 and fires no page-selected event for it, so the day label is
        // marked by hand here.
        btn_day.setSelected(true);
        btn_day.setTextColor(getResources().getColor(R.color.mainColor));
        PagerFragmentAdapter adapter=new PagerFragmentAdapter(getActivity(),getChildFragmentManager(),list);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages none is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);//3个viewpager 静止最大预加载
    }
    /**
     * Any index other than 0 or 1 falls into the last branch, so 2 highlights total. Each branch
     * selects one label in mainColor and gives the other two the normal colour.
     */
    private void setTopColor(int i) {
        if(i==0) {
            btn_day.setSelected(true);
            btn_week.setSelected(false);
            btn_total.setSelected(false);
            btn_day.setTextColor(getResources().getColor(R.color.mainColor));
            btn_week.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
            btn_total.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
        } else if(i==1) {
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
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
    }
    @Override
    public void onClick(View view) {
        // The cast needs an Integer tag, and only the three labels tagged in initEvent use this
        // listener.
        int i = (int) view.getTag();
        if (view.getId() == R.id.btn_day || view.getId()==R.id.btn_week || view.getId()==R.id.btn_total) {
            setTopColor(i);
            // When the page changes, the pager also calls onPageSelected, which repeats
            // setTopColor with the same index.
            viewPager.setCurrentItem(i);
        }
    }
}

/*
 * Shows a couple ranking as three swipeable pages (day, week, total) in a ViewPager, with one tab
 * label above for each page. Clicking a tab and swiping a page both go through setTopColor, so the
 * selected tab always tracks the current page. onCreateView registers the inflated root with
 * setRootView. onActivityCreated then runs initView before initEvent, because initEvent attaches
 * listeners to the views that initView looks up.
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

public class CpRankFragment extends SimpleCoreFragment implements View.OnClickListener {


    private TextView btn_day;
    private TextView btn_week;
    private TextView btn_total;
    private ViewPager viewPager;
    /**
     * The order of this list is the page order, and it matches the tags 0, 1 and 2 that initEvent
     * puts on the day, week and total labels.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * The child fragments are created once with this fragment and reused each time initView
     * rebuilds the page list.
     */
    private CpDayFragment cpDayFragment = new CpDayFragment();
    private CpWeekFragment cpWeekFragment = new CpWeekFragment();
    private CpTotalFragment cpTotalFragment = new CpTotalFragment();

    private void initEvent() {
        // Each tag is read back in onClick as the page index, so it must equal the label's
        // position in the list.
        btn_day.setTag(0);
        btn_week.setTag(1);
        btn_total.setTag(2);
        btn_day.setOnClickListener(this);
        btn_week.setOnClickListener(this);
        btn_total.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setTopColor(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1,
                                       int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initView() {
        // Clearing first means that a repeated initView call leaves three pages instead of six.
        list.clear();
        list.add(cpDayFragment);
        list.add(cpWeekFragment);
        list.add(cpTotalFragment);

        btn_day = (TextView) findViewById(R.id.btn_day);
        btn_week = (TextView) findViewById(R.id.btn_week);
        btn_total = (TextView) findViewById(R.id.btn_total);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // onPageSelected does not fire for the starting page, so page 0's label is marked here by
        // hand.
        btn_day.setSelected(true);
        btn_day.setTextColor(getResources().getColor(R.color.mainColor));
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getActivity(),
                getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps up to two pages on each side alive, so with three pages none is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Any position other than 0 or 1 falls through to the total tab, so position 2 and any
     * out-of-range value both select it.
     */
    private void setTopColor(int position) {
        if (position == 0) {
            btn_day.setSelected(true);
            btn_week.setSelected(false);
            btn_total.setSelected(false);
            btn_day.setTextColor(getResources().getColor(R.color.mainColor));
            btn_week.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
            btn_total.setTextColor(getResources().getColor(R.color.color_ranking_normal_txt));
        } else if (position == 1) {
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_charmrank, container, false);
        setRootView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first, because initEvent uses the label and pager fields that
        // initView assigns.
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        // The tag is cast before the id check, which works only because every view given this
        // listener carries an Integer tag.
        int position = (int) v.getTag();
        if (v.getId() == R.id.btn_day ||
                v.getId() == R.id.btn_week ||
                v.getId() == R.id.btn_total) {
            setTopColor(position);
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }
}

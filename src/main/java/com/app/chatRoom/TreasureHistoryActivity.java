/*
 * Shows the treasure-chest draw history in two swipeable pages, one by time and one by prize pool.
 * The two pages are the same fragment class, told apart only by a "type" argument. Two tab labels
 * and the ViewPager stay in step both ways: tapping a tab moves the pager, and swiping restyles
 * the tabs. Two close views both act as back.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.base.CommonActivity;
import com.app.chatRoom.adapter.PagerFragmentAdapter;
import com.app.chatRoom.fragment.TreasureHistoryFragment;
import com.app.chatroomwidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 宝箱抽奖历史记录
 */
public class TreasureHistoryActivity extends CommonActivity implements View.OnClickListener {

    private View v_cancel;
    private View v_del;
    private TextView tv_time;
    private TextView tv_prize;
    private ViewPager v_vp;

    /**
     * Page 0 holds the time-ordered history and page 1 the prize-pool view; the list order below
     * fixes these indices.
     */
    private TreasureHistoryFragment fragment1;
    private TreasureHistoryFragment fragment2;
    private PagerFragmentAdapter viewPageAdapter;


    @Override
    public int getLayoutId() {
        // A dialog-style layout hosts this activity.
        return R.layout.layout_dialog_treasure_history;
    }

    @Override
    public void initView() {
        v_cancel = findViewById(R.id.v_cancel);
        v_del = findViewById(R.id.v_del);
        tv_time = findViewById(R.id.tv_time);
        tv_prize = findViewById(R.id.tv_prize);
        v_vp = findViewById(R.id.v_vp);

        // 按时间
        fragment1 = new TreasureHistoryFragment();
        Bundle bundle1 = new Bundle();
        // The fragment reads this "type" value to choose its listing; the other page uses "prize".
        bundle1.putString("type", "time");
        fragment1.setArguments(bundle1);
        // 按奖池
        fragment2 = new TreasureHistoryFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "prize");
        fragment2.setArguments(bundle2);


        List<Fragment> list = new ArrayList<>();
        list.add(fragment1);
        list.add(fragment2);

        // The adapter receives the list in order, so index 0 is time and index 1 is prize,
        // matching the tab handling below.
        viewPageAdapter = new PagerFragmentAdapter(getContext(), getSupportFragmentManager(), list);

        v_vp.setAdapter(viewPageAdapter);
    }

    @Override
    public void initListener() {
        v_cancel.setOnClickListener(this);
        v_del.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_prize.setOnClickListener(this);
        // 设置viewPage的滑动事件
        v_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the left time tab and dims the prize tab; any other position
                // does the opposite.
                if (position == 0) {
                    tv_prize.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_right_normal));
                    tv_prize.setTextColor(getResources().getColor(R.color.color_treasure_tab_txt));

                    tv_time.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_left));
                    tv_time.setTextColor(getResources().getColor(R.color.white));

                    // The pager is already on this page, so the call does not move it.
                    v_vp.setCurrentItem(0);
                } else {
                    tv_prize.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_right));
                    tv_prize.setTextColor(getResources().getColor(R.color.white));

                    tv_time.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_left_normal));
                    tv_time.setTextColor(getResources().getColor(R.color.color_treasure_tab_txt));

                    v_vp.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the delete and the cancel view simply close the screen.
        if (id == R.id.v_del) {
            onBackPressed();
        } else if (id == R.id.v_cancel) {
            onBackPressed();
        } else if (id == R.id.tv_time) {
            tv_prize.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_right_normal));
            tv_prize.setTextColor(getResources().getColor(R.color.color_treasure_tab_txt));

            tv_time.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_left));
            tv_time.setTextColor(getResources().getColor(R.color.white));

            // Moving to a different page also fires onPageSelected, which applies the same tab
            // styling again.
            v_vp.setCurrentItem(0);
        } else if (id == R.id.tv_prize) {
            tv_prize.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_right));
            tv_prize.setTextColor(getResources().getColor(R.color.white));

            tv_time.setBackground(getResources().getDrawable(R.drawable.bg_tab_treasure_history_left_normal));
            tv_time.setTextColor(getResources().getColor(R.color.color_treasure_tab_txt));

            v_vp.setCurrentItem(1);
        }
    }

}

/*
 * Hosts three K-coin contribution ranking pages (daily, weekly, total) in a ViewPager, with a row
 * of three buttons acting as tabs. Button taps and page swipes both go through state(page), which
 * resets every button to the unselected style and then highlights the one for the current page.
 * This keeps the button row in step with the pager. The order in initFragment sets page indexes 0,
 * 1 and 2, which onClick and state depend on.
 */
package com.brirorix.app.oledu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.ContributionVPAdapter;
import com.brirorix.app.oledu.fragment.DayBangFragment;
import com.brirorix.app.oledu.fragment.TotalBangFragment;
import com.brirorix.app.oledu.fragment.WeekBangFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ****************************************
 * 功能说明：K币贡献榜页面
 * ****************************************
 */
public class ContributionActivity extends YWBaseActivity implements View.OnClickListener {

    ViewPager viewPager;//声明控件
    ContributionVPAdapter contributionAdapter;
    Button dayButton;
    Button totalButton;
    Button weekButton;
    /**
     * The order here fixes the page index of each ranking: 0 daily, 1 weekly, 2 total.
     */
    List<Fragment> fragments=new ArrayList<>();//声明数据源
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contribution);
        super.onCreateContent(savedInstanceState);
        setTitle("K币贡献榜");
        // Order matters: the fragments must exist before initView builds the adapter, and
        // initAution attaches listeners to buttons that initView looks up.
        initFragment();
        initView();
        initAution();
    }
    private void initAution() {
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        totalButton.setOnClickListener(this);
    }

    private void initFragment() {
        fragments.add(new DayBangFragment());
        fragments.add(new WeekBangFragment());
        fragments.add(new TotalBangFragment());
    }

    private void initView() {
        viewPager= (ViewPager) findViewById(R.id.view_pager);
        dayButton= (Button) findViewById(R.id.btn_day_contribution);
        weekButton= (Button) findViewById(R.id.btn_week_contribution);
        totalButton= (Button) findViewById(R.id.btn_total_contribution);


        contributionAdapter=new ContributionVPAdapter(this,getSupportFragmentManager(),fragments);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(contributionAdapter);
        // With three pages, a limit of 2 keeps every fragment alive from any page, so switching
        // tabs does not rebuild the rankings.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the button highlight in step when the user swipes instead of tapping.
                state(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i= v.getId();
        if(i==R.id.btn_day_contribution){
            // Calls state directly as well as moving the pager; onPageSelected may not fire when
            // the tapped page is already current.
            viewPager.setCurrentItem(0);
            state(0);
        }else if(i==R.id.btn_week_contribution){
            viewPager.setCurrentItem(1);
            state(1);
        }else if(i==R.id.btn_total_contribution){
            viewPager.setCurrentItem(2);
            state(2);
        }
    }

    /**
     * Restyles all three buttons as unselected, then highlights one; for example, state(1) leaves
     * only the week button white-on-selected.
     */
    public void state(int page){
        dayButton.setBackgroundResource(R.drawable.shape_btn_conversation);
        dayButton.setTextColor(Color.parseColor("#A4A4A4"));
        weekButton.setBackgroundResource(R.drawable.shape_btn_conversation);
        weekButton.setTextColor(Color.parseColor("#A4A4A4"));
        totalButton.setBackgroundResource(R.drawable.shape_btn_conversation);
        totalButton.setTextColor(Color.parseColor("#A4A4A4"));
        if (page==0){
            dayButton.setBackgroundResource(R.drawable.shape_loginregister_btn_sel);
            dayButton.setTextColor(Color.parseColor("#FFFFFF"));
        }else if (page==1){
            weekButton.setBackgroundResource(R.drawable.shape_loginregister_btn_sel);
            weekButton.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            totalButton.setBackgroundResource(R.drawable.shape_loginregister_btn_sel);
            totalButton.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

}

/*
 * Shows a distribution screen: a pull-to-refresh list of courses with an auto-rotating banner
 * carousel and a row of indicator dots in its header. The presenter loads banners and the first
 * course page, then calls back getBannersSuccess and getExcellentSuccess to fill the views. A
 * background Timer posts a message every CAROUSEL_TIME ms to the main-thread handler, which
 * advances currentItem on the ViewPager. onPageSelected maps the page back to a dot.
 * onPageScrollStateChanged pauses the rotation while the user drags.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.CoursesB;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.adapter.DistributionAdapter;
import com.brirorix.app.oledu.adapter.DistributionBannerAdapter;
import com.brirorix.app.oledu.iview.IDistributionView;
import com.brirorix.app.oledu.presenter.DistributionPresenter;

import java.util.List;
import java.util.Timer;

public class DistributionActivity extends BaseActivity
        implements IDistributionView, ViewPager.OnPageChangeListener {
    private boolean to_loop = true;//当手动滑动屏幕的时候不能进行轮播变化
    /**
     * Holds the task scheduled on timer, so addBanner can cancel it before scheduling a new one.
     */
    private MyTimerTask myTimerTask;

    public static final int CAROUSEL_TIME = 4444;//轮播间隔(毫秒),同时作为消息标识

    class MyTimerTask extends java.util.TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread, so it only posts a message and leaves the view change to
            // the handler on the main thread.
            handler.sendEmptyMessage(CAROUSEL_TIME);
        }
    }

    /**
     * Daemon timer that drives the carousel; it is replaced each time a new banner list arrives
     * and cancelled in onDestroy.
     */
    private Timer timer;

    private int currentItem = 0; // 当前图片的索引号

    private DistributionPresenter presenter;
    private List<BannerB> bannersList;
    private PullToRefreshListView ptr_distribution_list;
    private ListView listView;
    private DistributionAdapter distributionAdapter;// 列表的adapter
    private DistributionBannerAdapter bannerAdapter;// 轮播banner的adapter
    private ViewGroup group;
    /**
     * One dot per banner, in banner order; stays null until the first non-empty banner list
     * arrives.
     */
    private ImageView tips[];// 图片上面的小图标
    private ViewPager vpBanner;// 轮播图

    // 由handler来控制图片的显示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CAROUSEL_TIME) {
                // With no dots yet, or while the user drags, the tick is dropped, and the next
                // tick tries again.
                if (tips != null && tips.length > 0 && to_loop) {
                    //有小点且未在手动滑动时才切换到下一个条目
                    ++currentItem;
                    vpBanner.setCurrentItem(currentItem);
                }
            }
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The presenter field is read directly below without a null check, so it must already be
        // set through getPresenter by this point.
        super.onCreateContent(savedInstanceState);
        ptr_distribution_list = (PullToRefreshListView) findViewById(R.id.ptr_distribution_list);
        listView = ptr_distribution_list.getRefreshableView();
        distributionAdapter = new DistributionAdapter(presenter, this);
        listView.setAdapter(distributionAdapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_distribution_head, null);
        // The header is added as an extra list row, which shifts course rows down in the click
        // positions.
        listView.addHeaderView(headerView);
        ptr_distribution_list.setOnRefreshListener(listener2);
        vpBanner = (ViewPager) headerView.findViewById(R.id.vp_banner);
        group = (ViewGroup) headerView.findViewById(R.id.viewGroup);
        bannerAdapter = new DistributionBannerAdapter(this, presenter);
        vpBanner.setOffscreenPageLimit(2);//左右保留缓存的条目数
        vpBanner.setCurrentItem(0);
        vpBanner.setAdapter(bannerAdapter);//此为定位条目的
        vpBanner.addOnPageChangeListener(this);

        BaseUtils.getScreenSize(getActivity());
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) vpBanner.getLayoutParams();
        // Fixes the banner at 690 by 380 dp, converted to pixels for this device.
        linearParams.width = Util.dip2px(this, 690f);
        linearParams.height = Util.dip2px(this, 380f);
        vpBanner.setLayoutParams(linearParams);
        vpBanner.requestDisallowInterceptTouchEvent(true);
        // Both requests are asynchronous; results arrive through getBannersSuccess and
        // getExcellentSuccess.
        presenter.getBanners(1);
        presenter.getExcellentFirst();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("分销中心");
        setLeftPic(com.app.hx.R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 前两个位置是列表头部,不对应课程
                if (position > 1) {
                    // Maps list position to course index by subtracting the two leading rows, so
                    // position 2 opens element 0 and position 5 opens element 3.
                    CoursesB coursesB = presenter.getCommissionList().get(position - 2);
                    BaseForm baseForm = new BaseForm();
                    // The course id is a string, and parseInt throws NumberFormatException if it
                    // is not a plain integer.
                    baseForm.setId(Integer.parseInt(coursesB.getId()));
                    goTo(CourseActivity.class, baseForm);
                }
            }
        });
    }


    @Override
    public DistributionPresenter getPresenter() {
        // Created lazily on the first call and then reused, so every caller shares one presenter.
        if (this.presenter == null) {
            this.presenter = new DistributionPresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        currentItem = i;
        // Pages keep counting past the banner count, so the modulo gives the dot; with 3 banners,
        // page 301 selects dot 1.
        setImageBackground(i % bannerAdapter.getDataList().size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Dragging stops the timer ticks from moving the pager, and returning to idle lets them
        // move it again. The settling state leaves the flag unchanged.
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            to_loop = true;
        } else if (i == ViewPager.SCROLL_STATE_DRAGGING) {
            to_loop = false;
        }
    }

    @Override
    public void getBannersSuccess() {
        addBanner();
        hideProgress();
    }

    @Override
    public void getExcellentSuccess() {
        hideProgress();
        distributionAdapter.notifyDataSetChanged();
    }

    private void addBanner() {
        List<BannerB> bs = presenter.getBannersList();
        // The same list instance as last time means nothing changed, so the timer and dots are not
        // rebuilt.
        if (this.bannersList == bs)
            return;
        this.bannersList = bs;
        // An empty or null list returns before any old timer is cancelled, so an earlier carousel
        // keeps running.
        if (null == bannersList || bannersList.size() < 1)
            return;
        if (null != myTimerTask)
            myTimerTask.cancel();
        if (null != timer)
            timer.cancel();
        group.removeAllViews();
        myTimerTask = new MyTimerTask();
        timer = new Timer(true);
        // The first switch happens one interval after scheduling, then once per interval.
        timer.schedule(myTimerTask, CAROUSEL_TIME, CAROUSEL_TIME);
        tips = new ImageView[bannersList.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);

            // Dot 0 starts selected to match the page chosen at the end of this method.
            if (i == 0) {
                imageView.setImageResource(R.mipmap.icon_home_banner_selected);
            } else {
                imageView.setImageResource(R.mipmap.icon_home_banner_normal);
            }
            tips[i] = imageView;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 4;
            layoutParams.rightMargin = 4;
            group.addView(imageView, layoutParams);
        }
        bannerAdapter.setDataList(bannersList);
        // 设置一个currentItem
        currentItem = bannerAdapter.getDataList().size() * 100;
        vpBanner.setCurrentItem(currentItem);// 乘以100,相当于已经轮滑了n次
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down reloads the first page of courses, and pull-up requests the next one.
            presenter.getExcellentFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            presenter.getExcellentNext();
        }
    };

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh indicator once a request completes.
        ptr_distribution_list.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        if (null != timer)
            timer.cancel();
        // Removes any tick already queued, so the handler does not touch the pager after the
        // activity is destroyed.
        handler.removeMessages(CAROUSEL_TIME);
        super.onDestroy();
    }

    /**
     * banner根据条目改变几个小点图片
     *
     * @param selectItems 选中的小点索引
     */
    private void setImageBackground(int selectItems) {
        // An index outside 0 to tips.length minus 1 leaves every dot in the normal image.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setImageResource(R.mipmap.icon_home_banner_selected);
            } else {
                tips[i].setImageResource(R.mipmap.icon_home_banner_normal);
            }
        }
    }


}

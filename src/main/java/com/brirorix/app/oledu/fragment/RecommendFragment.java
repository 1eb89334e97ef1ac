/*
 * Builds a recommendation home screen: a pull-to-refresh list of hot courses whose header holds a
 * banner carousel, a row of sale zones, a two-column grid of master courses and up to two question
 * previews. The RecommendPresenter fetches the data and keeps the lists; its success callbacks
 * here only refresh adapters or fill views, and the adapters and click handlers read back from it.
 * The adapters are given the presenter field when onCreateView runs, so getPresenter must already
 * have set it by then. A background Timer posts messages to a Handler, and the Handler moves the
 * banner pager forward on the thread that built it, pausing while the user drags.
 */
package com.brirorix.app.oledu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.form.BaseForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.QuestionsB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.NoScrollGridLayoutManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.activity.KoalaQueDetailsActivity;
import com.brirorix.app.oledu.activity.KoalaQuestionActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;
import com.brirorix.app.oledu.adapter.BannerAdapter;
import com.brirorix.app.oledu.adapter.HotCourseAdapter;
import com.brirorix.app.oledu.adapter.MasterCourseAdapter;
import com.brirorix.app.oledu.adapter.SaleZonesAdapter;
import com.brirorix.app.oledu.iview.IRecommendView;
import com.brirorix.app.oledu.presenter.RecommendPresenter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 推荐
 */

public class RecommendFragment extends YwBaseFragment implements IRecommendView, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Created on demand in getPresenter and shared by every adapter, listener and callback, which
     * all read their lists from it.
     */
    private RecommendPresenter presenter;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;

    private HotCourseAdapter hotCourseAdapter;
    private MasterCourseAdapter masterCourseAdapter;
    private SaleZonesAdapter saleZonesAdapter;

    private GridView gdv_top_classify;
    private RecyclerView recycle_master_course;
    private TextView tv_change_data;

    private BannerAdapter bannerAdapter;
    private ViewPager vpBanner;
    private ViewGroup group;
    private List<BannerB> bannersList;
    /**
     * Holds one indicator dot per banner. It stays null until the first non-empty banner list
     * arrives, and the handler checks for this before it advances the pager.
     */
    private ImageView[] tips;
    /**
     * Serves both as the message code the handler looks for and as the timer's delay and period in
     * milliseconds.
     */
    public static final int CAROUSEL_TIME = 4444;
    /**
     * Set to false while the user drags the pager and back to true when it goes idle. Auto-advance
     * is skipped while it is false.
     */
    private boolean to_loop = true;
    private MyTimerTask myTimerTask;
    private Timer timer;
    /**
     * Virtual pager position, not a banner index. addBanner starts it at a multiple of the banner
     * count, and a modulo maps it to a dot.
     */
    private int currentItem = 0;
    private View endView;

    //学考问
    private TextView txt_item_two_enquire_content, txt_item_two_enquire_title, txt_item_two_enquire_name, txt_item_two_enquire_two_name;
    private CircleImageView iv_item_two_enquire;

    private View ll_item_two_enquire;
    private TextView txt_item_one_enquire_content, txt_item_one_enquire_title, txt_item_one_enquire_name, txt_item_one_enquire_two_name;
    private CircleImageView iv_item_one_enquire;
    private View ll_recommond_enquire_title, ll_item_one_enquire;
    private ImagePresenter imagePresenter;
    private List<QuestionsB> questionsBS;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned rather than added to container. The
        // fragment machinery attaches it.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recommond,container,false);
        setRootView(rootView);
        imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
        pullToRefreshListView = rootView.findViewById(R.id.ptr_course_list);
        listView = pullToRefreshListView.getRefreshableView();

        // The header is inflated with no parent and is only added to the list at the end of this
        // method, after all its child views have been looked up.
        View header = inflater.inflate(R.layout.layout_recommond_header, null);
        recycle_master_course = header.findViewById(R.id.recycle_master_course);
        gdv_top_classify = header.findViewById(R.id.gdv_top_classify);
        tv_change_data = header.findViewById(R.id.tv_change_data);

        vpBanner  = header.findViewById(R.id.vp_banner);
        group = header.findViewById(R.id.viewGroup);

        // This footer marks the end of the list. isLastData and a pull-down refresh switch its
        // visibility.
        endView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pull_to_end, null);
        listView.addFooterView(endView);

        ll_recommond_enquire_title = header.findViewById(R.id.ll_recommond_enquire_title);
        txt_item_two_enquire_content = header.findViewById(R.id.txt_item_two_enquire_content);
        txt_item_two_enquire_title = header.findViewById(R.id.txt_item_two_enquire_title);
        txt_item_two_enquire_name = header.findViewById(R.id.txt_item_two_enquire_name);
        iv_item_two_enquire = header.findViewById(R.id.iv_item_two_enquire);
        ll_item_two_enquire = header.findViewById(R.id.ll_item_two_enquire);
        txt_item_two_enquire_two_name = header.findViewById(R.id.txt_item_two_enquire_two_name);

        txt_item_one_enquire_content = header.findViewById(R.id.txt_item_one_enquire_content);
        txt_item_one_enquire_title = header.findViewById(R.id.txt_item_one_enquire_title);
        txt_item_one_enquire_name = header.findViewById(R.id.txt_item_one_enquire_name);
        iv_item_one_enquire = header.findViewById(R.id.iv_item_one_enquire);
        ll_item_one_enquire = header.findViewById(R.id.ll_item_one_enquire);
        txt_item_one_enquire_two_name = header.findViewById(R.id.txt_item_one_enquire_two_name);


        // The adapters take whatever the presenter field holds at this point. If it is still null
        // they hold null, because nothing below passes it again.
        hotCourseAdapter = new HotCourseAdapter(presenter, getBaseActivity());
        listView.setAdapter(hotCourseAdapter);

        //Banner
        bannerAdapter = new BannerAdapter(getBaseActivity(), presenter);
        vpBanner.setOffscreenPageLimit(2);
        // Setting item 0 before the adapter exists has no page to select. addBanner later sets the
        // real starting position.
        vpBanner.setCurrentItem(0);
        vpBanner.setAdapter(bannerAdapter);
        vpBanner.addOnPageChangeListener(this);

        BaseUtils.getScreenSize(getActivity());
        // The cast requires the pager's parent in the layout to be a RelativeLayout; any other
        // parent throws ClassCastException. The size is then fixed at 690 by 280 dp, converted to
        // pixels.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) vpBanner.getLayoutParams(); //取轮播控件当前的布局参数
        linearParams.width = Util.dip2px(getContext(),690);// 控件的宽强制设成690dp
        linearParams.height = Util.dip2px(getContext(),280);// 控件的高强制设成280dp
        vpBanner.setLayoutParams(linearParams); //使设置好的布局参数应用到轮播控件
        // Asks the parent views not to take touch events away from the pager, so horizontal swipes
        // reach it.
        vpBanner.requestDisallowInterceptTouchEvent(true);

        NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(getActivity(), 2);
        // Scrolling is turned off so this two-column grid does not scroll on its own inside the
        // scrolling list header.
        layoutManager.setScrollEnabled(false);
        recycle_master_course.setLayoutManager(layoutManager);
        masterCourseAdapter = new MasterCourseAdapter(presenter, getActivity(),this);
        recycle_master_course.setAdapter(masterCourseAdapter);

        saleZonesAdapter = new SaleZonesAdapter(presenter,getActivity());
        gdv_top_classify.setAdapter(saleZonesAdapter);
        // The item click handler below treats positions 0 and 1 as non-course rows. Any change to
        // the number of headers must update its offset of 2.
        listView.addHeaderView(header);
        return rootView;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Four loads start together on first display. The hot course list is not requested here:
        // getSaleZonesSuccess starts it once the sale zones have arrived.
        presenter.getHomeQuestions();
        presenter.getExcellentFirst();
        presenter.getSaleZones();
        presenter.getBanners(0);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        tv_change_data.setOnClickListener(this);
        initEnquire();
        pullToRefreshListView.setOnRefreshListener(listViewOnRefreshListener2);

        gdv_top_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows only the sale zone adapter, so position indexes the presenter's
                // sale zone list directly.
                String url = presenter.getSaleZonesBList().get(position).getUrl();
                if (!TextUtils.isEmpty(url)){
                    if (url.startsWith("app://courses/sale_zone")){
                        url+="&title="+ presenter.getSaleZonesBList().get(position).getName()+"&sale_zone_code="+presenter.getSaleZonesBList().get(position).getSale_zone_code();
                    }
                    ControllerFactory.getAppController().getFunctionRouter().openWeex(url);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offset of 2 for the rows before the courses. For example, position 2 opens
                // course 0 and position 5 opens course 3. Positions 0 and 1, and the footer, whose
                // index runs past the list size, are ignored.
                if (position > 1 && position - 2 < presenter.getHotCourseList().size()){
                    CoursesB coursesB =  presenter.getHotCourseList().get(position - 2);
                    BaseForm baseForm = new BaseForm();
                    // The course id arrives as a string. A non-numeric id makes parseInt throw
                    // NumberFormatException.
                    baseForm.setId(Integer.parseInt(coursesB.getId()));
                    goTo(CourseActivity.class, baseForm);
                }
            }
        });
    }

    @Override
    protected Presenter getPresenter() {
        // Created on first call and reused afterwards, so every caller shares one presenter.
        if (presenter == null) {
            presenter = new RecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getQuestionsSuccess(ProductListP productListP) {
        // Stored so that onClick can open the question that was shown. Each response replaces the
        // previous list.
        questionsBS = productListP.getQuestions();
        //重置数据显示规则
        txt_item_one_enquire_title.setText("");
        txt_item_one_enquire_content.setText("");
        txt_item_one_enquire_name.setText("");
        txt_item_one_enquire_two_name.setText("");

        txt_item_two_enquire_content.setText("");
        txt_item_two_enquire_title.setText("");
        txt_item_two_enquire_name.setText("");
        txt_item_two_enquire_two_name.setText("");

        // Three cases: with 0 questions both items are hidden; with 1 only the first is filled and
        // shown; with 2 or more the first two are shown and the rest are ignored. Each answer text
        // is written as "nickname:content", and only when the nickname is not empty.
        if (questionsBS.size() < 1){
            ll_item_two_enquire.setVisibility(View.GONE);
            ll_item_one_enquire.setVisibility(View.GONE);
        }else if (questionsBS.size()< 2 ){
            if (!TextUtils.isEmpty(questionsBS.get(0).getTitle()))
                txt_item_one_enquire_title.setText(questionsBS.get(0).getTitle());
            if (!TextUtils.isEmpty(questionsBS.get(0).getAnswerB().getNickname()))
                txt_item_one_enquire_content.setText(questionsBS.get(0).getAnswerB().getNickname() + ":" + questionsBS.get(0).getAnswerB().getContent());
            if (!TextUtils.isEmpty(questionsBS.get(0).getLabel_name()))
                txt_item_one_enquire_name.setText(questionsBS.get(0).getLabel_name());
            if (!TextUtils.isEmpty(questionsBS.get(0).getSecond_label_name()))
                txt_item_one_enquire_two_name.setText(questionsBS.get(0).getSecond_label_name());
            if (!TextUtils.isEmpty(questionsBS.get(0).getLabel_image_url()))
                imagePresenter.displayImageWithCacheable(questionsBS.get(0).getLabel_image_url(),iv_item_one_enquire);
            ll_item_one_enquire.setVisibility(View.VISIBLE);
            ll_item_two_enquire.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isEmpty(questionsBS.get(1).getAnswerB().getNickname()))
                txt_item_two_enquire_content.setText(questionsBS.get(1).getAnswerB().getNickname() + ":" + questionsBS.get(1).getAnswerB().getContent());
            if (!TextUtils.isEmpty(questionsBS.get(0).getAnswerB().getNickname()))
                txt_item_one_enquire_content.setText(questionsBS.get(0).getAnswerB().getNickname() + ":" + questionsBS.get(0).getAnswerB().getContent());
            if (!TextUtils.isEmpty(questionsBS.get(1).getTitle()))
                txt_item_two_enquire_title.setText(questionsBS.get(1).getTitle());
            if (!TextUtils.isEmpty(questionsBS.get(0).getTitle()))
                txt_item_one_enquire_title.setText(questionsBS.get(0).getTitle());
            if (!TextUtils.isEmpty(questionsBS.get(0).getLabel_name()))
                txt_item_one_enquire_name.setText(questionsBS.get(0).getLabel_name());
            if (!TextUtils.isEmpty(questionsBS.get(1).getLabel_name()))
                txt_item_two_enquire_name.setText(questionsBS.get(1).getLabel_name());
            if (!TextUtils.isEmpty(questionsBS.get(0).getSecond_label_name()))
                txt_item_one_enquire_two_name.setText(questionsBS.get(0).getSecond_label_name());
            if (!TextUtils.isEmpty(questionsBS.get(1).getSecond_label_name()))
                txt_item_two_enquire_two_name.setText(questionsBS.get(1).getSecond_label_name());
            if (!TextUtils.isEmpty(questionsBS.get(0).getLabel_image_url()))
                imagePresenter.displayImageWithCacheable(questionsBS.get(0).getLabel_image_url(),iv_item_one_enquire);
            if (!TextUtils.isEmpty(questionsBS.get(1).getLabel_image_url()))
                imagePresenter.displayImageWithCacheable(questionsBS.get(1).getLabel_image_url(),iv_item_two_enquire);
            ll_item_one_enquire.setVisibility(View.VISIBLE);
            ll_item_two_enquire.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getExcellentSuccess() {
        hideProgress();
        // Only the adapter is refreshed. The master course data itself lives in the presenter.
        masterCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void getHotCourseSuccess() {
        hideProgress();
        hotCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBannersSuccess() {
        // Rebuilds the carousel before hiding the progress indicator.
        addBanner();
        hideProgress();
    }


    @Override
    public void getSaleZonesSuccess() {
        hideProgress();
        // The hot course request is chained here, so it only starts after the sale zones have
        // loaded. A pull-down refresh also calls it directly.
        presenter.getHotCourseFirst();
        // One column per zone, so all sale zones fit in a single row. For example, 5 zones give 5
        // columns.
        gdv_top_classify.setNumColumns(presenter.getSaleZonesBList().size());
        saleZonesAdapter.notifyDataSetChanged();
        // Hiding and then showing the grid asks it to lay out again with the new column count.
        gdv_top_classify.setVisibility(View.GONE);
        gdv_top_classify.setVisibility(View.VISIBLE);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Hides the end marker while the first page reloads. isLastData shows it again if the
            // new data is complete.
            endView.setVisibility(View.GONE);
            presenter.getHotCourseFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Loads the next page. isLastData and requestDataFinish report the outcome.
            presenter.getHotCourseNext();
        }
    };

    /**
     * Runs on the Timer's own thread. It therefore only posts a message and leaves all view
     * changes to the handler.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(CAROUSEL_TIME);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this fragment, so
     * handleMessage touches the pager on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Skips the tick when no dots exist yet or the user is dragging. Moving to currentItem
            // + 1 triggers onPageSelected, which stores the new position and updates the dots.
            if (msg.what == CAROUSEL_TIME && tips != null && tips.length > 0 && to_loop){
                currentItem = currentItem + 1;
                vpBanner.setCurrentItem(currentItem);
            }
        }
    };

    @Override
    public void onDestroy() {
        // The timer is cancelled first so that no new messages get posted. Messages already queued
        // are then removed so the pager is not moved after destroy.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(CAROUSEL_TIME);
        super.onDestroy();
    }

    /**
     * 添加头部轮播图
     */
    private void addBanner() {
        // Compares by reference. Getting the same list object again does nothing, while a new list
        // object rebuilds the dots and restarts the timer even if its contents are equal.
        List<BannerB> bannersB = presenter.getBannersList();
        if (bannersList == bannersB) {
            return;
        }
        bannersList = bannersB;
        if (bannersB != null && bannersB.size() > 0) {
            // The old task and timer are cancelled before new ones are made, so only one carousel
            // timer runs. Timer(true) uses a daemon thread, and the first tick comes after one
            // full period.
            if (myTimerTask != null) {
                myTimerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            group.removeAllViews();
            myTimerTask = new MyTimerTask();
            timer = new Timer(true);
            timer.schedule(myTimerTask, CAROUSEL_TIME, CAROUSEL_TIME);
            tips = new ImageView[bannersB.size()];
            //循环取得小点图片
            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                // The first dot starts selected, to match the starting position set below, which
                // maps to banner 0.
                if (i == 0) {
                    imageView.setImageResource(R.mipmap.icon_home_banner_selected);
                } else {
                    imageView.setImageResource(R.mipmap.icon_home_banner_normal);
                }
                tips[i] = imageView;
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
                // These margins are in raw pixels, not dp.
                layoutParams.leftMargin = 4;
                layoutParams.rightMargin = 4;
                group.addView(imageView, layoutParams);
            }
            bannerAdapter.setDataList(bannersB);
            // Starts at a multiple of the banner count so that position modulo count is 0. For
            // example, 3 banners give 300, and 300 % 3 = 0 selects dot 0.
            currentItem = bannerAdapter.getDataList().size() * 100;
            vpBanner.setCurrentItem(currentItem);
        } else {
            if (bannersB.size() <= 0) {
                // With an empty banner list, the whole banner area is hidden.
                findViewById(R.id.layout_banner).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //轮播条目改变的时候的操作
        currentItem = position;
        // Maps the virtual position to a banner index. For example, with 3 banners position 301
        // gives 301 % 3 = 1, which selects the second dot.
        setImageBackground(position % bannerAdapter.getDataList().size());
    }

    /**
     * 设置选中的tip的背景
     */
    private void setImageBackground(int selectItems) {
        // Exactly one dot shows the selected image. All the others are reset to normal.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setImageResource(R.mipmap.icon_home_banner_selected);
            } else {
                tips[i].setImageResource(R.mipmap.icon_home_banner_normal);
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // Other states, such as settling, leave to_loop as it is, so auto-advance resumes only
        // once the pager is idle.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // 空闲时恢复自动轮播
            to_loop = true;
        } else if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            //正在拖动
            to_loop = false;
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-to-refresh animation for both pull-down and pull-up loads.
        pullToRefreshListView.onRefreshComplete();
        hideProgress();
    }

    @Override
    public void requestDataFail(String content) {
        showToast(content);
    }

    @Override
    public void isLastData(boolean b) {
        if (b) {
            // true means no further pages, so the end marker is shown; false hides it.
            endView.setVisibility(View.VISIBLE);
        } else {
            endView.setVisibility(View.GONE);
        }
    }

    private void initEnquire() {
        ll_recommond_enquire_title.setOnClickListener(this);
        ll_item_two_enquire.setOnClickListener(this);
        ll_item_one_enquire.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // One form is shared by the branches below. Only the question branches fill it and pass it
        // on.
        BaseForm baseForm = new BaseForm();
        if (id == R.id.tv_change_data){
            // Loads the next batch of master courses. getExcellentSuccess then refreshes the grid.
            presenter.getExcellentNext();
        }

        if (id == R.id.ll_recommond_enquire_title) {
            goTo(KoalaQuestionActivity.class);
        }
        if (id == R.id.ll_item_one_enquire) {
            // Opening a question needs a login; otherwise the authentication screen opens instead.
            // Item one is only visible, and so clickable, when at least one question is loaded,
            // which keeps index 0 valid.
            if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()){
                baseForm.setId(Integer.parseInt(questionsBS.get(0).getId()));
                baseForm.setTitle(questionsBS.get(0).getTitle());
                goTo(KoalaQueDetailsActivity.class,baseForm);
            }else {
                goTo(ThirdAuthActivity.class);
            }
        }
        if (id == R.id.ll_item_two_enquire) {
            if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()){
                // Item two is only visible when at least two questions are loaded, which keeps
                // index 1 valid here. parseInt throws NumberFormatException for a non-numeric id.
                baseForm.setId(Integer.parseInt(questionsBS.get(1).getId()));
                baseForm.setTitle(questionsBS.get(1).getTitle());
                goTo(KoalaQueDetailsActivity.class,baseForm);
            }else {
                goTo(ThirdAuthActivity.class);
            }

        }
    }
}

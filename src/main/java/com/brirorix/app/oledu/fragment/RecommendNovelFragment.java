/*
 * Builds a novel recommendation screen: a scrolling list whose header holds an auto-cycling image
 * banner with dot indicators, a grid of book categories, a radio ("FM") shortcut and a pulsing,
 * draggable advert icon. The presenter fetches pages of data, and getDataSucceed pulls category,
 * recommendation and banner lists back from it to fill the header and the list. Banner auto-scroll
 * runs as a chain: a Timer thread posts a message, the Handler advances the ViewPager, and page
 * callbacks update the dots and pause cycling while the user drags. onDestroy stops the timer, the
 * animation and any queued message.
 */
package com.brirorix.app.oledu.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.BooksP;
import com.app.model.protocol.bean.BooksInfoB;
import com.app.model.protocol.bean.MenuConfigB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.ui.CameraWifiCheckActivity;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.DragView;
import com.app.yuewangame.adapter.RoomNovelListAdapter;
import com.app.yuewangame.event.RefreshEvent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.SearchActivity;
import com.brirorix.app.oledu.iview.IRecommendNovelView;
import com.brirorix.app.oledu.presenter.RecommendNovelPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RecommendNovelFragment extends BaseFragment implements IRecommendNovelView, View.OnClickListener, ViewPager.OnPageChangeListener {
    private View headerView;
    private XRecyclerView mXRecyclerView;
    private RecommendNovelPresenter presenter;
    private RoomNovelListAdapter mAdapter;
    private LinearLayout layout_search;
    private ImageView imgView_fm;
    private GridView gdv_top_classify;
    private SaleZonesAdapter saleZonesAdapter;
    /**
     * Shared by the advert icon and the banner pages; the -1 argument is passed as given.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private ViewPager vpBanner;
    /**
     * Last banner list shown, kept only to compare by reference so the banner is not rebuilt when
     * the presenter hands back the same list.
     */
    private List<BooksInfoB> bannersList;
    private ViewGroup group;//外层容器
    private Timer timer;
    private MyTimerTask myTimerTask;
    private AnimatorSet animatorSet;
    /**
     * Doubles as the Handler message code and as both the first delay and the repeat interval in
     * milliseconds for the auto-scroll timer.
     */
    public static final int CAROUSEL_TIME = 4444;
    /**
     * One dot view per banner item, built in addBanner; the Handler treats null or empty as "no
     * banner" and does not scroll.
     */
    private ImageView[] tips;
    private BannerAdapter bannerAdapter;
    /**
     * Cleared while the user drags the banner and set again once the pager is idle, so a timer
     * tick never fights a finger.
     */
    private boolean to_loop = true;
    /**
     * Virtual page index in the ViewPager, not an index into the banner list; it is reduced with %
     * size wherever a real item is needed.
     */
    private int currentItem = 0;//当前图片索引
    private DragView img_power_banner;
    private MenuConfigB advert_config;
    @Override
    protected Presenter getPresenter() {
        // Created lazily so that the first call builds the presenter and later calls reuse the
        // same instance.
        if(presenter == null)
            presenter=new RecommendNovelPresenter(this);
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_recommendnovel,container,false);
        setRootView(view);
        // Inflated with no parent because it is later handed to the XRecyclerView as a list header
        // in initView.
        headerView = inflater.inflate(R.layout.layout_fragment_recommendnovel_header, null);

        imgView_fm = headerView.findViewById(R.id.imgView_fm);

        gdv_top_classify = headerView.findViewById(R.id.gdv_top_classify);
        // Keeps the grid from taking focus, so the grid inside the list header does not pull focus
        // or scroll position to itself.
        gdv_top_classify.setFocusable(false);
        vpBanner = (ViewPager) headerView.findViewById(R.id.vp_banner);
        group = (ViewGroup) headerView.findViewById(R.id.viewGroup);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before the first request, because the data callbacks use the list and
        // adapters it creates.
        initView();
        presenter.getFirst();
    }


    /**
     * Created on the main thread as a field, so messages posted from the Timer thread are handled
     * on the main thread, where the ViewPager may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Steps one page forward only when a banner exists and no drag is in progress; the
            // page-change callback then updates currentItem and the dots.
            if (msg.what == CAROUSEL_TIME && tips != null && tips.length > 0 && to_loop) {
                currentItem = currentItem + 1;
                vpBanner.setCurrentItem(currentItem);
            }
        }
    };

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            //需要做的事:发送消息
            handler.sendEmptyMessage(CAROUSEL_TIME);
        }
    }

    private void initView() {
        layout_search = findViewById(R.id.layout_search);
        //新的一级界面，打开拉列表移动式样
        mXRecyclerView = findViewById(R.id.xRecyclerView);
        // The presenter is given to the list adapter as well, so rows can act through it.
        mAdapter = new RoomNovelListAdapter(requireContext(), presenter);
        mXRecyclerView.setLayoutManager((new LinearLayoutManager(requireContext())));
        mXRecyclerView.addHeaderView(headerView);
        mXRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh is off; only load-more at the bottom is active, and it asks the
        // presenter for the next page.
        mXRecyclerView.setPullRefreshEnabled(false);//屏蔽刷新
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.getNext();
            }
        });

        img_power_banner = findViewById(R.id.img_power_banner);
        // The DragView reports taps through its own callback; nothing happens until an advert
        // config has arrived.
        img_power_banner.setOnClickListener(new DragView.OnCustomClickListener() {
            @Override
            public void onClick() {
                if (advert_config != null) {
                    presenter.getAppController().getFunctionRouter().openWeex(advert_config.getUrl());
                }
            }
        });

        imgView_fm.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        findViewById(R.id.img_qr_code).setOnClickListener(this);

    }

    /**
     * Posts a RefreshEvent on the default EventBus so any subscriber can end its refresh state.
     */
    public void finishRefresh() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public void getChapterSucceed(String url) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(url);
    }

    @Override
    public void getDataSucceed(BooksP booksP) {
        //顶部分类
        saleZonesAdapter = new SaleZonesAdapter(getActivity());
        gdv_top_classify.setAdapter(saleZonesAdapter);
        //推荐列表
        if (mAdapter != null) {
            mAdapter.updateDataList(presenter.getList());
        }

        // The banner adapter and page listener are attached only on the first call; later calls
        // only swap data through addBanner.
        if (vpBanner.getAdapter() == null) {
            bannerAdapter = new BannerAdapter(getActivity());
            vpBanner.setOffscreenPageLimit(2);
            vpBanner.setCurrentItem(0);
            vpBanner.setAdapter(bannerAdapter);
            vpBanner.addOnPageChangeListener(this);
        }

        BaseUtils.getScreenSize(getActivity());

        RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) vpBanner.getLayoutParams();
        // Fixes the banner to 690 x 280 dp, converted to pixels for the current screen density.
        adParams.width = Util.dip2px(getContext(), 690);
        adParams.height = Util.dip2px(getContext(), 280);
        vpBanner.setLayoutParams(adParams);
        // Asks parents not to take touch events so horizontal swipes on the banner are not stolen
        // by the vertical list.
        vpBanner.requestDisallowInterceptTouchEvent(true);


        addBanner();

        if (booksP != null && booksP.advert_config != null) {
            // The animation is built once; later data with a new advert_config does not replace
            // the first icon, URL or animation.
            if (animatorSet == null) {
                advert_config = booksP.advert_config;
                img_power_banner.setVisibility(View.VISIBLE);
                imagePresenter.displayImageWithCacheable(advert_config.getIcon(), img_power_banner);
                // Each axis goes 1.1 to 1 to 1.1 and repeats forever, so the icon pulses once per
                // second around a slight enlargement.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(img_power_banner, "scaleX", 1.1f, 1f, 1.1f);
                scaleX.setInterpolator(new LinearInterpolator());//匀速
                scaleX.setRepeatCount(-1);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(img_power_banner, "scaleY", 1.1f, 1f, 1.1f);
                scaleY.setRepeatCount(-1);
                scaleY.setInterpolator(new LinearInterpolator());//匀速
                animatorSet = new AnimatorSet();
                animatorSet.play(scaleX).with(scaleY);//两个动画同时开始
                animatorSet.setDuration(1000);
                animatorSet.start();

            }

        }
    }

    private void addBanner() {
        // Returns quietly when banner data or its detail is missing, leaving any previous banner
        // in place.
        if (presenter.getBanner() == null || presenter.getBanner().getDetail() == null) {
            return;
        }
        List<BooksInfoB> list = presenter.getBanner().getDetail().getBook_info();

        // Rebuilds only for a different, non-empty list; an identical reference or an empty list
        // leaves the current banner, dots and timer untouched.
        if (bannersList != list && list != null && list.size() > 0) {
            bannersList = list;
            //FM字样
            if (list != null && list.size() > 0) {
                imgView_fm.setVisibility(View.VISIBLE);
                // Any earlier task and timer are cancelled first, so repeated loads leave only one
                // timer posting messages.
                if (myTimerTask != null) {
                    myTimerTask.cancel();
                }
                if (timer != null) {
                    timer.cancel();
                }
                group.removeAllViews();
                myTimerTask = new MyTimerTask();
                // A daemon timer, so it does not keep the process alive.
                timer = new Timer(true);
                // 第一个参数：定时任务；第二个参数：延迟时间；第三个参数：间隔时间。
                timer.schedule(myTimerTask, CAROUSEL_TIME, CAROUSEL_TIME);

                tips = new ImageView[list.size()];
                for (int i = 0; i < tips.length; i++) {
                    ImageView imageView = new ImageView(getActivity());
                    // Dot 0 starts selected to match the first banner item shown below.
                    if (i == 0) {
                        imageView.setImageResource(R.mipmap.icon_home_banner_selected);
                    } else {
                        imageView.setImageResource(R.mipmap.icon_home_banner_normal);
                    }
                    tips[i] = imageView;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    layoutParams.leftMargin = 4;
                    layoutParams.rightMargin = 4;
                    group.addView(imageView, layoutParams);//圆圈点滚动的
                }
                bannerAdapter.setDataList(list);
                // Starts far from index 0 so the user can swipe left as well as right; with 3
                // items this is page 300, and 300 % 3 = 0 shows the first item.
                currentItem = bannerAdapter.getDataList().size() * 100;
                vpBanner.setCurrentItem(currentItem);//默认第一张
            } else {
                imgView_fm.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stores the page the pager settled on so the next timer tick moves on from here,
        // including after a manual swipe.
        currentItem = position;
        if (bannerAdapter.getDataList().size() > 0) {
            // Maps the virtual page back to a dot; with 3 items, page 301 gives 301 % 3 = 1, the
            // second dot.
            setImageBackground(position % bannerAdapter.getDataList().size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle resumes auto-scroll and dragging pauses it; the settling state leaves the flag as
        // it was.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            to_loop = true;
        } else if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            to_loop = false;
        }
    }


    /**
     * Grid adapter for the top categories; it holds no list of its own and reads the category list
     * from the presenter on every call.
     */
    public class SaleZonesAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        /**
         * 得到系统的服务，用来解析Layout.xml文件,转化为View对象 如果你自定义Item时,想要使用XML文件来实现,那么你必须填充用到layout填充器
         */
        private LayoutInflater inflater;
        private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);

        public SaleZonesAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reports zero items while the category response or its detail is absent, so the grid
            // shows nothing instead of failing.
            if (presenter.getBookCategory() != null && presenter.getBookCategory().getDetail() != null) {
                return presenter.getBookCategory().getDetail().getBook_info().size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            //得到一项Item，一条数据data
            return presenter.getBookCategory().getDetail().getBook_info().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // The item is read before recycling is handled so the same object can be bound and
            // stored on the view.
            BooksInfoB booksInfoB = (BooksInfoB) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_top_classify, parent, false);

                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_classify_name.setText(booksInfoB.getName());

            // The main image URL is preferred, then the cover image URL; with neither, an image is
            // set only when MLog.debug is on.
            if (!TextUtils.isEmpty(booksInfoB.getImageUrl())) {
                imagePresenter.displayImageWithCacheable(booksInfoB.getImageUrl(), viewHolder.img_classify_pic);
            } else if (!TextUtils.isEmpty(booksInfoB.getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(booksInfoB.getSurface_image_url(), viewHolder.img_classify_pic);
            } else if (MLog.debug) {
                imagePresenter.displayImageUseCacheDefaultImage("https://pics6.baidu.com/feed/8326cffc1e178a82b33f99ae722fd288a977e86b.jpeg?token=48636df05ce6fc438dd7c7557140563d&s=74816EBA3C425D47309AF4E90300E01B", viewHolder.img_classify_pic,R.drawable.img_load_default);
            }

            // Stored under a resource-id key so it does not overwrite the ViewHolder kept in the
            // plain tag.
            convertView.setTag(R.layout.item_contact_group, booksInfoB);
            convertView.setOnClickListener(this);
            //也可以setOnclick直接在这里设置点击事件
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Reads the item stored under the same key in getView; views without it do nothing.
            BooksInfoB booksInfoB = (BooksInfoB) v.getTag(R.layout.item_contact_group);
            if (booksInfoB != null) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(booksInfoB.getUrl());
                // After opening the item's page, the category id is passed to the presenter as a
                // string.
                presenter.booksCategoryClick("" + booksInfoB.getId());
            }
        }

        class ViewHolder {
            private TextView tv_classify_name;
            private CircleImageView img_classify_pic;

            public ViewHolder(View v) {
                tv_classify_name = v.findViewById(R.id.tv_classify_name);
                img_classify_pic = v.findViewById(R.id.img_classify_pic);
            }
        }
    }

    /**
     * Marks only the dot at selectItems as selected; it expects an index below tips.length, which
     * onPageSelected ensures with the modulo.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setImageResource(R.mipmap.icon_home_banner_selected);
            } else {
                tips[i].setImageResource(R.mipmap.icon_home_banner_normal);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the endless advert animation, the timer, and any tick already queued, so no
        // message reaches the ViewPager after the fragment is gone.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(CAROUSEL_TIME);
    }


    /**
     * Pager adapter that fakes an endless loop: it reports a large fixed page count and maps each
     * page onto the data with a modulo.
     */
    public class BannerAdapter extends PagerAdapter {
        private Context context;
        private List<BooksInfoB> dataList = new ArrayList<>();
        private AdapterView.OnItemClickListener onItemClickListener;
        /**
         * One shared listener for all pages; each page view carries its own item in its tag, so
         * the listener knows which URL to open.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BooksInfoB booksInfoB = (BooksInfoB) v.getTag();
                ControllerFactory.getAppController().getFunctionRouter().openWeex(booksInfoB.getUrl());
            }
        };

        public BannerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            if (dataList.size() == 0) {
                return 0;
            } else {
                // Any non-empty list gives 5000 virtual pages; an empty list gives none, so
                // instantiateItem never divides by zero.
                return 5000;//取一个较大的值，下面去余数
            }

        }

        public List<BooksInfoB> getDataList() {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            return dataList;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view itself as its key
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Converts the virtual page to a list index, e.g. page 302 with 3 items gives item 2.
            int realPositon = position % dataList.size();
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.shape_home_bg);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(dataList.get(realPositon).getImageUrl())) {
                imagePresenter.displayImageWithCacheable(dataList.get(realPositon).getImageUrl(), imageView);

            } else if (MLog.debug) {
                // With no image URL, a fixed remote image is loaded only when MLog.debug is on;
                // otherwise the page keeps its background shape.
                imagePresenter.displayImageWithCacheable("https://hidamarirhodonite.kirara.ca/spread/100733.png", imageView);

            }
            imageView.setTag(dataList.get(realPositon));
            imageView.setOnClickListener(onClickListener);
            container.addView(imageView);
            return imageView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, so the pager holds only the pages it
            // currently keeps around.
            container.removeView((View) object);
        }


        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setDataList(List<BooksInfoB> dataList) {
            // The caller's list is used directly, not copied; notifyDataSetChanged makes the pager
            // rebuild its pages.
            this.dataList = dataList;
            notifyDataSetChanged();
        }

    }

    public void startRefresh() {        //刷新数据
        // Reloads from the first page, which in turn calls getDataSucceed again.
        presenter.getFirst();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Called when a request ends, so both the external refresh state and the list's load-more
        // indicator are closed out.
        finishRefresh();
        mXRecyclerView.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_search:
                goTo(SearchActivity.class);
                break;
            case R.id.img_qr_code:
                goTo(CameraWifiCheckActivity.class);
                break;
            case R.id.imgView_fm:
                // The radio shortcut opens the first banner item's URL; with an empty URL it only
                // logs a warning.
                if (presenter.getBanner().getDetail().getBook_info().size() > 0) {
                    BooksInfoB booksInfoB = presenter.getBanner().getDetail().getBook_info().get(0);//fm广播
                    if (TextUtils.isEmpty(booksInfoB.getUrl())) {
                        MLog.w("XX","RecommendNovelFragment:私人FM没有跳转地址");
                    } else {
                        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(booksInfoB.getUrl());
                    }
                }
                break;
            // Handles the advert icon here too, in case clicks reach this listener; it opens the
            // advert URL only once the config is loaded.
            case R.id.img_power_banner:
                if (advert_config != null) {
                    presenter.getAppController().getFunctionRouter().openWeex(advert_config.getUrl());
                }
                break;
        }
    }
}

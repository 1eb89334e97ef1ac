/*
 * Builds the home screen: a collapsing, pull-to-refresh header with category shortcuts and
 * activity tiles, above a tabbed ViewPager whose pages come from the category list that
 * HomePresenter loads. onCreateView binds the views and asks the presenter for categories.
 * getCategoriesSuccess then builds the top tabs, the pager pages and both header rows, selects the
 * "recommend" page and shows the sign-in icon. Page index i, mFragmentList entry i and
 * presenter.getItem(i) all describe the same category, and mCurrentPosition ties pull-to-refresh
 * and the sign icon to the selected page. EventBus string tags switch pages, and a RefreshEvent
 * ends the refresh spinner.
 */
package com.brirorix.app.oledu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.GifControl;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.CategoryForm;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.CategoriesB;
import com.app.model.protocol.bean.PosterB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.ui.CameraWifiCheckActivity;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.PlayOrderRoomActivity;
import com.app.yuewangame.RankListActivity;
import com.app.yuewangame.SearchModuleActivity;
import com.app.yuewangame.event.RefreshEvent;
import com.app.yuewangame.fragment.HomeFollowFragment;
import com.app.yuewangame.fragment.HotRecommendFragment;
import com.app.yuewangame.fragment.PlayOrderRoomFragment;
import com.app.yuewangame.fragment.RoomNearbyFragment;
import com.app.yuewangame.fragment.RoomOnceFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvirio.fragment.PlayOrderListRoomFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.BeckoningPairActivity;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;
import com.brirorix.app.oledu.iview.IHomeView;
import com.brirorix.app.oledu.presenter.HomePresenter;
import com.brirorix.app.oledu.widget.recycler.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends com.app.fragment.BaseFragment implements IHomeView, View.OnClickListener {
    private HomePresenter presenter;
    private ViewPager mViewPager;
    private TabFragmentPagerAdapter mAdapter;
    private List<Fragment> mFragmentList;
    private LayoutInflater mInflater;
    private CommonTabLayout tabLayout_top;
    /**
     * Starts with one entry, and getCategoriesSuccess replaces it with two before initView reads
     * it, so the top tab bar gets one tab per entry at the time initView runs.
     */
    private String[] title = {"房间"};
    private ImagePresenter mImagePresenter;
    private ImageView img_start_live;
    private ImageView img_search_live;
    private View layout_search_live;
    private AppBarLayout appBarLayout;
    private VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView imgView_rank;
    private GifImageView img_sign;
    private HomeFollowFragment mHomeFollowFragment;
    /**
     * Set by showSignView and cleared by hideSignView. While it is non-null, onPageSelected shows
     * the sign icon on HotRecommendFragment pages and hides it on all other pages.
     */
    private PosterB advert_config;
    /**
     * Index of the selected pager page, updated only in onPageSelected. It stays 0 until the user
     * or setCurrentItem changes the page, and every reader checks it against mFragmentList.size()
     * before using it.
     */
    private int mCurrentPosition;
    private PlayOrderRoomFragment playOrderRoomFragment;
    private UserDetailP userDetailP;
    private SlidingTabLayout slidingTabLayout;
    private LinearLayout ll_category_list_parent;
    private LinearLayout ll_action_list_parent;//首页顶部活动栏


    /**
     * Hands the host activity to the router, which opens the side drawer. The clicked view is not
     * used.
     */
    private void openDrawer(View view) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().openDrawableLayout(getActivity());
    }


    /**
     * Only HotRecommendFragment, RoomOnceFragment and RecommendNovelFragment pages are told to
     * refresh, and the spinner is cleared only by finishRefresh. For any other page type the
     * indicator keeps spinning until some RefreshEvent is posted and reaches onRefreshEvent.
     */
    private void refreshCurrentPage() {
        // mCurrentPosition must index mFragmentList, so nothing is refreshed before initFragments has run.
        if (mFragmentList == null || mFragmentList.size() <= mCurrentPosition) {
            finishRefresh();
            return;
        }
        Fragment fragment = mFragmentList.get(mCurrentPosition);
        if (fragment instanceof HotRecommendFragment && fragment.isAdded()) {
            // 如果Fragment已经被添加到Activity中，则安全地调用方法
            MainActivity parentActivity = (MainActivity) requireActivity();
            parentActivity.isSignBox();
            ((HotRecommendFragment) fragment).startRefresh();
        } else if (fragment instanceof RoomOnceFragment) {
            ((RoomOnceFragment) fragment).startRefresh();
        } else if (fragment instanceof RecommendNovelFragment) {
            ((RecommendNovelFragment) fragment).startRefresh();
        }
    }

    /**
     * Converts dp to pixels for the current screen density and truncates toward zero. For example,
     * 30dp at density 3.0 gives 90px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }


    /**
     * Binds every view this fragment uses and wires the gestures that must coordinate.
     * Pull-to-refresh is allowed only while the app bar is fully expanded and no horizontal page
     * drag is in progress. This must run before addViewAction or initView touch these fields.
     */
    private void findViewById() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        imgView_rank = (ImageView) findViewById(R.id.imgView_rank);
        tabLayout_top = (CommonTabLayout) findViewById(R.id.tab_layout_top);
        img_sign = (GifImageView) findViewById(R.id.img_sign);
        mSwipeRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        img_start_live = (ImageView) findViewById(R.id.imgView_live);
        img_search_live = (ImageView) findViewById(R.id.img_search_live);
        layout_search_live = findViewById(R.id.layout_search_live);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tl_7);
        ll_category_list_parent = (LinearLayout) findViewById(R.id.ll_category_list_parent);
        ll_action_list_parent = (LinearLayout) findViewById(R.id.ll_action_list_parent);
        findViewById(R.id.img_user_avatar).setOnClickListener(v -> openDrawer(v)); //侧边栏入口

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses,
                // so refresh is only possible at the very top.
                if (verticalOffset < 0) { //偏移量一旦大于等于0 那就可以下拉刷新
                    mSwipeRefreshLayout.setEnabled(false);
                } else {
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }
        });

        //下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refreshCurrentPage();
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Records the page so that refreshCurrentPage and showSignView act on the page
                // that is actually visible.
                mCurrentPosition = i;
                if (mFragmentList != null && mFragmentList.size() > mCurrentPosition) {
                    // With no advert stored, the icon is left in whatever state
                    // getCategoriesSuccess or hideSignView set.
                    if (advert_config != null) {
                        if (mFragmentList.get(mCurrentPosition) instanceof HotRecommendFragment) {
                            img_sign.setVisibility(View.VISIBLE);
                        } else {
                            img_sign.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // 1 and 2 are ViewPager's dragging and settling states. The idle state 0 changes
                // nothing, so both views stay enabled after settling. After a vertical collapse,
                // the offset listener then switches refresh off again on its next callback.
                if (i == 1) {
                    // 拖动状态，禁用下拉刷新和AppBarLayout
                    mSwipeRefreshLayout.setEnabled(false);
                    appBarLayout.setEnabled(false);
                } else if (i == 2) {
                    // 松开状态，启用下拉刷新和AppBarLayout
                    mSwipeRefreshLayout.setEnabled(true);
                    appBarLayout.setEnabled(true);
                }
            }
        });

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        // Lets touches that start on the app bar itself drag it, so the header can be collapsed by
        // swiping on it and not only by scrolling the page content.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    /**
     * Needs userDetailP to be set already. onClick and setLocalRoomId_toGo both set it before
     * calling here. If no activity is attached, nothing happens.
     */
    private void goChatRoom() {
        UserForm userForm = new UserForm();
        userForm.room_id = userDetailP.getRoom_id();
        if (getActivity() != null) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(), userForm);
        }
    }

    /**
     * 根据选中的分类id 跳转对应的直播间
     */
    private void openRoomCategory(RoomsTypeB pb, View view) {
        // The category's type string is passed on unchanged as the filter for
        // PlayOrderRoomActivity.
        String type = pb.getType();
        //点击跳转某个房间
        CategoryForm form = new CategoryForm();
        form.setType(type);
        goTo(PlayOrderRoomActivity.class, form);
    }

    /**
     * 处理头部活动栏
     */
    private void handleTopAction(RoomsTypeB pb, View view) {
        // parseInt throws NumberFormatException for a type that is not numeric. Numeric types
        // other than 1, 2 and 3 fall through the switch and the click does nothing.
        int i = Integer.parseInt(pb.getType());
        switch (i) {
            case 1:
                goTo(BeckoningPairActivity.class);
                break;
            case 2:
                //匹配聊天
                presenter.matchOrderRoom();
                break;
            case 3:
                //处理新人服务
                presenter.goToNewPeopleService();
                break;
        }
    }


    /**
     * Rebuilds the horizontal category shortcut row from play_with_types. A null or empty list
     * returns before removeAllViews, so a row built earlier stays on screen.
     */
    private void initCategoryListView(ProductListP p) {
        List<RoomsTypeB> play_with_types = p.getPlay_with_types();
        if (play_with_types == null || play_with_types.isEmpty()) {
            return;
        }
        ll_category_list_parent.removeAllViews();
        // 遍历分类列表
        for (RoomsTypeB categoryItem : play_with_types) {
            String name = categoryItem.getName();
            String logo = categoryItem.getImage_small_url();
            // Each item gets a fresh LayoutParams with a 30dp right margin. Items without an image
            // URL keep whatever image the item layout declares.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_category_item_layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.rightMargin = dpToPx(30); // 设置右边距为30dp
            ImageView iv_img = itemView.findViewById(R.id.iv_img);
            TextView tv_text = itemView.findViewById(R.id.tv_text);
            tv_text.setText(name);
            if (!TextUtils.isEmpty(logo)) {
                mImagePresenter.displayImageWithCacheable(logo, iv_img);
            }
            // The lambda captures this loop's categoryItem, so each view opens its own category.
            itemView.setOnClickListener(v -> openRoomCategory(categoryItem, v)); // 点击跳转对应的分类下的房间
            // 将itemView添加到容器布局中
            ll_category_list_parent.addView(itemView, layoutParams);
        }
    }

    //初始化fragment
    private void initFragments() {
        // The list is built in the same order as presenter.getCategoriesBList(), so page i is
        // category i. getPageTitle, the "recommend" lookup and the event handlers all depend on
        // this.
        // The pages of an earlier build stay in the fragment manager under the same tags, so they
        // go first.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The removal is committed with commitNowAllowingStateLoss, so it finishes at once, before
        // a new adapter asks the same manager for pages.
        for (Fragment old : getChildFragmentManager().getFragments()) {
            transaction.remove(old);
        }
        transaction.commitNowAllowingStateLoss();
        mFragmentList = new ArrayList<>();
        for (CategoriesB pb : presenter.getCategoriesBList()) {
            Fragment fragment;
            String type = pb.getType();
            String code = pb.getCode();
            // "book" is checked first, so it wins regardless of type. Otherwise, type "live" picks
            // a fragment by code. For example, live with code "music" falls to RoomOnceFragment
            // with the argument type="music". Any other non-empty code maps "curriculum" and
            // "micro_training" to their own pages, and an empty code always yields
            // ClassificationFragment.
            if (!TextUtils.isEmpty(code) && pb.getCode().equals("book")) {
                fragment = new RecommendNovelFragment();
            } else if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(type) && type.equals("live")) {
                if (code.equals("recommend")) {
                    fragment = new HotRecommendFragment();
                } else if (code.equals("nearby")) {
                    fragment = new RoomNearbyFragment();
                } else if (code.equals("follow")) {
                    fragment = new HomeFollowFragment();
                } else if (code.equals("play_order")) {
                    fragment = new PlayOrderListRoomFragment();
                } else {
                    fragment = new RoomOnceFragment();
                    Bundle args = new Bundle();
                    args.putString("type", code);
                    fragment.setArguments(args);
                }
            } else if (!TextUtils.isEmpty(code)) {
                if (code.equals("curriculum")) {
                    //精品课程
                    fragment = new RecommendFragment();
                } else if (code.equals("micro_training")) {
                    //微课
                    fragment = new MicrocultureFragment();
                } else {
                    fragment = ClassificationFragment.newInstance(pb);
                }
            } else {
                fragment = ClassificationFragment.newInstance(pb);
            }
            mFragmentList.add(fragment);
        }
    }

    /**
     * 头部活动
     */
    private void initTopActionItemView(ProductListP p) {
        List<RoomsTypeB> match_rooms = p.getMatch_rooms();
        if (match_rooms == null || match_rooms.isEmpty()) {
            return;
        }
        Log.i("TAG", "initTopActionItemView: " + match_rooms.toString());
        ll_action_list_parent.removeAllViews();
        // 遍历活动列表
        for (RoomsTypeB categoryItem : match_rooms) {
            String logo = categoryItem.getImage_small_url();
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_top_action_list_layout, null);
            // Fits three tiles across the screen after the 15dp side padding and two 12dp gaps.
            // For example, 1080px at density 3.0 gives (1080 - 90 - 72) / 3 = 306px per tile.
            int totalWidth = (Util.getScreenWidth(requireContext()) - dpToPx(15) * 2 - dpToPx(12) * 2) / 3;
            Log.i("TAG", "initTopActionItemView:itemWidth " + totalWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    totalWidth, //设置 View 的宽度
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Every tile, including the last, gets the 12dp right margin.
            layoutParams.rightMargin = dpToPx(12); // 设置右边距为12dp
            ImageView iv_img = itemView.findViewById(R.id.iv_bg);
            if (!TextUtils.isEmpty(logo)) {
                mImagePresenter.displayImageWithCacheable(logo, iv_img);
            }
            itemView.setOnClickListener(v -> handleTopAction(categoryItem, v)); // 点击处理对应的顶部活动
            // 将itemView添加到容器布局中
            ll_action_list_parent.addView(itemView, layoutParams);
        }
    }

    /**
     * 初始化标签栏和fragment
     */
    private void initView() {
        // Builds the top tab bar from title, then the pager pages. Because the pages depend on
        // presenter.getCategoriesBList(), this must only run after the categories have loaded.
        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            int finalI = i;
            tabEntityList.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout_top.setTabData(tabEntityList);
        tabLayout_top.setCurrentTab(0);
        tabLayout_top.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                // Tab 0 hides the overlay container and shows the pager underneath. Any other tab
                // shows the overlay with a single HomeFollowFragment, which is added once and only
                // shown on later selections.
                if (index == 0) {
                    findViewById(R.id.fragment_container).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
                    // The overlay fragment goes through getFragmentManager, not the child manager,
                    // so initFragments' cleanup of child fragments never removes it.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    if (mHomeFollowFragment == null) {
                        mHomeFollowFragment = new HomeFollowFragment();
                        fragmentTransaction.add(R.id.fragment_container, mHomeFollowFragment);
                    } else {
                        fragmentTransaction.show(mHomeFollowFragment);
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        initFragments();
        mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With 6 categories the limit is 4, which keeps most pages alive. For fewer than 3
        // categories the value is below 1, and ViewPager falls back to its default of 1.
        mViewPager.setOffscreenPageLimit(presenter.getCategoriesBList().size() - 2);
    }

    /**
     * Shows the tag picker when room tags are already cached. Otherwise it requests them, and
     * getCreatRoomTypesSuccess calls back into this method once they arrive. An empty selection
     * creates nothing.
     */
    private void showCreateRoomDialog() {
        // The manager's number flag is set before any dialog is shown, on both paths.
        YwDialogManager.Instance().setNumber(true);
        if (FRuntimeData.getInstance().getRoomsTypeP() != null
                && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0) {
            YwDialogManager.Instance().showRoomTypeDialog(getActivity(), FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), null,
                    "创建房间", "创建", "", new YwDialogManager.TypeRoomListener() {
                        @Override
                        public void createListener(List<String> tags) {
                            if (tags != null && tags.size() > 0) {
                                presenter.createRoomByTag(tags);
                            }
                        }
                    });
        } else {
            //房间类型未加载时先获取
            presenter.getCreatRoomTypes();
        }
    }


    /**
     * Kept as a call point for getCategoriesSuccess. It attaches nothing.
     */
    private void setListener() {
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        imgView_rank.setOnClickListener(this);
        img_start_live.setOnClickListener(this);
        img_search_live.setOnClickListener(this);
        layout_search_live.setOnClickListener(this);
        img_sign.setOnClickListener(this);
        presenter.getUnreadMessage();
    }

    /**
     * Safe to call at any time: it does nothing before the views are bound or when no refresh is
     * running.
     */
    public void finishRefresh() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void getCategoriesFail(String error) {
        showToast(error);
    }

    @Override
    public void getCategoriesSuccess(ProductListP p) {
        title = new String[]{"推荐", "关注"};
        initView();
        initCategoryListView(p);
        initTopActionItemView(p);
        setListener();
        hideProgress();
        // setViewPager must come after initView has set the adapter, because the sliding tabs read
        // their titles from it.
        slidingTabLayout.setViewPager(mViewPager);
        // 遍历数据列表
        if (presenter.getCategoriesBList() != null) {
            // Every entry is checked and none breaks the loop, so if several categories have code
            // "recommend", the last one becomes the selected page.
            for (int i = 0; i < presenter.getCategoriesBList().size(); i++) {
                CategoriesB pb = presenter.getCategoriesBList().get(i);
                // 如果找到匹配的 code="recommend"
                if (!TextUtils.isEmpty(pb.getCode()) && pb.getCode().equals("recommend")) {
                    mViewPager.setCurrentItem(i);
                    slidingTabLayout.setCurrentTab(i);
                }
            }
        }
        // Reads the advert from FRuntimeData, not from the advert_config field. The icon is shown
        // whichever page is selected, and the GIF loads only when an icon path is set.
        if (FRuntimeData.getInstance().getAdvert_config() != null) {
            img_sign.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(FRuntimeData.getInstance().getAdvert_config().icon)) {
                GifControl.displayGif(RuntimeData.getInstance().getURL(FRuntimeData.getInstance().getAdvert_config().icon), img_sign);
            }
        }
    }

    @Override
    public void getCreatRoomTypesSuccess() {
        showCreateRoomDialog();
    }

    @Override
    public void getMessageNum(CommomsResultP p) {
        // Only signals that something is unread. Which of the two counts triggered it is not
        // passed on.
        if (p.getUnread_num() > 0 || p.getNew_friend_num() > 0) {
            EventBus.getDefault().post("app://users/news_reddot");
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        if (mImagePresenter == null) {
            mImagePresenter = new ImagePresenter(-1);
        }
        return presenter;
    }

    /**
     * Clearing the field also stops onPageSelected from showing the icon again on later page
     * changes.
     */
    public void hideSignView() {
        advert_config = null;
        if (img_sign != null) {
            img_sign.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.img_search_live || id == R.id.layout_search_live) {
            //搜索入口
            goTo(SearchModuleActivity.class);
        } else if (id == R.id.imgView_live) {
            //开播
            userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
            if (userDetailP != null && userDetailP.getRoom_id() > 0) {
                goChatRoom();
            } else {
                showCreateRoomDialog();
            }
        } else if (id == R.id.imgView_rank) {
            //排行榜
            goTo(RankListActivity.class);
        }

        if (view.getId() == R.id.img_qr_code) {
            if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                goTo(CameraWifiCheckActivity.class);
            } else {
                //显示授权登录
                goTo(ThirdAuthActivity.class);
            }
        } else if (view.getId() == R.id.img_sign) {
            //首页签到
            if (FRuntimeData.getInstance().getAdvert_config() != null) {
                // Uses the URL from FRuntimeData at click time, even if hideSignView has cleared
                // the local copy.
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(FRuntimeData.getInstance().getAdvert_config().url);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent. The category request starts here, so
        // getCategoriesSuccess can only arrive after the views are bound.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        setRootView(view);
        findViewById();
        presenter.getCategory();
        // EventBus throws if the same subscriber registers twice. The check covers onCreateView
        // running again for a fragment that onDestroy has not yet unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(String tag) {
        switch (tag) {
            case "app://users/news":
                RuntimeDataBase.getInstance().isHasNotRead();
                break;
            case "app://live/home":
                // Like getCategoriesSuccess, this picks the last category whose code matches.
                // Unlike it, the sliding tab strip is left to follow the pager on its own.
                for (int i = 0; i < presenter.getCategoriesBList().size(); i++) {
                    CategoriesB pb = presenter.getItem(i);
                    // 如果找到匹配的 code="live"
                    if (!TextUtils.isEmpty(pb.getCode()) && pb.getCode().equals("live")) {
                        mViewPager.setCurrentItem(i);
                    }
                }
                break;
            case "app://courses/hot":
                for (int i = 0; i < presenter.getCategoriesBList().size(); i++) {
                    CategoriesB pb = presenter.getItem(i);
                    // 如果找到匹配的 code="recommend"
                    if (!TextUtils.isEmpty(pb.getCode()) && pb.getCode().equals("recommend")) {
                        mViewPager.setCurrentItem(i);
                    }
                }
                break;
            default:
                break;
        }
        MLog.i("XX", "HomeFragment:onEventMainThread:" + tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent messageEvent) {
        finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setLocalRoomId_toGo(final int localRoomId) {
        if (userDetailP == null) {
            userDetailP = BaseControllerFactory.getUserController().getCurrentLocalUser();
        }
        userDetailP.setRoom_id(localRoomId);
        UserControllerImpl.getInstance().setCurrentLocalUser(userDetailP);
        goChatRoom();
    }

    /**
     * Always stores the advert, but shows it only when the current page is a HotRecommendFragment.
     * If another page is showing, onPageSelected reveals it later, when the user moves to a
     * recommend page.
     */
    public void showSignView(PosterB advert_config) {
        this.advert_config = advert_config;
        if (mFragmentList != null && mFragmentList.size() > mCurrentPosition && mFragmentList.get(mCurrentPosition) instanceof HotRecommendFragment) {
            if (img_sign != null) {
                img_sign.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(advert_config.icon)) {
                    GifControl.displayGif(RuntimeData.getInstance().getURL(advert_config.icon), img_sign);
                }
            }
        }
    }

    /**
     * Serves pages straight from mFragmentList and titles from presenter.getItem, so both must
     * hold the same number of entries in the same order.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the list live, so the count changes whenever initFragments replaces
            // mFragmentList.
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return presenter.getItem(position).getName();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}

/*
 * Builds a screen with a banner, a horizontal room strip and a tabbed pager of user lists, one
 * page per play type. The presenter fetches data, and getDataSuccess receives it. On the first
 * response that carries types, getDataSuccess creates the pages and selects the tab matching the
 * "type" argument; later responses only reload the current page. Several listeners switch
 * pull-to-refresh on and off independently, so the most recent event decides. The filter dialog
 * pushes a sex choice to every page and then reloads the visible one.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.dialog.BaseBottomDialog;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.ReconmendPlayRoomP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.SkillsInfoB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.utils.ImageUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.jalvirio.activity.SendOrderRoomListActivity;
import com.jalvirio.adapter.RecomandPlayRoomAdapter;
import com.jalvirio.fragment.PlayUserListFragment;
import com.jalvirio.presenter.PlayUserRoomRecomandPresenter;
import com.jalvirio.views.IPlayRecomandView;
import com.google.android.material.appbar.AppBarLayout;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.widget.recycler.VerticalSwipeRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class PlayOrderRoomFragment extends YwBaseFragment implements IPlayRecomandView {

    /**
     * Loading overlay shown until requestDataFinish hides it.
     */
    private View rl_gif_loading;
    private GifImageView giftView_loading;
    private AppBarLayout appBarLayout;
    private SlidingTabLayout slidingTabLayout;
    private VerticalSwipeRefreshLayout rlRefresh;
    private PlayUserRoomRecomandPresenter presenter;
    private  RecomandPlayRoomAdapter playRoomAdapter;
    private Banner banner;
    private View view_banner;
    private View view_room;
    private RecyclerView recyclerView_rooms;
    private TextView tv_search_fliter;
    /**
     * Pager pages in tab order; index i corresponds to typeList index i, and the adapter and
     * filter dialog both read this list.
     */
    private  List<Fragment> listFragment = new ArrayList<>();
    private  ViewPager mviewPager;
    /**
     * Stays empty until a response with play types arrives, and its emptiness is what separates
     * the first build from later refreshes in getDataSuccess.
     */
    private List<SkillsInfoB> typeList;
    /**
     * Kept in step with the pager by onPageSelected; used to pick the page the filter and
     * refreshes act on.
     */
    private  int currentPagePosition=0;
    /**
     * Taken from the fragment arguments as a string and parsed as an int when matching it against
     * each type.
     */
    private  String mType;
    private   ImagePresenter imagePresenter = new ImagePresenter(R.drawable.img_load_default);
    /**
     * Time of the last banner tap, used for a 200 ms debounce.
     */
    private  long ClickTime = 0;

    /**
     * Triggered by the swipe gesture; the spinner is stopped in requestDataFinish once the request
     * ends.
     */
    private void refreshRoomList() {
        presenter.getData();
    }


    private void openOrderRoomList(View view){
        goTo(SendOrderRoomListActivity.class);

    }
    private void exitActivity(View view){
        requireActivity().finish();
    }

    private BaseBottomDialog condition_dialog = null;

    /**
     * The dialog is built on first use and the same instance is shown on every later tap.
     */
    private void  showFilterDialog(View view){
      if(condition_dialog==null){
          initSearchConditionDialog();
      }
      condition_dialog.show(getChildFragmentManager(),"fliter_dialog");

    }
    /**
     * urls and imageUrls are filled in the same loop, so a banner position indexes both; for
     * example, with two banners auto-play is on and tapping position 1 opens urls.get(1).
     */
    private void initBanerView(final List<BannerB> banners) {
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(7);
        List<String> imageUrls = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        for (BannerB imageB : banners) {
            urls.add(imageB.getUrl());
            imageUrls.add(imageB.getImage_url());
        }
        if (banner != null) {
            if (imageUrls.size() > 1) {
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            banner.setDelayTime(5000);
            banner.setImages(imageUrls);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object o, ImageView goodsImageView) {
                    goodsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imagePresenter.displayImageRoundDefaultImage((String) o, goodsImageView, 10, RoundCornerTransformation.CornerType.ALL, R.drawable.icon_banner_default, null);
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // ClickTime is updated even for ignored taps, so a tap at 1000 ms after one at
                    // 900 ms is dropped (100 < 200) and the window restarts from 1000.
                    if (System.currentTimeMillis() - ClickTime > 200) {
                        presenter.bannerClickReport(banners.get(position).getId());
                        presenter.getAppController().getFunctionRouter().openWeex(urls.get(position));

                    }
                    ClickTime = System.currentTimeMillis();

                }
            });
            banner.start();
        }
    }

    /**
     * The option index 0, 1 or 2 is passed straight to setSex, and the dialog starts with index 0
     * selected.
     */
    private void initSearchConditionDialog() {
        condition_dialog =  new BaseBottomDialog();
        List<String> dataList = new ArrayList<>();
        dataList.add("不限制");
        dataList.add("男生");
        dataList.add("女生");
        condition_dialog.setData(dataList,0);
        condition_dialog.setTitle("请选择筛选条件");

       condition_dialog.setClickListener(new BaseBottomDialog.ItemClickListener() {
           @Override
           public void itemCLick(int position) {
               // Before the pages exist the list is empty, so a selection made then changes
               // nothing.
               if (listFragment.size() > currentPagePosition) {
                   PlayUserListFragment oldFragment = (PlayUserListFragment) listFragment.get(currentPagePosition);

                   // Every page gets the new value so that pages not yet reloaded use it too; only
                   // the visible page is refreshed right away.
                   for (int i = 0; i < listFragment.size(); i++) {
                       PlayUserListFragment playUserListFragment = (PlayUserListFragment) listFragment.get(i);
                       playUserListFragment.setSex(position);

                   }
                   oldFragment.setSex(position);
                   oldFragment.refreshData();

               }
           }
       });
    }

    /**
     * Runs from onCreateView after setRootView, so findViewById resolves inside the inflated
     * layout.
     */
    private void initView() {

        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tl_7);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);
        banner = (Banner) findViewById(R.id.banner);

        rlRefresh = (VerticalSwipeRefreshLayout) findViewById(R.id.rlRefresh);
        // Spinner starts 20 px above the top and comes to rest 100 px down.
        rlRefresh.setProgressViewOffset(true, -20, 100);

        view_banner = findViewById(R.id.layout_banner_view);
        view_room = findViewById(R.id.view_room);
        tv_search_fliter = (TextView) findViewById(R.id.tv_search_fliter);
        recyclerView_rooms = (RecyclerView) findViewById(R.id.recycleview_room);
        recyclerView_rooms.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView_rooms.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 20 px gap after each room card.
                outRect.right = 20;
            }
        });

        mviewPager = (ViewPager) findViewById(R.id.mViewPager);

       typeList =  new ArrayList<>();
        recyclerView_rooms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
              // Blocks refresh while the room strip is scrolling, so sideways swipes are not taken
              // as a pull-down.
              if(newState==RecyclerView.SCROLL_STATE_IDLE){
                  rlRefresh.setEnabled(true);
                  MLog.d("ljx","recyclerView_rooms.true");
              }else{
                  rlRefresh.setEnabled(false);
              }
            }
        });

        //设置上下拉刷新
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                MLog.d("ljx", "onOffsetChanged==" + verticalOffset);
                // An offset of 0 means the app bar is fully expanded; any negative value means it
                // has partly collapsed, and refresh stays off then.
                if (verticalOffset >= 0) {
                    rlRefresh.setEnabled(true);
                } else {
                    rlRefresh.setEnabled(false);
                }
            }
        });

        mviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Dragging between pages disables refresh and the app bar; settling enables them
                // again, and the idle state leaves them as they are.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    rlRefresh.setEnabled(false);
                    appBarLayout.setEnabled(false);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    rlRefresh.setEnabled(true);
                    appBarLayout.setEnabled(true);
                }

            }
        });

        rlRefresh.setOnRefreshListener(()->{refreshRoomList();});

        findViewById(R.id.tv_more_room).setOnClickListener(v->{openOrderRoomList(v);});
        findViewById(R.id.ivBack).setOnClickListener(v->exitActivity(v));
        tv_search_fliter.setOnClickListener(v->showFilterDialog(v));

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)appBarLayout .getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)params.getBehavior();
        // Returning true lets the app bar be dragged directly. The cast expects the layout to give
        // the app bar an AppBarLayout.Behavior.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        MLog.d("ljx","onFragmentFirstVisible:"+this.getClass().getSimpleName());
        presenter.getData();
    }

    @Override
    protected void onFragmentVisibilityChanged(boolean visible) {
        MLog.d("ljx","onFragmentVisibleChange:"+this.getClass().getSimpleName());
    }



    @Override
    public void getDataSuccess(ReconmendPlayRoomP data) {
       view_room.setVisibility(View.GONE);
       // If the first response has null types, typeList stays empty and the next response tries
       // the build again.
       if(data.getPlay_with_types()!=null && typeList.size()==0){
               typeList.addAll(data.getPlay_with_types());
               listFragment.clear();
               int currentPosition = 0;
               for(int i=0;i<typeList.size();i++){
                   SkillsInfoB b = typeList.get(i);
                   Fragment fragment = new PlayUserListFragment();
                   Bundle arguments = new Bundle();
                   arguments.putInt("type",b.getType());
                   // mType must be a decimal integer string. With types [1, 3, 5] and mType "3",
                   // currentPosition becomes 1; if no type matches it stays 0.
                   if(b.getType()==Integer.parseInt(mType)){
                       currentPosition=i;
                   }
                   fragment.setArguments(arguments);
                   listFragment.add(fragment);
               }

               // A limit equal to the page count keeps every page alive, so the sex values set on
               // them are not lost when they leave the screen.
               mviewPager.setOffscreenPageLimit(listFragment.size());
               mviewPager.setAdapter(new SkillUserFragmentAdapter(getChildFragmentManager()));
               slidingTabLayout.setViewPager(mviewPager);

               Log.i("TAG", "PlayOrderRoomFragment onCreateView currentPosition: "+currentPosition);
               mviewPager.setCurrentItem(currentPosition);

       }else if(typeList.size()>0){
              mviewPager.setCurrentItem(currentPagePosition);
              PlayUserListFragment currenFragment =(PlayUserListFragment) listFragment.get(currentPagePosition);
              currenFragment.refreshData();
       }
    }

    private void initFragmentList(){

    }

    @Override
    protected Presenter getPresenter() {
        // Created once and reused, so getData and the view callbacks all go through one presenter.
        if (presenter == null) {
            presenter = new PlayUserRoomRecomandPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the arguments must be non-null and hold a "type" string.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_paly_order_room,null);
        mType = getArguments().getString("type");
        Log.i("TAG", "PlayOrderRoomFragment onCreateView mType: "+mType);
        setRootView(view);
        initView();
        MLog.d("ljx",this.getClass().getSimpleName()+"onCreateView");
        return view;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Clears both loading indicators, the overlay for the first load and the swipe spinner for
        // refreshes.
        rl_gif_loading.setVisibility(View.GONE);
        rlRefresh.setRefreshing(false);

    }


    /**
     * Serves the prebuilt fragments from listFragment and takes tab titles from typeList at the
     * same index, so the two lists must stay the same length.
     */
    class SkillUserFragmentAdapter extends FragmentStatePagerAdapter {
        public SkillUserFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).getName();
        }
    }
}

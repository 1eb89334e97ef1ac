/*
 * Builds the home tab: a pull-to-refresh room list topped by three header views, one with the
 * search and rank entries and a banner, one with a featured hot room over two grids of four, and a
 * hover bar. onViewCreated wires everything and starts a refresh; a refresh asks the presenter for
 * hot rooms and the first recommended page, and load-more asks for the next page. The presenter
 * answers through hotRoomDataSuccess, recommendSuccess and requestDataFinish, which fill the
 * headers and adapter and stop the loading indicators. Header views live in fields, so they
 * outlive a view recreation and are moved into the new list.
 */
package com.app.mainTab;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.foundwidget.R;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomListB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.widget.NoScrollGridView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainTabFragment extends SimpleCoreFragment implements IMainTabView {

    private Banner banner;
    private Context mContext;
    private MainTabPresenter presenter;
    private MainTabAdapter adapter;

    private XRecyclerView x_recyclerView;
    private ImageView img_index_top;
    /**
     * Header views are inflated once and kept across view recreation; onViewCreated detaches them
     * and adds them to the current list.
     */
    private View bannerHeadView = null;
    private View HotRoomView = null;
    private View hoverView = null;
    /**
     * Bar from the fragment's own layout, shown together with the back-to-top button once the list
     * scrolls past the headers.
     */
    private View item_hover;


    /**
     * Time of the previous banner tap in milliseconds, used to drop taps that come within 200 ms
     * of it.
     */
    private long ClickTime = 0;
    private ImagePresenter imagePresenter = new ImagePresenter(0);

    /**
     * Splits the banners into parallel lists of link URLs and image URLs, so a tap at index i
     * reports beans[i] and opens urls[i]; an empty list leaves the banner unconfigured.
     */
    private void initBannerView(final List<BannerB> beans){
        List<String> urls = new ArrayList<>();
        List<String> images = new ArrayList<>();
        for(BannerB banner : beans){
            urls.add(banner.getUrl());
            images.add(banner.getImage_small_url());
        }
        if(banner!=null && urls.size()>0&&images.size()>0){
            // A single image stays still and only two or more auto-play, paging every 5000 ms.
            if(images.size()>1){
                banner.isAutoPlay(true);
            }else{
                banner.isAutoPlay(false);
            }
            banner.setDelayTime(5000);
            banner.setImages(images);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imagePresenter.displayImageRoundDefaultImage((String) path,imageView, 10,
                            RoundCornerTransformation.CornerType.ALL,R.drawable.icon_banner_default,null);
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // ClickTime is updated on every tap, even ignored ones, so each gap is
                    // measured from the previous tap: taps 150 ms apart after an accepted one are
                    // all dropped.
                    if (System.currentTimeMillis() - ClickTime > 200) {
                        presenter.bannerClickReport(beans.get(position).getId());
                        presenter.getAppController().getFunctionRouter().openWeex(urls.get(position));
                    }
                    ClickTime = System.currentTimeMillis();
                }
            });
            banner.start();//banner启动
        }
    }

    /**
     * Wires search and rank to the router and fills the banner from banner data already held in
     * FRuntimeData; if that data is null or has no hot banners, the banner stays unconfigured.
     */
    private void initHeadView(View view) {
        view.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().goSearchMoudle();
            }
        });
        view.findViewById(R.id.ll_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().goRankList();
            }
        });
        banner = (Banner) view.findViewById(R.id.banner);
        if(FRuntimeData.getInstance().getBannerP()!=null){
            if(!BaseUtils.isEmptyList(FRuntimeData.getInstance().getBannerP().getHot_banners())){
                initBannerView(FRuntimeData.getInstance().getBannerP().getHot_banners());
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                banner.setIndicatorGravity(BannerConfig.RIGHT);
            }
        }
    }

    /**
     * The more button opens MoreHotRoomActivity with search type HOT.
     */
    private void initHotRoomView(View view) {
        view.findViewById(R.id.txt_more_hotroom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                form.search_Type = MainTabAdapter.HOT;
                goTo(MoreHotRoomActivity.class,form);
            }
        });
    }

    /**
     * Opens a room's chat from the hot block with click_from set to HOT; unlike the list adapter
     * it passes this fragment's activity.
     */
    void enterHotRoom(RoomListB room){
        UserForm userForm = new UserForm();
        userForm.room_id = room.getId();
        userForm.user_id = room.getUser_id();
        userForm.click_from = MainTabAdapter.HOT;
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity)getActivity()
                , userForm);
    }


    /**
     * Fills the featured first room; with an empty avatar URL the image keeps whatever it showed
     * before, while name and count are always rewritten, a zero count showing as 0.
     */
    void bindTopHotRoom(RoomListB room){
        if (HotRoomView!=null) {
            CircleImageView img_avatar_1 = HotRoomView.findViewById(R.id.img_avatar_1);
            img_avatar_1.setRound(5,5);
            TextView txt_name_1 = HotRoomView.findViewById(R.id.txt_name_1);
            TextView txt_nums_1 = HotRoomView.findViewById(R.id.txt_nums_1);
            if(!TextUtils.isEmpty(room.getAvatar_small_url())){
                imagePresenter.displayImageUseCacheDefaultImage(room.getAvatar_small_url(),img_avatar_1,R.drawable.icon_hotroom_defalut);
            }
            if(!TextUtils.isEmpty(room.getName())){
                txt_name_1.setText(room.getName());
            }else{
                txt_name_1.setText("");
            }
            txt_nums_1.setText(""+room.getUser_num());
            img_avatar_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterHotRoom(room);
                }
            });
        }
    }

    /**
     * A view that already has a parent cannot be added to another ViewGroup, so retained headers
     * must leave the previous list before joining the new one.
     */
    private void detachFromParent(View v){
        if(v.getParent() instanceof ViewGroup){
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * Scrolls smoothly to position 0, the very top including the headers.
     */
    void setupBackToTop(){
        img_index_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回顶部
                if(x_recyclerView!=null){
                    x_recyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    /**
     * Creates the presenter lazily and stores it in the presenter field, which the loading
     * listener and banner taps use directly, so this must run before either fires.
     */
    @Override
    protected Presenter getPresenter() {
        if(presenter==null) presenter = new MainTabPresenter(this);
        return presenter;
    }

    /**
     * Needs at least nine rooms: item 0 is featured, items 1 to 4 fill the top grid and 5 to 8 the
     * bottom one; subList throws on a shorter list, which is why the presenter pads to nine. Rooms
     * past the ninth are not shown.
     */
    @Override
    public void hotRoomDataSuccess(List<RoomListB> list) {
        bindTopHotRoom(list.get(0));
        List<RoomListB> top = list.subList(1,5);   //左闭右开  1，2，3，4
        List<RoomListB> bottom = list.subList(5,9); //左闭右开  5，6，7，8
        // Grids and their adapters are found and created on the first call only; later refreshes
        // just hand new sublists to the same adapters.
        if(HotRoomView!=null){
            if(gridview_top==null)
                gridview_top = HotRoomView.findViewById(R.id.gridview_top);
            if(gridview_bottom==null)
                gridview_bottom = HotRoomView.findViewById(R.id.gridview_bottom);

            if(hotItemAdatper_top==null){
                hotItemAdatper_top= new HotItemAdatper(mContext);
                gridview_top.setAdapter(hotItemAdatper_top);
            }
            hotItemAdatper_top.setList(top);
            if(hotItemAdatper_bottom==null){
                hotItemAdatper_bottom = new HotItemAdatper(mContext);
                gridview_bottom.setAdapter(hotItemAdatper_bottom);
            }
            hotItemAdatper_bottom.setList(bottom);
        }
    }

    /**
     * Keeps the context for inflation and cell sizing until onDetach clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context!=null){
            mContext = context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintab,container,false);
        setRootView(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Sets a linear layout manager and pull-to-refresh, attaches the headers in the order banner,
     * hot rooms, hover bar, then sets the adapter, loading listener and scroll listener.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        x_recyclerView = (XRecyclerView) findViewById(R.id.x_recyclerView);
        img_index_top = (ImageView) findViewById(R.id.img_index_top);
        setupBackToTop();
        item_hover = findViewById(R.id.item_hover);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        x_recyclerView.setLayoutManager(layoutManager);
        x_recyclerView.setPullRefreshEnabled(true);
        // HOT hides the live-since timer in every row.
        adapter = new MainTabAdapter(mContext,MainTabAdapter.HOT);

        if(bannerHeadView==null){//加载头部view
            bannerHeadView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_banner, null);
            initHeadView(bannerHeadView);
        }

        if(HotRoomView==null){
            HotRoomView = LayoutInflater.from(mContext).inflate(R.layout.layout_maintab_hotroom, null);
            initHotRoomView(HotRoomView);
        }

        if(hoverView==null){
            hoverView = LayoutInflater.from(mContext).inflate(R.layout.item_hover, null);
            TextView txt_recommend = hoverView.findViewById(R.id.txt_recommend);
            txt_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // The retained headers are still attached to the previous list when the view is rebuilt,
        // so they are detached before being added again.
        detachFromParent(bannerHeadView);
        detachFromParent(HotRoomView);
        detachFromParent(hoverView);
        x_recyclerView.addHeaderView(bannerHeadView);
        x_recyclerView.addHeaderView(HotRoomView);
        x_recyclerView.addHeaderView(hoverView);
        x_recyclerView.setAdapter(adapter);
        x_recyclerView.setLoadingListener(loadingListener);
        x_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                MLog.i("wzc","dy="+dy);
                // From first visible position 3 onward the back-to-top button and hover bar
                // appear; the layout manager's positions count header rows as well as rooms.
                int first_ = layoutManager.findFirstVisibleItemPosition();
                if (first_>= 3) {
                    img_index_top.setVisibility(View.VISIBLE);
                    item_hover.setVisibility(View.VISIBLE);
                } else {
                    img_index_top.setVisibility(View.INVISIBLE);
                    item_hover.setVisibility(View.INVISIBLE);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Starts a refresh straight away so data loads without the user pulling down.
        x_recyclerView.refresh();
    }



    /**
     * The adapter replaces or appends this page according to the flag the loading listener set.
     */
    @Override
    public void recommendSuccess(List<RoomListB> data) {
        adapter.setList(data);
    }

    private HotItemAdatper hotItemAdatper_top;
    private HotItemAdatper hotItemAdatper_bottom;
    private NoScrollGridView gridview_top;
    private NoScrollGridView gridview_bottom;
    /**
     * Grid adapter for hot-room cells; setList copies the given sublist into rooms and redraws.
     */
    class HotItemAdatper extends BaseAdapter {
        class Holder{
            CircleImageView avatar;
            TextView name,userNum;
        }
        Context context;
        List<RoomListB> rooms = new ArrayList<>();
        public HotItemAdatper(Context context){
            this.context = context;
        }
        public void setList(List<RoomListB> list){
            if(rooms.size()>0){
                rooms.clear();
            }
            this.rooms.addAll(list);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new cell on every call instead of reusing convertView, so no earlier state
         * carries over; with no rooms it returns convertView unchanged.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(rooms!=null&&(rooms.size()>0)){
                final RoomListB room = rooms.get(position);
                Holder holder;
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintab_room,parent,false);
                holder = new Holder();
                holder.avatar = convertView.findViewById(R.id.img_avatar_1);
                holder.userNum = convertView.findViewById(R.id.txt_nums_1);
                holder.name = convertView.findViewById(R.id.txt_name_1);

                holder.avatar.setRound(5,5);
                holder.avatar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if(!TextUtils.isEmpty(room.getAvatar_small_url())){
                    imagePresenter.displayImageUseCacheDefaultImage(room.getAvatar_small_url(),holder.avatar,R.drawable.icon_hotroom_defalut);
                }else{
                    holder.avatar.setImageResource(R.drawable.icon_hotroom_defalut);
                }
                if(!TextUtils.isEmpty(room.getName())){
                    holder.name.setText(room.getName());
                }else{
                    holder.name.setText("");
                }
                holder.userNum.setText(""+room.getUser_num());


                //格子宽高按屏幕宽度比例设置
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        (int) (Util.getScreenWidth(mContext) * 0.238), (int) (Util.getScreenWidth(mContext) * 0.238));
                // On a screen 1080 px wide each cell is (int)(1080 × 0.238) = 257 px square.
                convertView.setLayoutParams(layoutParams);

                // Only rooms with a positive user id get a click handler; other cells do nothing
                // when tapped.
                if(room.getUser_id()>0){
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterHotRoom(room);
                        }
                    });
                }
            }

            return convertView;
        }
    }



    /**
     * Ends both the pull-to-refresh and load-more indicators, since either kind of request may be
     * finishing; the presenter calls this after each response.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (x_recyclerView != null){
            x_recyclerView.refreshComplete();
            x_recyclerView.loadMoreComplete();
        }
    }

    /**
     * Refresh marks the next recommended page as a replacement and reloads the hot block and first
     * page; load-more marks it as an append and asks for the next page.
     */
    private XRecyclerView.LoadingListener loadingListener  = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            adapter.setFirst(true);
            presenter.getHotRoomData();
            presenter.getFirstRecommendRoom();
        }

        @Override
        public void onLoadMore() {
            adapter.setFirst(false);
            presenter.getNextRecommendRoom();
        }
    };
}

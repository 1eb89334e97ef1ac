/*
 * Home screen that lists rooms and hands every network request to HomeRoomPresenter, which answers
 * through the IHomeRoomView callbacks implemented here. onCreateView finds the views and sets up
 * layout managers, item spacing and adapters, then addViewEvent attaches click, refresh and guide
 * handlers. On first visibility, pull-to-refresh or an incoming chat-room message, page one is
 * loaded again and replaces the hot, recommended and type lists; later pages only append hot rooms
 * not already shown. The fragment registers on EventBus in onAttach and unregisters in onDetach,
 * and a top tab switches between this list and a lazily added follow fragment.
 */
package com.brirorix.app.oledu.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.GifControl;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.glidetransform.GlideRoundedCornersTransform;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.ChatRoomInfoDetailsP;
import com.app.model.protocol.HomeRoomListV2P;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.PosterB;
import com.app.model.protocol.bean.RoomListB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.HotChatMsgLIstActivity;
import com.app.yuewangame.RankListActivity;
import com.app.yuewangame.SearchModuleActivity;
import com.app.yuewangame.adapter.HomeChatInfoAdapter;
import com.app.yuewangame.fragment.HomeFollowFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hyphenate.chat.EMMessage;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.RoomListV2Activity;
import com.brirorix.app.oledu.adapter.HomeHotRoomAdapter;
import com.brirorix.app.oledu.adapter.HomePlayWithTypeAdapter;
import com.brirorix.app.oledu.adapter.HomeReconmandTopAdapter;
import com.brirorix.app.oledu.iview.IHomeRoomView;
import com.brirorix.app.oledu.manager.HomeChatBarrageControl;
import com.brirorix.app.oledu.presenter.HomeRoomPresenter;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragmentV2 extends YwBaseFragment implements IHomeRoomView {

    /**
     * Log tag, used in onHiddenChanged.
     */
    private final String TAG = HomeFragmentV2.class.getSimpleName();

    /**
     * Sign/advert GIF icon; it is made visible and filled only when an advert config exists, and a
     * click opens that config's url.
     */
    private GifImageView img_sign;

    private SmartRefreshLayout refreshLayout;

    private HomeRoomPresenter presenter;

    private ImagePresenter imagePresenter;

    private HomeHotRoomAdapter homeHotRoomAdapter;

    private HomePlayWithTypeAdapter playWithTypeAdapter;

    private RecyclerView recyclerView_topRooms, recyclerView_hotRooms, recyclerView_types;

    /**
     * Backing list handed to the hot-room adapter when it is built.
     */
    private List<RoomListB> hotroomList = new ArrayList<>();

    private List<RoomsTypeB> roomsTypeBList = new ArrayList<>();

    private Banner banner;

    /**
     * Time of the last banner tap, used by onBannerClick to ignore taps that come within 200 ms of
     * the previous one.
     */
    private long ClickTime;

    /**
     * Local user whose room id goChatRoom reads; onLiveClick re-reads it and setLocalRoomId_toGo
     * fills it when null.
     */
    private UserDetailP userDetailP;

    private View layout_room_reconmand, layout_room_hot, Layout_guide;

    private HomeReconmandTopAdapter homeReconmandTopAdapter;

    private LottieAnimationView mLottieAnimationView;

    /**
     * Stays null if MMKV.defaultMMKV throws in addViewEvent, so every use is guarded by a null
     * check.
     */
    private MMKV mMMKV;

    private CommonTabLayout tabLayout_top;

    /**
     * Two tab titles: index 0 shows the refresh layout with the room lists, index 1 shows the
     * follow fragment.
     */
    private String[] title = new String[]{"推荐", "关注"};

    private HomeFollowFragment mHomeFollowFragment;

    private View layout_home_chatroom_msg_view;

    /**
     * Created lazily in onWindowForceChange the first time it receives true while the view exists;
     * null until then.
     */
    private HomeChatBarrageControl mHomeChatBarrageControl;

    /**
     * Cleared and refilled from the hot-room list of each page-one response, banner entry
     * included.
     */
    private List<RoomListB> chatList = new ArrayList<>();

    private HomeChatInfoAdapter mHomeChatInfoAdapter;

    /**
     * Latest chat-room data, kept so a barrage control created later can be filled with it at
     * once.
     */
    private ChatRoomInfoDetailsP mChatRoomInfoDetailsP;

    /**
     * Set when page one arrives; onHiddenChanged skips its auto refresh until 10 s have passed
     * since then.
     */
    private long last_refresh_time = 0L;


    @Override
    protected void onFirstVisible() {
        // The first page, the banners and the chat-room message are requested together; results
        // come back through dataSuccess, bannerSuccess and chatRoomDataSucccess.
        presenter.firstPage();
        presenter.getBanners();
        if (isAdded()) presenter.getChatRoomMsg();
    }


    /**
     * Main-thread handler with no overrides; only dataSuccess touches it, to drop pending
     * callbacks when page one loads.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

    };

    @Override
    public void bannerSuccess(BannerP mBannerP) {
        // Cached globally before the empty check, so an empty response still replaces older banner
        // data.
        FRuntimeData.getInstance().setBannerP(mBannerP);
        // With no hot banners the banner view is left as it was configured before.
        if (mBannerP.getHot_banners() == null || mBannerP.getHot_banners().size() <= 0)
            return;
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(7);
        List<String> images = new ArrayList<>();
        List<String> links = new ArrayList<>();
        // links and images are filled in the same order, so the position the banner reports for a
        // click indexes both lists and the hot_banners list.
        for (BannerB singleBanner : mBannerP.getHot_banners()) {
            links.add(singleBanner.getUrl());
            images.add(singleBanner.getImage_small_url());
        }
        if (banner != null) {
            // Auto play only makes sense with several slides; one image stays still.
            if (images.size() > 1) {
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            // 5000 ms between slides.
            banner.setDelayTime(5000);
            banner.setImages(images);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object o,
                                         ImageView imageView) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RequestOptions options = new RequestOptions().optionalTransform(new GlideRoundedCornersTransform(Util.dip2px(context, 4), GlideRoundedCornersTransform.CornerType.ALL));
                    // Skips the load when the hosting activity is gone or closing, so no image
                    // request starts for a dead screen.
                    if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing())
                        Glide.with(getContext()).load(o).apply(options).into(imageView);
                }

            });
            // The lambda captures this response's banner data and links, so the click handler
            // matches the images just set.
            banner.setOnBannerListener(position -> onBannerClick(mBannerP, links, position));
            banner.start();
        }
    }

    @Override
    public void chatRoomDataSucccess(ChatRoomInfoDetailsP mChatRoomInfoDetailsP) {
        // Stored even while the barrage control is null, so onWindowForceChange can apply it
        // later.
        this.mChatRoomInfoDetailsP = mChatRoomInfoDetailsP;
        if (mHomeChatBarrageControl != null) {
            layout_home_chatroom_msg_view.setVisibility(View.VISIBLE);
            mHomeChatBarrageControl.updata(mChatRoomInfoDetailsP);
        }
    }

    @Override
    public void dataSuccess(HomeRoomListV2P p) {
        // Page one replaces every section; any other page only appends hot rooms.
        if (p.getCurrent_page() == 1) {
            last_refresh_time = System.currentTimeMillis();
            if (!BaseUtils.isEmptyList(p.getHot_rooms())) {
                // A banner card is added only when banners exist and there are at least four hot
                // rooms. With 6 rooms the list becomes rooms 0–3, the banner item at index 4, then
                // rooms 4–5, for 7 entries in all.
                if (BaseUtils.isEmptyList(p.getHot_banners()) || p.getHot_rooms().size() < 4) {
                    // Clearing the adapter's banner info makes the span lookup and spacing code
                    // use the plain two-column layout.
                    homeHotRoomAdapter.setBannerInfo(null);
                } else {
                    //用一个数据对象装载广告和房间数据广播给adapter
                    RoomListB bannerB = new RoomListB();
                    bannerB.setBannerBS(p.getHot_banners());
                    homeHotRoomAdapter.setBannerInfo(p.getHot_banners());
                    // Inserts into the response's own list, so chatList below also gets the banner
                    // entry.
                    p.getHot_rooms().add(4, bannerB);
                }
                homeHotRoomAdapter.updateDataList(p.getHot_rooms());//替换全部
                layout_room_hot.setVisibility(View.VISIBLE);
            } else {
                layout_room_hot.setVisibility(View.GONE);
            }
            if (!BaseUtils.isEmptyList(p.getTop_rooms())) {
                homeReconmandTopAdapter.updateDataList(p.getTop_rooms());
                layout_room_reconmand.setVisibility(View.VISIBLE);
                recyclerView_topRooms.setVisibility(View.VISIBLE);
                // The guide animation plays while "first_guide_v2" is true, which is also its
                // default when unset; touching the guide stores false. Without MMKV the animation
                // is cancelled.
                if (mMMKV != null && mMMKV.getBoolean("first_guide_v2", true)) {
                    mLottieAnimationView.playAnimation();
                } else {
                    mLottieAnimationView.cancelAnimation();
                }
            } else {
                layout_room_reconmand.setVisibility(View.GONE);
                recyclerView_topRooms.setVisibility(View.GONE);
                mLottieAnimationView.cancelAnimation();
                // No top rooms means nothing for the guide to point at, so it is hidden too.
                Layout_guide.setVisibility(View.GONE);
            }
            // An empty type list leaves the previously shown types in place.
            if (!BaseUtils.isEmptyList(p.getPlay_with_types())) {
                playWithTypeAdapter.updateDataList(p.getPlay_with_types());
            }
            handler.removeCallbacksAndMessages(null);
            chatList.clear();
            if (p.getHot_rooms() != null) chatList.addAll(p.getHot_rooms());
        } else {
            // Later pages: a room is appended only if the adapter does not already hold it; the
            // check uses RoomListB equality, so rooms that shift between pages during paging are
            // not shown twice.
            if (p.getHot_rooms() != null && homeHotRoomAdapter.getDataList() != null) {
                //去重
                List<RoomListB> selectList = new ArrayList<>();
                for (RoomListB roomListB : p.getHot_rooms()) {
                    if (!homeHotRoomAdapter.getDataList().contains(roomListB)) {
                        selectList.add(roomListB);
                    }
                }
                homeHotRoomAdapter.appendData(selectList);
            }
        }
    }

    @Override
    public void getCreatRoomTypesSuccess() {
        // Presenter has fetched room types after showCreateRoomDialog found none cached; opening
        // the dialog again now finds them.
        showCreateRoomDialog();
    }

    @Override
    protected Presenter getPresenter() {
        // Created once and reused, so the presenter read directly elsewhere in this class is the
        // same instance.
        if (presenter == null) {
            presenter = new HomeRoomPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getUserCardInfo(UserDetailP userDetailP) {
        // Reached from a tap on the barrage's top entry via presenter.getCardInfo: a user who is
        // in a room (id > 0) is followed into it with src "hot", otherwise their detail page
        // opens.
        if (userDetailP.getCurrent_room_id() > 0) {
            UserForm userForm = new UserForm();
            userForm.room_id = userDetailP.getCurrent_room_id();
            userForm.src = "hot";
            BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) RuntimeData.getInstance().getCurrentActivity(), userForm);
        } else {
            UserForm userForm = new UserForm();
            userForm.user_id = userDetailP.getId();
            BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
        }
    }
    @Override
    public void setLocalRoomId_toGo(int room_id) {
        // Called after a room was created: the room id is saved on the local user before
        // goChatRoom reads it back.
        if (userDetailP == null) {
            userDetailP = BaseControllerFactory.getUserController().getCurrentLocalUser();
        }
        userDetailP.setRoom_id(room_id);
        //本地更新用户信息
        UserControllerImpl.getInstance().setCurrentLocalUser(userDetailP);
        goChatRoom();
    }

    @Override
    public void requestDataFinish() {
        // Both indicators are stopped because the same callback ends refresh and load-more
        // requests.
        super.requestDataFinish();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homev2, container, false);
        setRootView(view);
        this.banner = (Banner) findViewById(R.id.banner);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()));
        img_sign = (GifImageView) findViewById(R.id.img_sign);
        Layout_guide = findViewById(R.id.layout_guide);
        layout_home_chatroom_msg_view = findViewById(R.id.layout_home_chatroom_msg_view);
        mLottieAnimationView = (LottieAnimationView) findViewById(R.id.lottile_guide_view);
        layout_room_reconmand = findViewById(R.id.layout_room_reconmand);
        layout_room_hot = findViewById(R.id.layout_room_hot);
        tabLayout_top = (CommonTabLayout) findViewById(R.id.tab_layout_top);
        recyclerView_types = (RecyclerView) findViewById(R.id.recyclerView_roomTypes);
        recyclerView_topRooms = (RecyclerView) findViewById(R.id.recycle_TopRoomList);
        recyclerView_hotRooms = (RecyclerView) findViewById(R.id.recyclerView_hotList);
        // Lists sit inside the refresh layout, so their own nested scrolling is turned off and the
        // outer layout drives scrolling.
        recyclerView_hotRooms.setNestedScrollingEnabled(false);
        recyclerView_hotRooms.setHasFixedSize(true);
        //1.初始化屏幕配置
        LinearLayoutManager manager_types = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        manager_types.setSmoothScrollbarEnabled(true);
        recyclerView_types.setLayoutManager(manager_types);

        recyclerView_types.setHasFixedSize(true);
        recyclerView_types.setNestedScrollingEnabled(false);

        recyclerView_hotRooms.setHasFixedSize(true);

        LinearLayoutManager manager_top = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        manager_top.setSmoothScrollbarEnabled(true);
        recyclerView_topRooms.setLayoutManager(manager_top);

        recyclerView_topRooms.setHasFixedSize(true);
        recyclerView_topRooms.setNestedScrollingEnabled(false);

        // Hot rooms are shown two per row.
        GridLayoutManager manager_hot = new GridLayoutManager(getContext(), 2);
        manager_hot.setSmoothScrollbarEnabled(true);
        recyclerView_hotRooms.setLayoutManager(manager_hot);
        manager_hot.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The banner entry at index 4 spans both columns, but only while the adapter holds
                // banner info; every other item takes one column.
                if (position == 4 && homeHotRoomAdapter.getBannerBS() != null && homeHotRoomAdapter.getBannerBS().size() > 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView_hotRooms.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 20 px below. With a banner, the banner item gets 20 px on both
                // sides; before it, even positions get 20 left and 10 right and odd ones 10 and
                // 20; after it the parity is reversed, e.g. position 5 gets 20 left and 10 right.
                // Without a banner, even positions get 10 left and 20 right and odd ones 20 and
                // 10.
                outRect.bottom = 20;
                if (homeHotRoomAdapter.getBannerBS() != null && homeHotRoomAdapter.getBannerBS().size() > 0) {
                    if (parent.getChildLayoutPosition(view) == 4) {
                        outRect.left = 20;
                        outRect.right = 20;
                    } else {
                        if (parent.getChildLayoutPosition(view) > 4) {
                            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                                outRect.left = 10;
                                outRect.right = 20;
                            } else {
                                outRect.left = 20;
                                outRect.right = 10;
                            }
                        } else {
                            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                                outRect.left = 20;
                                outRect.right = 10;
                            } else {
                                outRect.left = 10;
                                outRect.right = 20;
                            }
                        }
                    }
                } else {
                    if (parent.getChildLayoutPosition(view) % 2 == 0) {
                        outRect.left = 10;
                        outRect.right = 20;
                    } else {
                        outRect.left = 20;
                        outRect.right = 10;
                    }
                }
            }
        });
        // Load-more fires when the list reaches its end, which calls presenter.nextPage through
        // the listener set in addViewEvent.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setNestedScrollingEnabled(true);
        //2.初始化列表适配器
        homeHotRoomAdapter = new HomeHotRoomAdapter(getContext(), hotroomList, R.layout.item_home_hot_item_view);
        recyclerView_hotRooms.setAdapter(homeHotRoomAdapter);
        //3.初始化图片加载器
        imagePresenter = new ImagePresenter(R.drawable.img_load_default);

        //4.Tab顶部标记
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // The index is copied to a local so each anonymous tab entry keeps its own title.
        for (int i = 0; i < title.length; i++) {
            int index = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    // 0 means the tabs show no icons.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout_top.setTabData(tabEntities);
        tabLayout_top.setCurrentTab(0);
        tabLayout_top.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Going back to tab 0 only hides the container; the follow fragment stays added
                // and is shown again on the next switch.
                if (position == 0) {
                    findViewById(R.id.fragment_container).setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // The follow fragment is added to the container on the first switch and only
                    // shown on later ones.
                    if (mHomeFollowFragment == null) {
                        mHomeFollowFragment = new HomeFollowFragment();
                        transaction.add(R.id.fragment_container, mHomeFollowFragment);
                    } else {
                        transaction.show(mHomeFollowFragment);
                    }
                    // Commits even if the activity's state was already saved, so a tab switch
                    // never throws after onSaveInstanceState.
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //8.类型选择适配器
        playWithTypeAdapter = new HomePlayWithTypeAdapter(getContext(), roomsTypeBList, R.layout.item_home_top_room_types);
        // Type items get the presenter so they can issue their own requests.
        playWithTypeAdapter.setPresenter(presenter);
        recyclerView_types.setAdapter(playWithTypeAdapter);

        //9.顶部星级房间列表适配器
        homeReconmandTopAdapter = new HomeReconmandTopAdapter(getContext(), new ArrayList<RoomListB>(), R.layout.item_home_reconmand_view);
        recyclerView_topRooms.setAdapter(homeReconmandTopAdapter);

        //order.初始化绑定视图事件
        addViewEvent();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHomeChatBarrageControl != null) {
            // Releases the barrage views before the fragment leaves its activity.
            mHomeChatBarrageControl.releaseView();
        }
        // Paired with the registration in onAttach.
        EventBus.getDefault().unregister(this);
        // Clears sticky events on the shared default bus, not only those sent to this fragment.
        EventBus.getDefault().removeAllStickyEvents();
    }

    public void showSignView(PosterB posterP) {
        // Loads the GIF only for a non-empty icon; visibility is left unchanged.
        if (!TextUtils.isEmpty(posterP.icon)) {
            GifControl.displayGif(RuntimeData.getInstance().getURL(posterP.icon), img_sign);
        }
    }

    public void hideSignView() {
        if (img_sign != null)
            img_sign.setVisibility(View.GONE);
    }

    private void addViewEvent() {
        try {
            // MMKV.defaultMMKV throws IllegalStateException when MMKV is not initialized; the
            // guide flag then is never read or stored.
            mMMKV = MMKV.defaultMMKV();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (FRuntimeData.getInstance().getAdvert_config() != null) {
            img_sign.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(FRuntimeData.getInstance().getAdvert_config().icon)) {
                GifControl.displayGif(RuntimeData.getInstance().getURL(FRuntimeData.getInstance().getAdvert_config().icon), img_sign);
            }
        }
        img_sign.setOnClickListener(v -> {
            if (FRuntimeData.getInstance().getAdvert_config() != null) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(FRuntimeData.getInstance().getAdvert_config().url);
            }
        });

        findViewById(R.id.img_user_avatar).setOnClickListener(v -> {
            BaseControllerFactory.getCurrentFunctionRouterImpl().openDrawableLayout(RuntimeData.getInstance().getCurrentActivity());
        });
        //排行榜
        findViewById(R.id.imgView_rank).setOnClickListener(v -> openRankList(v));
        //我的房间，如果没有房间打开创建房间对话框
        findViewById(R.id.imgView_live).setOnClickListener(v -> onLiveClick(v));

        findViewById(R.id.imgView_search).setOnClickListener(v -> onSearchClick(v));

        findViewById(R.id.tv_moreType_roomList).setOnClickListener(v -> onMoreTypeRoomsClick(v));
        findViewById(R.id.tv_moreHot_roomlist).setOnClickListener(v -> onMoreHotRoomsClick(v));

        // Pull-to-refresh reloads page one and the chat-room message; requestDataFinish stops both
        // indicators when a request ends.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.nextPage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.firstPage();
                presenter.getChatRoomMsg();
            }
        });

        homeReconmandTopAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position is reduced modulo the list size before lookup; with 5 items,
                // position 7 opens item 2.
                RoomListB reconmandItem = homeReconmandTopAdapter.getDataList().get(position % homeReconmandTopAdapter.getDataList().size());
                UserForm userForm = new UserForm();
                userForm.click_from = "hot";
                userForm.room_id = reconmandItem.getId();
                BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) RuntimeData.getInstance().getCurrentActivity(), userForm);
            }
        });

        Layout_guide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch hides the guide and stores the flag so it does not play again.
                v.setVisibility(View.GONE);
                if (mMMKV != null) {
                    mMMKV.putBoolean("first_guide_v2", false);
                }
                // The same touch is passed to the top-room list, so the gesture that closes the
                // guide also scrolls the list.
                return recyclerView_topRooms.onTouchEvent(event);
            }
        });
        mHomeChatInfoAdapter = new HomeChatInfoAdapter(getContext(), new ArrayList<>(), R.layout.item_home_chat_live_msg);
        mHomeChatInfoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Any chat message item opens the full hot chat message list.
                goTo(HotChatMsgLIstActivity.class);
            }
        });
    }

    //搜索
    private void onSearchClick(View v) {
        goTo(SearchModuleActivity.class);
    }

    //房间列表
    private void onMoreTypeRoomsClick(View v) {
        //传入交友模块
        UserForm userForm = new UserForm();
        // "party" and "hot" (below) tell RoomListV2Activity which room list to show.
        userForm.src = "party";
        goTo(RoomListV2Activity.class, userForm);
    }

    private void onMoreHotRoomsClick(View v) {
        //传入Hot配置
        UserForm userForm = new UserForm();
        userForm.src = "hot";
        goTo(RoomListV2Activity.class, userForm);
    }

    //排行榜
    private void openRankList(View v) {
        goTo(RankListActivity.class);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so onChatRoomMsChange only runs while
        // attached.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onChatRoomMsChange(EMMessage response) {
        // Only chat-room messages count; autoRefresh runs the onRefresh listener, which reloads
        // page one and the chat-room message.
        if (isAdded() && response != null && response.getChatType().equals(EMMessage.ChatType.ChatRoom)) {
            refreshLayout.autoRefresh();
        }
    }

    //我的私人房间
    private void onLiveClick(View v) {
        // Re-read on each tap; a room id above 0 means the user already owns a room.
        userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
        if (userDetailP != null && userDetailP.getRoom_id() > 0) {
            goChatRoom();
        } else {
            showCreateRoomDialog();
        }
    }

    private void goChatRoom() {
        UserForm userForm = new UserForm();
        userForm.room_id = userDetailP.getRoom_id();
        // goChatRoom expects userDetailP to be set: onLiveClick checks it and setLocalRoomId_toGo
        // fills it first.
        if (getActivity() != null)
            BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(), userForm);
    }

    private void onBannerClick(BannerP mBannerP, List<String> links, int position) {
        // A tap acts only if more than 200 ms passed since the previous tap, and ClickTime is
        // updated on every tap. Taps at 0, 150 and 300 ms: only the first acts, because each later
        // one is 150 ms after the one before it.
        if (System.currentTimeMillis() - ClickTime > 200) {
            // Reports the click by banner id, then opens the matching link; both use the same
            // position.
            presenter.bannerClickReport(mBannerP.getHot_banners().get(position).getId());
            presenter.getAppController().getFunctionRouter().openWeex(links.get(position));
        }
        ClickTime = System.currentTimeMillis();
    }


    private void showCreateRoomDialog() {
        YwDialogManager.Instance().setNumber(true);
        // Without cached room tags the dialog is not shown; the tags are fetched and
        // getCreatRoomTypesSuccess calls this method again.
        if (FRuntimeData.getInstance().getRoomsTypeP() == null || FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() <= 0) {
            presenter.getCreatRoomTypes();
            return;
        }
        YwDialogManager.Instance().showRoomTypeDialog(getActivity(), FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), null, "创建房间", "创建", "", new YwDialogManager.TypeRoomListener() {
            @Override
            public void createListener(List<String> tags) {
                // An empty selection creates nothing.
                if (tags != null && tags.size() > 0) {
                    presenter.createRoomByTag(tags);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // On becoming visible, refresh only if more than 10 s passed since page one loaded and
            // no refresh or load is running. Loaded at 0 s and shown again at 12 s → 12 000 > 10
            // 000, so it refreshes.
            if (System.currentTimeMillis() - last_refresh_time > 10000L) {
                if (refreshLayout.getState() == RefreshState.None) {
                    refreshLayout.autoRefresh();
                }
            }
        }
        MLog.d(TAG, "onHiddenChanged:" + hidden);
    }


    public void onWindowForceChange(boolean newState) {
        // Later calls, and calls before the view exists, do nothing.
        if (newState && mHomeChatBarrageControl == null && getView() != null) {
            mHomeChatBarrageControl = new HomeChatBarrageControl(getView(), getContext(), new HomeChatBarrageControl.ChatBarrageClick() {
                @Override
                public void clickTop(ChatRoomInfoDetailsP mChatRoomInfoDetailsP) {
                    // Without a top user the barrage tap opens the hot chat list; with one it
                    // requests that user's card, which getUserCardInfo handles.
                    if (mChatRoomInfoDetailsP == null || mChatRoomInfoDetailsP.getTop() == null || mChatRoomInfoDetailsP.getTop().getUser_info() == null) {
                        goTo(HotChatMsgLIstActivity.class);
                    } else {
                        presenter.getCardInfo(mChatRoomInfoDetailsP.getTop().getUser_info().getUser_id());
                    }
                }
            });
            // Applies chat-room data that arrived before the control existed.
            if (mChatRoomInfoDetailsP != null) {
                layout_home_chatroom_msg_view.setVisibility(View.VISIBLE);
                mHomeChatBarrageControl.updata(mChatRoomInfoDetailsP);
            }
        }
    }
}

/*
 * Shows the home screen's room list: a refresh layout wraps a RecyclerView whose adapter reads
 * mV2RoomDataList, and HomeRoomPresenter fills that list through the IHomeRoomView callbacks.
 * onCreateView binds the views, builds the adapter and wires the handlers in addViewEvent.
 * onFirstVisible then asks the presenter for the first page and the banners. Pull-to-refresh and
 * load-more go back to the presenter, and requestDataFinish ends both animations. Room creation
 * and room entry also run through presenter callbacks: getCreatRoomTypesSuccess reopens the create
 * dialog, and setLocalRoomId_toGo stores the room id on the local user before navigating into that
 * room.
 */
package com.brirorix.app.oledu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.GifControl;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.ChatRoomInfoDetailsP;
import com.app.model.protocol.HomeRoomListV2P;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.HomeV2RoomData;
import com.app.model.protocol.bean.PosterB;
import com.app.presenter.Presenter;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.RankListActivity;
import com.app.yuewangame.SearchModuleActivity;
import com.app.yuewangame.fragment.HomeFollowFragment;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.HomeV2RoomAdapter;
import com.brirorix.app.oledu.iview.IHomeRoomView;
import com.brirorix.app.oledu.presenter.HomeRoomPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragmentV3 extends YwBaseFragment implements IHomeRoomView {
    private LottieAnimationView mLottieAnimationView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private String[] title = {"推荐", "关注"};

    private HomeRoomPresenter presenter;

    private HomeV2RoomAdapter mHomeHotRoomAdapter;
    private RecyclerView refreshLayout; // 首页房间列表

    private GifImageView img_sign;
    private MMKV mMMKV;
    /**
     * 引导view，推荐房间、热门房间的Layout.
     */
    private View Layout_guide, layout_room_reconmand, layout_room_hot;

    private long ClickTime;

    /**
     * 关注fragment
     */
    private HomeFollowFragment mHomeFollowFragment;

    /**
     * Local user whose room id goChatRoom reads; it stays null until setLocalRoomId_toGo loads it
     * from the user controller.
     */
    private UserDetailP userDetailP;

    /**
     * Rows the adapter renders. The adapter holds this same instance, so the list is only cleared
     * and appended in place and is never reassigned.
     */
    private List<HomeV2RoomData> mV2RoomDataList = new ArrayList<>();

    /**
     * 开启排行榜
     *
     * @param view
     */
    private void openRankList(View view) {
        goTo(RankListActivity.class);
    }

    /**
     * 开启搜索界面
     *
     * @param view
     */
    private void openSearchModule(View view) {
        goTo(SearchModuleActivity.class);
    }

    /**
     * Called from onCreateView after the views are bound, since it dereferences img_sign and
     * mSmartRefreshLayout. The sign image is made visible only when an advert config exists, and
     * its GIF loads only for a non-empty icon. The click handler reads the config again, so a
     * config that is null at click time opens nothing.
     */
    private void addViewEvent() {
        // If the default MMKV instance cannot be obtained, the exception is printed, mMMKV stays
        // null and setup continues.
        try {
            mMMKV = MMKV.defaultMMKV();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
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
            BaseControllerFactory.getCurrentFunctionRouterImpl().openDrawableLayout(RuntimeData
                    .getInstance().getCurrentActivity());
        });
        findViewById(R.id.imgView_rank).setOnClickListener(v -> {
            openRankList(v);
        });
        findViewById(R.id.imgView_search).setOnClickListener(v -> {
            openSearchModule(v);
        });
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);   //数据不满时禁止上拉
        // Load-more asks the presenter for the next page and refresh asks for the first; results
        // come back through dataSuccess, and requestDataFinish stops the animation.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.nextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.firstPage();
            }
        });

    }


    /**
     * 跳转到聊天室
     */
    private void goChatRoom() {
        // Expects userDetailP to be set, as setLocalRoomId_toGo does before calling here;
        // navigation is skipped when the fragment has no activity.
        UserForm form = new UserForm();
        form.room_id = userDetailP.getRoom_id();
        if (getActivity() != null) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(), form);
        }
    }

    /**
     * With cached room tags present and non-empty, the tag dialog opens at once. Otherwise the
     * presenter fetches the room types, and getCreatRoomTypesSuccess calls this method again.
     */
    private void showCreateRoomDialog() {
        YwDialogManager.Instance().setNumber(true);
        if (FRuntimeData.getInstance().getRoomsTypeP() != null && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0) {
            YwDialogManager.Instance().showRoomTypeDialog(getActivity(), FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), null, "创建房间", "创建", "", new YwDialogManager.TypeRoomListener() {
                @Override
                public void createListener(List<String> roomTypes) {
                    // A null or empty selection creates no room.
                    if (roomTypes != null && roomTypes.size() > 0) {
                        presenter.createRoomByTag(roomTypes);
                    }
                }
            });
        } else {
            presenter.getCreatRoomTypes();
        }
    }


    @Override
    protected void onFirstVisible() {


        presenter.firstPage();
        presenter.getBanners();
    }


    /**
     * Appends up to three section rows per response in a fixed order: type 1 for play-with types,
     * type 2 for top rooms and type 4 for hot rooms, each only when that field is non-null. For
     * example, page 1 with all three fields gives rows [1, 2, 4]; a page 2 carrying only hot rooms
     * then gives [1, 2, 4, 4].
     */
    @Override
    public void dataSuccess(HomeRoomListV2P homeRoomListP) {
        if (homeRoomListP.getCurrent_page() == 1) {
            mV2RoomDataList.clear();
        }
        if (homeRoomListP.getPlay_with_types() != null) {
            HomeV2RoomData data = new HomeV2RoomData();
            data.setDataType(1);
            data.setPlay_with_types(homeRoomListP.getPlay_with_types());
            mV2RoomDataList.add(data);
        }
        if (homeRoomListP.getTop_rooms() != null) {
            HomeV2RoomData data = new HomeV2RoomData();
            data.setDataType(2);
            data.setRooms(homeRoomListP.getTop_rooms());
            mV2RoomDataList.add(data);
        }
        if (homeRoomListP.getHot_rooms() != null) {
            HomeV2RoomData data = new HomeV2RoomData();
            data.setDataType(4);
            data.setRooms(homeRoomListP.getHot_rooms());
            mV2RoomDataList.add(data);
        }
        // A first page replaces the rows and a later page appends to them. The adapter is built
        // over this same list instance.
        mHomeHotRoomAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCreatRoomTypesSuccess() {
        showCreateRoomDialog();
    }

    /**
     * Created lazily, so every call returns the same presenter.
     */
    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new HomeRoomPresenter(this);
        }
        return presenter;
    }

    /**
     * The null check covers calls made before onCreateView has bound the image.
     */
    public void hideSignView() {
        if (img_sign != null) {
            img_sign.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homev3, container, false);
        setRootView(view);
        refreshLayout = (RecyclerView) findViewById(R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        img_sign = (GifImageView) findViewById(R.id.img_sign);
        Layout_guide = findViewById(R.id.layout_guide); // 引导蒙板
        mLottieAnimationView = (LottieAnimationView) findViewById(R.id.lottile_guide_view);
        layout_room_reconmand = findViewById(R.id.layout_room_reconmand);
        layout_room_hot = findViewById(R.id.layout_room_hot);
        // The adapter shares mV2RoomDataList and receives the presenter, so rows change by
        // mutating that list and notifying the adapter.
        mHomeHotRoomAdapter = new HomeV2RoomAdapter(mV2RoomDataList, getContext(), presenter);
        refreshLayout.setAdapter(mHomeHotRoomAdapter);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);  //禁止越界拖动
        mSmartRefreshLayout.setEnableOverScrollBounce(false);  //关闭越界回弹功能
        // Event wiring comes last because addViewEvent uses img_sign and mSmartRefreshLayout,
        // which are bound above.
        addViewEvent();
        return view;
    }


    /**
     * Ends both the refresh and the load-more animations, whichever one started the request.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    /**
     * Loads the local user only on first use, stores the new room id and saves the user back
     * through UserControllerImpl before navigating, so goChatRoom reads that id.
     */
    @Override
    public void setLocalRoomId_toGo(int roomid) {
        if (userDetailP == null) {
            userDetailP = BaseControllerFactory.getUserController().getCurrentLocalUser();
        }
        userDetailP.setRoom_id(roomid);
        UserControllerImpl.getInstance().setCurrentLocalUser(userDetailP);
        goChatRoom();
    }

    /**
     * The banner, chat room and user card callbacks are accepted and ignored here.
     */
    @Override
    public void bannerSuccess(BannerP bannerP) {

    }

    @Override
    public void chatRoomDataSucccess(ChatRoomInfoDetailsP chatRoomInfoDetailsP) {

    }

    @Override
    public void getUserCardInfo(UserDetailP userCardP) {

    }

    /**
     * 显示签到
     *
     * @param poster
     */
    public void showSignView(PosterB poster) {
        // Swaps the GIF only for a non-empty icon and leaves the image's visibility unchanged;
        // poster must be non-null.
        if (!TextUtils.isEmpty(poster.icon)) {
            GifControl.displayGif(RuntimeData.getInstance().getURL(poster.icon), img_sign);
        }
    }
}

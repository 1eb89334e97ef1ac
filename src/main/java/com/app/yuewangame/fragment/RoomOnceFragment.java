/*
 * Shows rooms as a two-column grid with pull-to-refresh and load-more, a banner carousel above it,
 * and a placeholder when there is no data or no network. Pulling down calls the presenter's
 * firstPageData and pulling up calls nextPageData. The presenter answers through the IRoomOnceView
 * callbacks. dataSuccess removes rooms already on screen from later pages, then requestDataFinish
 * stops both indicators and posts a RefreshEvent. Banner data comes either from the FRuntimeData
 * cache or from setNewBanner. recommend_data, filled by recommendDataSuccess, backs the inner
 * TopListAdapter.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomListB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.MatchRoomActivity;
import com.app.yuewangame.adapter.RoomListAdapterGrid;
import com.app.yuewangame.event.RefreshEvent;
import com.app.yuewangame.iview.IRoomOnceView;
import com.app.yuewangame.presenter.RoomOncePresenter;
import com.brirorix.app.oledu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class  RoomOnceFragment extends YwBaseFragment implements IRoomOnceView {
    /**
     * Created lazily by getPresenter; getNew_Banner checks for null before using it.
     */
    private RoomOncePresenter presenter = null;
    private RecyclerView prl_view_room = null;

    private RoomListAdapterGrid adapter = null;
    private View layout_net_unable;
    /**
     * Shared by the banner image loader and TopListAdapter to load rounded or cached images.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    private Banner banner = null;
    private TextView txt_message;
    private TextView tv_no_more;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Filled from the "type" argument in onCreateView, returned by getType, and compared with
     * "follow" to pick the empty-list message.
     */
    private String type = "";

    private View layout_banner_content;

    /**
     * Handed to RoomListAdapterGrid when it is built; later results reach the adapter through
     * setAllList.
     */
    private List<RoomListB> list_data = new ArrayList<>();
    /**
     * Read only by TopListAdapter; replaced only when recommendDataSuccess gets a non-empty list.
     */
    private List<RoomListB> recommend_data = new ArrayList<>();
    private UserDetailP userDetailP = new UserDetailP();

    public void getNew_Banner() {
        if (presenter != null)
            presenter.getBannerData();
    }

    /**
     * Only posts the event; the refresh and load-more animations are stopped by the caller,
     * requestDataFinish.
     */
    private void finishRefresh() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roomonce, container, false);
        if (getArguments() != null)
            type = getArguments().getString("type");
        setRootView(view);
        initView();


        return view;
    }

    @Override
    protected void onFirstVisible() {
        // autoRefresh fires the onRefresh listener set in initEvent, so the first page is
        // requested only when the fragment first becomes visible.
        mSmartRefreshLayout.autoRefresh();
    }

    private void initBanerView(List<BannerB> banner_list) {
        final List<BannerB> banners = banner_list;
        final List<Object> images = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        // urls and images are built in the same order as banner_list, so a click position indexes
        // banners and urls alike.
        for (BannerB bannerB : banner_list) {
            urls.add(bannerB.getUrl());
            images.add(bannerB.getImage_url());
        }
        if (banner != null) {
            // Auto-play runs only with two or more images; a single banner stays still.
            if (images.size() > 1) {
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            // 设置轮播图的显示时间
            banner.setDelayTime(5000);
            // 设置轮播图片集合
            banner.setImages(images);
            // 设置轮播控件适配器
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // path is one of the image_url values added to images above, hence the String
                    // cast.
                    imagePresenter.displayImageRoundDefaultImage((String) path, imageView, 10, RoundCornerTransformation.CornerType.ALL, R.drawable.icon_banner_default, null);
                }
            });
            // 设置轮播图点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Taps within 200 ms of the previous tap are ignored. ClickTime is updated on
                    // every tap, so taps at 0, 150 and 300 ms open only the first one: 150 is 150
                    // ms after 0, and 300 is 150 ms after 150.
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
     * Starts at 0, so the first banner tap always passes the 200 ms check.
     */
    private long ClickTime;

    private void initBanner() {
        // The banner section is made visible only when the runtime cache holds at least one
        // banner.
        if (FRuntimeData.getInstance().getBannerP() != null && FRuntimeData.getInstance().getBannerP().getLatest_banners().size() > 0) {
            initBanerView(FRuntimeData.getInstance().getBannerP().getLatest_banners());
            banner.setBannerStyle(4);
            banner.setIndicatorGravity(7);
            layout_banner_content.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        prl_view_room = (RecyclerView) findViewById(R.id.prl_view_room);
        layout_net_unable = findViewById(R.id.layout_net_unable_1);
        txt_message = (TextView) findViewById(R.id.txt_message);
        tv_no_more = (TextView) findViewById(R.id.tv_no_more);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        layout_banner_content = findViewById(R.id.layout_banner_content);
        banner = (Banner) findViewById(R.id.banner);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mSmartRefreshLayout.setEnableNestedScroll(true);

        // Two columns; the item decoration below relies on even positions being the left column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        prl_view_room.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The offsets are in pixels. The left column gets 20 left and 10 right, the right
                // column 10 left and 20 right, so both outer edges get 20 and the gap between
                // columns is 10 + 10 = 20.
                outRect.bottom = 20;
                int pos = parent.getChildLayoutPosition(view);
                if (pos % 2 == 0) {
                    outRect.left = 20;
                    outRect.right = 10;
                } else {
                    outRect.left = 10;
                    outRect.right = 20;
                }
            }
        });
        prl_view_room.setLayoutManager(gridLayoutManager);
        // The refresh listener is registered before the adapter is attached.
        initEvent();
        adapter = new RoomListAdapterGrid(getContext(), presenter, list_data);
        prl_view_room.setAdapter(adapter);

    }

    private void initEvent() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.nextPageData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down always asks for the first page; the presenter's isFisrt flag is what
                // dataSuccess later checks.
                presenter.firstPageData();
            }
        });
    }

    @Override
    protected Presenter getPresenter() {
        // The presenter is created once and reused on later calls.
        if (presenter == null) {
            presenter = new RoomOncePresenter(this);
        }
        return presenter;
    }

    //刷新页面
    public void startRefresh() {
        Log.i("TAG", "RoomOnceFragment startRefresh: ");
        // Requests the first page without the header animation that autoRefresh shows.
        presenter.firstPageData();
    }

    @Override
    public void dataSuccess(List<RoomListB> data) {
        if (data != null && data.size() > 0) {
            layout_net_unable.setVisibility(View.GONE);
            txt_message.setVisibility(View.GONE);
            // On pages after the first, the ids already in the adapter are collected into a set.
            // Incoming rooms with those ids are removed from data in place. For example, with ids
            // 1, 2 and 3 shown and a page of 3 and 4, only 4 reaches setAllList.
            if(!presenter.isFisrt()){
                //去重复
                List<RoomListB> removeList = new ArrayList<>();
                Set<Integer> list_pre = new HashSet<>();
                if(adapter.getList_data().size()>0){
                    for (RoomListB roomListB:adapter.getList_data()){
                        list_pre.add(roomListB.getId());
                    }
                }
                // With nothing shown yet, there are no ids to match, so the scan is skipped.
                if(list_pre.size()>0){
                    for(RoomListB roomListB:data){
                        if(list_pre.contains(roomListB.getId())){
                            removeList.add(roomListB);
                        }
                    }
                }
                // removeList holds the same objects taken from data, so removeAll finds each of
                // them.
                if(removeList.size()>0)
                    data.removeAll(removeList);
            }
            adapter.setAllList(data);
        } else {
            // Any null or empty result replaces the adapter list with an empty one and shows the
            // placeholder, whatever page was requested.
            adapter.setAllList(new ArrayList<RoomListB>());
            layout_net_unable.setVisibility(View.VISIBLE);
            txt_message.setVisibility(View.VISIBLE);
            // Only the "follow" type gets the follow prompt; every other type gets the create-room
            // prompt.
            if (type.equals("follow")) {
                txt_message.setText("还没有关注呦, 快去关注一个吧!");
            } else {
                txt_message.setText("快来创建房间吧!");
            }
        }
        // Both branches end by stopping the progress view and both refresh indicators.
        requestDataFinish();

    }

    @Override
    public void requestDataFail(String error) {
        hideProgress();
        showToast(error);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void matchRoomSuccess(int user_id) {
        UserForm userForm = new UserForm();
        // The matched user's id travels to MatchRoomActivity inside a UserForm.
        userForm.user_id = user_id;
        goTo(MatchRoomActivity.class, userForm);
    }

    @Override
    public void noMoreData() {
        // Stops the footer animation and shows the end-of-list label; no code here hides that
        // label again.
        mSmartRefreshLayout.finishLoadMore();
        tv_no_more.setVisibility(View.VISIBLE);
    }

    @Override
    public void netUnablePrompt() {
        // Shows the network placeholder but leaves the current list as it is.
        layout_net_unable.setVisibility(View.VISIBLE);
        requestDataFinish();
    }

    @Override
    public void dateSuccess(UserDetailP userDetailP) {
        this.userDetailP = userDetailP;
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        // Guards calls that can arrive before initView has found the layout.
        if (mSmartRefreshLayout != null) {
            finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
        }

    }

    @Override
    public void recommendDataSuccess(List<RoomListB> roomListBs) {
        // A null or empty answer keeps the previous recommendations.
        if (roomListBs != null && roomListBs.size() > 0) {
            recommend_data.clear();
            recommend_data.addAll(roomListBs);
        }
    }

    @Override
    public void enterRoomView(UserForm user) {
        Map<String, String> map = new HashMap<>();
        // Sends an analytics event carrying its source, then opens the chat room.
        map.put("src", "房间列表");
        MobclickAgent.onEvent(getActivity(), "10007", map);
        // The cast requires the host activity to be a CoreActivity.
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(), user);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void setNewBanner(List<BannerB> bannerBS) {
        // The cache is seeded with bannerBS only if it exists and is still empty. initBanner then
        // shows the cached list, and initBanerView applies bannerBS last, so the passed list is
        // what ends up displayed.
        if (FRuntimeData.getInstance().getBannerP() != null && FRuntimeData.getInstance().getBannerP().getLatest_banners().size() == 0) {
            FRuntimeData.getInstance().getBannerP().setLatest_banners(bannerBS);
        }
        initBanner();
        initBanerView(bannerBS);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows at most the first three recommended rooms, each with avatar, name, lock and red-packet
     * icons, and user count.
     */
    public class TopListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ViewHolder holder;

        public TopListAdapter() {

            this.inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Caps the count at three, so getItem and getView never index past position 2.
            return recommend_data.size() > 3 ? 3 : recommend_data.size();
        }

        @Override
        public Object getItem(int i) {
            return recommend_data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view;
            // A recycled view is reused only if it carries a ViewHolder tag; otherwise a fresh row
            // is inflated.
            if (convertView != null && convertView.getTag() != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_room_once_top, viewGroup, false);
                view.setTag(null);
                holder.icon_avatar = view.findViewById(R.id.icon_avatar);
                holder.txt_user_name = view.findViewById(R.id.txt_user_name);
                holder.icon_room_lock = (ImageView) view.findViewById(R.id.icon_room_lock);
                holder.icon_room_redpacket = (ImageView) view.findViewById(R.id.icon_room_redpacket);
                holder.txt_count = view.findViewById(R.id.txt_count);
                view.setTag(holder);
            }
            // The avatar is one third of the screen wide and 95% of that tall. On a 1080 px screen
            // that is 1080 / 3 = 360 wide and (int)(1080 × 0.95) / 3 = 1026 / 3 = 342 tall.
            holder.icon_avatar.setRound(5, 5);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.getScreenWidth(getActivity()) / 3
                    , (int) (Util.getScreenWidth(getActivity()) * 0.95) / 3);
            holder.icon_avatar.setLayoutParams(params);
            final RoomListB roomListB = recommend_data.get(i);
            if (!TextUtils.isEmpty(roomListB.getAvatar_small_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(roomListB.getAvatar_small_url(), holder.icon_avatar, com.app.hx.R.drawable.icon_hotroom_defalut);
            }
            if (!TextUtils.isEmpty(roomListB.getName())) {
                holder.txt_user_name.setText(roomListB.getName());

            }
            if (roomListB.isLock()) {
                holder.icon_room_lock.setVisibility(View.VISIBLE);
            } else {
                holder.icon_room_lock.setVisibility(View.GONE);
            }
            if (roomListB.getHas_red_packet() == 1) {
                holder.icon_room_redpacket.setVisibility(View.VISIBLE);
            } else {
                holder.icon_room_redpacket.setVisibility(View.GONE);
            }
            // The count is concatenated to a String so setText does not treat the int as a
            // resource id.
            holder.txt_count.setText(roomListB.getUser_num() + "");

            holder.icon_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty password is passed when a room is entered straight from its avatar.
                    presenter.enterRoom(roomListB.getId(), roomListB.getUser_id(), "", roomListB.getChannel_name());
                }
            });

            return view;
        }

        private class ViewHolder {
            private CircleImageView icon_avatar;
            private TextView txt_user_name;
            private ImageView icon_room_lock;
            private ImageView icon_room_redpacket;
            private TextView txt_count;
        }
    }

    private void showLockDialog(final int roomId, final int userId, final String channelName) {
        // Asks for a password. Only customListener acts: a non-null result is cast to String and
        // used to enter the room, while a null result shows a toast instead.
        YwDialogManager.Instance().showInputDialog(getActivity(), "房间已上锁", "密码", "请输入密码", 0, "取消", "进入房间", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {

            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object result) {
                if (result != null) {
                    presenter.enterRoom(roomId, userId, (String) result, channelName);
                } else {
                    presenter.showToast("亲，密码不能为空哟!");
                }
            }
        });
    }
}

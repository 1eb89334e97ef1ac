/*
 * Shows two grids of rooms: the rooms the user follows and recommended rooms, each with a
 * pull-to-refresh list. Pulling down asks the presenter for the first page and pulling up asks for
 * the next page. The presenter reports back through searchByRoom, the progress and failure
 * callbacks and setRoomState. A refresh rebuilds each grid's adapter, and a later page updates the
 * adapters that already exist. Clicks on an item's follow button go back to the presenter as
 * addFollow or cancelFollow, chosen by the room's current follow flag.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.base.CommonFragment;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.utils.BaseUtils;
import com.app.utils.RoomUtils;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.adapter.HomeFollowAdapter;
import com.app.yuewangame.iview.IHomeFollowView;
import com.app.yuewangame.presenter.HomeFollowPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:首页关注页面
 **/

public class HomeFollowFragment extends CommonFragment implements IHomeFollowView, HomeFollowAdapter.OnFollowBtnClickListener, HomeFollowAdapter.OnGoToChatListener {

    /**
     * Passed to RoomUtils.goToChatRoom in onGoListener as the source of the click.
     */
    public static final String CLICK_FORM = "follow"; //点击的位置来源

    private PullToRefreshScrollView psv_refresh;//下拉刷新
    private NoScrollGridView gv_view_followed;//已关注的房间列表
    private NoScrollGridView gv_view_recommend;//推荐关注的房间列表
    private HomeFollowPresenter homeFollowPresenter;
    private HomeFollowAdapter followAdapter;
    private HomeFollowAdapter recommendAdapter;
    private List<RoomListB> rooms;
    private List<RoomListB> recommend_rooms;
    private View v_no_follow_prompt;
    private TextView tv_recommend_title;

    /**
     * @return 返回View布局ID
     **/
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_follow;
    }

    /**
     * @return 返回Presenter控制器
     **/
    @Override
    protected HomeFollowPresenter getPresenter() {
        // The presenter is created on first use and then reused, so every call in this class goes
        // to the same instance.
        if (BaseUtils.isEmptyObj(homeFollowPresenter)) {
            homeFollowPresenter = new HomeFollowPresenter(this);
        }
        return homeFollowPresenter;
    }

    //初始化控件
    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Loads the first page as soon as the widgets are set up, so the screen fills without a
        // pull.
        getPresenter().getFirstPage();
    }

    @Override
    public void initView() {
        this.psv_refresh = (PullToRefreshScrollView) rootView.findViewById(R.id.psv_refresh);
        this.gv_view_followed = (NoScrollGridView) rootView.findViewById(R.id.gv_view_followed);
        this.gv_view_recommend = (NoScrollGridView) rootView.findViewById(R.id.gv_view_recommend);
        this.v_no_follow_prompt = rootView.findViewById(R.id.v_no_follow_prompt);
        // BOTH turns on pull-down and pull-up, which initListener maps to getFirstPage and
        // getNextPage.
        psv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        tv_recommend_title = rootView.findViewById(R.id.tv_recommend_title);
    }

    @Override
    public void initListener() {
        this.psv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getPresenter().getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getPresenter().getNextPage();
            }
        });
    }

    //无更多数据
    @Override
    public void noMore() {
        showToast("没有更多了哦!");
    }

    //请求失败
    @Override
    public void requestDataFail(String errorMessage) {
        hideProgress();
        showToast(errorMessage);
    }


    //开始请求数据
    @Override
    public void startRequestData() {
        showProgress(getString(R.string.txt_progress));
    }

    //请求数据完毕
    @Override
    public void requestDataFinish() {
        hideProgress();
        // Ends the pull gesture's refresh state. Without this call the refreshing header or footer
        // stays on screen after the data arrives.
        psv_refresh.onRefreshComplete();
    }

    /**
     * @param follows 关注的房间列表
     * @param recommends 推荐的房间列表
     * @param isRefresh 是否刷新
     */
    @Override
    public void searchByRoom(List<RoomListB> follows, List<RoomListB> recommends, boolean isRefresh) {
        // Returns without touching views when the fragment has no context, for example when
        // results arrive after it has been detached.
        if (BaseUtils.isEmptyObj(this.getContext())) return;
        // A refresh rebuilds both adapters from scratch. A later page hands new lists to the
        // adapters made by the last refresh, or builds an adapter that no refresh has made yet.
        if (isRefresh) {
            clearList();
            // With no followed rooms, the followed grid is hidden and the empty-state prompt is
            // shown instead. The recommendations are still shown below it.
            if (BaseUtils.isEmptyList(follows)) {
                this.gv_view_followed.setVisibility(View.GONE);
                v_no_follow_prompt.setVisibility(View.VISIBLE);
                changeRecommend(recommends);
            } else {
                this.gv_view_followed.setVisibility(View.VISIBLE);
                v_no_follow_prompt.setVisibility(View.GONE);
                showFollow(follows);
                changeRecommend(recommends);
            }
        } else {
            // When a refresh has already made the followed adapter, the new page is handed to it.
            // Otherwise the grid is shown only when this page has rooms, so an empty page leaves
            // the empty-state prompt in place.
            if (followAdapter != null) {
                followAdapter.setRooms(follows);
            } else if (!BaseUtils.isEmptyList(follows)) {
                this.gv_view_followed.setVisibility(View.VISIBLE);
                v_no_follow_prompt.setVisibility(View.GONE);
                showFollow(follows);
            }
            // A null recommends list leaves the recommend section as it is. An empty list reaches
            // setRooms or changeRecommend, and changeRecommend hides the section for it.
            if (recommends != null) {
                if (recommendAdapter != null) {
                    recommendAdapter.setRooms(recommends);
                } else {
                    changeRecommend(recommends);
                }
            }
        }
    }

    /**
     * @param v        关注按钮的view
     * @param room     房间信息
     * @param isFollow 是否关注
     */
    @Override
    public void setRoomState(View v, RoomListB room, boolean isFollow) {
        // Updates the room's model flag first, so a later onBtnClick sees the new state and picks
        // the opposite action.
        room.setIs_follow(isFollow);
        if (isFollow) {
            v.setBackgroundResource(R.drawable.img_follow_add);
        } else {
            v.setBackgroundResource(R.drawable.img_follow_add_normal);
        }
    }
    /**
     * @param room_id 房间ID
     * @param room_name 房间名称
     * @description 功能描述:进入聊天室页面
     */
    @Override
    public void enterRoomView(int room_id, int view_id, String room_name) {
        // Sends an analytics event whose "src" attribute tags this entry point.
        Map<String, String> map = new HashMap<>();
        map.put("src", "房间列表");
        MobclickAgent.onEvent(this.getContext(), "10007", map);
        UserForm userForm = new UserForm();
        userForm.room_id = room_id;
        userForm.channel_name = room_name;
        // Records the class of the activity on screen in the form handed to the chat room router.
        userForm.aClass = RuntimeData.getInstance().getCurrentActivity().getClass();
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(), userForm);
    }

    /**
     * @param v     添加关注的view
     * @param room 房间关注信息
     * @description 功能描述: 关注或取消关注
     */
    @Override
    public void onBtnClick(int type, RoomListB room, View v) {
        // Finds the button inside the clicked item. The button, not the whole item, is handed to
        // the presenter, and setRoomState later gets a view together with the room.
        View view_btn = v.findViewById(R.id.ll_follow_btn);
        // A room that is not followed gets addFollow and a followed room gets cancelFollow, so
        // each tap toggles the state.
        if (!room.isIs_follow()) {
            getPresenter().addFollow(view_btn, room);
        } else {
            getPresenter().cancelFollow(view_btn, room);
        }
    }

    @Override
    public void onGoListener(RoomListB room) {
        RoomUtils.newInstance().goToChatRoom(this, CLICK_FORM, room, true);
    }

    private void clearList() {
        // A null or empty list is replaced by a new ArrayList and a list with items is cleared in
        // place, so both fields are non-null afterwards.
        if (BaseUtils.isEmptyList(rooms)) {
            rooms = new ArrayList<RoomListB>();
        } else {
            rooms.clear();
        }
        if (BaseUtils.isEmptyList(recommend_rooms)) {
            recommend_rooms = new ArrayList<RoomListB>();
        } else {
            recommend_rooms.clear();
        }
    }

    /**
     * @param rooms 房间列表
     * @description 功能描述:显示已关注的房间列表
     **/
    private void showFollow(List<RoomListB> rooms) {
        // The followed grid's adapter is built with false and the recommend grid's adapter with
        // true, and otherwise the two are built the same way.
        followAdapter = new HomeFollowAdapter(this.getContext(), false, rooms, this, this);
        gv_view_followed.setAdapter(followAdapter);
    }

    /**
     * @param rooms 房间列表
     * @description 功能描述: 显示推荐的房间列表
     **/
    private void showRecommend(List<RoomListB> rooms) {
        recommendAdapter = new HomeFollowAdapter(this.getContext(), true, rooms, this, this);
        gv_view_recommend.setAdapter(recommendAdapter);
    }

    /**
     * @param recommends 推荐列表
     **/
    private void changeRecommend(List<RoomListB> recommends) {
        // An empty or null list hides both the recommend title and its grid. A list with items
        // shows them and builds a new adapter.
        if (BaseUtils.isEmptyList(recommends)) {
            tv_recommend_title.setVisibility(View.GONE);
            gv_view_recommend.setVisibility(View.GONE);
        } else {
            tv_recommend_title.setVisibility(View.VISIBLE);
            gv_view_recommend.setVisibility(View.VISIBLE);
            showRecommend(recommends);
        }
    }
}

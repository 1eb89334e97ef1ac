/*
 * Shows a pull-to-refresh grid of rooms for one category and lets the user open a room from it.
 * startActivity packs the category label into a nested Bundle, and getType reads it back, titles
 * the screen and maps the label to a request type kept in str_type. MoreRoomsPresenter receives
 * str_type for each first-page or next-page load and reports back through the IMoreRoomsView
 * callbacks. getMoreList builds or extends the adapter, and requestDataFinish ends the refresh
 * animation.
 */
package com.app.yuewangame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.activity.CoreActivity;
import com.app.base.CommonActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.utils.BaseUtils;
import com.app.utils.RoomUtils;
import com.app.yuewangame.adapter.MoreRoomsAdapter;
import com.app.yuewangame.iview.IMoreRoomsView;
import com.app.yuewangame.presenter.MoreRoomsPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多房间
 */
public class MoreRoomsActivity extends CommonActivity implements PullToRefreshBase.OnRefreshListener2,
        IMoreRoomsView, MoreRoomsAdapter.OnItemClickListener {

    private MoreRoomsPresenter moreRoomsPresenter;
    private PullToRefreshGridView gv_view_more;
    private MoreRoomsAdapter moreRoomsAdapter;
    /**
     * Request type sent to the presenter and RoomUtils; after getType it holds "hot", "recommend",
     * "star", or the raw label when the label matches none of them.
     */
    private String str_type;
    private static final String BUNDLE_MORE_TEMP_TYPE = "bundle_more_temp_type";
    private static final String MORE_TEMP_TYPE = "more_temp_type";

    /**
     * Must run before any refresh, because both pull handlers and onClick read the str_type it
     * sets.
     */
    private void getType() {

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(BUNDLE_MORE_TEMP_TYPE);
        StringBuilder type = new StringBuilder(bundle.getString(MORE_TEMP_TYPE));
        // An empty label falls back to "推荐", which the switch below turns into "hot".
        str_type = BaseUtils.isEmptyStr(type.toString()) ? "推荐" : type.toString();
        TextView txt_top_center = (TextView) findViewById(R.id.txt_top_center);
        // The title uses the raw label, so an empty label gives the title "房间" even though the
        // request type falls back to "hot".
        txt_top_center.setText(type.append("房间").toString());


        // Example: the label "热门" is sent as "star"; a label outside these three cases is sent
        // unchanged.
        switch (str_type) {
            case "推荐":
                str_type = "hot";
                break;
            case "感兴趣的":
                str_type = "recommend";
                break;
            case "热门":
                str_type = "star";
                break;
        }

        getPresenter().getFirstPage(str_type);
    }

    /**
     * 启动activity
     * @param context
     */
    public static void startActivity(@NonNull Context context,String str_type) {
        Intent intent = new Intent(context, MoreRoomsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(MORE_TEMP_TYPE, str_type);
        intent.putExtra(BUNDLE_MORE_TEMP_TYPE, bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return com.brirorix.app.oledu.R.layout.activity_more_temp;
    }

    @Override
    protected MoreRoomsPresenter getPresenter() {
        // The presenter is created on the first call and reused afterwards, so page state stays on
        // one instance.
        if (BaseUtils.isEmptyObj(moreRoomsPresenter)) {
            moreRoomsPresenter = new MoreRoomsPresenter(this);
        }
        return moreRoomsPresenter;
    }

    @Override
    public void enterRoomView(int room_id, int index, String roomName) {

        // Records an analytics event whose source is the room list before the user leaves for the
        // chat room.
        Map<String, String> map = new HashMap<>();
        map.put("src", "房间列表");
        MobclickAgent.onEvent(getContext(), "10007", map);

        UserForm userForm = new UserForm();
        userForm.room_id = room_id;
        userForm.channel_name = roomName;
        // The current activity's class is passed in the form along with the room id and name.
        userForm.aClass = (Class<? extends Activity>) RuntimeData.getInstance().getCurrentActivity().getClass();
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(), userForm);
    }

    @Override
    public void getMoreList(List<RoomListB> roomList, boolean isFirstPage) {
        // Returns without doing anything when the context is gone, so a response that arrives late
        // does not touch the grid.
        if (BaseUtils.isEmptyObj(getContext())) {
            return;
        }
        // A first page replaces the adapter, which drops earlier rows after a pull-down; later
        // pages go to the existing adapter through setRooms.
        if (isFirstPage) {
            moreRoomsAdapter =
                    new MoreRoomsAdapter(getContext(), roomList, this);
            gv_view_more.setAdapter(moreRoomsAdapter);
        } else {
            moreRoomsAdapter.setRooms(roomList);
        }
    }

    @Override
    public void initListener() {
        gv_view_more.setOnRefreshListener(this);
    }

    @Override
    public void initView() {
        getType();
        gv_view_more = (PullToRefreshGridView) findViewById(com.brirorix.app.oledu.R.id.gv_view_more);
        // BOTH turns on pull-down, which reloads page one, and pull-up, which loads the next page.
        gv_view_more.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void noMore() {
        showToast("没有更多了哦!");
    }

    @Override
    public void onClick(RoomListB room) {
        // The list type "recommend" is passed to RoomUtils as "interest"; every other type is
        // passed as it is.
        if (BaseUtils.isEquals(str_type, "recommend")) {
            RoomUtils.newInstance().goToChatRoom(this, "interest", room, true);
        } else {
            RoomUtils.newInstance().goToChatRoom(this, str_type, room, true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getPresenter().getFirstPage(str_type);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getPresenter().getNextPage(str_type);
    }

    @Override
    public void requestDataFail(String error) {
        hideProgress();
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        if (BaseUtils.isEmptyObj(getContext())) {
            return;
        }
        // onRefreshComplete stops the pull indicator that either refresh direction started.
        hideProgress();
        gv_view_more.onRefreshComplete();
    }

    @Override
    protected void setLeftPic(int leftImage, View.OnClickListener eventListener) {
        super.setLeftPic(leftImage, eventListener);
    }

    @Override
    public void startRequestData() {
        showProgress(getString(com.brirorix.app.oledu.R.string.txt_progress));
    }
}

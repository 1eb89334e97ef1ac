/*
 * Shows the user's room visit history in a pull-to-refresh list with paging, plus a button that
 * clears the history after a confirmation dialog. The presenter loads pages and reports back
 * through dataSuccess, clearSuccess and requestDataFinish. Later pages are de-duplicated by room
 * id against what the adapter already holds. When the history is empty, a placeholder is shown
 * whose button posts a route on EventBus and closes the screen. Tapping a room goes through
 * enterRoomView, which logs an analytics event and opens the chat room.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.CoreActivity;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IRoomHistoryView;
import com.app.chatRoom.adapter.RoomHistoryAdapter;
import com.app.chatRoom.presenter.RoomHistoryPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.bean.RoomListB;
import com.app.widget.YwDialogManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class RoomHistoryActivity extends YWBaseActivity implements IRoomHistoryView {

    private TextView tv_title;
    private Button tv_right;
    private XRecyclerView recyclerView;
    private RoomHistoryAdapter adapter;
    /**
     * Replaced with a fresh list in initData and in the cleared and empty branches; the adapter
     * receives these through setAllList.
     */
    private List<RoomListB> list_data = new ArrayList<>();
    private RoomHistoryPresenter presenter;
    private LinearLayout ll_empty;
    private TextView tv_go_room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData: it creates the presenter and finds the views that
        // initData configures and passes to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_history);
        initView();
        initData();
    }

    private void initData() {
        tv_title.setText("房间足迹");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_right.setText("清空");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);

        list_data = new ArrayList<RoomListB>();
        adapter = new RoomHistoryAdapter(this,presenter,list_data);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.firstPageData();
            }

            @Override
            public void onLoadMore() {
                presenter.nextPageData();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空
                YwDialogManager.Instance().showCommonDialog2(getActivity(), "是否清空房间足迹", "取消", "确认", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        presenter.clearHistory();
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object obj) {

                    }
                });
            }
        });

        tv_go_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a route string on the default EventBus for a subscriber elsewhere to act
                // on, then closes this screen.
                EventBus.getDefault().post("app://courses/hot");
                finish();
            }
        });

        // Triggers the refresh listener, so the first page loads through the same path as a
        // pull-down.
        recyclerView.refresh();
    }

    private void initView() {
        presenter = new RoomHistoryPresenter(this);
        tv_title = (TextView) findViewById(R.id.txt_top_center);
        tv_right = (Button) findViewById(R.id.btn_top_right);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_go_room = (TextView) findViewById(R.id.tv_go_room);
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public void clearSuccess() {
        // recyclerView is null after onDestroy, so late presenter callbacks return here.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
        // With nothing left to clear, the clear button is hidden and the adapter gets an empty
        // list.
        tv_right.setVisibility(View.GONE);
        list_data = new ArrayList<>();
        adapter.setAllList(list_data);
    }

    @Override
    public void dataSuccess(List<RoomListB> bVoList) {
        if (recyclerView == null) {
            return;
        }

        if (bVoList != null && bVoList.size()>0) {

            recyclerView.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);

            // For pages after the first, incoming rooms whose id is already in the adapter are
            // dropped. Example: the adapter holds ids 1, 2 and 3, and the page brings 3 and 4; id
            // 3 is collected in list_Repeat, so only the room with id 4 goes on to setAllList.
            if (!presenter.isFisrt()) {
                List<RoomListB> list_Repeat = new ArrayList<>();
                Set set = new HashSet();
                if (adapter.getList_data().size()>0) {
                    for (RoomListB itemB : adapter.getList_data()) {
                        set.add(itemB.getId());
                    }
                }
                if (set.size()>0) {
                    for (RoomListB itemB : bVoList) {
                        if (set.contains(itemB.getId())) {
                            list_Repeat.add(itemB);
                        }
                    }
                }

                if (list_Repeat.size()>0) {
                    //去重
                    bVoList.removeAll(list_Repeat);
                }
            }
            adapter.setAllList(bVoList);
        } else if (presenter.isFisrt()) {
            recyclerView.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            list_data = new ArrayList<>();
            adapter.setAllList(list_data);
        }
    }

    @Override
    public void requestDataFinish() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            // Both are ended because the same callback finishes refresh and load-more requests
            // alike.
            recyclerView.loadMoreComplete();
        }
        super.requestDataFinish();
    }

    @Override
    public void enterRoomView(UserForm userForm) {
        Map part = new HashMap();
        part.put("src","房间列表");
        // Records an analytics event tagged with its source before routing into the room.
        MobclickAgent.onEvent(getActivity(), "10007", part);
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(), userForm);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed and nulled so that the null checks in the callbacks above skip the list
        // afterwards.
        if (recyclerView != null) {
            recyclerView.destroy();
            recyclerView = null;
        }
    }
}

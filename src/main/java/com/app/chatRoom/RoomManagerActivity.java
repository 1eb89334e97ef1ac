/*
 * Lists a room's administrators in a swipe-to-remove list, sorted by user id, with an empty
 * placeholder when there are none. The list reloads from the presenter on every resume and after
 * each add or remove. Swiping a row and tapping its item asks the presenter to delete that manager
 * and stores the user id. When the presenter reports back, removeManager or updataManager
 * serializes an AgroaMsg with Gson and sends it on the current Agora channel, then reloads.
 * Adapter timers are cancelled before each refill and when the activity stops.
 */
package com.app.chatRoom;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IRoomManagerView;
import com.app.chatRoom.adapter.RoomMangerAdapter;
import com.app.chatRoom.presenter.RoomManagerPresenter;
import com.app.chatRoom.views.SwipeMenu;
import com.app.chatRoom.views.SwipeMenuCreator;
import com.app.chatRoom.views.SwipeMenuItem;
import com.app.chatRoom.views.SwipeMenuListView;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.RManagerB;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomManagerActivity extends YWBaseActivity implements IRoomManagerView {

    @Override
    public void removeManager() {
        //通道
        AgroaMsg msg = new AgroaMsg();
        // Removal message: adminActionType 1 together with the user id stored when the swipe item
        // was tapped.
        msg.action = AgroaMsg.ActionType.ROOMADMIN.getVelue();
        msg.user_id = user_id;
        msg.adminActionType = 1;
        Gson gson = new Gson();
        String json = gson.toJson(msg);
        AgoraHelper.getInstance().sendChanalMsg(AgoraHelper.getInstance().getCurrent_channel_name(), json);
        // Rebinds the right button to open the add screen for a result with request code 1,
        // replacing the plain goTo binding from addViewAction; the list is then reloaded.
        setRightText("添加", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到添加管理员页面
                goToForResult(AddRoomManagerActivity.class, roomForm, 1);
            }
        });
        presenter.dataChang(roomForm.room_id);
    }

    class RManagerBComparator implements Comparator<RManagerB> {
        @Override
        public int compare(RManagerB o1, RManagerB o2) {
            // Orders managers by ascending user id; for example, ids 30, 12 and 25 sort to 12, 25
            // and 30.
            return o1.getUser_id() > o2.getUser_id() ? 1 : -1;
        }
    }


    SwipeMenuListView managerListView;
    List<RManagerB> managers = new ArrayList<>();
    LinearLayout emptyLayout;
    Button addManagerButton;
    TextView emptyContentText;
    RoomMangerAdapter managerAdapter;
    RoomManagerPresenter presenter;
    UserForm roomForm;
    /**
     * Set from the swiped row when its menu item is tapped, and read by removeManager and
     * updataManager when they build channel messages.
     */
    private int user_id = 0;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_roommanager);
        super.onCreateContent(savedInstanceState);
        initView();
    }

    private void initView() {
        txtTitle.setText("管理员");
        roomForm = (UserForm) getParam();
        presenter = new RoomManagerPresenter(this);
        managers = new ArrayList<>();
        emptyLayout = (LinearLayout) findViewById(R.id.ll_room_manager);
        managerListView = (SwipeMenuListView) findViewById(R.id.listview_room_manger);
        addManagerButton = (Button) findViewById(R.id.btn_add_manager);
        emptyContentText = (TextView) findViewById(R.id.txt_room_manager_content);
        // The adapter shares the managers list, which dataChange clears and refills in place
        // before notifying.
        managerAdapter = new RoomMangerAdapter(managers, this, presenter, roomForm.room_id);
        managerListView.setAdapter(managerAdapter);

        SpannableStringBuilder builder = new SpannableStringBuilder("您还没有“添加”管理员哦～");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#F45189"));
        // Span 5 to 7 covers the two characters inside the quote marks, coloring that word with
        // the same accent color used for the swipe item.
        builder.setSpan(redSpan, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyContentText.setText(builder);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#F45189")));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("移除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        managerListView.setMenuCreator(creator);

    }

    private int dp2px(int dp) {
        // Scales by display density and truncates to int; for example, 90 dp gives 180 px at
        // density 2.0 and 135 px at density 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the list reflect changes made on the add screen.
        initDate();
    }

    private void initDate() {
        // Skipped when no form was passed or its room id is 0.
        if (roomForm != null && roomForm.room_id != 0) {
            presenter.dataChang(roomForm.room_id);
        }
    }

    private void sortInfo() {
        Comparator<RManagerB> comparator = new RManagerBComparator();
        Collections.sort(managers, comparator);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void dataChange(RManagerP managerP) {

        // Timers started for the old rows are cancelled before the list is replaced.
        if (managerAdapter != null)
            managerAdapter.cancelAllTimers();

        if (managers != null) {
            managers.clear();
        }
        // A null manager list leaves managers empty, so the empty layout is shown below.
        if (managerP.getManagers() != null) {
            managers.addAll(managerP.getManagers());
        }

        // Sorting happens before the size check and the notify, so rows appear in user id order.
        sortInfo();
        if (managers.size() > 0) {
            managerListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            managerAdapter.notifyDataSetChanged();
        } else {
            managerListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Timers are also cancelled whenever the screen stops being visible.
        if (managerAdapter != null)
            managerAdapter.cancelAllTimers();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRightText("添加", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到添加管理员页面
                goTo(AddRoomManagerActivity.class, roomForm);
            }
        });

        addManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(AddRoomManagerActivity.class, roomForm);
            }
        });

        managerListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The delete request uses this row's user id, and the same id is kept in user_id
                // for the channel message built when the presenter reports back.
                presenter.deleteManager(roomForm.room_id, managers.get(position).getUser_id());
                user_id = managers.get(position).getUser_id();

                if (managers.size()==0) {
                    managerListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    managerListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    public void updataManager(RManagerB manager) {
        //通道
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMADMIN.getVelue();
        msg.user_id = user_id;
        // Update message: adminActionType 0 with the manager object attached as admin and user_id
        // taken from the stored field; the list is then reloaded.
        msg.adminActionType = 0;
        msg.admin = manager;
        Gson gson = new Gson();
        String json = gson.toJson(msg);
        AgoraHelper.getInstance().sendChanalMsg(AgoraHelper.getInstance().getCurrent_channel_name(), json);
        presenter.dataChang(roomForm.room_id);
    }

}

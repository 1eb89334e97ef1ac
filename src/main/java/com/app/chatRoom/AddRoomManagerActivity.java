/*
 * Parses the typed id on every tap, so search and add always act on the field's current text and
 * not on a stored id. Requests go through AddRoomMangerPresenter, which calls back getNickName
 * with a search result and dataFinish with the created manager. Only dataFinish sends the channel
 * message, serialized to JSON with Gson, and closes the page with RESULT_OK.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IAddRoomMangerView;
import com.app.chatRoom.presenter.AddRoomMangerPresenter;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.RManagerB;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

/**
 * Adds a room manager by user id (opened from RoomManagerActivity with the room's UserForm).
 * "查找" shows the nickname of the id typed in; "添加" adds that user as manager for one hour, as
 * the manager list's renewal does, announces the new admin on the room channel (ROOMADMIN,
 * adminActionType 0) and returns to the list, which reloads on resume.
 */
public class AddRoomManagerActivity extends YWBaseActivity implements IAddRoomMangerView {
    /**
     * Manager duration in hours sent with the add request.
     */
    private static final int MANAGER_DURATION = 1;
    private EditText edt_user_id;
    private TextView txt_nickname;
    private Button btn_add_manager;
    private AddRoomMangerPresenter presenter;
    private UserForm roomForm;
    private int user_id;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addroommanager);
        // The base class sets the same layout again, so the views are looked up after it.
        super.onCreateContent(savedInstanceState);
        // If roomForm ends up null, the add button does nothing.
        roomForm = (UserForm) getParam();
        edt_user_id = (EditText) findViewById(R.id.edt_user_id);
        txt_nickname = (TextView) findViewById(R.id.txt_nickname);
        btn_add_manager = (Button) findViewById(R.id.btn_add_manager);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("添加管理员");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids of zero or below are dropped with no message: "-5" parses to -5 and is
                // skipped, while "abc" gets the toast in inputUserId.
                int id = inputUserId();
                if (id > 0) {
                    // Relies on getPresenter having already created the presenter field.
                    presenter.seekUser(id);
                }
            }
        });
        btn_add_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = inputUserId();
                // The duration is always MANAGER_DURATION, so a manager added here always starts
                // with one hour.
                if (id > 0 && roomForm != null) {
                    presenter.addRoomsManager(roomForm.room_id, MANAGER_DURATION, id);
                }
            }
        });
    }

    /**
     * The id typed in, or 0 after a toast when it is empty or not a number.
     */
    private int inputUserId() {
        String text = edt_user_id.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入用户ID");
            return 0;
        }
        try {
            // Values beyond the int range, such as "3000000000", also throw NumberFormatException
            // and get the second toast.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            showToast("请输入正确的用户ID");
            return 0;
        }
    }

    @Override
    public AddRoomMangerPresenter getPresenter() {
        // Created on the first request and reused afterwards, so all callbacks go to this one
        // presenter.
        if (presenter == null) {
            presenter = new AddRoomMangerPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getNickName(String nickname) {
        txt_nickname.setText(nickname);
    }

    @Override
    public void dataFinish(RManagerB rManagerB) {
        // The announced user_id comes from the server's RManagerB, not from the typed id, and is
        // kept in the field.
        user_id = rManagerB.getUser_id();
        //通道
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMADMIN.getVelue();
        msg.user_id = user_id;
        msg.adminActionType = 0;
        msg.admin = rManagerB;
        // The message goes to whatever channel name AgoraHelper currently holds.
        AgoraHelper.getInstance().sendChanalMsg(AgoraHelper.getInstance().getCurrent_channel_name(), new Gson().toJson(msg));
        showToast("添加成功");
        // RESULT_OK lets the opener tell that a manager was added.
        setResult(RESULT_OK);
        finish();
    }
}

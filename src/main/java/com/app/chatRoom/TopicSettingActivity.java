/*
 * Lets the user edit a room's topic title and topic body, then save them and tell the room. Once
 * the activity is created, the presenter loads the current topic for the form's room_id, and
 * getTopicInfoSuccess fills both boxes. A single TextWatcher updates the "n/12" and "n/2000"
 * counters. Saving goes through the presenter. On success the new title is broadcast as a ROOMDES
 * channel message and the screen closes.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ITopicSettingView;
import com.app.chatRoom.presenter.TopicSettingPresenter;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

public class TopicSettingActivity extends YWBaseActivity implements TextWatcher, ITopicSettingView {
    /*话题长度*/
    private TextView tv_topic_lenth;
    /*话题内文字数量*/
    private TextView tv_content_lenth;
    /*话题编辑框*/
    private EditText edt_topic;
    /*话题内容编辑框*/
    private EditText edt_content;
    private TopicSettingPresenter presenter;

    /**
     * Room form passed by the caller; room_id is used for loading and saving, and channel_name for
     * the broadcast.
     */
    private UserForm form;

    private void initView() {
        tv_topic_lenth = (TextView) findViewById(R.id.tv_topic_lenth);
        tv_content_lenth = (TextView) findViewById(R.id.tv_topic_content_lenth);
        edt_topic = (EditText) findViewById(R.id.edt_topic);
        edt_content = (EditText) findViewById(R.id.edt_topic_content);
        form = (UserForm) getParam();
        if (form == null){

        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_setting);
        // Fills the view fields that addViewAction and the watcher dereference, so it runs before
        // the base setup.
        initView();
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        setTitle("设置房间话题");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int len1 = edt_topic.getText().length();
                int len2 = edt_content.getText().length();
                // A body without a title is rejected. If both boxes are empty, or only the title
                // is filled, the save still goes ahead.
                if (len1 == 0 && len2 > 0){
                    showToast("请输入房间话题标题");
                }else {
                    // Sends both texts as typed; nothing here trims or cuts them to the displayed
                    // limits.
                    presenter.saveTopic(form.room_id,edt_topic.getText().toString(),edt_content.getText().toString());
                }
            }
        });
        edt_topic.addTextChangedListener(this);
        edt_content.addTextChangedListener(this);
    }


    /**
     * Required by TextWatcher; the counters change only in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Both edit boxes share this watcher, so the box whose text changed decides which counter updates. For
     * example, "abc" shows "3/12". The 12 and 2000 limits are only displayed here and nothing
     * truncates the text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == edt_topic.getText()){
            if (TextUtils.isEmpty(s)){
                tv_topic_lenth.setText("0/12");
            }else {
                tv_topic_lenth.setText(s.length()+"/12");
            }
        }else if (s == edt_content.getText()){
            if (TextUtils.isEmpty(s)){
                tv_content_lenth.setText("0/2000");
            }else {
                tv_content_lenth.setText(s.length()+"/2000");
            }
        }
    }

    @Override
    public void getTopicInfoSuccess(TopicDetailsP p) {
        if (!TextUtils.isEmpty(p.getTopic())){
            edt_topic.setText(p.getTopic());
            // The counter is written straight from the loaded string, so a 5-character topic shows
            // "5/12".
            tv_topic_lenth.setText(p.getTopic().length()+"/12");
        }
        if (!TextUtils.isEmpty(p.getTopic_content())){
            edt_content.setText(p.getTopic_content());
            tv_content_lenth.setText(p.getTopic_content().length()+"/2000");
        }
    }

    @Override
    public void requestDataFail(String error) {
        // An empty error message falls back to a generic save-failed toast.
        if (TextUtils.isEmpty(error)) {
            showToast("保存失败");
        } else {
            showToast(error);
        }
    }

    @Override
    public void saveTopicSuccess() {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMDES.getVelue();
        // Only the topic title goes into the broadcast; the body text is not sent.
        msg.content = edt_topic.getText().toString();
        Gson gson = new Gson();
        AgoraHelper.getInstance().sendChanalMsg(form.channel_name, gson.toJson(msg));
        showToast("保存成功");
        finish();
    }

    @Override
    public TopicSettingPresenter getPresenter() {
        if (presenter == null) {
            presenter = new TopicSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Runs after base creation, once the presenter exists; reads form without a null check.
        presenter.getTopicInfo(form.room_id);
    }
}

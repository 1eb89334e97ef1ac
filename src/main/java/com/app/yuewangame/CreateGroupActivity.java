/*
 * Lets the user create a group chat, or edit one when an existing GroupChatB arrives as the
 * activity parameter; the parameter's presence puts CreateGroupPresenter into update mode. Name,
 * introduction, join type and a picked avatar path are collected into the single chatB bean, which
 * confirm sends through createGroupChats. The join-type menu and the rules explanation are extra
 * layouts inflated into the root view and switched between GONE and VISIBLE. Confirm is disabled
 * on submit and re-enabled in requestDataFinish on the main thread. getDataSucceed then either
 * opens the new group or just closes the editor.
 */
package com.app.yuewangame;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseCameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.RequestDataCallback;
import com.app.form.MessageChatForm;
import com.app.model.protocol.CreateRuleP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.yuewangame.iview.ICreateGroupView;
import com.app.yuewangame.presenter.CreateGroupPresenter;
import com.brirorix.app.oledu.R;

import java.io.File;

public class CreateGroupActivity extends BaseCameraActivity implements ICreateGroupView, View.OnClickListener {

    private CreateGroupPresenter presenter = null;

    /**
     * Join-type menu overlay, added to the root view in onCreateContent and hidden until the
     * authority row is tapped.
     */
    private View popup;
    private ImageView imgView_avatar;
    private EditText edit_introduce;
    private EditText edt_name;
    private TextView txt_authority;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    /**
     * Bean that accumulates the form: the passed-in group in update mode, otherwise a fresh
     * GroupChatB.
     */
    private GroupChatB chatB;
    /**
     * Rules explanation overlay, shown from the top-right icon and hidden again by tapping it.
     */
    private View layout_explain;

    @Override
    protected void addViewAction() {
        super.addViewAction();

        setLeftPic(R.drawable.icon_return_arrow, this);
        setRightPic(R.drawable.activity_creategroup_question, this);

        // Update mode hides the join-type rows, and the authority row gets no click listener
        // below, so an existing group's join type cannot be changed here.
        if (presenter.isUpdate()) {

            setTitle("修改群资料");
            ((TextView) findViewById(R.id.txt_update_avatar)).setText("点击修改群头像");
            findViewById(R.id.view_join_type).setVisibility(View.GONE);
            findViewById(R.id.layout_join_type).setVisibility(View.GONE);

        } else {
            setTitle("创建群聊");
        }

        imgView_avatar.setOnClickListener(this);
        findViewById(R.id.txt_confirm).setOnClickListener(this);

        if (!presenter.isUpdate()) {
            txt_authority.setOnClickListener(this);
        }
        popup.setOnClickListener(this);
        findViewById(R.id.txt_need_audit).setOnClickListener(this);
        findViewById(R.id.txt_rbq).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);

        layout_explain.setOnClickListener(this);


    }

    /**
     * Joins the rule lines, each followed by a blank line, so ["a","b"] becomes
     * "a\r\n\r\nb\r\n\r\n", and shows the result in txt_rule.
     */
    @Override
    public void createRule(CreateRuleP rule) {
        TextView textView = (TextView) findViewById(R.id.txt_rule);
        StringBuffer stringBuffer = new StringBuffer();
        String[] strs = rule.getContent();
        for (String str : strs) {
            stringBuffer.append(str);
            stringBuffer.append("\r\n\r\n");
        }
        textView.setText(stringBuffer);
    }

    @Override
    public void getDataSucceed(GroupChatP groupChatP) {
        // Only a newly created group opens GroupMainActivity, built from the returned group chat;
        // both modes then close this screen.
        if (!presenter.isUpdate())
            goTo(GroupMainActivity.class, new MessageChatForm(groupChatP.getGroup_chat()));
        finish();
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new CreateGroupPresenter(this);
        }
        return presenter;
    }


    /**
     * Compares the calling thread's Looper with the main Looper; requestDataFinish uses this to
     * decide whether it may touch the view directly.
     */
    public boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == com.app.hx.R.id.view_top_left) {
            finish();
        }

        switch (view.getId()) {

            //取消
            case R.id.txt_cancel:
            case R.id.layout_menu:
                popup.setVisibility(View.GONE);
                break;

            //需要审核
            case R.id.txt_need_audit:

                // Join type is stored as "review" or "all"; until submit, the label is the only
                // visible sign of the choice.
                chatB.setJoin_type("review");
                popup.setVisibility(View.GONE);
                txt_authority.setText("需要审核");

                break;
            //任何人可以加入
            case R.id.txt_rbq:

                chatB.setJoin_type("all");
                popup.setVisibility(View.GONE);
                txt_authority.setText("任何人都能加入");

                break;

            case R.id.txt_authority:
                popup.setVisibility(View.VISIBLE);
                break;

            //头像点击事件
            case R.id.imgView_avatar:

                // The captured or picked image goes through CropActivity, and its local path is
                // delivered to callback.
                takePicture(callback, CropActivity.class, 0);

                break;

            //确认按钮
            case R.id.txt_confirm:
                // Disabling confirm before the request blocks repeated submits; requestDataFinish
                // turns it back on.
                findViewById(R.id.txt_confirm).setEnabled(false);
                startRequestData();
                chatB.setName(edt_name.getText().toString());
                chatB.setIntroduce(edit_introduce.getText().toString());

                // A group with no chosen join type is submitted as "review".
                if (TextUtils.isEmpty(chatB.getJoin_type())) {
                    chatB.setJoin_type("review");
                }

                presenter.createGroupChats(chatB);

                break;
            //创建规则展开
            case com.app.hx.R.id.iv_top_right:
            case com.app.hx.R.id.btn_top_right:
            case com.app.hx.R.id.view_top_right:
                layout_explain.setVisibility(View.VISIBLE);

                break;
            case R.id.layout_explain:

                layout_explain.setVisibility(View.GONE);

                break;

        }
    }

    private RequestDataCallback<String> callback = new RequestDataCallback<String>() {
        @Override
        public void dataCallback(String obj) {
            MLog.d("XX", "拍照(相册)图片路径:" + obj);
            // An empty path leaves the avatar and bean unchanged; otherwise the local file is
            // previewed and its path stored in avatar_file_small_url.
            if (!TextUtils.isEmpty(obj)) {
                imgView_avatar.setImageURI(Uri.fromFile(new File(obj)));
                chatB.setAvatar_file_small_url(obj);
            }
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creategroup);
        super.onCreateContent(savedInstanceState);

        // Null means creation with a new bean; a non-null bean is edited in place, and the
        // presenter is flagged as updating.
        chatB = (GroupChatB) getParam();
        if (chatB == null) {
            chatB = new GroupChatB();
        } else {
            presenter.setUpdate(true);
        }

        txt_authority = (TextView) findViewById(R.id.txt_authority);

        imgView_avatar = (ImageView) findViewById(R.id.imgView_avatar);
        //群介绍
        edit_introduce = (EditText) findViewById(R.id.edit_introduce);

        //群名称
        edt_name = (EditText) findViewById(R.id.edt_name);

        //显示数字
        final TextView textView = (TextView) findViewById(R.id.txt_numbers);
        // The counter shows the full introduction length over 50; for example, 12 characters show
        // "12/50". It is attached before the update-mode setText, so prefilled text also updates
        // it.
        edit_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                textView.setText(edit_introduce.getText().length() + "/50");

            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final ViewGroup viewGroup = this.getRootView();

        // Inflated with the root as parent for layout params but not attached, then added
        // explicitly and hidden, so it covers the content only when shown.
        popup = LayoutInflater.from(this).inflate(R.layout.activity_creategroup_popup, viewGroup, false);

        viewGroup.addView(popup);
        popup.setVisibility(View.GONE);

        layout_explain = LayoutInflater.from(this).inflate(R.layout.activity_creategroup_explain, viewGroup, false);
        viewGroup.addView(layout_explain);
        layout_explain.setVisibility(View.GONE);


        //修改界面填充数据
        if (presenter.isUpdate()) {
            if (!TextUtils.isEmpty(chatB.getAvatar_file_small_url())) {

                imagePresenter.displayImageWithCacheable(chatB.getAvatar_file_small_url(), imgView_avatar);
                // Once the existing avatar URL is displayed, the field is cleared, so from here on
                // it holds a path only if a new image comes through callback.
                chatB.setAvatar_file_small_url("");
            }

            edt_name.setText("" + chatB.getName());
            edit_introduce.setText("" + chatB.getIntroduce());

            // A group without a join type is shown, and later submitted, as "review".
            if (TextUtils.isEmpty(chatB.getJoin_type())) {
                chatB.setJoin_type("review");
            }
            if (chatB.getJoin_type().equals("all")) {
                txt_authority.setText("任何人都能加入");
            } else {
                txt_authority.setText("需要审核");
            }

            TextView txt_confirm = (TextView) findViewById(R.id.txt_confirm);
            txt_confirm.setText("修改群聊");

        }

        // Rules text is requested in both modes and arrives through createRule.
        presenter.getCreateRule();

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Enables confirm directly on the main thread and otherwise through runOnUiThread, because
        // views may only be changed on the UI thread.
        if (isOnMainThread()) {
            findViewById(R.id.txt_confirm).setEnabled(true);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.txt_confirm).setEnabled(true);
                }
            });
        }


    }
}

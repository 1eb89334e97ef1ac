/*
 * Lets the user edit a group's introduction. The group bean passed in as the screen parameter
 * fills the editor, and a counter shows the current length against 50. Submit writes the text back
 * into that bean and sends it through CreateGroupPresenter with its update flag set. The screen
 * closes once the presenter reports success through getDataSucceed.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.CreateRuleP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.ICreateGroupView;
import com.app.yuewangame.presenter.CreateGroupPresenter;
import com.brirorix.app.oledu.R;

/**
 * 编辑群介绍
 */

public class GroupEditActivity extends YWBaseActivity implements View.OnClickListener, ICreateGroupView {
    //群信息
    private GroupChatB chatB;
    //编辑内容
    private EditText edit_group_introduce;
    //字数统计
    private TextView txt_introduce_count;
    //提交按钮
    private TextView txt_submit;
    /**
     * Only assigned inside getPresenter, so that method must already have run before
     * onCreateContent uses it.
     */
    private CreateGroupPresenter presenter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_groupedit);
        super.onCreateContent(savedInstanceState);
        chatB = (GroupChatB) getParam();
        // Sets the presenter's update flag, which the check below reads back before filling the
        // editor with the current introduction.
        presenter.setUpdate(true);
        initView();
        if (presenter.isUpdate()) {
            edit_group_introduce.setText(chatB.getIntroduce() + "");
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new CreateGroupPresenter(this);
        }
        return presenter;
    }

    private void initView() {
        setTitle("群介绍");
        setLeftPic(R.drawable.icon_return_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_group_introduce = (EditText) findViewById(R.id.edit_group_introduce);
        txt_introduce_count = (TextView) findViewById(R.id.txt_introduce_count);
        txt_submit = (TextView) findViewById(R.id.txt_submit);
        edit_group_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Recounts from the editor's whole text on each change, so pasted text counts too;
                // e.g. 12 characters shows 12/50. The 50 is only displayed here and is not
                // enforced in this class.
                txt_introduce_count.setText(edit_group_introduce.getText().length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txt_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_submit:
                // The edited text is stored into the same bean received as parameter, so the
                // presenter gets the group's other fields as they were passed in.
                chatB.setIntroduce(edit_group_introduce.getText().toString());
                presenter.createGroupChats(chatB);
                break;
        }

    }

    @Override
    public void createRule(CreateRuleP createRuleP) {

    }

    @Override
    public void getDataSucceed(GroupChatP groupChatP) {
        // Called once the presenter's request succeeds; closing here returns to the previous
        // screen.
        finish();
    }
}

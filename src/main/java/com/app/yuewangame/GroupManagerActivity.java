/*
 * Admin management screen for the group passed in as the parameter. The admin list is fetched by
 * group id on each resume and after a delete, and getDataSucess switches between the list and an
 * empty placeholder. The count is shown against a limit of 5, and the add row is hidden when it is
 * reached. The top-right button toggles the adapter's delete mode, using its own label as the
 * state. Both add entries open GroupAddAdminActivity with the same group.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.Presenter;
import com.app.widget.NoScrollListView;
import com.app.yuewangame.adapter.GroupManagerAdapter;
import com.app.yuewangame.iview.IGroupManagerView;
import com.app.yuewangame.presenter.GroupManagerPresenter;
import com.brirorix.app.oledu.R;

/**
 * 群管理设置
 */

public class GroupManagerActivity extends YWBaseActivity implements View.OnClickListener, IGroupManagerView {
    /**
     * Group id taken from the parameter; it is sent to the presenter as a string and given to the
     * adapter.
     */
    private int id;
    private GroupChatB form;
    //添加管理员按钮
    private LinearLayout ll_groupmanager_add;
    //数量
    private TextView txt_groupmanager_count;
    //list
    private NoScrollListView lv_groupmanager_list;
    //添加默认样式
    private RelativeLayout rl_groupmanager_empty;
    //添加按钮
    private TextView txt_groupmanager_add;
    //右上角按钮
    private Button btn_top_right;

    private GroupManagerPresenter presenter;
    private GroupManagerAdapter groupManagerAdapter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_groupmanager);
        super.onCreateContent(savedInstanceState);
        form = (GroupChatB) getParam();
        if (form != null) {
            id = form.getId();
        } else {
            finish();
        }
        initView();

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("管理员");
        setLeftPic(R.drawable.icon_return_arrow, this);
        btn_top_right.setText("编辑");
        // The adapter is built with the presenter and group id; getDataSucess later calls
        // setAllData on it without passing the list.
        groupManagerAdapter = new GroupManagerAdapter(this, presenter, id);
        lv_groupmanager_list.setAdapter(groupManagerAdapter);
        ll_groupmanager_add.setOnClickListener(this);
        txt_groupmanager_add.setOnClickListener(this);
        btn_top_right.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means admins added in GroupAddAdminActivity appear on return.
        presenter.getGroupManagerList(String.valueOf(id));
    }

    private void initView() {
        ll_groupmanager_add = (LinearLayout) findViewById(R.id.ll_groupmanager_add);
        txt_groupmanager_count = (TextView) findViewById(R.id.txt_groupmanager_count);
        lv_groupmanager_list = (NoScrollListView) findViewById(R.id.lv_groupmanager_list);
        rl_groupmanager_empty = (RelativeLayout) findViewById(R.id.rl_groupmanager_empty);
        txt_groupmanager_add = (TextView) findViewById(R.id.txt_groupmanager_add);
        // The edit button lives in the shared title layout, hence the com.app.hx id.
        btn_top_right = (Button) findViewById(com.app.hx.R.id.btn_top_right);
    }


    @Override
    public void delSucess() {
        // Reloads the list so the removed admin disappears and the count updates.
        presenter.getGroupManagerList(String.valueOf(id));
        showToast("删除成功!");
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupManagerPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.app.hx.R.id.btn_top_right://编辑完成
                // The label is the mode: 编辑 means normal mode and 完成 means delete mode, so
                // changing either text breaks this toggle.
                if (btn_top_right.getText().toString().equals("编辑")) {
                    btn_top_right.setText("完成");
                    groupManagerAdapter.setDel(true);
                } else {
                    btn_top_right.setText("编辑");
                    groupManagerAdapter.setDel(false);
                }
                break;
            case com.app.hx.R.id.view_top_left:
                finish();
                break;
            case R.id.txt_groupmanager_add://添加管理员
                goTo(GroupAddAdminActivity.class, form);
                break;
            case R.id.ll_groupmanager_add:
                // Leaves delete mode before opening the add screen, unlike the plain add button
                // above.
                btn_top_right.setText("编辑");
                groupManagerAdapter.setDel(false);
                goTo(GroupAddAdminActivity.class, form);
                break;
        }

    }

    @Override
    public void getDataSucess(GroupChatP p) {
        if (p.getUsers() != null && p.getUsers().size() > 0) {
            //列表展示
            btn_top_right.setVisibility(View.VISIBLE);
            rl_groupmanager_empty.setVisibility(View.GONE);
            // E.g. 3 admins shows 3/5 with the add row visible; exactly 5 hides the add row.
            txt_groupmanager_count.setText(p.getUsers().size() + "/5");
            groupManagerAdapter.setAllData();

            //判断是否满足至多5个
            if (p.getUsers().size() == 5) {
                ll_groupmanager_add.setVisibility(View.GONE);
            } else {
                ll_groupmanager_add.setVisibility(View.VISIBLE);
            }
        } else {
            //为空
            rl_groupmanager_empty.setVisibility(View.VISIBLE);
            // With no admins the edit button is hidden and delete mode is reset, so a later
            // non-empty list starts in normal mode.
            btn_top_right.setVisibility(View.GONE);
            btn_top_right.setText("编辑");
            groupManagerAdapter.setDel(false);
        }
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

}

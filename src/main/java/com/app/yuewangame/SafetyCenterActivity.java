/*
 * Implements the account security screen. On the first onResume, and on the first resume after the
 * bind-phone row is tapped, it fetches user details through SafetyCenterPresenter. The
 * getUserDetails callback then fills in the phone label and the hide-phone switch. When the user
 * flips the switch, presenter.changeState is called. Changes made by the code itself are marked
 * with the AUTOTAG view tag so the listener skips them once. isShowPhone stores the accepted value
 * as hide_device_model, and a type-1 failure puts the switch back without sending another request.
 * Rows open password reset, real-name auth, parent mode and the block list.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.NameAuthActivity;
import com.app.activity.YWBaseActivity;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.UserDetailP;
import com.app.util.MLog;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.iview.ISafetyCenterView;
import com.app.yuewangame.presenter.SafetyCenterPresenter;
import com.suke.widget.SwitchButton;

/**
 * @功能简介: 安全中心 界面
 */

public class SafetyCenterActivity extends YWBaseActivity implements View.OnClickListener ,ISafetyCenterView{

    /**
     * Tag values on sb_phone_sign. AUTOTAG means the next checked change comes from code;
     * NORMALTAG means the change was already consumed.
     */
    private static final int AUTOTAG = 10086;
    private static final int NORMALTAG = 10000;
    private TextView tv_title;
    private SwitchButton sb_phone_sign;
    private LinearLayout layout_setting_bind_phone, layout_setting_new_pwd,
            layout_certification, layout_parentsmode, layout_setting_defriend_list;
    private TextView tv_phone, txt_bind_phone;
    /**
     * Set by getUserDetails; decides whether the new-password row opens password reset or a prompt
     * to bind a phone.
     */
    private boolean bind_status = false;
    private boolean isFirst = true;
    /**
     * Set when the bind-phone row is tapped, so the next onResume refetches details after the bind
     * page closes.
     */
    private boolean isClickBind = false;
    private SafetyCenterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and most ids come from the app's R. The back icon and the title id come from
        // com.app.hx.R.
        setContentView(com.brirorix.app.oledu.R.layout.activity_safety_center);
        initView();
        initData();
    }


    private void initData() {
        tv_title.setText("安全中心");
        // The back icon on the left simply finishes the screen.
        setLeftPic(R.drawable.icon_back_finish, (view) -> goBack(view));
    }


    private void goBack(View view) {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The details are fetched on the first resume, and afterwards only once per tap on the
        // bind-phone row; other resumes skip the request.
        if (isFirst) {
            isFirst = false;
            // Until getUserDetails has run, the uid comes from the locally stored current user.
            if (userDetailP == null) {
                userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
            }
            presenter.getUserDetails(userDetailP.getUid());
        } else if (isClickBind) {
            isClickBind = false;
            if (userDetailP == null) {
                userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
            }
            presenter.getUserDetails(userDetailP.getUid());
        }
    }

    private UserDetailP userDetailP;
    private void initView() {
        presenter = new SafetyCenterPresenter(this);
        tv_title = (TextView) findViewById(R.id.txt_top_center);
        sb_phone_sign = findViewById(com.brirorix.app.oledu.R.id.sb_phone_sign);
        // Tag 0 matches neither tag constant, so the first user toggle reaches the presenter.
        sb_phone_sign.setTag(0);
        //绑定手机号
        layout_setting_bind_phone = findViewById(com.brirorix.app.oledu.R.id.layout_setting_bind_phone);
        layout_setting_bind_phone.setOnClickListener(this);
        tv_phone = findViewById(com.brirorix.app.oledu.R.id.tv_phone);
        txt_bind_phone = findViewById(com.brirorix.app.oledu.R.id.txt_bind_phone);
        layout_setting_new_pwd = findViewById(com.brirorix.app.oledu.R.id.layout_setting_new_pwd);
        layout_setting_new_pwd.setOnClickListener(this);
        layout_certification = findViewById(com.brirorix.app.oledu.R.id.layout_certification);
        layout_certification.setOnClickListener(this);
        layout_parentsmode = findViewById(com.brirorix.app.oledu.R.id.layout_parentsmode);
        layout_parentsmode.setOnClickListener(this);
        layout_setting_defriend_list = findViewById(com.brirorix.app.oledu.R.id.layout_setting_defriend_list);
        layout_setting_defriend_list.setOnClickListener(this);

        sb_phone_sign.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                MLog.d("XX", "是否显示手机型号:" + isChecked);
                // An AUTOTAG value means this change came from code: the tag is turned to
                // NORMALTAG and no request is sent, which consumes exactly one change.
                if (sb_phone_sign.getTag() != null && (int) sb_phone_sign.getTag() == AUTOTAG) {
                    sb_phone_sign.setTag(NORMALTAG);
                } else {
                    presenter.changeState(isChecked);
                }

            }
        });

    }
    @Override
    public void getUserDetails(UserDetailP p) {
        userDetailP = p;
        //已绑定手机号
        if (!TextUtils.isEmpty(p.getMobile())) {
            String phone = p.getMobile();
            tv_phone.setText("手机号 " + phone);
            txt_bind_phone.setText("更换手机号");
            bind_status = true;
            // Only a bound phone makes the new-password row visible.
            layout_setting_new_pwd.setVisibility(View.VISIBLE);
        } else {
            tv_phone.setText("手机号");
            txt_bind_phone.setText("去绑定");
            bind_status = false;
        }
        // The tag is set only when the switch is unchecked and is about to become checked, so the
        // skip in the listener matches this one change.
        if (p.isHidePhone() && !sb_phone_sign.isChecked()) {
            sb_phone_sign.setTag(AUTOTAG);
        }
        sb_phone_sign.setChecked(p.isHidePhone());
    }



    @Override
    public void isShowPhone(boolean isShow) {
        if (null == userDetailP) {
            return;
        }
        // A true isShow is stored as 2 and a false one as 1, on both this copy and the current
        // local user.
        if (isShow) {
            userDetailP.setHide_device_model(2);
            UserControllerImpl.getInstance().getCurrentLocalUser().setHide_device_model(2);
            MLog.i("XX", "设备显示状态2:" + userDetailP.getHide_device_model());
        } else {
            userDetailP.setHide_device_model(1);
            UserControllerImpl.getInstance().getCurrentLocalUser().setHide_device_model(1);
            MLog.i("XX", "设备显示状态3:" + userDetailP.getHide_device_model());
        }
    }

    @Override
    public void requestDataFail(String error, boolean isShow, int type) {
        requestDataFail(error);
        // Type 1 marks a failed hide-phone switch change. The switch is set to isShow under
        // AUTOTAG so that restoring it does not call changeState again.
        if (type == 1) {//切换手机号显示
            sb_phone_sign.setTag(AUTOTAG);
            sb_phone_sign.setChecked(isShow);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //绑定手机号
            case com.brirorix.app.oledu.R.id.layout_setting_bind_phone:
                // Marks the tap so that onResume reloads the phone details after the bind page
                // closes.
                isClickBind = true;
                presenter.getAppController().getFunctionRouter().openWeex("url://m/users/bind_mobile");
                break;
            //设置新密码
            case com.brirorix.app.oledu.R.id.layout_setting_new_pwd:
                // With a phone bound, password reset opens with click_from "account_security".
                // Without one, a dialog is shown whose confirm button opens the same bind page.
                if (bind_status) {
                    UserForm form3 = new UserForm();
                    form3.click_from = "account_security";
                    goTo(ForgetPasswordActivity.class, form3);
                } else {
                    YwDialogManager.Instance().showGroupDialog(this,"提示","您还未绑定手机号！绑定后可以直接使用手机号登录和找回密码","取消","立即绑定","#FFFF3D80",new YwDialogManager.EventListener() {
                        @Override
                        public void sureListener() {
                            presenter.getAppController().getFunctionRouter().openWeex("url://m/users/bind_mobile");
                        }

                        @Override
                        public void cancleListener() {

                        }

                        @Override
                        public void customListener(Object o) {

                        }
                    });
                }
                break;
            //实名认证
            case com.brirorix.app.oledu.R.id.layout_certification:
                goTo(NameAuthActivity.class);
                break;
            //家长模式
            case com.brirorix.app.oledu.R.id.layout_parentsmode:
                presenter.getAppController().getFunctionRouter().openWebView("m/users/parent_monitor",true);
                break;
            //黑名单列表
            case com.brirorix.app.oledu.R.id.layout_setting_defriend_list:
                goTo(DeFriendListActivity.class);
                break;
        }
    }
}

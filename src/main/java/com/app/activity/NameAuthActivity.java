/*
 * Runs a real-name verification screen where the user enters a name and ID number; the next-step
 * button is enabled only while both fields are non-empty. Tapping it with the agreement box
 * checked sends a payOrmosia request through NameAuthPresenter. When showDialog is invoked and the
 * user confirms, a biz token is requested with use_ormosia set to 1. The face-detection SDK
 * reports through onDetectFinish, which submits a "live" authentication with the token and
 * encrypted data. On creation the current status is fetched, and getAuthInfoSuccess locks the form
 * for verified or pending records.
 */
package com.app.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.baseproduct.R;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.INameAuthView;
import com.app.model.protocol.IdCardsAuthP;
import com.app.presenter.NameAuthPresenter;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;
import com.app.widget.YwDialogManager;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

/**
 * 实名认证
 */
public class NameAuthActivity extends YWBaseActivity implements View.OnClickListener, INameAuthView, DetectCallback, PreCallback {
    private EditText et_auth_name;
    private EditText et_auth_id_number;
    private TextView tv_next_step;
    private CheckBox check_now;
    /**
     * Created lazily in getPresenter, its only assignment, so every use here relies on
     * getPresenter having run first.
     */
    private NameAuthPresenter presenter = null;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nameauth);
        super.onCreateContent(savedInstanceState);
        startRequestData();
        initView();
        initDate();
        // Must follow initDate, because getAuthInfoSuccess writes to the views that initDate looks
        // up.
        presenter.getIdCardAuths();
    }

    private void initView() {
        check_now = (CheckBox) findViewById(R.id.check_now);

        setTitle("实名认证");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initDate() {
        et_auth_name = (EditText) findViewById(R.id.et_auth_name);
        et_auth_id_number = (EditText) findViewById(R.id.et_auth_id_number);
        tv_next_step = (TextView) findViewById(R.id.tv_next_step);
        tv_next_step.setOnClickListener(this);
        // Both watchers re-evaluate the button after every edit, so clearing either field disables
        // it again.
        et_auth_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                allowClick();
            }
        });
        et_auth_id_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                allowClick();
            }
        });
        // The checkbox and protocol link share this activity's onClick; the checkbox has no branch
        // there, so a click on it only toggles its state.
        check_now.setOnClickListener(this);
        findViewById(R.id.txt_protocol).setOnClickListener(this);
    }

    /**
     * Button state depends only on the two fields; the agreement checkbox is checked later, in
     * onClick.
     */
    private void allowClick() {

        if (!BaseUtils.isEmptyEdit(et_auth_name) && !BaseUtils.isEmptyEdit(et_auth_id_number)) {
            tv_next_step.setEnabled(true);
        } else {
            tv_next_step.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_next_step) {
            if (check_now.isChecked()) {
                payOrmosia();
                // Disabled after sending so a second tap cannot repeat the request;
                // requestDataFail and onRestart enable it again.
                tv_next_step.setEnabled(false);
            } else {
                showToast("请阅读并同意《实名认证协议》");
            }
        } else if (id == R.id.txt_protocol) {
            // Opens the agreement page as a Weex route through the app's function router.
            presenter.getAppController().getFunctionRouter().openWeex("/m/id_card_auths/agreement?code=yuewan");
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new NameAuthPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showDialog(String notice) {
        // Confirming disables the button and requests the biz token; cancelling does nothing.
        YwDialogManager.Instance().showCommonDialog(this, "温馨提示", notice, "取消",
                "确认", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        tv_next_step.setEnabled(false);
                        getBizToken();
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object object) {

                    }
                });
    }

    /**
     * Sends the same trimmed name and ID as payOrmosia, plus use_ormosia set to 1, which
     * payOrmosia does not send.
     */
    private void getBizToken() {
        IdCardsAuthP auth = new IdCardsAuthP();
        auth.setAuth_type("idcard");
        auth.setId_name(et_auth_name.getText().toString().trim());
        auth.setId_no(et_auth_id_number.getText().toString().trim());
        auth.setUse_ormosia(1);
        presenter.getBizToken(auth);
    }

    private void payOrmosia() {
        IdCardsAuthP auth = new IdCardsAuthP();
        auth.setAuth_type("idcard");
        auth.setId_name(et_auth_name.getText().toString().trim());
        auth.setId_no(et_auth_id_number.getText().toString().trim());
        presenter.payOrmosia(auth);
    }

    /**
     * Only errorCode 1000 with non-empty encrypted data is submitted, as auth_type "live" with the
     * returned bizToken; every other outcome shows the same retry toast.
     */
    @Override
    public void onDetectFinish(String bizToken, int errorCode, String msg, String entryptedData) {
        if (errorCode == 1000) {
            if (TextUtils.isEmpty(entryptedData)) {
                showToast("人脸识别失败，请重新认证");
                return;
            }
            IdCardsAuthP auth = new IdCardsAuthP();
            auth.setAuth_type("live");
            auth.setBiz_token(bizToken);
            auth.setMeglive_data(entryptedData);
            presenter.cardAuth(auth);
        } else {
            showToast("人脸识别失败，请重新认证");
        }
    }

    /**
     * Progress brackets the SDK's preparation: shown in onPreStart and hidden in onPreFinish
     * whatever its error code.
     */
    @Override
    public void onPreStart() {
        showProgress("");
    }

    @Override
    public void onPreFinish(final String bizToken, int errorCode, final String msg) {
        hideProgress();
    }

    /**
     * Re-enables the next button when the stopped activity comes back to the foreground, undoing
     * the disable done on submission.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (tv_next_step != null) {
            tv_next_step.setEnabled(true);
        }
    }

    @Override
    public void requestDataFail(String message) {
        tv_next_step.setEnabled(true);
        showToast(message);
    }

    /**
     * Stores the returned status on the local user, shows any error reason, and closes the screen
     * on every call.
     */
    @Override
    public void authSuccess(IdCardsAuthP p) {
        if (!TextUtils.isEmpty(p.getError_reason())) {
            showToast(p.getError_reason());
        }
        UserControllerImpl.getInstance().getCurrentLocalUser().setId_card_auth(p.getAuth_status());
        finish();
    }

    /**
     * 认证状态 1 已认证，3 审核中
     */
    @Override
    public void getAuthInfoSuccess(IdCardsAuthP p) {
        // Status 1 locks both fields and relabels the button. Status 3 also disables the button
        // and removes its click listener. Any other status, including 2, leaves the form editable.
        if (p.getAuth_status() == 1) {
            et_auth_name.setEnabled(false);
            et_auth_id_number.setEnabled(false);
            tv_next_step.setBackgroundResource(R.drawable.shape_button_maincolor_round_pressed);
            tv_next_step.setText("已认证");
            et_auth_name.setText("" + p.getId_name());
            et_auth_id_number.setText("" + p.getId_no());
        } else if (p.getAuth_status() == 2) {
        } else if (p.getAuth_status() == 3) {
            et_auth_name.setEnabled(false);
            et_auth_id_number.setEnabled(false);
            tv_next_step.setEnabled(false);
            tv_next_step.setOnClickListener(null);
            tv_next_step.setBackgroundResource(R.drawable.shape_button_maincolor_round_pressed);
            et_auth_name.setText("" + p.getId_name());
            et_auth_id_number.setText("" + p.getId_no());
            tv_next_step.setText("审核中");
        }
    }

    /**
     * 获取BizToken成功
     */
    @Override
    public void getBizTokenSuccess(IdCardsAuthP p) {
        // Stores the returned status on the local user; the screen closes only when an error
        // reason comes back, otherwise it stays open.
        UserControllerImpl.getInstance().getCurrentLocalUser().setId_card_auth(p.getAuth_status());
        if (!TextUtils.isEmpty(p.getError_reason())) {
            showToast(p.getError_reason());
            finish();
        }
    }

    /**
     * On API 23 and above, if any of camera, audio or storage permission is missing, it registers
     * a callback that calls payOrmosia once granted, then requests all three under code 200.
     * Refusal leaves the screen unchanged. With everything granted, or on older versions,
     * payOrmosia runs at once.
     */
    private void requestCameraPerm() {
        if (Build.VERSION.SDK_INT > 22) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                setOnRequestPermissionInterface(new onRequestPermissionsResult() {
                    @Override
                    public void storageAccepted() {
                        payOrmosia();
                    }

                    @Override
                    public void storageRefuse() {
                    }
                });
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 200);

            } else {
                payOrmosia();
            }
        } else {
            payOrmosia();
        }

    }
}

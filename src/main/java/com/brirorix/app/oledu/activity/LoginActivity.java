/*
 * Runs phone-number plus verification-code login, with third-party authorization entry points for
 * WeChat, QQ and Sina through ThirdManager. Two text watchers gate the UI. A valid 11-digit phone
 * number unlocks the "get code" button, and a code of at least four characters unlocks the login
 * button. Clicks are routed through one onClick switch to the LoginPresenter, which reports back
 * through sendAuthCodeSuccess and loginSuccess. A successful code send starts a 60-second
 * countdown that keeps the code button disabled. A successful login opens MainActivity and closes
 * this screen.
 */
package com.brirorix.app.oledu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.BaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.presenter.Presenter;
import com.app.weex.WeexCallback;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.ILoginView;
import com.brirorix.app.oledu.presenter.LoginPresenter;
import com.umeng.loginshare.LoginListener;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements ILoginView, View.OnClickListener {
    /**
     * Created lazily by getPresenter. login() and onClick call it directly, so they depend on
     * getPresenter having already run.
     */
    private LoginPresenter presenter = null;

    private TextView tv_go_login;
    private TextView tv_wxlogin;
    private TextView tv_go_wxlogin;
    private ImageView img_login_qq;
    private ImageView img_login_sina;
    private View ll_wx;
    private View ll_phone;


    private EditText   etPhone;//手机号
    private EditText   etVerificationCode;//验证码

    private ImageView imgView_close;
    private TextView  tvGetVerificationCode;//验证码
    private TextView  tv_login;//登录
    private TextView txt_protocol;



    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreateContent(savedInstanceState);
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();

        imgView_close = (ImageView) findViewById(R.id.imgView_close);
        etPhone = (EditText) findViewById(R.id.edt_account);

        tv_go_wxlogin = (TextView) findViewById(R.id.tv_go_wxlogin);
        img_login_qq = (ImageView) findViewById(R.id.img_login_qq);
        img_login_sina = (ImageView) findViewById(R.id.img_login_sina);
        tv_go_login = (TextView) findViewById(R.id.tv_go_login);
        tv_wxlogin = (TextView) findViewById(R.id.tv_wxlogin);


        ll_wx = (View) findViewById(R.id.ll_wx);
        txt_protocol = (TextView) findViewById(R.id.txt_protocol);
        ll_phone = (View) findViewById(R.id.ll_phone);


        tv_login = (TextView) findViewById(R.id.tv_login);
        etVerificationCode = (EditText) findViewById(R.id.txt_verification);
        tvGetVerificationCode = (TextView) findViewById(R.id.txt_login_getverify);
        setTitle("登录");
        showLeftBack(this);

        // The agreement line is built from HTML: a plain prefix in one color, then an underlined
        // agreement title in a darker color. Tapping it opens the agreement page from onClick.
        txt_protocol.setText(Html.fromHtml("<font color=#FF666666>注册表示同意"+"<u><font color=#FF2A2A2A>用户协议和隐私政策"));


        //监听事件
        imgView_close.setOnClickListener(this);
        tv_go_wxlogin.setOnClickListener(this);
        img_login_qq.setOnClickListener(this);
        img_login_sina.setOnClickListener(this);
        tv_go_login.setOnClickListener(this);
        tv_wxlogin.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        txt_protocol.setOnClickListener(this);
        // Starting state: the code button is unclickable and grayed, and the login button uses the
        // empty background and is unclickable. The watchers attached below are the only code that
        // re-enables them.
        tvGetVerificationCode.setClickable(false);
        tvGetVerificationCode.setTextColor(0xFF999999);
        etPhoneHideEditTextPicture(this, etPhone);
        hideEditTextPicture(this, etVerificationCode);
        tv_login.setBackgroundResource(R.drawable.shape_login_null);
        tv_login.setClickable(false);
    }

    /**
     * Attaches a watcher to the phone field that toggles the "get code" button on every edit. The
     * activity parameter is not read.
     */
    public void etPhoneHideEditTextPicture(LoginActivity mActivity, final EditText
            editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pattern requires a leading 1, then a character from the bracket set, then a
                // digit, then 4 to 8 more digits. Combined with the length-11 check, the tail must
                // be exactly 8 digits. For example, "13812345678" enables the button, while
                // "12812345678" fails on the second character and disables it.
                String pate = "^1[3|4|5|6|7|8|9][0-9]\\d{4,8}$";
                Pattern pattern = Pattern.compile(pate);
                boolean matche = pattern.matcher(etPhone.getText().toString()).matches();
                // The regex runs on the field's current text and the length check runs on s. Both
                // describe the same field because this watcher is attached to etPhone.
                if (s.length() == 11 && matche) {
                    tvGetVerificationCode.setClickable(true);
                    tvGetVerificationCode.setTextColor(0xFFFF818B);
                } else {
                    tvGetVerificationCode.setClickable(false);
                    tvGetVerificationCode.setTextColor(0xFF999999);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected Presenter getPresenter() {
        // Returns the same LoginPresenter on every call. It is created on first use.
        if (null == presenter)
            presenter = new LoginPresenter(this);
        return presenter;
    }


    /**
     * Attached only to the code field, so the login button is re-evaluated when the code changes,
     * not when the phone number changes.
     */
    public void hideEditTextPicture(LoginActivity mActivity, final EditText
            editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit first locks the login button. afterTextChanged then unlocks it only if
                // the new state qualifies, so deleting characters relocks it.
                tv_login.setBackgroundResource(R.drawable.shape_login_null);
                tv_login.setClickable(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(etVerificationCode.getText().toString()) && !TextUtils.isEmpty(etPhone.getText().toString())) {
                    // Both fields must be non-empty and the code must be longer than 3 characters.
                    // For example, "123" keeps login locked, and "1234" with any phone text
                    // unlocks it.
                    if(etVerificationCode.getText().length() > 3)
                    {
                        tv_login.setClickable(true);
                        tv_login.setBackgroundResource(R.drawable.selector_button_maincolor_circle);
                    }


                }

            }
        });
    }


    /**
     * isNewUser is ignored. Every successful login goes to MainActivity, and finish() removes this
     * screen so Back does not return to it.
     */
    @Override
    public void loginSuccess(boolean isNewUser) {
        goTo(MainActivity.class);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 451 closes this screen only when the result is RESULT_OK. Every other
        // request code goes to ThirdManager so the third-party login flow receives its result.
        if (requestCode == 451) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else {
            ThirdManager.getInstance().LoginResult(this, requestCode, resultCode, data);
        }

    }


    /**
     * Validates only emptiness and length here, not the regex used by the phone watcher. It also
     * checks that the code is non-empty, then shows a progress indicator and hands both values to
     * the presenter.
     */
    private void login() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (phone.length() != 11) {
            showToast("手机号长度错误");
            return;
        }
        String verificationCode = etVerificationCode.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            showToast("验证码不能为空");
            return;
        }

        showProgress("正在登陆");
        presenter.login(phone, verificationCode);
    }

    /**
     * Makes the field focusable, focuses it, and sets the window's soft input mode to always
     * visible so the keyboard comes up for typing the code.
     */
    public static void showSoftInputFromWindow(LoginActivity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * When invoked, marks the user as logged in in both RuntimeData and RuntimeDataBase and then
     * closes the activity.
     */
    private WeexCallback weexCallback = new WeexCallback() {
        @Override
        public void weexCallback(String s, JSONObject jsonObject) {
            RuntimeData.getInstance().setLoginStatus(true);
            RuntimeDataBase.getInstance().setLoginStatus(true);
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top-left view closes the screen. showLeftBack(this) registers this activity as
            // its listener.
            case R.id.view_top_left:
                finish();
                break;
            case R.id.txt_login_getverify:
                // Repeats the empty and length checks because the code button's clickability is
                // driven only by the watcher. If the presenter call is reached, focus moves to the
                // code field and the keyboard opens.
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                if (phone.length() != 11) {
                    showToast("手机号长度错误");
                    return;
                }
                presenter.sendAuthCode(phone);
                showSoftInputFromWindow(this, etVerificationCode);

                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.txt_protocol:
                // Opens the registration agreement through the current function router as a Weex
                // page.
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("url://m/product_channels/reg_agreement");
                break;
            case R.id.imgView_close:
                // Clears the phone field and restores its hint. The phone watcher then relocks the
                // code button because the text no longer has 11 characters.
                etPhone.setText("");
                etPhone.setHint("请输入账号");
                break;
            case R.id.tv_go_login:
                // Switches from the WeChat panel to the phone-number panel.
                ll_phone.setVisibility(View.VISIBLE);
                ll_wx.setVisibility(View.GONE);
                break;
            case R.id.tv_wxlogin:
                // Each third-party entry requests authorization for its platform. The success
                // callback only shows a toast, and the ThirdAuthB is not used here. The platform's
                // activity result comes back through onActivityResult.
                ThirdManager.getInstance().LoginInfo(this, SHARE_MEDIA.WEIXIN, new LoginListener() {
                    @Override
                    public void successLogin(ThirdAuthB auth) {
                        showToast("授权成功");
                    }
                });
                break;
            case R.id.tv_go_wxlogin:
                ThirdManager.getInstance().LoginInfo(this, SHARE_MEDIA.WEIXIN, new LoginListener() {
                    @Override
                    public void successLogin(ThirdAuthB auth) {
                        showToast("授权成功");
                    }
                });
                break;
            case R.id.img_login_qq:
                ThirdManager.getInstance().LoginInfo(this, SHARE_MEDIA.QQ, new LoginListener() {
                    @Override
                    public void successLogin(ThirdAuthB auth) {
                        showToast("授权成功");
                    }
                });
                break;
            case R.id.img_login_sina:
                ThirdManager.getInstance().LoginInfo(this, SHARE_MEDIA.SINA, new LoginListener() {

                    @Override
                    public void successLogin(ThirdAuthB auth) {
                        showToast("授权成功");
                    }
                });
                break;

        }

    }

    /**
     * Called by the presenter after the code is sent. Disabling the button with setEnabled blocks
     * taps for the whole countdown, even if the phone watcher sets it clickable again meanwhile.
     */
    @Override
    public void sendAuthCodeSuccess() {
        showToast("发送验证码成功");

        tvGetVerificationCode.setTextColor(Color.parseColor("#9B9B9B"));
        tvGetVerificationCode.setEnabled(false);

        // Counts down 60 s in 1 s ticks. Each tick shows the whole seconds left, truncated by
        // integer division. For example, 59 400 ms shows "59秒".
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetVerificationCode.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label is restored and the button is enabled again.
                // If the phone field no longer holds 11 characters, the button is also made
                // unclickable and grayed so it matches the watcher's locked state.
                if (etPhone.getText().toString().length() == 11) {
                    tvGetVerificationCode.setText("获取验证码");
                    tvGetVerificationCode.setEnabled(true);
                    tvGetVerificationCode.setTextColor(Color.parseColor("#FF818B"));
                } else {
                    tvGetVerificationCode.setText("获取验证码");
                    tvGetVerificationCode.setEnabled(true);
                    tvGetVerificationCode.setClickable(false);
                    tvGetVerificationCode.setTextColor(Color.parseColor("#999999"));

                }

            }
        }.start();
    }
}

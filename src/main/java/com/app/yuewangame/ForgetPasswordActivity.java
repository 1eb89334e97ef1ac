/*
 * Resets a password through an SMS code. Requesting a code sends the phone number to the
 * presenter. The code response is stored in showSuccessMsg, and getMobile starts a 60-second
 * resend countdown. Submitting packs the phone, password, code and the stored SMS token into one
 * reused RegisterB and calls either resetPassword or forgetPassword. The `from` value, taken from
 * the launch parameter, decides both the code purpose and which submit call is used. On success,
 * goToLogin saves the phone for prefill on the next visit and then either opens MainActivity or
 * passes the returned error URL to the router.
 */
package com.app.yuewangame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RegisterB;
import com.app.util.SPManager;
import com.app.yuewangame.iview.IForgetPasswordView;
import com.app.yuewangame.presenter.ForgetPassWordPresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ForgetPasswordActivity extends YWBaseActivity implements View.OnClickListener, IForgetPasswordView, TextWatcher {

    EditText phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    EditText passwordEdit;
    Button loginButton;
    /**
     * Stays null until the first code response arrives. Submitting before that sends an empty SMS
     * token.
     */
    MobileVerifyCodeP verifyCodeResult;
    ImageButton clearPasswordButton;
    ForgetPassWordPresenter presenter;
    ImageView finishImage;
    private ImageView iv_phone_clear;
    /**
     * Cancelled in onDestroy so no later tick touches the views of a finished activity.
     */
    CountDownTimer countDownTimer;
    /**
     * Created once in initView and overwritten field by field on each submit.
     */
    RegisterB registerBean;
    /**
     * Holds UserForm.click_from. When empty, the code purpose is "login" and the submit calls
     * forgetPassword. When non-empty, the purpose is "reset_password" and the submit calls
     * resetPassword.
     */
    private String from = "";

    private void initView() {
        phoneEdit = (EditText) findView(R.id.edt_forget_phone);
        codeEdit = (EditText) findView(R.id.edt_forget_code);
        getCodeButton = (Button) findView(R.id.btn_forget_getcode);
        passwordEdit = (EditText) findView(R.id.edt_forget_password);
        loginButton = (Button) findView(R.id.btn_forget_login);
        clearPasswordButton = (ImageButton) findView(R.id.img_forget_clear);
        finishImage = (ImageView) findView(R.id.img_forget_finish);
        iv_phone_clear = (ImageView) findView(R.id.iv_phone_clear);

        // The activity itself is the click listener for every control and the text watcher for all
        // three input fields.
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        clearPasswordButton.setOnClickListener(this);

        // The submit button starts out not clickable. afterTextChanged makes it clickable once all
        // three fields have text.
        loginButton.setClickable(false);
        finishImage.setOnClickListener(this);
        iv_phone_clear.setOnClickListener(this);

        // This is the phone that goToLogin saved. The watcher is already attached, so setting this
        // text runs afterTextChanged and shows the phone clear icon.
        String lastLoginPhone = SPManager.getInstance().getString("phone");
        if (!TextUtils.isEmpty(lastLoginPhone)) {
            phoneEdit.setText(lastLoginPhone);
            phoneEdit.setSelection(lastLoginPhone.length());
        }
        registerBean = new RegisterB();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by all three fields, so it re-checks every field no matter which one changed. For
     * example, with a phone and a password but an empty code, the submit button stays grey and not
     * clickable.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (phoneEdit.length() > 0 && codeEdit.length() > 0 && passwordEdit.length() > 0) {
            loginButton.setBackground(getResources().getDrawable(R.drawable.selector_perfect_btn));
            loginButton.setClickable(true);
        } else {
            loginButton.setBackground(getResources().getDrawable(R.drawable.shape_loginregister_btn));
            loginButton.setClickable(false);
        }

        if (phoneEdit.length() > 0) {
            iv_phone_clear.setVisibility(View.VISIBLE);
        } else {
            iv_phone_clear.setVisibility(View.GONE);
        }

        if (passwordEdit.length() > 0) {
            clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            clearPasswordButton.setVisibility(View.GONE);
        }
    }

    public void countTimer() {
        // Runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds through integer
        // division, so 59400 ms left shows 59. The button is blocked until onFinish restores its
        // text, style and clickability.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                getCodeButton.setText("重发(" + l / 1000 + ")秒");
                getCodeButton.setClickable(false);
                getCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_verity_code_bg));
                getCodeButton.setTextColor(Color.parseColor("#FF666666"));
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                getCodeButton.setClickable(true);
                getCodeButton.setBackground(getResources().getDrawable(com.app.hx.R.drawable.shape_btn_submit));
                getCodeButton.setTextColor(Color.parseColor("#ffffff"));
            }
        }.start();
    }

    /**
     * Unchecked cast: the type the caller assigns to decides the result. An id whose view has
     * another type throws ClassCastException at that assignment.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void getMobile() {
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "获取验证码");
        MobclickAgent.onEvent(this, "10001", map);
        countTimer();
    }

    @Override
    public void goToLogin(UserDetailP userDetailP) {
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "忘记密码");
        MobclickAgent.onEvent(this, "10004", map);
        // The saved phone is trimmed and is the one initView prefills next time.
        SPManager.getInstance().putBoolean("perfect_customer", true);
        SPManager.getInstance().putInt("third_auth_record", 0);
        SPManager.getInstance().putString("phone", phoneEdit.getText().toString().trim());
        // An empty error URL means the flow is done, so MainActivity opens and this screen returns
        // RESULT_OK and closes. Otherwise the URL goes to the current router and this activity
        // stays open.
        if (TextUtils.isEmpty(userDetailP.getError_url())) {
            goTo(MainActivity.class);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl(
                    userDetailP.getError_url());
        }

    }

    @Override
    public void onClick(View view) {
        // All three fields are read on every click, even for the close and clear buttons, which do
        // not use them.
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String verifyCode = codeEdit.getText().toString();
        switch (view.getId()) {
            case R.id.img_forget_finish://关闭
                finish();
                break;

            case R.id.btn_forget_getcode://获取验证码
                // With an empty phone, no request is sent and only a toast is shown.
                if (!TextUtils.isEmpty(phone)) {
                    if (!TextUtils.isEmpty(from)) {
                        presenter.smsCodee(phone, "reset_password");
                    } else {
                        presenter.smsCodee(phone, "login");
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "获取验证码");
                    MobclickAgent.onEvent(this, "10001", map);
                } else {
                    showToast("请输入手机号！");
                }
                break;

            case R.id.btn_forget_login://提交登录
                registerBean.setMobile(phone);
                registerBean.setPassword(password);
                registerBean.setAuth_code(verifyCode);
                // The token comes from the latest code response. If no code was ever requested, an
                // empty token is sent.
                if (verifyCodeResult != null) {
                    registerBean.setSms_token(verifyCodeResult.getSms_token());
                } else {
                    registerBean.setSms_token("");
                }
                //忘记密码
                if (!TextUtils.isEmpty(from)) {
                    presenter.resetPassword(registerBean);
                } else {
                    presenter.forgetPassword(registerBean);
                }
                break;

            case R.id.img_forget_clear://清除密码

                passwordEdit.setText("");
                break;

            case R.id.iv_phone_clear:
                phoneEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView so `from` is set before any click can use it.
        if (getParam() != null) from = ((UserForm) getParam()).click_from;
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The activity only receives touches that no child view consumed, so tapping empty space
        // on touch-down hides the keyboard of the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    public void resetPasswordSuccess() {

        // Closes the screen 250 ms after the reset succeeds, using the handler from the base
        // activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 250);
    }


    @Override
    public void showSuccessMsg(MobileVerifyCodeP response) {
        // The response is stored even when it carries an error reason, so a later submit uses its
        // token either way.
        this.verifyCodeResult = response;
        if (TextUtils.isEmpty(response.getError_reason())) {
            showToast("验证码已发送，请查收！！！");
        } else {
            showToast(response.getError_reason());
        }
        requestDataFinish();
    }

    @Override
    public ForgetPassWordPresenter getPresenter() {
        // Lazily created. onClick calls the presenter field directly and relies on this having run
        // first.
        if (presenter == null) presenter = new ForgetPassWordPresenter(this);
        return presenter;
    }
}

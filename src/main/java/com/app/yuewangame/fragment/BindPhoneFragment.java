/*
 * Screen for binding a phone number, with an optional password, using an SMS verification code.
 * Text watchers on all three fields update the submit button's look and clickability, and show the
 * clear buttons for non-empty fields; clicks forward the trimmed input to BindPhonePresenter. The
 * presenter answers through the IBindPhoneView callbacks: showSuccessMsg starts a 60-second resend
 * countdown, and showSuccess either opens real-name auth, finishes the activity, or hands off to
 * the host activity's INextStep, depending on the "from" argument.
 */
package com.app.yuewangame.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.activity.NameAuthActivity;
import com.app.controller.BaseControllerFactory;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IBindPhoneView;
import com.app.yuewangame.presenter.BindPhonePresenter;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号
 */

public class BindPhoneFragment extends SimpleCoreFragment implements IBindPhoneView, View.OnClickListener, TextWatcher, View.OnTouchListener {

    private EditText edt_bind_phone;

    private EditText edt_bind_code;

    private EditText edt_bind_password;

    private TextView txt_get_code;

    private Button btn_bind_submit;
    private ImageButton img_bind_phone_clear;
    private ImageButton img_bind_password_clear;
    /**
     * Set from the "from" argument in onCreateView; a missing key gives null, which
     * TextUtils.isEmpty treats like empty, so success goes to nextStep instead of finishing.
     */
    private String from = "";
    private BindPhonePresenter phonePresenter;

    /**
     * Holds the running resend countdown so onDestroyView can cancel it; stays null until a code
     * has been sent.
     */
    private CountDownTimer timer;
    /**
     * Host activity cast in onAttach; a host that does not implement INextStep fails there with a
     * ClassCastException.
     */
    private INextStep nextStep;

    public BindPhoneFragment() {
    }


    public interface INextStep {
        void nextstep();
    }

    /**
     * Uses the views found by initView, so it must run after it; this fragment is the single
     * listener for every click and text change.
     */
    private void initEvent() {
        btn_bind_submit.setClickable(false);

        btn_bind_submit.setOnClickListener(this);
        txt_get_code.setOnClickListener(this);
        img_bind_phone_clear.setOnClickListener(this);
        img_bind_password_clear.setOnClickListener(this);
        edt_bind_phone.addTextChangedListener(this);
        edt_bind_code.addTextChangedListener(this);
        edt_bind_password.addTextChangedListener(this);
    }

    private void initView(View view) {
        edt_bind_phone = (EditText) view.findViewById(R.id.edt_bind_phone);
        edt_bind_code = (EditText) view.findViewById(R.id.edt_bind_code);
        txt_get_code = (TextView) view.findViewById(R.id.txt_get_code);
        btn_bind_submit = (Button) view.findViewById(R.id.btn_bind_submit);
        edt_bind_password = (EditText) view.findViewById(R.id.edt_bind_password);
        img_bind_phone_clear = (ImageButton) view.findViewById(R.id.img_bind_phone_clear);
        img_bind_password_clear = (ImageButton) view.findViewById(R.id.img_bind_password_clear);
    }


    // 判断是否实名认证
    private boolean isCardAuth() {
        // Verified only when a cached local user exists and its id_card_auth equals 1; no user or
        // any other value counts as not verified.
        UserDetailP user = BaseControllerFactory.getUserController().getCurrentLocalUser();
        if (user == null) {
            return false;
        }
        if (user.getId_card_auth() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Password is optional, so only phone and code decide; for example, phone filled but code
        // empty keeps the inactive background and turns clickability off.
        if (edt_bind_phone.length() > 0 && edt_bind_code.length() > 0) {
            btn_bind_submit.setBackground(getResources().getDrawable(R.drawable.selector_perfect_btn));
            btn_bind_submit.setClickable(true);
        } else {
            btn_bind_submit.setBackground(getResources().getDrawable(R.drawable.shape_loginregister_btn));
            btn_bind_submit.setClickable(false);
        }

        if (edt_bind_phone.length() > 0) {
            img_bind_phone_clear.setVisibility(View.VISIBLE);
        } else {
            img_bind_phone_clear.setVisibility(View.GONE);
        }
        if (edt_bind_password.length() > 0) {
            img_bind_password_clear.setVisibility(View.VISIBLE);
        } else {
            img_bind_password_clear.setVisibility(View.GONE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each setText fires afterTextChanged, which switches submit to its inactive look and hides
     * both clear buttons.
     */
    public void clear() {
        edt_bind_phone.setText("");
        edt_bind_code.setText("");
        edt_bind_password.setText("");
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    public void countTimer() {
        // 60000 ms total with 1000 ms ticks; the label shows whole seconds by integer division,
        // e.g. 59400 ms left shows 59.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txt_get_code.setText("重发(" + millisUntilFinished / 1000 + ")秒");
                txt_get_code.setClickable(false);
                txt_get_code.setBackground(getResources().getDrawable(R.drawable.shape_bind_bg_none));
                txt_get_code.setTextColor(Color.parseColor("#B6B6B6"));
            }

            @Override
            public void onFinish() {
                // Restores the clickable label and its active colours once the countdown ends.
                txt_get_code.setText("获取验证码");
                txt_get_code.setClickable(true);
                txt_get_code.setBackground(getResources().getDrawable(R.drawable.shape_bind_phone_bg));
                txt_get_code.setTextColor(Color.parseColor("#F45189"));
            }
        }.start();
    }


    @Override
    protected Presenter getPresenter() {
        // Created once and cached, so every call returns the same presenter.
        if (phonePresenter == null) {
            phonePresenter = new BindPhonePresenter(this);
        }
        return phonePresenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        nextStep = (INextStep) activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind_submit) {
            //绑定
            phonePresenter.bindMobile(edt_bind_code.getText().toString().trim(), edt_bind_phone.getText().toString().trim(), edt_bind_password.getText().toString().trim());
        } else if (v.getId() == R.id.txt_get_code) {
            //获取验证码
            if (edt_bind_phone.getText().toString().length() > 0) {
                // This Umeng event fires on the tap itself; showSuccessMsg logs the same event
                // again once the presenter reports the code was sent.
                phonePresenter.verifyCode(edt_bind_phone.getText().toString().trim());
                Map<String, String> map = new HashMap<>();
                map.put("src", "获取验证码");
                MobclickAgent.onEvent(getActivity(), "10001", map);
            } else {
                showToast("请输入手机号！");
            }

        } else if (v.getId() == R.id.img_bind_phone_clear) {
            //清除手机号
            edt_bind_phone.setText("");

        } else if (v.getId() == R.id.img_bind_password_clear) {
            //清除密码
            edt_bind_password.setText("");

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        // onTouch always returns true, so the root consumes touches instead of letting them reach
        // views beneath this fragment.
        view.setOnTouchListener(this);
        if (getArguments() != null) {
            from = getArguments().getString("from");
        }
        setRootView(view);
        // Views must be found before initEvent attaches listeners to them.
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending ticks from touching views that are being torn down.
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void requestDataFail(String error) {
        // Empty or null errors produce no toast.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }

    @Override
    public void showSuccess() {
        // Message depends only on whether a password was typed.
        if (!TextUtils.isEmpty(edt_bind_password.getText().toString().trim())) {
            showToast("设置密码成功！");
        } else {
            showToast("绑定成功！");
        }
        // Routing: "jocks" with an unverified user opens NameAuthActivity and closes; any other
        // non-empty source just closes; an empty source calls the host's nextstep and clears the
        // fields for reuse.
        if (!TextUtils.isEmpty(from) && from.equals("jocks") && !isCardAuth()) {
            goTo(NameAuthActivity.class);
            getActivity().finish();
        } else {
            if (!TextUtils.isEmpty(from)) {
                //绑定手机号成功
                getActivity().finish();
            } else {
                nextStep.nextstep();
                clear();
            }
        }
    }

    @Override
    public void showSuccessMsg() {
        Map<String, String> map = new HashMap<>();
        map.put("src", "获取验证码");
        MobclickAgent.onEvent(getActivity(), "10001", map);
        // The countdown starts only after the presenter confirms the code was sent, not on the
        // tap.
        countTimer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

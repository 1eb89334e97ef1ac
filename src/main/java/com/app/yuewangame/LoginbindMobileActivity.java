/*
 * Runs a screen that either logs in with a phone number and SMS code or binds a phone to an
 * account, depending on the "action_type" temp value. initEvent reads that value, falls back to
 * "login", and sets the button and title text. onClick then sends the submit to mobileLogin or
 * bindMobile on MobileLoginPresenter, and the code link to verifyCode. The presenter answers
 * through the IMobileLoginView callbacks: getAuthCodeSuccess starts a 60-second resend countdown,
 * while loginSuccess and bindSuccess choose the next screen from the returned profile.
 */
package com.app.yuewangame;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.LoginForm;
import com.app.form.UserForm;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.iview.IMobileLoginView;
import com.app.yuewangame.presenter.MobileLoginPresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机验证码登录 / 绑定手机号码
 */
public class LoginbindMobileActivity extends YWBaseActivity implements View.OnClickListener, IMobileLoginView, TextWatcher {

	private EditText edt_bind_phone, edt_bind_code;
	private MobileLoginPresenter presenter;
	private CountDownTimer timer;
	private TextView txt_get_code, tv_title_name;
	private Button btn_bind_submit;
	private ImageButton img_bind_phone_clear;
	private String action_type="login";

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_login_bindmobile);
		// initView, and through it initEvent, runs before super.onCreateContent, so views are
		// found and listeners attached first.
		initView();
		super.onCreateContent(savedInstanceState);
	}

	private void initView() {
		edt_bind_phone = (EditText) findViewById(R.id.edt_bind_phone);
		edt_bind_code = (EditText) findViewById(R.id.edt_bind_code);
		txt_get_code = (TextView) findViewById(R.id.txt_get_code);
		btn_bind_submit = (Button) findViewById(R.id.btn_bind_submit);
		img_bind_phone_clear = (ImageButton) findViewById(R.id.img_bind_phone_clear);
		tv_title_name= (TextView) findViewById(R.id.tv_title_name);
		initEvent();
	}

	private void initEvent() {
		btn_bind_submit.setClickable(false);
		btn_bind_submit.setOnClickListener(this);
		txt_get_code.setOnClickListener(this);
		img_bind_phone_clear.setOnClickListener(this);
		edt_bind_phone.addTextChangedListener(this);
		edt_bind_code.addTextChangedListener(this);

		action_type = (String)presenter.getAppController().getTempData("action_type", true);
		// A null or empty temp value falls back to login mode. Any value other than "login"
		// switches to bind mode, which also shows the bind tip.
		if(TextUtils.isEmpty(action_type)){
			action_type = "login";
		}

		if(action_type.equals("login")){
			btn_bind_submit.setText("登录");
			tv_title_name.setText("登录更精彩");
		}else {
			findViewById(R.id.tv_bind_tip).setVisibility(View.VISIBLE);
			btn_bind_submit.setText("绑定手机");
			tv_title_name.setText("绑定手机号");			
		}
		setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Submit is enabled only while both phone and code have text; a phone with an empty code
		// keeps it grey and unclickable.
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
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_bind_submit) {
			if(action_type.equals("login")){
				presenter.mobileLogin(edt_bind_phone.getText().toString(),
						edt_bind_code.getText().toString());
			}else {
				// In bind mode, the form from getParam is cast to LoginForm and sent along with
				// the phone and code.
				LoginForm param = (LoginForm) getParam();
				presenter.bindMobile(edt_bind_phone.getText().toString(),
						edt_bind_code.getText().toString(), param);
			}

		} else if (view.getId() == R.id.txt_get_code) {
			// An empty phone field only shows a toast. Otherwise the trimmed number goes to
			// verifyCode and an analytics event with a src entry is logged.
			if (edt_bind_phone.getText().toString().length() > 0) {
				presenter.verifyCode(edt_bind_phone.getText().toString().trim());
				Map<String, String> maps = new HashMap<>();
				maps.put("src", "获取验证码");
				MobclickAgent.onEvent(getActivity(), "10001", maps);
			} else {
				showToast("请输入手机号！");
			}
		} else if (view.getId() == R.id.img_bind_phone_clear) {
			edt_bind_phone.setText("");
		}
	}

	@Override
	public MobileLoginPresenter getPresenter() {
		if (presenter == null) {
			presenter = new MobileLoginPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Emptying both fields triggers afterTextChanged, which disables submit and hides the phone
	 * clear icon.
	 */
	public void clear() {
		edt_bind_phone.setText("");
		edt_bind_code.setText("");
	}

	/**
	 * Counts down 60 s in 1 s ticks. Each tick shows the remaining whole seconds (59400 ms left
	 * shows 59) and keeps the link unclickable and grey; onFinish restores the text, clickability
	 * and colours. It is started only from getAuthCodeSuccess, so the lock begins after the
	 * presenter reports the code was sent.
	 */
	public void countTimer() {
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				txt_get_code.setText("重发(" + millisUntilFinished / 1000 + ")秒");
				//设置不可点击
				txt_get_code.setClickable(false);
				txt_get_code.setBackground(getResources().getDrawable(R.drawable.shape_bind_bg_none));
				txt_get_code.setTextColor(Color.parseColor("#B6B6B6"));
			}

			@Override
			public void onFinish() {
				txt_get_code.setText("获取验证码");
				txt_get_code.setClickable(true);
				txt_get_code.setBackground(getResources().getDrawable(R.drawable.shape_bind_phone_bg));
				txt_get_code.setTextColor(Color.parseColor("#F45189"));
			}
		}.start();
	}

	@Override
	public void getAuthCodeSuccess() {
		countTimer();
		showToast("验证码下发成功");
	}

	@Override
	public void loginSuccess(UserDetailP profile) {

		// With no error URL, a positive register_room_id sends MainActivity that room id marked as
		// coming from registration, and zero or less opens MainActivity plainly. An error URL goes
		// to the router instead. Either way the screen returns RESULT_OK and closes.
		if (TextUtils.isEmpty(profile.getError_url())) {
			if (profile.getRegister_room_id() > 0) {
				UserForm userForm = new UserForm();
				userForm.room_id = profile.getRegister_room_id();
				userForm.click_from = "register";// 注册进入
				goTo(MainActivity.class, userForm);
			} else {
				goTo(MainActivity.class);
			}
		} else {
			BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl(profile.getError_url());
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void bindSuccess(UserDetailP profile) {
		// Follows the same routing as loginSuccess but uses getRoom_id without click_from, and
		// sets RESULT_OK without finishing, so this screen stays open.
		if (TextUtils.isEmpty(profile.getError_url())) {
			if (profile.getRoom_id() > 0) {
				UserForm userForm = new UserForm();
				userForm.room_id = profile.getRoom_id();
				goTo(MainActivity.class, userForm);
			} else {
				goTo(MainActivity.class);
			}
		} else {
			BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl(profile.getError_url());
		}
		setResult(RESULT_OK);
	}

	@Override
	public void selectLoginUser() {
		goTo(MultipleAccountLoginActivity.class);
		finish();
	}

}

/*
 * Runs the phone-and-password login screen. initView wires the inputs and buttons and prefills the
 * last saved phone. afterTextChanged keeps the login button enabled only while both fields have
 * text, and onClick hands the credentials to the MobilePwdLoginPresenter. The presenter answers
 * through the IPasswordLoginView callbacks, which either open the next screen and close this one
 * or pass an error URL to the function router. A drop-down popup lists saved phone numbers through
 * LoginPhoneAdapter, which is given the same presenter; updatePhone and deleteHistorySuccess keep
 * the field and popup in step with that history.
 */
package com.app.yuewangame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.UserDetailP;
import com.app.util.SPManager;
import com.app.yuewangame.adapter.LoginPhoneAdapter;
import com.app.yuewangame.iview.IPasswordLoginView;
import com.app.yuewangame.presenter.MobilePwdLoginPresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.PerfectCustomerActivity;
import com.umeng.analytics.MobclickAgent;

public class LoginRegistActivity extends YWBaseActivity implements View.OnClickListener, IPasswordLoginView, TextWatcher {

	EditText phoneInput;
	EditText passwordInput;
	Button loginButton;
	TextView forgetPasswordText;
	ImageButton clearButton;
	TextView phoneRegisterText;
	MobilePwdLoginPresenter presenter;
	private LoginPhoneAdapter adapter;
	private ImageView iv_more_phone,iv_phone_clear;
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransparentStatusbar();
		this.setContentView(R.layout.activity_login_regist);
		// Records the "login" analytics event on each creation; onDestroy records the same event
		// again.
		MobclickAgent.onEvent(this, "login");
		initView();
		// Runs after initView has attached the history-icon listener, but still inside onCreate,
		// so mPopupWindow is set before any click can reach onClick.
		initPopuWindow();

	}

	/**
	 * Casts the found view to whatever type the caller assigns it to; the cast is unchecked, so an
	 * id of the wrong view type fails with ClassCastException at the caller's assignment.
	 */
	private <T extends View> T findView(int id) {
		return (T) (this.findViewById(id));
	}


	private void initView() {
		setTitle("手机密码登录");
		findViewById(R.id.img_login_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phoneRegisterText = (TextView) findView(R.id.txt_login_phone_register);
		phoneInput = (EditText) findView(R.id.edt_login_phone);
		passwordInput = (EditText) findView(R.id.edt_login_password);
		loginButton = (Button) findView(R.id.btn_login);
		forgetPasswordText = (TextView) findView(R.id.txt_forget_password);
		clearButton = (ImageButton) findView(R.id.img_login_clear);
		iv_phone_clear = (ImageView) findView(R.id.iv_phone_clear);
		iv_more_phone = (ImageView) findView(R.id.iv_more_phone);
		loginButton.setOnClickListener(this);
		phoneRegisterText.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		// Starts unclickable to match the empty fields; afterTextChanged turns it on once both
		// fields have text.
		loginButton.setClickable(false);
		phoneInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
		clearButton.setOnClickListener(this);
		iv_phone_clear.setOnClickListener(this);
		iv_more_phone.setOnClickListener(this);

		// Prefills the number that goSelectTag or goToPerfectCustomer saved on an earlier run; a
		// missing or empty value leaves the field blank.
		String phone = SPManager.getInstance().getString("phone");
		if (!TextUtils.isEmpty(phone)) {
			phoneInput.setText(phone);
			phoneInput.setSelection(phone.length());//光标移至末尾
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	/**
	 * Both inputs share this listener, so every edit rechecks both lengths. Example: phone "123"
	 * with an empty password keeps the grey background and no clicks; one typed password character
	 * swaps to the selector background and enables the button. The phone clear icon follows only
	 * the phone length.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		if (phoneInput.length() > 0 && passwordInput.length() > 0) {
			loginButton.setBackground(getResources().getDrawable(R.drawable.selector_perfect_btn));
			loginButton.setClickable(true);
		} else {
			loginButton.setBackground(getResources().getDrawable(R.drawable.shape_loginregister_btn));
			loginButton.setClickable(false);
		}
		if (phoneInput.length() > 0) {
			iv_phone_clear.setVisibility(View.VISIBLE);
		} else {
			iv_phone_clear.setVisibility(View.GONE);
		}

	}

	@Override
	public void requestDataFail(String error) {
		showToast(error);
		hideProgress();
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
	}

	@Override
	public void onClick(View v) {
		// Both field values are read on every click, before the switch, even for ids that do not
		// use them.
		String phone = phoneInput.getText().toString();
		String password = passwordInput.getText().toString();
		switch (v.getId()) {
			case R.id.txt_forget_password:
				goTo(ForgetPasswordActivity.class);
				break;
			case R.id.btn_login:
				// The button is made clickable only while both fields have text, as set in
				// afterTextChanged.
				presenter.login(phone, password);
				break;
			case R.id.img_login_clear:
				passwordInput.setText("");
				break;
			case R.id.iv_phone_clear:
				phoneInput.setText("");
				break;
			case R.id.iv_more_phone:
				mPopupWindow.showAsDropDown(iv_more_phone);
				break;
		}
	}

	@Override
	public void loginGoto(UserDetailP profile) {
		// Stores 4 under "third_auth_record" before either branch runs.
		SPManager.getInstance().putInt("third_auth_record", 4);
		// An empty error URL lets login proceed to MainActivity with RESULT_OK. Otherwise the URL
		// goes to the function router and this screen stays open.
		if (TextUtils.isEmpty(profile.getError_url())) {
			goTo(MainActivity.class);
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl(profile.getError_url());
		}
	}


	@Override
	public void goSelectTag() {
		// Saves the trimmed phone so initView can prefill it next time; "123 " is stored as "123".
		SPManager.getInstance().putString("phone", phoneInput.getText().toString().trim());
		goTo(AddTagActivity.class);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void goToPerfectCustomer() {
		SPManager.getInstance().putString("phone", phoneInput.getText().toString().trim());
		UserForm userForm = new UserForm();
		userForm.user_id = 0;
		goTo(PerfectCustomerActivity.class);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager inputManager =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//点击空白位置隐藏键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN) {   // 把操作放在用户点击的时候
			// getCurrentFocus can be null when no view holds focus, so both the view and its
			// window token are checked before hiding the keyboard.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public MobilePwdLoginPresenter getPresenter() {
		// Creates the presenter once and caches it, so later calls and the presenter field refer
		// to the same instance.
		if (presenter == null) {
			presenter = new MobilePwdLoginPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MobclickAgent.onEvent(this, "login");
	}

	@Override
	public void updatePhone(String phone) {
		// The popup closes whatever the value; an empty phone leaves the field as it was, and a
		// filled one also hides the cursor.
		mPopupWindow.dismiss();
		if (!TextUtils.isEmpty(phone)) {
			phoneInput.setText(phone);
			phoneInput.setCursorVisible(false);
		}

	}


	@Override
	public void deleteHistorySuccess() {
		adapter.notifyDataSetChanged();
		// Once the presenter's history list is empty, the popup is closed instead of showing an
		// empty list.
		if (presenter.getPhoneHistory().size()==0){
			mPopupWindow.dismiss();
		}
	}

	public void initPopuWindow() {
		View view = getLayoutInflater().inflate(R.layout.pop_login, null);
		ListView lv_pop_phone = (ListView) view.findViewById(R.id.lv_pop_phone);
		// The adapter receives the current presenter field, the same one that onClick and
		// deleteHistorySuccess use.
		adapter = new LoginPhoneAdapter(this,presenter);
		lv_pop_phone.setAdapter(adapter);
		// The trailing true makes the popup focusable; together with setOutsideTouchable and the
		// background drawable, a touch outside the popup dismisses it.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
}

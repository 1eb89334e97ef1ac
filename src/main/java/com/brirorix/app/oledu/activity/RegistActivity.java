/*
 * Registration screen: the user enters a phone number and taps to request an SMS code through the
 * presenter, which hands a token back through getSmsToken. On register, the number, the code and a
 * random password go into the same RegisterB as that token and are passed to regist, and success
 * opens MainActivity. onClick uses the presenter field with no null check, so getPresenter must
 * have run first.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.RegisterB;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IRegistView;
import com.brirorix.app.oledu.presenter.RegistPresenter;

import java.util.UUID;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, IRegistView {

	private RegistPresenter	presenter;
	//获取验证码
	private TextView		tv_sms;
	private EditText		edt_number, edt_sms;
	private Button			btn;
	/**
	 * One instance lives for the whole screen, so a stored SMS token is kept until registration is
	 * sent.
	 */
	private RegisterB		registerB	= new RegisterB();

	private void initView() {
		tv_sms = (TextView) findViewById(R.id.tv_sms);
		edt_number = (EditText) findViewById(R.id.edt_phone);
		edt_sms = (EditText) findViewById(R.id.edt_sms);
		btn = (Button) findViewById(R.id.btn_regist);
		tv_sms.setOnClickListener(this);
		btn.setOnClickListener(this);
	}

	@Override
	protected Presenter getPresenter() {
		if (presenter == null) {
			presenter = new RegistPresenter(this);
		}
		return presenter;

	}

	@Override
	public void getSmsToken(String sms_token) {
		registerB.setSms_token(sms_token);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_sms:
				presenter.getSms(edt_number.getText().toString());
				break;
			case R.id.btn_regist:
				registerB.setMobile(edt_number.getText().toString());
				registerB.setAuth_code(edt_sms.getText().toString());
				// 注册只凭短信验证码：密码每次随机生成，不再是人人相同的固定密码（登录用验证码，或在忘记密码里重设）
				registerB.setPassword(UUID.randomUUID().toString().replace("-", "").substring(0, 16));
				presenter.regist(registerB);
				break;
		}

	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_regist);
		super.onCreateContent(savedInstanceState);
		// Runs after setContentView so findViewById finds the views of activity_regist.
		initView();
	}

	@Override
	public void registSuccess() {
		goTo(MainActivity.class);
	}
}

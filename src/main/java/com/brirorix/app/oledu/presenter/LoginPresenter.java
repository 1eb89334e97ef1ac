/*
 * Drives the login screen through the user controller. loginUser signs in with an account and
 * password. login also sends an SMS token, and sendAuthCode requests a code whose token is kept in
 * authCodeP for login to use. Because the token is shared state, sendAuthCode must succeed before
 * login, unless debug mode supplies a fixed token.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.AuthCodeP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.brirorix.app.oledu.iview.ILoginView;

/**
 * 
 * @Title: LoginPresenter
 */
public class LoginPresenter extends BasePresenter {
	private ILoginView iView = null;
	/**
	 * Set by sendAuthCode on success, or by login itself when MLog.debug is set; otherwise login
	 * refuses to proceed while it is null.
	 */
	private AuthCodeP authCodeP = null;
	private IUserController controller;
	public LoginPresenter(ILoginView iView) {
		super(iView);
		this.iView = iView;
		controller = BaseControllerFactory.getUserController();
	}

	public void loginUser(String account,String pwd){
        controller.loginUser(account, pwd, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP result) {
				iView.requestDataFinish();
				// A successful result reaches the view as a login; an error is shown as a message.
				if (checkCallbackData(result, false))
					if (result.isErrorNone()) {
						iView.loginSuccess(false);
					} else
						iView.showToast(result.getError_reason());
			}
		});
	}

	/**
	 * 
	 * @Title: login
	 * @Description: 登录操作
	 * @return void
	 * @param account 账号
	 * @param pwd 密码
	 */
	public void login(String account, String pwd) {
		// 测试，验证码任意传值
		if (MLog.debug && authCodeP == null) {
			// In debug mode with no token yet, a fixed token is used, so login needs no SMS round
			// trip.
			authCodeP = new AuthCodeP();
			authCodeP.setSms_token("050048aa62461b559453722167e76f39"); // 验证码
		} else if (authCodeP == null) {
			// Without a token no request is sent; loading is ended so the screen is not left
			// waiting.
			iView.showToast("请获取验证码");
			iView.requestDataFinish();
			return;
		}

		// The token stays in authCodeP after the call, so a later login reuses it until
		// sendAuthCode replaces it.
		controller.login(account, pwd, authCodeP.getSms_token(), new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP result) {
				iView.requestDataFinish();
				if (checkCallbackData(result, true))
					if (result.getError() == result.ERROR_NONE)
						iView.loginSuccess(false);
					else
						iView.showToast(result.getError_reason());
			}
		});

	}

	/**
	 * 发送短信验证码
	 * 
	 * @param phone 手机号
	 */
	public void sendAuthCode(String phone) {
		controller.getMobileVerifyCode(phone, "login", new RequestDataCallback<MobileVerifyCodeP>() {
			@Override
			public void dataCallback(MobileVerifyCodeP result) {
				if (checkCallbackData(result, false))
					if (result.isErrorNone()) {
						// A new AuthCodeP replaces any earlier one, so only the latest token is
						// sent. No loading-finish call is made in this callback.
						authCodeP = new AuthCodeP();
						authCodeP.setSms_token(result.getSms_token());
						// 发送成功！
					} else
						iView.showToast(result.getError_reason());
			}
		});
	}

}

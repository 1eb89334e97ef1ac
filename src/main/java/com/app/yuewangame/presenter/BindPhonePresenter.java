/*
 * Binds a phone number to the current user in two steps. verifyCode requests an SMS code for the
 * "bind_mobile" purpose and keeps the returned sms_token. bindMobile then sends that token with
 * the entered code, number and usn. On a successful bind the number is written into the cached
 * local user, the "phone" preference and the UserNameDao history, and the view is told of success.
 * If verifyCode has not succeeded first, bindMobile sends an empty string as the token.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.dao.UserNameDao;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserPhoneB;
import com.app.presenter.BasePresenter;
import com.app.util.SPManager;
import com.app.yuewangame.iview.IBindPhoneView;

public class BindPhonePresenter extends BasePresenter {
	private IBindPhoneView iBindPhoneView;
	private UserControllerImpl controller;
	/**
	 * Set only by verifyCode when its reply succeeds; until then it stays null, which getSmsToken
	 * turns into "".
	 */
	public String sms_token;
	private RequestDataCallback<GeneralResultP> callback;

	public BindPhonePresenter(IBindPhoneView iBindPhoneView) {
		super(iBindPhoneView);
		this.iBindPhoneView = iBindPhoneView;
		controller = UserControllerImpl.getInstance();
		// The local user is read once here; bindMobile changes this same object and stores it back
		// as the current local user.
		user = UserControllerImpl.getInstance().getCurrentLocalUser();
	}

	public void bindMobile(final String code, final String mobile, String usn) {
		// a fresh callback each call, so the saved number is the one just bound
		callback= new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP obj) {
				if (checkCallbackData(obj,false)) {
					if (obj.isErrorNone()) {
						user.setMobile(mobile);
						UserControllerImpl.getInstance().setCurrentLocalUser(user);
						SPManager.getInstance().putString("phone",mobile);

						UserPhoneB userPhoneBean = new UserPhoneB();
						userPhoneBean.setUser_phone(mobile);
						userPhoneBean.setDate(System.currentTimeMillis());
						// The query keeps the history free of duplicates: a number already
						// recorded is not inserted again, so its stored date is not refreshed.
						if (!UserNameDao.getInstance().query(userPhoneBean)) {
							UserNameDao.getInstance().insert(userPhoneBean);
						}
						iBindPhoneView.showSuccess();
					} else {
						iBindPhoneView.requestDataFail(obj.getError_reason());
					}
				}
				// Runs after every response (success, server error, or a reply rejected by
				// checkCallbackData), so the view's loading state is ended in each case.
				iBindPhoneView.requestDataFinish();

			}
		};
		controller.bindMobile(getSmsToken(),code, mobile, usn, callback);
	}

	@Override
	public IView getIView() {
		return iBindPhoneView;
	}

	private UserDetailP user;
	/**
	 * Never returns null: a null or "" token becomes "", and any other token is returned
	 * unchanged.
	 */
	public String getSmsToken(){
		return TextUtils.isEmpty(sms_token)?"":sms_token;
	}
	public void verifyCode(final String phone) {
		iBindPhoneView.startRequestData();
		controller.getMobileVerifyCode(phone, "bind_mobile", new RequestDataCallback<MobileVerifyCodeP>() {
			@Override
			public void dataCallback(MobileVerifyCodeP obj) {
				iBindPhoneView.requestDataFinish();
				if (checkCallbackData(obj,false)) {
					if(obj.isErrorNone()){
						iBindPhoneView.showSuccessMsg();
						sms_token=obj.getSms_token();
					} else {
						iBindPhoneView.requestDataFail(obj.getError_reason());
					}
				}
				iBindPhoneView.requestDataFinish();
			}
		});
	}
}

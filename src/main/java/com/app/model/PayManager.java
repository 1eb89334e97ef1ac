/*
 * Shared base for payment flows. pay stores the form, shows progress through the subclass's
 * startProcess and captures the current activity, and then success, fail or cancel report the
 * outcome. success and fail hide progress, show the subclass tips when payForm.showTip is set, and
 * broadcast a web-load intent for the payment's result URL when one exists. cancel broadcasts an
 * empty URL to refresh the page instead.
 */
package com.app.model;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.activity.CoreActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.PaymentsP;

public abstract class PayManager {
	
	protected IAppController appController = null;
	protected PayForm payForm = null;
	protected PaymentsP payment = null;
	protected CoreActivity currentActivity = null;

	public PayManager(){
		appController = ControllerFactory.getAppController();
	}
	

	/**
	 * 发送网页加载的广播
	 */
	private void sendBroadcast(String url){
		// The URL travels in a WebForm alongside the intent through the controller's in-app
		// broadcast.
		Intent in=new Intent();
		in.setAction("action.com.google.web.load");
		WebForm webForm = new WebForm();
		webForm.setUrl(url);
		appController.sendAppInnerBroadcast(in, webForm);
	}
	
	public void cancel() {
		showCancelTip();
		webViewRefresh();
	}

	public void fail() {
		stopProcess();

		appController.removeTempData("wxpay_appid");

		// payForm is set only by pay, so pay must run before success or fail.
		if (payForm.showTip) {
			showFailTip();
		}

		// 发送广播，通知客户端发送支付结果JS回调
		if (payment != null && !TextUtils.isEmpty(payment.getResult_url())) {
			// fail records "success" here only when a result URL exists, whereas success records
			// it every time.
			appController.setTempData("sdk_result", "success");

			this.sendResultBroadcast();
		}
	}

	protected void sendResultBroadcast() {
		sendBroadcast(appController.getUrl(payment.getResult_url()));
	}

	protected void setCurrentActivity() {
		currentActivity = (CoreActivity) appController.getCurrentActivity();
	}

	protected void showToast(int resId) {
		// currentActivity is the toast context, captured in pay through setCurrentActivity.
		Toast.makeText(currentActivity, resId, Toast.LENGTH_LONG).show();
	}

	protected void startProcess(int resId) {
		// With no current activity, the progress dialog is simply not shown or hidden.
		if (currentActivity != null) {
			currentActivity.showProgress(currentActivity.getString(resId), true);
		}
	}

	protected void stopProcess() {
		if (currentActivity != null) {
			currentActivity.hideProgress();
		}
	}

	public void success() {
		stopProcess();

		if (payForm.showTip) {
			showSuccessTip();
		}

		// 通知客户端支付结果
		appController.setTempData("sdk_result", "success");

		if (payment != null && !TextUtils.isEmpty(payment.getResult_url())) {
			sendResultBroadcast();
		}
	}
	
	public boolean pay(PayForm form){
		// The abstract startProcess runs before the activity is captured, so any startProcess(int)
		// call it makes sees the previous activity.
		startProcess();
		payForm = form;
		setCurrentActivity();
		return false;
	}
	
	/**
	 * 刷新页面
	 */
	protected void webViewRefresh(){
		this.sendBroadcast("");
	}
	/**
	 * 显示取消的提示信息
	 */
	public abstract void showCancelTip();
	
	/**
	 * 显示失败的错误信息
	 */
	public abstract void showFailTip();
	
	/**
	 * 显示成功的提示信息
	 */
	public abstract void showSuccessTip();
	
	public abstract void startProcess();
	

}

/*
 * Base launch activity that does startup work and watches network availability. After creation it
 * posts SDK registration and handling of a custom-scheme intent, which routes the link to the
 * function router. netUnable shows a dialog when the presenter reports no network. Choosing to
 * open the network starts a poll on a Handler every 1200 ms, which either reports success and
 * calls netCanUse, or gives up and offers system network settings. handler, runnable and
 * timerCount are the poll's shared state; cancelTimer stops it and resets the count.
 */
package com.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.core.R;
import com.app.presenter.Presenter;
import com.app.ui.ICustomDialogClick;

public abstract class CoreLaunchActivity extends CoreActivity{

	private Handler handler                 = null;
	private Runnable runnable               = null;
	/**
	 * Counts failed network checks in the current poll.
	 */
	private int timerCount                  = 0;
	private void cancelTimer(){
		if(handler != null&& runnable != null){
			handler.removeCallbacks(runnable);}
			// This runs even when no handler or runnable exists, so every initTimer call starts
			// counting from zero.
			timerCount = 0;
	}
	private void initTimer(){
		// Any queued check is removed first, so a new poll never runs alongside an old one.
		cancelTimer();
		if(handler == null){
			handler = new Handler();}
	}
	/**
	 * 请求开始数据
	 */
	public void startRequestData() {

	}


	/**
	 * SDK注册
	 */
	public void registerSDK() {

	}

	/**
	 * 开启网络设置
	 * @param titleResId
	 * @param messageResId
	 * @param positiveResId
	 * @param negativeResId
	 * @param context
	 * @param dialogClick 确定按钮回调 0，取消按钮回调 1
	 */
	private void openNetSettingDialog(int titleResId,
									  int messageResId,
									  int positiveResId,
									  int negativeResId,
									  Context context,
									  final ICustomDialogClick dialogClick) {
		// No dialog is built for an activity that is already finishing.
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder        builder = new AlertDialog.Builder(context);
		builder.setMessage(messageResId);
		builder.setTitle(titleResId);
		builder.setCancelable(false);

		builder.setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Exceptions from the confirm callback are printed and swallowed; the cancel
				// button calls its callback without this guard.
				try {
					dialogClick.onClick(dialog, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		builder.setNegativeButton(negativeResId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialogClick.onClick(dialog, 1);

			}
		});
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		dialog.show();
	}
	/**
	 * 判断是否有网,网络不可用,直接跳转到设置
	 */
	public void netUnable() {
	// With no presenter, or with the network up, nothing is shown.
	Presenter presenter = getPresenter();
		if (presenter == null) {
		return;
		} else {
			boolean net = presenter.isNetAvailable();
			if (net) {
				return;
			} else {
				hideProgress();
				// Confirm (id 0) asks the presenter to open the network and starts polling with a
				// limit of 10 checks; cancel (id 1) only closes the dialog.
				openNetSettingDialog(R.string.dialog_title_err_net, R.string.net_unable, R.string.btn_open_net, R.string.btn_open_net_cancel, this, new ICustomDialogClick() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (id == 0) {
							getPresenter().openNetwork();
							showToast(R.string.net_unable_opening_net, 10);
						}
					}

				});
			}
		}
	}

	/**
	 * 网络不可用的时候，
	 */
	public void netUnablePrompt() {
		hideProgress();
		showToast(R.string.net_unable_prompt);
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		/**
		 * 开始异步执行SDK初始化等代码
		 */
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				//SDK注册
				registerSDK();
				//处理外部协议打开的URL
				processAndroidScheme();
			}
		});

	}
	/**
	 * 自定义的由外部浏览器打开的协议
	 */
	private void processAndroidScheme(){
		//自定义的URL协议:请先确保AndroidManifest里面有对应协议的配置.
		Intent intent = getIntent();
		String  scheme = intent.getScheme();
		String appScheme = intent.getDataString();
		//这里需要处理isEmpty的判断,防止产生"app://"跳转到自项目首页
		if((!TextUtils.isEmpty(scheme))&&(!TextUtils.isEmpty(appScheme))&&scheme.equals(ControllerFactory.getAppController().getAppConfig().xCode)){
			appScheme = appScheme.replace(scheme+"://","app://");
			ControllerFactory.getAppController().getFunctionRouter().openWeex(appScheme);
		}

	}
	/********************RequestDataCallBack**********************************/

	public void requestDataFail(String message) {
		hideProgress();
		// A null or empty message only hides the progress indicator.
		if(!TextUtils.isEmpty(message)){
			showToast(message);
		}

	}


	/**
	 * 立刻显示提示信息(用于不可控流程里,比如网络监听).其中,判断网络是否可用,频率每1200ms监测一次.
	 * 用户监听不可用之时就自动显示
	 */
	protected void showToast(final int resId, final int timeoutSecond) {
		initTimer();
		// The runnable is built once, so the resId and timeoutSecond from the first call stay in
		// force for later calls.
		if(runnable == null){
			runnable =   new Runnable() {
				@Override
				public void run() {
					Presenter presenter = getPresenter();
					if (presenter == null) {
						return;
					} else {
						boolean netAvailable = presenter.isNetAvailable();
						if (netAvailable) {
							cancelTimer();
							showToast(R.string.net_unable_open_net_success);
							netCanUse();
						} else {
							timerCount++;
							// The limit counts checks, not seconds. With 10, checks run at 0, 1.2,
							// …, 10.8 s, and the settings dialog opens on the tenth failure at
							// about 10.8 s.
							if(timerCount>=timeoutSecond){
								cancelTimer();
								cancelToast();
								openNetSettingDialog(R.string.dialog_title_err_net,
										R.string.net_unable_prompt,
										R.string.net_unable_open_netsetting,
										R.string.btn_open_net_cancel,
										CoreLaunchActivity.this,
										new ICustomDialogClick() {

											@Override
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
												if (id == 0) {
													openNetSetting();
												}
											}
										});
								// Returning without reposting ends the poll.
								return;
							}else{
								showToast(resId);
								// The same runnable is queued again, which is why cancelTimer can
								// stop the chain by removing that one object.
								handler.postDelayed(this, 1200);
							}


						}

					}

				}


			};}

		// A zero delay makes the first check run as soon as the main queue reaches it.
		handler.postDelayed(runnable, 0);
	}

	/**
	 * 网络可用的时候调用,实现业务需要时请实现子类
	 */
	protected void netCanUse(){

	}

}

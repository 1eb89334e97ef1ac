/*
 * Base activity for pages with a title bar: it finds the optional title, left and right text or
 * image views and their container layouts by id, and its setters do nothing when a view is missing
 * from the layout. For network failures, netUnable asks through a dialog whether to turn the
 * network on; a yes starts a polling loop in showToast(int, int) that rechecks
 * presenter.isNetAvailable every 1.2 s on a Handler of the calling thread. When the network
 * returns, the loop calls netCanUse; after enough failed checks it opens a settings dialog
 * instead. The handler, runnable and timerCount fields are shared by that loop, cancelTimer and
 * onDestroy. Subclasses supply getPresenter, and with the default null all network handling stays
 * inert.
 */
package com.app.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseproduct.R;
import com.app.controller.ControllerFactory;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.presenter.Presenter;
import com.app.ui.CustomToast;
import com.app.ui.ICustomDialogClick;

/**
 * 带标题栏(左右按钮、标题文本)的基本Activity, 实现IView的网络请求回调. 与SimpleCoreExpandableListActivity相同,
 * 只是继承CoreActivity.
 */
public abstract class SimpleCoreActivity extends CoreActivity implements IView {

	/** 左边按钮,用于显示用户可选动作 */
	protected TextView btnLeft = null;
	/** 右边按钮,用于显示用户可选动作 */
	protected TextView btnRight = null;
	
	/** 左边ImageView按钮,用于显示用户可选动作 */
	protected ImageView ivLeft = null;
	/** 右边ImageView按钮,用于显示用户可选动作 */
	protected ImageView ivRight = null;
	
	/** 左边Button或ImageView所在布局 */
	protected View viewLeft = null;
	/** 右边Button或ImageView所在布局 */
	protected View viewRight = null;
	
	/** 标题文本 */
	protected TextView txtTitle = null;
	
	/** 获取数据失败 */
	public void requestDataFail(String content) {
		hideProgress();
		// A null or empty message only hides the progress indicator.
		if (!TextUtils.isEmpty(content)) {
			showToast(content);
		}
	}
	
	/**
	 * Only shows the dialog; polling starts later, from its positive button, and hideProgress runs
	 * only when the network really is down.
	 */
	public void netUnable() {
		Presenter presenter = getPresenter();
		if (presenter != null) {
			// Does nothing while the network is available or when there is no presenter.
			if (!presenter.isNetAvailable()) {
				hideProgress();
				openNetSettingDialog(R.string.dialog_title_err_net,
						R.string.net_unable, R.string.btn_open_net,
						R.string.btn_open_net_cancel, this,
						new ICustomDialogClick() {

							@Override
							public void onClick(DialogInterface dialog,
												   int which) {
								// 0 is the positive button, as mapped in openNetSettingDialog.
								if (which == 0) {
									// Fetches the presenter again instead of reusing the outer
									// local; the showToast(int, int) call below then starts the
									// 1.2 s polling loop.
									getPresenter().openNetwork();
									// 设置网络
									showToast(R.string.net_unable_opening_net,
											10);
								}
							}
						});
			}
		}
	}

	/********** 显示网络不可用 **********/
	
	private Handler handler = null;
	/**
	 * Shared by showToast(int, int), cancelTimer and onDestroy; null until the first polling
	 * request.
	 */
	private Runnable runnable = null;
	/**
	 * Failed checks since the last cancelTimer, compared against the second argument to decide
	 * when to give up.
	 */
	private int timerCount = 0;// 计时器使用次数

	/**
	 * Can run at any time: with no handler or runnable yet, it only resets the count.
	 */
	private void cancelTimer() {
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		timerCount = 0;
	}

	/**
	 * new Handler() binds to the Looper of the calling thread, so the first call must come from a
	 * thread that has one; the runnable then runs on that thread, and later calls reuse the same
	 * handler.
	 */
	private void initTimer() {
		cancelTimer();
		if (handler == null) {
			handler = new Handler();
		}
	}

	/** 打开网络设置 */
	@Override
	protected void openNetSetting() {
		Intent intent = null;
		// SDK_INT above 10 means API 11 (Android 3.0) and later.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			// 3.0及以上
			intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			// 3.0以下
			intent = new Intent();
			// Below API 11 the wireless settings screen is reached through its explicit component
			// in the system settings app.
			ComponentName comp = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.VIEW");
		}
		// startActivity throws ActivityNotFoundException when no installed activity matches the
		// intent.
		startActivity(intent);
	}

	/** 网络恢复可用时调用 */
	protected void netCanUse() {

	}

	/**
	 * 打开网络设置对话框
	 */
	private void openNetSettingDialog(int idTitle, int idMessage,
			int idPositiveBtn, int idNegativeBtn, Context context,
			final ICustomDialogClick icdc) {
		// A dialog cannot be attached to the window of an activity that is finishing.
		if (isFinishing()) {// 页面正在关闭时不显示对话框
			return;
		}
        // The dialog uses the passed context, which every caller here passes as this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setMessage(idMessage);
        builder.setTitle(idTitle);

        // Only the two buttons can close the dialog, so the callback always receives 0 or 1.
        builder.setCancelable(false);
        builder.setPositiveButton(idPositiveBtn,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Each button dismisses first, so the callback always runs with the dialog
                        // already closing.
                        dialog.dismiss();
                        try {
                            // The positive button reports 0 and the negative button reports 1. An
                            // exception from the positive callback is printed and not thrown
                            // further.
                            icdc.onClick(dialog, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setNegativeButton(idNegativeBtn,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // Unlike the positive button, an exception from this callback is not
                        // caught here.
                        icdc.onClick(dialog, 1);

                    }
                });

        Dialog downLoadDialog = builder.create();
        downLoadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        downLoadDialog.show();
	}

	/********** 显示网络不可用提示 **********/
	public void netUnablePrompt() {
		// Unlike netUnable, this shows only a toast and never opens a dialog or starts polling.
		hideProgress();
		showToast(R.string.net_unable_prompt);
	}

	/**
	 * 设置右侧文本，带监听
	 */
	protected void setRightText(int text, View.OnClickListener listener) {
		// Resolves the resource id to text, then follows the String overload.
		setRightText(getResString(text), listener);
	}

	/**
	 * 设置右侧文本
	 */
	protected void setRightText(String text) {
		setRightText(text, null);
	}

	/**
	 * 设置右侧文本，带监听
	 */
	protected void setRightText(String text, View.OnClickListener listener) {
		// Refreshes btnRight and viewRight; when btn_top_right is absent they keep their earlier
		// values, so on a fresh activity the call does nothing.
		loadRightButton();
		if (btnRight != null) {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText(text);
			if (listener != null) {
				btnRight.setOnClickListener(listener);
				// view_top_right must exist whenever btn_top_right does. A null listener leaves
				// any earlier listener in place.
				viewRight.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 设置右侧图片
	 */
	protected void setRightPic(final int pic, final View.OnClickListener listener) {
		// The picture is set as the view's background, not its image source, so it is stretched to
		// the view's bounds.
		loadRightImageView();
		if (ivRight != null) {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setBackgroundResource(pic);
			if (listener != null) {
				ivRight.setOnClickListener(listener);
				viewRight.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 隐藏右侧
	 */
	protected void hiddenRight() {
		// Hides only the text view. A right-side image stays visible.
		if (btnRight != null) {
			btnRight.setVisibility(View.GONE);
		}
	}
	
	/** 加载右侧TextView */
	protected void loadRightButton() {
		// Unlike the left-side loaders, this looks the view up again on every call.
		View view = findViewById(R.id.btn_top_right);
		if (view != null) {
			// The cast throws ClassCastException unless btn_top_right is a TextView or a subclass
			// such as Button.
			btnRight = (TextView) view;
			viewRight = findViewById(R.id.view_top_right);
		}
	}
	
	/** 加载右侧ImageView */
	protected void loadRightImageView() {
		View view = findViewById(R.id.iv_top_right);
		if (view != null) {
			ivRight = (ImageView) view;
			viewRight = findViewById(R.id.view_top_right);
		}
	}

	/** 显示左侧图标返回 */
	protected void showLeftBack(View.OnClickListener listener) {
		// Shows the back icon through the left image view; nothing happens if the layout has no
		// iv_top_left.
		setLeftPic(R.mipmap.icon_title_back,
				listener);
	}

	/**
	 * 设置左侧文本，带监听
	 */
	protected void setLeftText(String text, View.OnClickListener listener) {
		loadLeftButton();
		if (btnLeft != null) {
			btnLeft.setVisibility(View.VISIBLE);
			btnLeft.setText(text);
			if (listener != null) {
				btnLeft.setOnClickListener(listener);
				// Both the text and its container take the listener, so a tap anywhere in
				// view_top_left triggers it.
				viewLeft.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 设置左侧图片
	 */
	protected void setLeftPic(final int pic, final View.OnClickListener listener) {
		loadLeftImageView();
		if (ivLeft != null) {
			ivLeft.setVisibility(View.VISIBLE);
			ivLeft.setBackgroundResource(pic);
			if (listener != null) {
				ivLeft.setOnClickListener(listener);
				viewLeft.setOnClickListener(listener);
			}
		}
	}
	
	/** 加载左侧TextView，已加载时不再查找 */
	protected void loadLeftButton() {
		// Looks the view up only until it is found once, and afterwards keeps the cached view.
		if (btnLeft == null) {
			View view = findViewById(R.id.btn_top_left);
			if (view != null) {
				btnLeft = (TextView) view;
				viewLeft = findViewById(R.id.view_top_left);
			}
		}
	}
	
	/** 加载左侧ImageView，已加载时不再查找 */
	protected void loadLeftImageView() {
		if (ivLeft == null) {
			View view = findViewById(R.id.iv_top_left);
			if (view != null) {
				ivLeft = (ImageView) view;
				// Both left loaders fill viewLeft from the same id, so whichever ran last leaves
				// the same view.
				viewLeft = findViewById(R.id.view_top_left);
			}
		}
	}
	
	/********** 标题处 **********/
	@Override
	public void setTitle(int title) {
		// Overrides Activity.setTitle without calling super, so the window title stays unchanged;
		// before onCreateContent finds txt_top_center, or after onDestroy, the call is ignored.
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
	}

	public void setTitle(String title) {
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
	}

	/**
	 * 设置标题文本的背景
	 */
	protected void setTitleBackgroundResource(int resid) {
		if (txtTitle != null) {
			txtTitle.setBackgroundResource(resid);
		}
	}
	
	/**
	 * 加载页面内容
	 */
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// The lookups below work only once the content view is set, which must already have
		// happened by this point.
		super.onCreateContent(savedInstanceState);
		View viewTitle = findViewById(R.id.txt_top_center);
		if (viewTitle != null) {
			txtTitle = (TextView) viewTitle;
		}
		// If layout_title exists, txt_top_center must exist too, since txtTitle is used here
		// without a null check.
		if (findViewById(R.id.layout_title) != null && RuntimeData.getInstance().getThemeConfig() != null
				&& !TextUtils.isEmpty(RuntimeData.getInstance().getThemeConfig().getTheme().getThemeColor()))
        {
			// parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
			// any other format.
			txtTitle.setBackgroundColor(Color.parseColor(RuntimeData.getInstance().getThemeConfig().getTheme().getThemeColor()));
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The returned controller is discarded.
		ControllerFactory.getAppController();
	}

	@Override
	protected void onDestroy() {
		// Clearing the view fields turns the title setters into no-ops from here on; clearing
		// handler and runnable means a later polling request would build both anew.
		super.onDestroy();
		// Removes a pending network check so it cannot run after the activity is destroyed.
		cancelTimer();
		btnLeft = null;
		btnRight = null;
		viewLeft = null;
		viewRight = null;
		txtTitle = null;
		handler = null;
		runnable = null;
		
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTransparentStatusbar()
	{
		// 透明状态栏
		if(android.os.Build.VERSION.SDK_INT >= 19)
		{
			// The translucent status bar flag exists only from API 19 on.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					   WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 填充数据，由子类实现
	 */
	public void startRequestData() {
		
	}
	
	/**
	 * With this default, netUnable does nothing and a started polling loop stops at its first
	 * check.
	 */
	@Override
	protected Presenter getPresenter() {
		/** 由子类重载提供presenter对象 */
		return null;

	}

	/** 设置标题字体大小、是否加粗 */
	protected void setTitleTextSize(float size, boolean isBold){
		// TextView.setTextSize(float) takes sp units; fake bold thickens the strokes when drawing
		// instead of switching to a bold typeface.
		if (txtTitle != null) {
			txtTitle.setTextSize(size);
			txtTitle.getPaint().setFakeBoldText(isBold);
		}
	}

	@Override
	public void showToast(int id) {
		// Throws Resources.NotFoundException for an unknown id.
		showToast(getResources().getString(id));
	}

	/** 显示toast --不带文字图片 */
	@Override
	public void showToast(String content) {
		showToast(content, -1, -1);
	}

	/** 显示toast --不带文字图片 */
	protected void showToast(String content, int x, int y) {
		CustomToast.Instance().showToastCustom(this, content,
				R.layout.toast_msg,
				R.id.txt_toast_message, Gravity.CENTER, x, y);
	}

	/** 显示toast --网络不可用时每1.2秒重复检测一次，超过次数后弹出网络设置对话框 */
	protected void showToast(final int id, final int second) {
		// Polls the network every 1.2 s and gives up after a number of checks. The argument named
		// second counts checks, not seconds. With second = 10, checks run at 0, 1.2, … 10.8 s, and
		// the tenth failed check at 10.8 s opens the settings dialog. initTimer first removes any
		// pending check and resets the count, so repeated calls never stack two loops.
		initTimer();
		// The runnable is built only once per activity, so it keeps the id and second of the first
		// call. Later calls restart the loop with those original values.
		if (runnable == null) {
			runnable = new Runnable() {
				@Override
				public void run() {
					Presenter presenter = getPresenter();
					// With no presenter the loop stops without reposting. The default getPresenter
					// returns null, so a subclass must override it for polling to work.
					if (presenter != null) {
						if (presenter.isNetAvailable()) {
							// Resets the count, so the next polling request again allows the full
							// number of checks.
							cancelTimer();
							showToast(R.string.net_unable_open_net_success);
							netCanUse();
						} else {
							timerCount += 1;
							// A second of zero or less opens the dialog on the first failed check.
							if (timerCount >= second) {
								cancelTimer();
								cancelToast();
								openNetSettingDialog(
										R.string.dialog_title_err_net,
										R.string.net_unable_prompt,
										R.string.net_unable_open_netsetting,
										R.string.btn_open_net_cancel,
										SimpleCoreActivity.this,
										new ICustomDialogClick() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												if (which == 0) {
													openNetSetting();
												}
											}
										});
							} else {
								// Shows the id message on every failed check before the next check
								// is scheduled.
								showToast(id);
								// Reposts this same runnable, which is what removeCallbacks in
								// cancelTimer later removes.
								handler.postDelayed(this, 1200);
							}
						}
					}
				}
			};
		}
		// A zero delay runs the first check on a later pass of the main loop, not inside this
		// call.
		handler.postDelayed(runnable, 0);
	}
}

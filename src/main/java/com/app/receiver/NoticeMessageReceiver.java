/*
 * Abstract receiver for connectivity changes and for clicks on the app's own notifications. On a
 * click, pushAction reads a NotificationForm from the "param" extra and passes it to
 * handleNotification, then clears the notifications. handleNotification reports the click and then
 * either starts the app, brings it forward, or forwards the client URL to the function router,
 * depending on whether an activity is recorded and whether the app is in the background.
 * Subclasses may override handleNotification.
 */
package com.app.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.FrNotificationsManager;

import java.io.Serializable;
import java.util.List;

public abstract class NoticeMessageReceiver extends BroadcastReceiver
{
	/**
	 * Brings the app's existing task forward by scanning up to 100 running tasks for one whose top
	 * activity belongs to this package; if none matches, it starts the launch intent.
	 */
	private static void actApp(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean isAppRunning = false;
		List<RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(100);
		for (RunningTaskInfo info : runningTaskInfo) {
			// 获取包目录
			if (info.topActivity.getPackageName().equals(context.getPackageName())) {
				isAppRunning = true;
				// 找到任务栏找到所在的包
				if (Build.VERSION.SDK_INT >= 11) {
					// On API 11 and later the task is moved as a whole; older versions restart the
					// top activity class instead, and NEW_TASK is needed because the context is
					// not an activity.
					activityManager.moveTaskToFront(info.id, 0);
				} else {
					try {
						Intent it = new Intent(context, Class.forName(info.topActivity.getClassName()));
						it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Only the first matching task is used.
				break;
			}
		}

		if (!isAppRunning) {
			PackageManager packageManager = context.getPackageManager();
			Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
			context.startActivity(launchIntent);
		}
	}

	private void pushAction(Context context, Intent intent)
	{

		// Built from the app config's count and icon, and used here only to remove notifications
		// at the end.
		FrNotificationsManager nm = new FrNotificationsManager(context, RuntimeData.getInstance().getAppConfig().notificationCount, RuntimeData.getInstance().getAppConfig().iconResourceId);
		Bundle bundle = intent.getExtras();
		NotificationForm form = null;
		if (bundle != null) {
			Serializable serializable = bundle.getSerializable("param");
			if (serializable != null) {
				// If the cast fails, form stays null and only the log line below runs.
				try {
					form = (NotificationForm) serializable;
				} catch (Exception e) {
				}
			}
		}

		if (form != null) {
			handleNotification(context, form.getType(), form);
		} else {
			MLog.e("XX", "pushAction:form==null");
		}
		// Runs whether or not a form was found.
		nm.removeNotification();

	}

	/**
	 * 1.app未被关闭
	 *   1)app在前台 -- do nothing
	 *   2)app在后台 -- 切换到前台 - 进入到指定页面
	 * 2.app被关闭
	 *   1)用户点击通知 - 通知监听 - 打开app - 进入到指定页面
	 */
	protected void handleNotification(Context context, int type, NotificationForm form) {
		MLog.d("XX", "NotificationReceiver: " + form.getClient_url());
		if (form != null) {
			// The push id is sent as a string.
			BaseControllerFactory.getUserController().pushClickReport(form.getPushId() + "", new RequestDataCallback<>());
		}
		Activity currentActivity = RuntimeData.getInstance().getCurrentActivity();
		// With no current activity recorded, the launch intent is started and carries client_url
		// as the "clientUrl" extra when it is non-empty.
		if (currentActivity == null) {
			MLog.w("XX", "NotificationReceiver:APP已被回收");
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (intent != null && !TextUtils.isEmpty(form.getClient_url()))
				intent.putExtra("clientUrl", form.getClient_url());
			if (null == intent) {
				MLog.e("XX", "APP not found!");
			} else {
				context.startActivity(intent);
			}
		} else {
			// activity位于后台，唤醒到前台
			if (Util.isApplicationBroughtToBackground(currentActivity)) {
				// An empty URL only brings the app forward; otherwise the URL goes to the current
				// function router.
				if (TextUtils.isEmpty(form.getClient_url()))
					actApp(context);
				else
					BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl(form.getClient_url());
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		MLog.i("XX", "NoticeMessageReceiver:" + intent.toString());
		// On a connectivity change the only step is the call to Util.isNetworkAvailable.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Util.isNetworkAvailable(context);
		} else if (intent.getAction().equals(context.getPackageName() + ".action.notification")) {
			pushAction(context, intent);
		}
	}

}

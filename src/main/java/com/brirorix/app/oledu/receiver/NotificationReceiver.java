/*
 * Turns broadcasts from the music notification into player actions and screen changes: next,
 * previous, play or pause, collect, close, and a tap on the notification itself. Each action
 * string is the package name followed by a suffix. A matching action drives the AudioPlayManager
 * singleton and posts a BaseConstants value on EventBus so open screens can refresh. If no player
 * instance exists, every broadcast just opens the app instead. A tap goes to the classroom screen
 * when RuntimeDataBase holds a playing audio id, and otherwise opens the app.
 */
package com.brirorix.app.oledu.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.form.BaseForm;
import com.app.model.RuntimeDataBase;
import com.app.model.form.NotificationForm;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.receiver.NoticeMessageReceiver;
import com.app.service.AudioPlayManager;
import com.app.service.BaseServiceMain;
import com.app.util.MLog;
import com.app.utils.BaseConstants;
import com.brirorix.app.oledu.activity.ClassRoomActivity;
import com.brirorix.app.oledu.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * <广播封装 > 
 */
public class NotificationReceiver extends NoticeMessageReceiver {

	@Override
	protected void handleNotification(Context context, int action,
			NotificationForm notificationForm) {
		super.handleNotification(context, action, notificationForm);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base receiver handles the intent first, before any of the music actions below are
		// checked.
		super.onReceive(context, intent);
		final String action = intent.getAction();
		AudioPlayManager playManger = AudioPlayManager.instance();
		// Without a player no control can be applied, so any action, even next or close, only
		// brings the app up.
		if (playManger == null) {
			startUpApp(context);
			return;
		}

		// For a package named p, the next action is "p.action.music.next"; an action that matches
		// no branch is ignored.
		if (action.equals(context.getPackageName() + ".action.music.next")) { // 下一首
			playManger.playSwitch(AudioPlayManager.PALYNEXT);
			EventBus.getDefault().post(BaseConstants.RECEIVER_NEXT);
		} else if (action.equals(context.getPackageName() + ".action.music.close")) {
			// Order matters here: playback stops and the notification goes before activities are
			// cleared, the exit is requested and the process is ended, so nothing after
			// System.exit runs.
			playManger.stop();
			BaseServiceMain.instance().closeMusicNotification();
			// 清理全部activity
			RuntimeDataBase.getInstance().cleanUpAllActivity();
			// Activity 退出请求
			ControllerFactory.getAppController().appExit();
			// 强制退出
			System.exit(0);
		} else if (action
				.equals(context.getPackageName() + ".action.music.collection")) { // 收藏
			collection();
		} else if (action.equals(context.getPackageName() + ".action.music.play")) {
			// Acts as a toggle: paused resumes and playing pauses; when the player is in neither
			// state, nothing happens and no event is posted.
			if (playManger.isPaused()) {
				playManger.play();
				EventBus.getDefault().post(BaseConstants.RECEIVER_PREV);
			} else if (playManger.isPlaying()) {
				playManger.pause();
				EventBus.getDefault().post(BaseConstants.RECEIVER_PAUSED);
			}
		} else if (action.equals(context.getPackageName() + ".action.music.previous")) { // 上一首
			playManger.playSwitch(AudioPlayManager.PLAYPREVIPUS);
			EventBus.getDefault().post(BaseConstants.RECEIVER_PREV);
		} else if (action.equals(context.getPackageName() + ".action.music.notification")) { // 点击通知
			// A null or empty id means there is no chapter to return to.
			if (!TextUtils.isEmpty(RuntimeDataBase.getInstance()
					.getPlayAudioID())) {
				// 进入课堂
				goToRoom(context);
			} else {
				// 启动app
				startUpApp(context);
			}
		}
	}

	/**
	 * 启动app
	 */
	private void startUpApp(Context context) {
		BaseServiceMain.instance().closeMusicNotification(); // 先关闭音乐通知
		// With no tracked activity the app has no screen open, so it is started from its launcher
		// entry; otherwise the app controller navigates to MainActivity.
		if (RuntimeDataBase.getInstance().getCurrentActivity() == null) { // 没有已开启的activity
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			context.startActivity(intent);
		} else {
			// 否则直接打开主界面
			ControllerFactory.getAppController().goTo(MainActivity.class, null);
		}
	}

	/**
	 * 进入课堂
	 * 
	 * @param context
	 */
	private void goToRoom(Context context) {
		Activity currentActivity = RuntimeDataBase.getInstance()
				.getCurrentActivity();
		if (currentActivity == null) { // 如果获取不到，则启动app
			Intent myIntent = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName()); // 启动app
			// getLaunchIntentForPackage returns null when the package has no launcher entry, so
			// this is logged instead of started.
			if (myIntent == null) {
				MLog.e("XX", "APP not found!");
			} else {
				context.startActivity(myIntent);
			}
		} else if (!(currentActivity instanceof ClassRoomActivity)) { // 如果当前不在课堂界面
			// The form passes the playing audio id to the classroom as its chapter id.
			BaseForm classRoomForm = new BaseForm();
			classRoomForm.setChapter_id(RuntimeDataBase.getInstance()
					.getPlayAudioID());
			ControllerFactory.getAppController().goTo(ClassRoomActivity.class,
					classRoomForm);
		}
	}

	/**
	 * 在notification上直接收藏/取消收藏
	 */
	private void collection() {
		// The request carries one pair, chapter_id set to the playing audio id.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// 章节id
		nameValuePairs.add(new NameValuePair("chapter_id",
				RuntimeDataBase.getInstance().getPlayAudioID()));

		// The same request both collects and uncollects, so the local flag is flipped rather than
		// read from the response.
		BaseControllerFactory
				.getProductsController()
				.course_collections_create(nameValuePairs,
						new RequestDataCallback<GeneralResultP>() {

							@Override
							public void dataCallback(GeneralResultP result) {
								super.dataCallback(result);
								// A null or error result leaves the flag, the screens and the
								// notification unchanged.
								if (result != null && result.isErrorNone()) {
									RuntimeDataBase.getInstance()
											.setCollection(
													!RuntimeDataBase
															.getInstance()
															.isCollection());
									// 收藏同时，更新当前界面
									EventBus.getDefault().post(
											BaseConstants.RECEIVER_COLLECTION);
									// 更新通知栏
									BaseServiceMain.instance()
											.setMusicNotification();
								}
							}
						});
	}

}

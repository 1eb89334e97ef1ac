/*
 * Keeps process-wide chat UI state: a list of shown activities, a flag telling whether a chat
 * screen is open, and the provider that decides whether a message may notify, sound or vibrate.
 * Activities must push themselves when shown and pop when hidden for hasForegroundActivies to
 * report whether any remain. The flag and the provider are only as current as the last calls to
 * their setters.
 */
package com.app.hx.ui;

import android.app.Activity;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信UI基础类
 */
public class HxUI {
	private static HxUI instance;
	/**
	 * Newest first, because pushActivity inserts at index 0; it skips an activity already present,
	 * so each appears at most once.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();
	private boolean hasActivity = false;
	/**
	 * Null until setSettingsProvider is called; getSettingsProvider returns whatever was last set,
	 * including null.
	 */
	private HxUI.EaseSettingsProvider settingsProvider;

	private HxUI() {

	}

	public static synchronized HxUI getInstance() {
		if (instance == null) {
			instance = new HxUI();
		}
		return instance;
	}

	public HxUI.EaseSettingsProvider getSettingsProvider() {

		return this.settingsProvider;
	}

	public boolean hasChatActivity() {
		return this.hasActivity;
	}

	public boolean hasForegroundActivies() {
		return this.activityList.size() != 0;
	}

	public void popActivity(Activity activity) {
		this.activityList.remove(activity);
	}

	public void pushActivity(Activity activity) {
		if (!this.activityList.contains(activity)) {
			this.activityList.add(0, activity);
		}
	}

	/**
	 * Returns the value just stored, not the previous one.
	 */
	public boolean setChatActivity(boolean hasActivity) {
		this.hasActivity = hasActivity;
		return hasActivity;
	}

	public void setSettingsProvider(HxUI.EaseSettingsProvider settingsProvider) {
		this.settingsProvider = settingsProvider;
	}

	/**
	 * 消息提醒设置
	 */
	public interface EaseSettingsProvider {
		boolean isMsgNotifyAllowed(EMMessage message);

		boolean isMsgSoundAllowed(EMMessage message);

		boolean isMsgVibrateAllowed(EMMessage message);

		boolean isSpeakerOpened();
	}
	/**
	 * Inner, non-static class, so an instance needs an HxUI, as in HxUI.getInstance().new
	 * DefaultSettingsProvider(); every check answers true.
	 */
	public class DefaultSettingsProvider implements HxUI.EaseSettingsProvider {
		public DefaultSettingsProvider() {
		}

		@Override
		public boolean isMsgNotifyAllowed(EMMessage message) {
			return true;
		}

		@Override
		public boolean isMsgSoundAllowed(EMMessage message) {
			return true;
		}

		@Override
		public boolean isMsgVibrateAllowed(EMMessage message) {
			return true;
		}

		@Override
		public boolean isSpeakerOpened() {
			return true;
		}
	}
}

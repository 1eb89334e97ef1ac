/*
 * Turns notification audio-control broadcasts into AudioPlayManager calls: play/pause, next or
 * previous.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.app.service.AudioPlayManager;

public class AudioPlayReceiver extends BroadcastReceiver{

	public static final String AUDIO_PLAY_ACTION ="action.notifiction.audio.play";
	public static final String EXTRA="extra";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action only has to be non-empty; the command itself is read from the EXTRA string.
		if(TextUtils.isEmpty(intent.getAction()))return;
		String action=intent.getStringExtra(EXTRA);
		Log.d("ljx","AudioPlayReceiver"+action);
		// A missing or unknown extra matches no branch, so nothing is played.
		if(TextUtils.equals(action, "action.music.play")){
			AudioPlayManager.instance().playpause();
		}else if(TextUtils.equals(action, "action.music.next")){
			AudioPlayManager.instance().playSwitch(AudioPlayManager.PALYNEXT);
		}else if(TextUtils.equals(action, "action.music.previous")){
			AudioPlayManager.instance().playSwitch(AudioPlayManager.PLAYPREVIPUS);
		}

	}
}

/*
 * Wraps one MediaPlayer that plays files bundled in the app's assets and can draw onto a Surface
 * for video. The constructor creates the player and attaches listeners that do nothing. play(url)
 * pauses, resets, opens the asset and prepares it synchronously, and start then begins from the
 * first position. release frees the player and clears the field.
 */
package com.brirorix.app.oledu.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class MediaPlayerManager{
	private MediaPlayer mMediaPlayer;

	private Context mContext;

	private MediaPlayer.OnPreparedListener mPreparedListener = mp -> {
	};
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false means MediaPlayer goes on to call the completion listener after an
			// error.
			return false;
		}

	};
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
		}

	};

	public MediaPlayerManager(Context context) {
		super();
		// Keeping the application context stops this object from holding an Activity alive.
		this.mContext = context.getApplicationContext();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
	}

	public void closeAudio(){
		if(mMediaPlayer!=null){
			// Volume 0 mutes without stopping playback; openAudio restores half volume on both
			// channels.
			mMediaPlayer.setVolume(0, 0);
		}
	}

	public void openAudio(){
		if(mMediaPlayer!=null){
			mMediaPlayer.setVolume(0.5f, 0.5f);
		}
	}

	public void pause(){
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}
	public void play(String url) {
		pause();
		// reset puts the player back to idle, which setDataSource needs before a new source can be
		// set.
		reset();
		try {
			// url is a path inside the assets folder; on IOException the trace is printed and the
			// player stays unprepared.
			AssetFileDescriptor afd = mContext.getAssets().openFd(url);
			mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mMediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void release(){
		if (mMediaPlayer != null) {
			// Listeners are cleared before stopping so no callback reaches this object during
			// teardown.
			mMediaPlayer.setOnErrorListener(null);
			mMediaPlayer.setOnPreparedListener(null);
			mMediaPlayer.setOnCompletionListener(null);
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	public void reset(){
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
	}
	public void setSurface(Surface surface) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setSurface(surface);
		}
	}
	public void start() {
		if (!mMediaPlayer.isPlaying()) {
			// Every start rewinds to 0, so it plays from the beginning; a call while already
			// playing is ignored.
			mMediaPlayer.seekTo(0);
			mMediaPlayer.start();
		}
	}

}

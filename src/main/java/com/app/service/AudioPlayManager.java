/*
 * Plays course audio through one shared MediaPlayer, either a single item or a list walked by
 * position. A new item goes through playNewUrl, which resets the player, sets a proxied data
 * source and calls prepareAsync. onPrepared then calls start, which marks the state playing, holds
 * a Wi-Fi lock, notifies listeners and posts a 500 ms progress runnable. onCompletion either
 * advances to the next list item or parks the state as paused. The state int is kept apart from
 * MediaPlayer's own state. pause and stop save progress through GreenDaoManager.
 */
package com.app.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.app.activity.BaseActivity;
import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.database.GreenDaoManager;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.util.MLog;
import com.app.utils.HttpProxyCacheUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers itself as all four MediaPlayer callbacks and fans each event out to every registered
 * AudioLinstener.
 */
public class AudioPlayManager implements OnBufferingUpdateListener, OnPreparedListener, OnErrorListener, OnCompletionListener {

	private static AudioPlayManager _instance = null;
	final private String TAG = "XX";
	/**
	 * Creates the singleton on first call only, so the context passed then is kept and later
	 * contexts are ignored.
	 */
	public static AudioPlayManager instance(Context context) {
		if (_instance == null) {
			_instance = new AudioPlayManager(context);
		}
		return _instance;
	}
	/**
	 * Returns null until instance(Context) has run at least once.
	 */
	public static AudioPlayManager instance() {
		return _instance;
	}

	/**
	 * Becomes null after release(); playNewUrl rebuilds it through initMediaPlayer and playLocal
	 * creates a bare one.
	 */
	private MediaPlayer mMediaPlayer;


	/**
	 * Raw, unproxied URL of the current item; play(CourseWaresB) compares against it to choose
	 * resume over reload, and stop and onError clear it so the next play reloads.
	 */
	private String audioUrl = "";
	private BaseActivity currentActivity = null;

	/**
	 * onError receives 1 when playNewUrl hits an IllegalStateException and 2 when playLocal fails.
	 */
	public interface AudioLinstener {
		public void onPausePlayer();

		public void onBufferingUpdate(MediaPlayer mp, int percent);

		public void onError(int errorExtra);

		public void onCompletion();

		public void onPublish(int currentTime);

		public void onStartPlay(CourseWaresB courseWaresB);
	}

	/**
	 * 课程音频列表
	 */
	private List<String> urls = new ArrayList<String>();
	private static final long TIME_UPDATE = 500;
	/**
	 * Stays null until the first regLinstener call, which is why every loop over it is
	 * null-checked.
	 */
	private Set<AudioLinstener> linsteners = null;
	private Handler handler;
	private Context context;
	/**
	 * Pending seek in milliseconds, applied once by the next start() and then reset to 0; 0 means
	 * no seek.
	 */
	private int startMsec = 0;

	/**
	 * Playlist indexed by position; play(List) stores the caller's list itself, so stop() clearing
	 * it also empties that caller's list.
	 */
	private List<CourseWaresB> courseWaresS = new ArrayList<CourseWaresB>();
	/**
	 * Item currently loaded; pause and stop use its id and type when saving progress.
	 */
	private CourseWaresB courseWaresB = null;



	private WifiLock wifiLock;

	//	position 在列表播放时，指向音频的具体位置，状态播放切换也用到
	private int position = 0;

	/**
	 * Only the STATE_ constants below are assigned; changes come from start, stopPlay, pause,
	 * onCompletion, onError, release, setStatus and playNewUrl(CourseWaresB).
	 */
	private int state = 0;
	private final int STATE_IDLE = 0;
	private final int STATE_PREPAREING = 1;
	private final int STATE_PLAYING = 2;
	private final int STATE_PAUSE = 3;
	private com.app.message.NotificationBarManager pmnm = null;

	//下一个播放
	public static int PALYNEXT = 1;
	//上一个播放
	public static int PLAYPREVIPUS = 2;



	/**
	 * Partial wake lock keeps the CPU running during playback, and the full Wi-Fi lock keeps the
	 * radio up for streaming; RuntimeData's app config must already be available.
	 */
	private AudioPlayManager(Context context) {
		this.context = context;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置类型  
		mMediaPlayer.setOnBufferingUpdateListener(this);// 设置监听
		mMediaPlayer.setOnPreparedListener(this);// 设置监听
		mMediaPlayer.setOnErrorListener(this);// 设置监听
		mMediaPlayer.setOnCompletionListener(this);// 设置监听
		pmnm = new com.app.message.NotificationBarManager(context,1,RuntimeData.getInstance().getAppConfig().notificationIcon);
		mMediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);//这个就是相对的PowerManager.WakeLock
		WifiManager wm = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
		// Main-looper handler, so the progress runnable and its listener calls run on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper());

	}
	/**
	 * Reschedules itself every TIME_UPDATE (500 ms) until pause, onError or the end of the list removes it. It reports
	 * the position only while state is playing.
	 */
	private  Runnable mPublishRunnable  = new Runnable() {

		@Override
		public void run() {
			if (isPlaying() && linsteners != null) {
				for (AudioLinstener l : linsteners) {
					l.onPublish(mMediaPlayer.getCurrentPosition());
				}
			}
			handler.postDelayed(this, TIME_UPDATE);
		}
	};

	/**
	 * Reached from onPrepared for a new item and from play() and resume() for a paused one.
	 */
	private void start() {
		if (mMediaPlayer == null) {
			return;
		}
		// WifiLock is reference-counted by default, and playNewUrl(String) acquires it too, so
		// checking first keeps one release enough.
		if (!wifiLock.isHeld())
			wifiLock.acquire();
		mMediaPlayer.start();
		state = STATE_PLAYING;
		if (linsteners != null) {
			for (AudioLinstener l : linsteners) {
				l.onStartPlay(courseWaresB);
			}
		}
		handler.post(mPublishRunnable);
		if (currentActivity != null) {
			currentActivity.hideProgress();
		}
		// Seek runs after start; e.g. setStartSeekTo(30000) then a new item seeks to 30 s once
		// prepared, and the reset to 0 keeps a later resume from seeking again.
		if (startMsec > 0) {
			seekTo(startMsec);
			startMsec = 0;
		}
		Notifier.get().updateNotifyStatus(true);
	}

	/**
	 * stop() is only valid from started or paused; reset() always follows and returns the player
	 * to its idle state so a new data source can be set, while listeners and the runnable are left
	 * untouched.
	 */
	private void stopPlay() {
		if (mMediaPlayer != null) {
			if (isPlaying() || isPaused())
				mMediaPlayer.stop();
			state = STATE_IDLE;
			mMediaPlayer.reset();
			if(wifiLock.isHeld())
				wifiLock.release();
		}
	}

	public MediaPlayer getCurrentMediaPlayer() {
		return mMediaPlayer;
	}

	public CourseWaresB getCurrentPlayInfo() {
		return courseWaresB;
	}

	/**
	 * Returns -1 both without a player and when MediaPlayer throws, such as in a state with no
	 * valid position.
	 */
	public int getCurrentPosition() {
		if (mMediaPlayer == null) {
			return -1;
		}
		try {
			return  mMediaPlayer.getCurrentPosition();
		} catch (Exception e) {
			MLog.e(TAG, "AudioPlayManager:MediaPlayer:getCurrentPosition:" + e.toString());
		}
		return -1;
	}

	/**
	 * Reports 0 while idle or preparing, when no valid duration exists yet.
	 */
	public int getDuration() {
		if (mMediaPlayer == null) {
			return 0;
		}
		if (isPlaying() || isPaused()) {
			return mMediaPlayer.getDuration();
		}
		return 0;
	}
	/**
	 * Prepares synchronously on the calling thread and ends any current playback first; the player
	 * is left reset, and 0 is returned on IOException.
	 */
	public int getLocalDuration(String url) {
		stopPlay();
		int localDuration = 0;
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepare();
			localDuration = mMediaPlayer.getDuration();
		} catch (IOException e) {
			MLog.e(TAG, "AudioPlayManager:getLocalDuration:" + e.toString());
		}
		stopPlay();
		return localDuration;
	}

	public String getPlayUrl() {
		return audioUrl;
	}

	public int getPosition() {
		return position;
	}

	public List<CourseWaresB> getUrls() {
		return courseWaresS;
	}
	/**
	 * Same wiring as the constructor, but it creates no notification manager or handler and
	 * replaces wifiLock with a fresh one.
	 */
	public void initMediaPlayer(){
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置类型  
		mMediaPlayer.setOnBufferingUpdateListener(this);// 设置监听
		mMediaPlayer.setOnPreparedListener(this);// 设置监听
		mMediaPlayer.setOnErrorListener(this);// 设置监听
		mMediaPlayer.setOnCompletionListener(this);// 设置监听
		mMediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);//这个就是相对的PowerManager.WakeLock
		WifiManager wm = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
	}
	public boolean isIDLE() {
		return (state == STATE_IDLE);
	}

	public boolean isPaused() {
		return (state == STATE_PAUSE);
	}

	public boolean isPlaying() {
		return (state == STATE_PLAYING);
	}

	public boolean isPrepare() {
		return (state == STATE_PREPAREING);
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		MLog.d(TAG, percent + "% buffer");
		if (linsteners != null) {
			for (AudioLinstener l : linsteners) {
				l.onBufferingUpdate(mp, percent);
			}
		}
	}

	/**
	 * Acts only when state is playing. In a 3-item list, position 1 gives 1 < 2, so index 2 plays
	 * next. At position 2 the runnable is removed, the lock released and the state set to pause.
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		MLog.e("hdp", "播放完成onCompletion:position" + position);
		if (isPlaying()) {
			if (linsteners != null) {
				for (AudioLinstener l : linsteners) {
					l.onCompletion();
				}
			}
			if (courseWaresS.size() > 0 && position < courseWaresS.size() - 1) {
				playSwitch(PALYNEXT);
			} else if (isPlaying()) {
				handler.removeCallbacks(mPublishRunnable);
				if(wifiLock.isHeld())
					wifiLock.release();
				// With state paused, playpause() calls start(), and MediaPlayer restarts a
				// completed stream from the beginning.
				state = STATE_PAUSE;
			}
			BaseServiceMain.instance().setMusicNotification();
		}
	}
	/**
	 * Returning false makes MediaPlayer also call onCompletion. State is set to idle before
	 * returning, so onCompletion's isPlaying check skips the listener calls and the auto-advance.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Both switches only build readable names for the log; a what code not listed stays as its
		// decimal text.
		String errorWhat = what + "";
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN :
			errorWhat = "MEDIA_ERROR_UNKNOWN";
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED :
			errorWhat = "MEDIA_ERROR_SERVER_DIED";
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK :
			errorWhat = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
			break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED:
				errorWhat = "MEDIA_ERROR_MALFORMED";
				break;
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
					errorWhat = "MEDIA_ERROR_TIMED_OUT";
					break;
					case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
						errorWhat = "MEDIA_ERROR_UNSUPPORTED";
						break;
						case MediaPlayer.MEDIA_ERROR_IO:
							errorWhat = "MEDIA_ERROR_IO";
							break;
	}

	String errorExtra = extra + "";
	switch (extra) {
	case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING :
		errorExtra = "MEDIA_INFO_BAD_INTERLEAVING";
		break;
	case MediaPlayer.MEDIA_INFO_BUFFERING_END :
		errorExtra = "MEDIA_INFO_BUFFERING_END";
		break;
	case MediaPlayer.MEDIA_INFO_BUFFERING_START :
		errorExtra = "MEDIA_INFO_METADATA_UPDATE";
		break;
	case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE :
		errorExtra = "MEDIA_INFO_NOT_SEEKABLE";
		break;
	case MediaPlayer.MEDIA_INFO_UNKNOWN :
		errorExtra = "MEDIA_INFO_UNKNOWN";
		break;
	case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING :
		errorExtra = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
		break;
	case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START :
		errorExtra = "MEDIA_INFO_VIDEO_RENDERING_START";
		break;
	case MediaPlayer.MEDIA_INFO_METADATA_UPDATE :
		errorExtra = "MEDIA_INFO_METADATA_UPDATE";
		break;
		default:
			errorExtra = "MEDIA_INFO_PlAY_ERROR";
	}
	MLog.w(TAG, "AudioPlayManager:MediaPlayer错误:" + errorWhat+","+ errorExtra);

	// reset() drops the failed source, and listeners hear a pause. The current activity must be a
	// CoreActivity because of the cast.
	if (mMediaPlayer != null) {
		mMediaPlayer.reset();
		handler.removeCallbacks(mPublishRunnable);
		if (linsteners != null) {
			for (AudioLinstener l : linsteners) {
				l.onPausePlayer();
			}
		}
		if (RuntimeData.getInstance().getCurrentActivity() != null) {
			CoreActivity co = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
			co.showToast("errorExtra");
		}
		state = STATE_IDLE;
		audioUrl = "";

	}
	return false;
}
	

	/**
	 * Fires once prepareAsync finishes and starts playback straight away.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		start();
	}

	/**
	 * Does nothing unless state is playing. It saves the item id, the current millisecond position
	 * and the type under the stored play-audio id.
	 */
	public void pause() {
		if (mMediaPlayer != null && isPlaying()) {
			mMediaPlayer.pause();
			if(wifiLock.isHeld())
				wifiLock.release();
			handler.removeCallbacks(mPublishRunnable);
			if (linsteners != null) {
				for (AudioLinstener l : linsteners) {
					l.onPausePlayer();
				}
			}
			state = STATE_PAUSE;
			if (courseWaresB != null) {
				setUpDb(RuntimeDataBase.getInstance().getPlayAudioID(), courseWaresB.getId(), mMediaPlayer.getCurrentPosition(), courseWaresB.getType());
			}
			Notifier.get().updateNotifyStatus(false);
		}
	}

	/**
	 * Calls start() without checking state; playpause() reaches it only when paused.
	 */
	public void play() {
		start();
	}

	/**
	 * When the URL equals audioUrl, resume() acts only if paused, so a playing or preparing item
	 * is left as is.
	 */
	public void play(CourseWaresB cwB) {
		if (cwB == null || TextUtils.isEmpty(cwB.getAudio_url())) {
			return;
		}
		this.courseWaresB = cwB;
		if (cwB.getAudio_url().equals(audioUrl)) {
			resume();
		} else {
			playNewUrl(cwB);
		}
		audioUrl = cwB.getAudio_url();

	}

	/**
	 * Keeps the current position, so it must already be a valid index into the new list; e.g.
	 * position 2 with a 2-item list throws.
	 */
	public void play(List<CourseWaresB> url) {
		if (url != null && url.size() > 0) {
			courseWaresS = url;
			play(url.get(position));
		}
	}

	/**
	 * Prepares and starts synchronously but never sets state, so isPlaying() stays false, and
	 * pause() and the progress runnable ignore this playback.
	 */
	public void playLocal(String url) {
		if(mMediaPlayer==null){
			mMediaPlayer = new MediaPlayer();
		}
		try {
			stopPlay();
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			MLog.e(TAG, "AudioPlayManager:playLocal:" + e.toString());
			if (linsteners != null) {
				for (AudioLinstener l : linsteners) {
					l.onError(2);
				}
			}
		}

	}

	/**
	 * stop() here clears the list and current item before loading. State is not set to preparing,
	 * and any error other than IllegalStateException is only logged.
	 */
	public void playNewUrl(String url) {
		if(mMediaPlayer==null){
			initMediaPlayer();
		}
		try {
			RuntimeDataBase.getInstance().setPlayAudioUrl("");
			stop();
			wifiLock.acquire();
			mMediaPlayer.setDataSource(context, Uri.parse(url));
			// 异步播放。
			mMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			MLog.e(TAG, "AudioPlayManager:MediaPlayer IllegalArgumentException:" + e.toString());
		} catch (IllegalStateException e) {
			MLog.e(TAG, "AudioPlayManager:MediaPlayer IllegalStateException:" + e.toString());
			if (linsteners != null) {
				for (AudioLinstener l : linsteners) {
					l.onError(1);
				}
			}
		} catch (IOException e) {
			MLog.e(TAG, "AudioPlayManager:MediaPlayer IOException:" + e.toString());
		} finally {
			MLog.d(TAG, "AudioPlayManager:mediaPlayer:播放音乐:" + url);
		}
	}

	/**
	 * Does nothing past either end; e.g. previous at position 0 or next at the last index.
	 */
	public void playSwitch(int action) {
		if (courseWaresS.size() <= 0) {
			return;
		}
		if (action == PALYNEXT) {
			if (position < courseWaresS.size() - 1) {
				// pause() runs while courseWaresB is still the old item, so that item's progress
				// is saved before play() replaces it.
				pause();
				position++;
				play(courseWaresS.get(position));
			}
		} else if (action == PLAYPREVIPUS) {
			if (position > 0) {
				position--;
				pause();
				play(courseWaresS.get(position));
			}

		}

	}
	/**
	 * Does nothing while idle or preparing.
	 */
	public void playpause() {
		if (isPlaying()) {
			pause();
		} else if (isPaused()) {
			play();
		}
	}

	public void regLinstener(AudioLinstener l) {
		if (linsteners == null) {
			linsteners = new HashSet<AudioLinstener>();
		}
		if (!linsteners.contains(l)) {
			linsteners.add(l);
		}
	}

	/**
	 * Frees the native player and removes the notification; the next playNewUrl call rebuilds the
	 * player.
	 */
	public void release() {
		MLog.d("ljx", "audioplaymannager  release");
		if (mMediaPlayer != null) {
			stopPlay();
			mMediaPlayer.release();
			mMediaPlayer = null;
			state = STATE_IDLE;
		}
		Notifier.get().removeNotify();
	}

	public void resume() {
		if (isPaused()) {
			start();
		}
	}

	/**
	 * The parameter is milliseconds, not a list index. Targets past the duration are ignored, and
	 * exceptions from a wrong player state are logged.
	 */
	public void seekTo(int position) {
		if (mMediaPlayer == null) {
			return;
		}
		try {
			if (position > mMediaPlayer.getDuration()) {
				return;
			}
			mMediaPlayer.seekTo(position);
		} catch (Exception e) {
			MLog.e(TAG, "AudioPlayManager:seekTo:" + e.toString());
		}

	}

	public void setPlayInfo(CourseWaresB courseWaresB) {
		this.courseWaresB = courseWaresB;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setStartSeekTo(int startMsec) {
		this.startMsec = startMsec;
	}

	/**
	 * Forces the idle state without touching the player.
	 */
	public void setStatus() {
		state = STATE_IDLE;
	}

	protected void setUpDb(String musicID, String historyID, int musicTime, String type) {
		GreenDaoManager.getInstance().updatadata(musicID, historyID, musicTime, type);

	}
	/**
	 * Moves position to the current item's index, found through CourseWaresB.equals; if the item
	 * is absent, position keeps its old value.
	 */
	public void setUrls(List<CourseWaresB> courseWares) {
		this.courseWaresS = courseWares;
		if (courseWaresB != null && courseWaresS != null && !courseWaresS.isEmpty()) {
			int index = courseWaresS.indexOf(courseWaresB);
			if(index>=0){
				setPosition(index);
			}
		}

	}
	/**
	 * Saves progress, then pause() saves again if playing, before the item is cleared and the
	 * player reset.
	 */
	public void stop() {
		if (courseWaresS != null) {
			courseWaresS.clear();
		}
		if(courseWaresB!=null && mMediaPlayer!=null){
			setUpDb(RuntimeDataBase.getInstance().getPlayAudioID(), courseWaresB.getId(), mMediaPlayer.getCurrentPosition(), courseWaresB.getType());
		}
		pause();
		audioUrl = "";
		courseWaresB = null;
		stopPlay();
	}

	public void unRegLinstener(AudioLinstener l) {
		if (linsteners != null) {
			linsteners.remove(l);
		}
	}

	/**
	 * Stops VoicePlayer and leaves any room with an id above 0 before loading. It then streams
	 * through the HttpProxyCacheUtil proxy URL, which is also stored in RuntimeDataBase.
	 */
	public void playNewUrl(CourseWaresB cwB) {
		if(mMediaPlayer==null){
			initMediaPlayer();
		}
		try {
			VoicePlayer.get().stop();
			if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
				BaseControllerFactory.getCurrentFunctionRouterImpl().exitRoom(FRuntimeData.getInstance().getCurrentRoomId());
			}
			this.courseWaresB = cwB;
			mMediaPlayer.reset();
			String proxyUrl = HttpProxyCacheUtil.getAudioProxy().getProxyUrl(cwB.getAudio_url());
			mMediaPlayer.setDataSource(proxyUrl);
			RuntimeDataBase.getInstance().setPlayAudioUrl(proxyUrl);
			// 异步播放。
			mMediaPlayer.prepareAsync();
			// Position becomes the item's list index, or 0 when the list is empty or lacks the
			// item.
			if (courseWaresS == null || courseWaresS.isEmpty()) {
				setPosition(0);
			} else {
				int index = courseWaresS.indexOf(cwB);
				if(index>=0){
					setPosition(index);
				}else{
					setPosition(0);
				}
			}

			state = STATE_PREPAREING;
			GreenDaoManager.getInstance().updataLastData(RuntimeDataBase.getInstance().getPlayAudioID(), RuntimeDataBase.getInstance().getPlayImageUrl(), cwB.getType());
			// Records the new item with a fixed time value of 100.
			setUpDb(RuntimeDataBase.getInstance().getPlayAudioID(), cwB.getId(), 100, cwB.getType());

		} catch (IllegalArgumentException e) {
			MLog.e(TAG, "AudioPlayManager:MediaPlayer IllegalArgumentException:" + e.toString());
		} catch (IllegalStateException e) {
			MLog.e(TAG, "AudioPlayManager:MediaPlayer IllegalStateException:" + e.toString());
			if (linsteners != null) {
				for (AudioLinstener l : linsteners) {
					l.onError(1);
				}
			}
		} catch (IOException e) {
			MLog.e(TAG, "AudioPlayManager:MediaPlayer IOException:" + e.toString());
		}
	}
}

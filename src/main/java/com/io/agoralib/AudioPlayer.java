/*
 * Plays a per-user music list through the RTC engine's audio mixing. The list is stored in
 * MusicDao, and the play index and volume are stored in SPManager. init creates a main-looper
 * Handler and loads the cached user's songs. play and startPlayer start mixing the song at the
 * stored index, and mPublishRunnable then polls the position to report progress and move on near
 * the end. The state field gates pause, resume and seek.
 */
package com.io.agoralib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.model.BaseAppContext;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.Music;
import com.app.util.MLog;
import com.app.util.SPManager;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioPlayer {

    /**
     * Polling interval for mPublishRunnable, in milliseconds.
     */
    private static final long TIME_UPDATE = 300L;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_STOP = 4;
    /**
     * Modes read by next(); any value other than 2 or 3 behaves as in-order play.
     */
    private static final int PLAY_WITH_ORDER = 1;
    private static final int PLAY_WITH_SINGLE_CYCLE = 2;
    private static final int PLAY_WITH_RANDOM = 3;

    /**
     * Runs on the main-looper handler and keeps itself alive by re-posting. Only pausePlayer and
     * destory cancel it, through removeCallbacks.
     */
    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (rtcEngine == null) return;
                // Advances once the position comes within 2000 of a known duration. For example,
                // with a duration of 180000 the switch happens at 178000. A duration of 0 never
                // triggers it.
                if (rtcEngine.getAudioMixingDuration() > 0 && rtcEngine.getAudioMixingCurrentPosition() >= rtcEngine.getAudioMixingDuration() - 2000) {
                    next();
                }

                for (OnPlayerEventListener listener : listeners) {
                    listener.onPublish(rtcEngine.getAudioMixingCurrentPosition());
                }
            }
            // Reschedules even when not playing, so polling continues until the callbacks are
            // removed.
            handler.postDelayed(this, TIME_UPDATE);
        }
    };
    private static AudioPlayer instance;
    private Handler handler;
    private int state = STATE_IDLE;
    private RtcEngine rtcEngine = null;
    private List<Music> musicList = new ArrayList<>();
    private List<OnPlayerEventListener> listeners = new ArrayList<>();
    private int current_position = 0;
    /**
     * While false, play, playMusic, playSoundEffect and resumePlayer return without doing
     * anything.
     */
    private boolean canPlay = true;

    private int PlayMode = PLAY_WITH_ORDER;
    public static AudioPlayer get() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Assigns the field before calling seekVolume, because seekVolume uses the field to reapply
     * the saved volume.
     */
    private RtcEngine getRtcEngine() {
        rtcEngine = AgoraHelper.getInstance().getRtcEngine();
        if (rtcEngine != null)
            seekVolume(getCurrent_Volume());
        return rtcEngine;
    }

    private boolean musicFileExist(Music music) {
        return music != null && music.getFile_local_url() != null && new File(music.getFile_local_url()).exists();
    }

    /**
     * The index is kept in SPManager rather than in a field, so getPlayPosition always reads it
     * back and range-checks it.
     */
    private void setPlayPosition(int position) {
        SPManager.getInstance().putInt("play_position", position);
    }

    /**
     * Stamps the cached user id (when it is positive) and the current time on the song. The song
     * is appended only if no equal entry exists, but it is inserted into MusicDao every time.
     */
    public void addMusic(Music music) {
        int wxUserId = SPManager.getInstance().getInt("music_user_id");
        if (wxUserId > 0) {
            music.setUser_id(wxUserId);
        }
        music.setDown_at(System.currentTimeMillis());
        if (musicList == null)
            musicList = new ArrayList<>();
        if (musicList.indexOf(music) < 0) {
            musicList.add(music);
        }
        MusicDao.getInstance().insert(music);
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (listeners == null) init();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes only the first equal entry, through removeMusic, which also deletes the file and the
     * database row.
     */
    public void deleteMusic(Music music) {
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).equals(music)) {
                removeMusic(i);
                break;
            }
        }
    }


    /**
     * Needs handler to be non-null, which means init must have run.
     */
    public void destory() {
        stopPlayer();
        handler.removeCallbacks(mPublishRunnable);
    }

    /**
     * Needs rtcEngine to be set, so initPalyEngin must have run.
     */
    public long getAudioDurition() {
        return rtcEngine.getAudioMixingDuration();
    }

    public long getAudioPosition() {
        if (rtcEngine == null) return 0;
        if (isPlaying() || isPausing())
            return rtcEngine.getAudioMixingCurrentPosition();
        else return 0;
    }

    /**
     * A missing or non-positive saved volume becomes 100.
     */
    public int getCurrent_Volume() {
        int current_volume = SPManager.getInstance().getInt("music_volume");
        if (current_volume <= 0) current_volume = 100;
        return current_volume;
    }

    /**
     * Keeps scanning after a match, so it returns the last equal index, or -1 if there is none.
     */
    public int getMusicPosition(Music music) {
        int position = -1;
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).equals(music)) {
                position = i;
            }
        }
        return position;
    }

    public int getPlayMode() {
        return PlayMode;
    }

    public Music getPlayMusic() {  //取得当前播放的歌曲信息
        if (musicList == null || musicList.isEmpty()) return null;
        return musicList.get(getPlayPosition());
    }

    /**
     * An out-of-range stored index is reset to 0 and saved back. For example, 5 with a 3-song list
     * becomes 0, and so does any index with an empty list.
     */
    public int getPlayPosition() {
        int position = SPManager.getInstance().getInt("play_position");
        if (position < 0 || position >= musicList.size()) {
            position = 0;
            setPlayPosition(position);
        }
        return position;
    }

    /**
     * Runs only once, since a non-null handler marks it as done. The user id comes from the cache,
     * or else from the logged-in user, which is then cached. With no positive id, musicList keeps
     * its current contents.
     */
    public void init() {
        if (handler != null) return;
        handler = new Handler(Looper.getMainLooper());
        int user_id = SPManager.getInstance().getInt("music_user_id");//缓存中取得当前用户Id
        if (user_id == 0 && BaseControllerFactory.getUserController().getCurrentLocalUser() != null) {
            user_id = BaseControllerFactory.getUserController().getCurrentLocalUser().getId();
            SPManager.getInstance().putInt("music_user_id", BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
        }
        MLog.d("ljx", "user_id:" + user_id);
        if (user_id > 0) {
            musicList = MusicDao.getInstance().findALlMusicsByUserId(user_id);
            MLog.d("ljx", "musicList.size==:" + musicList.size());
        }
    }

    public void initPalyEngin() {
        init();
        rtcEngine = getRtcEngine();
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isStoping() {
        return state == STATE_STOP;
    }

    /**
     * Single cycle replays the stored index. Random mode may pick the current song again. In-order
     * mode calls play(index + 1), which wraps past the end back to 0.
     */
    public void next() {   //播放下一首
        if (PlayMode == PLAY_WITH_SINGLE_CYCLE) {  //单曲循环
            play(getPlayPosition());
        } else if (PlayMode == PLAY_WITH_RANDOM) {   //随机播放,从list中随机取一首进行播放
            if (musicList != null && !musicList.isEmpty()) {
                Random random = new Random();
                int position = random.nextInt(musicList.size());
                play(position);
            }
        } else {
            play(getPlayPosition() + 1);
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending post on the handler, which stops
     * progress polling. With no handler, mixing is paused but state and listeners are left
     * untouched.
     */
    public void pausePlayer() {
        if (rtcEngine != null)
            rtcEngine.pauseAudioMixing();
        if (handler == null) return;
        handler.removeCallbacksAndMessages(null);
        state = STATE_PAUSE;
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
    }

    /**
     * The position wraps before being saved: below 0 becomes the last index, and size or above
     * becomes 0. With 4 songs, -1 becomes 3 and 4 becomes 0. startPlayer then reads the saved
     * index back.
     */
    public void play(int position) {   //播放歌曲，position是歌曲列表当中位置
        if (!canPlay) return;
        initPalyEngin();
        if (rtcEngine == null) return;
        if (musicList == null || musicList.size() == 0) return;
        MLog.d("XX", "播放歌曲:play");
        if (position < 0) {
            position = musicList.size() - 1;
        } else if (position >= musicList.size()) {
            position = 0;
        }
        setPlayPosition(position);
        startPlayer();
    }

    /**
     * Matching uses equals. An absent song is appended, stored in MusicDao and played from the new
     * last index.
     */
    public void playMusic(Music music) {   //播放指定歌曲，不在列表中则先加入列表
        if (!canPlay) return;
        int position = -1;
        for (int i = 0; i < musicList.size(); i++) {
            if (music.equals(musicList.get(i))) {   //如果要播放的歌曲当前列表中存在
                position = i;
                break;
            }
        }
        if (position < 0) {  //如果要播放的歌曲当前列表中不存在
            musicList.add(music);
            MusicDao.getInstance().insert(music);
            position = musicList.size() - 1;
        }
        play(position);
    }

    /**
     * Playing pauses, paused resumes and stopped restarts the stored song. Idle or preparing
     * starts play at the stored index.
     */
    public void playPause() {
        if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            resumePlayer();
        } else if (isStoping()) {
            startPlayer();
        } else {
            play(getPlayPosition());
        }
    }

    /**
     * Mixes the given path through the engine without changing state, the playlist or the
     * listeners.
     */
    public void playSoundEffect(String path) {
        if (!canPlay) return;
        initPalyEngin();
        if (rtcEngine == null) return;
        rtcEngine.startAudioMixing(path, true, true, 1);
    }

    /**
     * The index must be valid, since get runs before the size check. The current song and the
     * stored index are captured before removal so they can be compared afterwards. The local file
     * is deleted unless the type is 2.
     */
    public void removeMusic(int index) {
        Music music = musicList.get(index);
        Music currentPlayMusic = getPlayMusic();
        int playPosition = getPlayPosition();
        if (musicList.size() > index) {
            musicList.remove(index);
        }
        if (music.getType() != 2) {
            if (!TextUtils.isEmpty(music.getFile_local_url())) {
                File file = new File(music.getFile_local_url());
                if (file.exists()) file.delete();
            }
        }
        MusicDao.getInstance().delete(music);
        if (musicList.size() == 0) {
            stopPlayer();
            return;
        }
        // Removing an entry before the playing one shifts the stored index down so it still points
        // at the same song. For example, playing 3 and removing 1 gives 2.
        if (index < playPosition) {
            setPlayPosition(playPosition - 1);
        }
        int position = getPlayPosition();
        if (!music.equals(currentPlayMusic)) {
            return;
        }
        if (isPlaying() || isPausing()) {
            if (musicList.size() == 0) {
                stopPlayer();
                return;
            }
            // When the current song is removed, the index steps back one so that in-order next()
            // plays the song that slid into its slot. For example, removing playing index 2 leads
            // next() to play the new index 2.
            position--;
            setPlayPosition(position);
            next();
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        if (listeners != null && listener != null)
            listeners.remove(listener);
    }

    /**
     * Does not check the current state. It needs handler to exist, and it restarts polling before
     * marking the state as playing.
     */
    public void resumePlayer() {
        if (!canPlay) return;
        if (rtcEngine == null) return;
        rtcEngine.resumeAudioMixing();
        handler.post(mPublishRunnable);

        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStart();
        }
        state = STATE_PLAYING;
    }

    /**
     * Listeners get the new position right away only while playing or paused. The engine seek
     * always runs and needs rtcEngine to be set.
     */
    public void seekTo(int currentPosition) {
        if (isPlaying() || isPausing()) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onPublish(currentPosition);
            }
        }
        rtcEngine.setAudioMixingPosition(currentPosition);
    }

    /**
     * 0 becomes 1, and rtcEngine must be set. For example, 100 gives the engine 50 on X86 and 30
     * otherwise. The unscaled value is saved, so getCurrent_Volume returns it.
     */
    public void seekVolume(int volume) {
        if (volume == 0) volume = 1;
        if (BaseAppContext.X86) {  //X86 时混音音量取 50%，否则取 30%
            rtcEngine.adjustAudioMixingVolume((int) (volume * 0.5));
        } else {
            rtcEngine.adjustAudioMixingVolume((int) (volume * 0.3));
        }
        SPManager.getInstance().putInt("music_volume", volume);
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    /**
     * Copies the entries into the existing list, so later changes to mList do not affect it.
     */
    public void setMusicList(List<Music> mList) {
        musicList.clear();
        musicList.addAll(mList);
    }

    public void setPlayMode(int playMode) {
        PlayMode = playMode;
    }

    /**
     * A song whose file is missing is dropped from the in-memory list only, and next() is tried.
     * This repeats through play while files keep being missing. The cycle argument is -1 for a
     * one-song list and 1 otherwise.
     */
    public void startPlayer() {
        if (handler == null) {
            init();
        }
        if (musicList == null || musicList.size() == 0) return;
        Music playMusic = musicList.get(getPlayPosition());
        if (!musicFileExist(playMusic)) {
            musicList.remove(playMusic);
            if (musicList.size() > 0) {
                next();
            }
            return;
        }
        MLog.d("XX", "播放歌曲:startPlayer");
        handler.post(mPublishRunnable);
        rtcEngine.startAudioMixing(playMusic.getFile_local_url(), false, false, musicList.size() == 1 ? -1 : 1);
        // The duration is read right after mixing starts and is saved only when it was previously
        // unknown.
        if (playMusic.getDuration() == 0) {
            playMusic.setDuration(getAudioDurition());
            MusicDao.getInstance().insert(playMusic);
        }
        state = STATE_PLAYING;
        for (OnPlayerEventListener listener : listeners) {
            listener.onChange(playMusic);
            listener.onPlayerStart();
        }
    }

    /**
     * Listeners are told to stop even when idle. The STOP state makes playPause restart through
     * startPlayer.
     */
    public void stopPlayer() {
        if (listeners != null) {
            for (OnPlayerEventListener listener : listeners) {
                listener.stopPlay();
            }
        }
        if (isIdle())
            return;
        if (rtcEngine != null)
            rtcEngine.stopAudioMixing();
        state = STATE_STOP;
    }

    /**
     * Clears only the in-memory list; the database rows and the stored index stay.
     */
    public void userLoginOut() {
        if (musicList != null) musicList.clear();
    }

}

/*
 * Base screen that shows a chapter's course wares in a pager and drives the shared
 * AudioPlayManager player for them. showChapters loads the wares, builds the pager and restores
 * page and progress from playForm, and startPlayback starts the selected ware through BaseUtils.
 * Player callbacks (onStartPlay, onPublish, onCompletion, onError) and integer EventBus events
 * then update the seek bar, time labels, play icon and the shared paused flag. For room type 1 the
 * wares play as a sequence: the pager advances on completion and onPageSelected starts the next
 * ware. onCreate registers with the player and EventBus, and onDestroy undoes both.
 */
package com.brirorix.app.oledu.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.form.PlayForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.ChaptersRoomP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.service.AudioPlayManager;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.utils.BaseConstants;
import com.app.utils.BaseUtils;
import com.app.views.ViewPagerSlide;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.PlayPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayBaseActivity extends BaseActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ViewPager.OnPageChangeListener, AudioPlayManager.AudioLinstener {
    /**
     * Saved state read by showChapters and restorePlayState: curItem is the page to open, progress
     * a percentage to seek to, and isPaused keeps playback from resuming; null means start at the
     * first ware.
     */
    protected PlayForm playForm = null;
    /**
     * Compared with RuntimeDataBase's playing audio ID to tell whether the current playback
     * belongs to this screen.
     */
    protected String playAudioId = "";
    protected SeekBar seekBar;
    protected ImageView playImage;
    protected TextView currentTimeText, completeTimeText;
    protected View controlPanel;
    /**
     * Target position in milliseconds, computed while the user drags the seek bar and applied only
     * in onStopTrackingTouch.
     */
    protected float seekTarget = 0.0f;
    protected ViewPagerSlide viewPager;
    protected PlayPagerAdapter pagerAdapter;
    protected ChaptersRoomP chaptersRoom = null;
    protected Timer progressTimer = null;
    protected TimerTask progressTimerTask = null;

    protected List<CourseWaresB> courseWares = new ArrayList<>();
    protected CourseWaresB currentWare = null;
    protected Handler handler = new Handler();
    /**
     * Mirrors the play button state and starts true; it gates the page-tap panel toggle and
     * whether onPageSelected starts audio.
     */
    protected boolean paused = true;
    /**
     * Shows position and duration in seconds, clamping odd positions: with a 300 s duration, 350 s
     * shows as 300 and 700 s (over twice the duration) as 0. While the panel is visible and audio
     * plays, it posts one delayed hide.
     */
    protected Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            AudioPlayManager player = AudioPlayManager.instance();
            if (player != null) {
                int completeTime = (int) (getPlayDuration(player) / 1000f);
                int currentTime = player.getCurrentPosition() / 1000;
                if (currentTime > completeTime * 2) {
                    currentTime = 0;
                } else if (currentTime > completeTime) {
                    currentTime = completeTime;
                }
                currentTimeText.setText(BaseUtils.getFormatTime(currentTime));
                completeTimeText.setText(BaseUtils.getFormatTime(completeTime));
                if (controlPanel != null && !isHiding && controlPanel.getVisibility() == View.VISIBLE && player.isPlaying() && !player.isPaused()) {
                    isHiding = true;
                    handler.postDelayed(hideControlsRunnable, 1000 * 4 + 444);
                }
            }
        }
    };

    /**
     * Returns the player's duration, falling back to currentWare's audio time when the player
     * reports zero or less; with no currentWare the player's value is returned as is.
     */
    protected int getPlayDuration(AudioPlayManager player) {
        int completeTime = player.getDuration();
        if (currentWare != null && completeTime <= 0) {//取不到时长时使用课件时长
            completeTime = currentWare.getAudio_time();
        }
        return completeTime;
    }

    /**
     * Set when a hide is posted and cleared by the runnable, so progressUpdater does not stack
     * several pending hides.
     */
    private boolean isHiding = false;
    /**
     * Hides the panel only if this screen's audio is still current and still playing unpaused;
     * otherwise the panel stays visible.
     */
    protected Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            isHiding = false;
            if (RuntimeDataBase.getInstance().getPlayAudioID() != null && RuntimeDataBase.getInstance().getPlayAudioID().equals(playAudioId)) {
                if (AudioPlayManager.instance().isPlaying() && !AudioPlayManager.instance().isPaused()) {
                    controlPanel.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Empty override, so this screen makes no orientation request here.
     */
    @Override
    protected void setRequestedOrientation() {

    }

    @Override
    protected void addViewAction() {//得到控件
        super.addViewAction();
        // May be missing from a subclass layout; updateNumericalOrder checks for null.
        txt_numerical_order = (TextView) findViewById(R.id.txt_numerical_order);
        controlPanel = findViewById(R.id.layout_control_panel);
        viewPager = (ViewPagerSlide) findViewById(R.id.viewPager_player);
        this.playImage = (ImageView) findViewById(R.id.imgView_play);
        this.seekBar = (SeekBar) findViewById(R.id.seekBar);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.currentTimeText = (TextView) findViewById(R.id.txt_current_time);
        this.completeTimeText = (TextView) findViewById(R.id.txt_complete_time);
        findViewById(R.id.view_click).setOnClickListener(this);
        findViewById(R.id.imgView_full_screen).setOnClickListener(this);
        playImage.setOnClickListener(this);
    }

    protected void showChapters(ChaptersRoomP chaptersRoom) {
        this.chaptersRoom = chaptersRoom;

        // A null list keeps whatever wares were loaded before.
        if (chaptersRoom.getCourse_wares() != null) {
            courseWares.clear();
            courseWares.addAll(chaptersRoom.getCourse_wares());
        }
        if (courseWares.size() > 0) {
            if (playForm == null) {
                currentWare = courseWares.get(0);
            } else {
                // curItem must be a valid index into the loaded wares, or get throws.
                currentWare = courseWares.get(playForm.curItem);
            }
            this.completeTimeText.setText(BaseUtils.getFormatTime((int) (getPlayDuration(AudioPlayManager.instance()) / 1000f)));
        }
        // The page-tap listener toggles the control panel only while playback is not paused.
        pagerAdapter = new PlayPagerAdapter(this, courseWares, new View.OnClickListener() {//播放中点击页面时切换控制面板显示
            @Override
            public void onClick(View v) {
                if (!paused) {
                    if (controlPanel.getVisibility() == View.VISIBLE) {
                        controlPanel.setVisibility(View.INVISIBLE);
                    } else {
                        controlPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Restoring before the page listener is added means the restore's setCurrentItem does not
        // reach onPageSelected, so it neither restarts audio nor reports a play.
        restorePlayState(playForm);

        viewPager.addOnPageChangeListener(this);
    }

    protected void resetTimer() {
        if (progressTimer != null) {
        }
    }

    /**
     * No-op without a current ware. Exits any live room with a positive id and clears the saved
     * room, then hands the player a playlist and starts the ware.
     */
    protected void startPlayback() {
        if (currentWare == null) {
            return;
        }
        SPManager.getInstance().getString("LastLiveRoom");
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().exitRoom(FRuntimeData.getInstance().getCurrentRoomId());
        }
        SPManager.getInstance().putString("LastLiveRoom", null);

        resetTimer();

        // Room type 1 gives the player the whole ware list as a playlist; other types pass an
        // empty list, so only the current ware is started.
        if (chaptersRoom.getRoom_type() == 1) {
            AudioPlayManager.instance().setUrls(chaptersRoom.getCourse_wares());
        } else {
            AudioPlayManager.instance().setUrls(new ArrayList<CourseWaresB>());
        }

        BaseUtils.audioPlayStart(chaptersRoom.getId(), chaptersRoom.getTitle(), currentWare, chaptersRoom.getSurface_image_url()
                , chaptersRoom.isIs_collection());
        reportChapterPlay(currentWare.getId());
        playImage.setImageResource(R.mipmap.activity_classroom_pause_big);
        paused = false;
    }

    /**
     * Reports the play of a ware to the server; the reply is handled by reportCallback.
     */
    protected void reportChapterPlay(String id) {
        BaseControllerFactory.getProductsController().chaptersPlay(id, reportCallback);
    }

    private TextView txt_numerical_order;//序号

    /**
     * 设置序号
     *
     * @param position
     */
    protected void updateNumericalOrder(int position) {
        if (txt_numerical_order == null) {
            return;
        }
        if (courseWares != null && courseWares.size() > 1) {
            txt_numerical_order.setText((" (" + (position + 1) + "/" + courseWares.size() + ")"));
            txt_numerical_order.setVisibility(View.VISIBLE);
        } else {//没有播放列表，或者只有一首歌就不展示
            txt_numerical_order.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the request's loading state, then shows the server's error reason when the checked
     * result carries a non-zero error code.
     */
    private RequestDataCallback<GeneralResultP> reportCallback = new RequestDataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP result) {
            requestDataFinish();
            if (getPresenter().checkCallbackData(result, true)) {
                if (result.getError() != 0) {
                    showToast(result.getError_reason());
                }
            }
        }
    };

    protected boolean statusFlag = false;

    /**
     * Cancels and nulls both timer fields so later null checks see them as gone.
     */
    protected void cancelTimers() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        // A zero percent is skipped because it is the divisor.
        if (percent > 0) {
            seekBar.setSecondaryProgress(seekBar.getMax() / percent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the play button is handled here; view_click and imgView_full_screen, also
        // registered in addViewAction, fall through to default.
        switch (v.getId()) {
            case R.id.imgView_play:
                // Playing and not paused means pause; otherwise startPlayback starts the current
                // ware from the beginning of its start path rather than resuming.
                if (AudioPlayManager.instance().isPlaying() && !AudioPlayManager.instance().isPaused()) {
                    BaseUtils.audioPlayPause();
                    showPlayIcon();
                    paused = true;
                } else {
                    startPlayback();
                    showPauseIcon();
                    paused = false;
                }
                break;
            default:
                break;
        }
    }

    protected void showPauseIcon() {
        playImage.setImageResource(R.mipmap.activity_classroom_pause_big);
    }

    protected void showPlayIcon() {
        playImage.setImageResource(R.mipmap.activity_classroom_play);
    }

    /**
     * Schedules the panel hide and sets the seek bar maximum to the duration, so positions
     * published later map straight onto the bar.
     */
    @Override
    public void onStartPlay(CourseWaresB audioBean) {
        MLog.d("XX", "PlayBaseActivity:onStartPlay:" + audioBean);
        isHiding = true;
        handler.postDelayed(hideControlsRunnable, 1000 * 4 + 444);
        seekBar.setMax(getPlayDuration(AudioPlayManager.instance()));
    }

    /**
     * Shows the pause icon, meaning audio is playing, and clears paused.
     */
    private void icon_Paused() {//开始
        playImage.setImageResource(R.mipmap.activity_classroom_pause_big);
        paused = false;
    }

    /**
     * Selects the saved page (or page 0), seeks to the saved percentage, then restarts audio if it
     * was playing. Example: progress 25 with a 200000 ms duration seeks to 50000.
     */
    protected void restorePlayState(PlayForm form) {
        if (form == null) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(form.curItem);
        }
        AudioPlayManager player = AudioPlayManager.instance();
        if (player == null) {
            return;
        }
        if (form != null && form.progress > 0) {
            seekBar.setProgress((int) form.progress);
            int gotoProgress = (int) (form.progress * getPlayDuration(player) / 100);
            MLog.d("XX", getLocalClassName() + ":跳转进度:" + form.progress + "%");
            player.seekTo(gotoProgress);
        }

        // With a room and ware known, playback is restarted through audioPlayStart with the small
        // cover image; otherwise the player is simply resumed.
        if (player.isPlaying() && (form == null || !form.isPaused)) {
            playImage.setImageResource(R.mipmap.activity_classroom_pause_big);
            paused = false;
            if (chaptersRoom == null) {
                BaseUtils.audioPlayResume();
            } else {
                if (currentWare == null) {
                    BaseUtils.audioPlayResume();
                } else {
                    BaseUtils.audioPlayStart(chaptersRoom.getId(), chaptersRoom.getTitle(), currentWare, chaptersRoom.getSurface_image_small()
                            , chaptersRoom.isIs_collection());
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (RuntimeDataBase.getInstance().getPlayAudioID() != null && RuntimeDataBase.getInstance().getPlayAudioID().equals(playAudioId)) {
            resetTimer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a player instance the screen closes at once and registers nothing.
        super.onCreate(savedInstanceState);
        AudioPlayManager player = AudioPlayManager.instance();
        if (player == null) {
            finish();
            return;
        }
        player.regLinstener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the player and EventBus registered in onCreate, then stops any timers.
        super.onDestroy();
        AudioPlayManager player = AudioPlayManager.instance();
        if (player != null) {
            player.unRegLinstener(this);
        }
        EventBus.getDefault().unregister(this);

        cancelTimers();
    }

    @Override
    public void onCompletion() {
        // Room type 1 advances to the next page, where onPageSelected starts it if not paused; the
        // last page, and every other room type, rewinds, stops and resets the controls.
        MLog.e("hdp", "播放完成position" + viewPager.getCurrentItem());
        AudioPlayManager player = AudioPlayManager.instance();
        if (player != null && chaptersRoom != null) {
            if (chaptersRoom.getRoom_type() == 1) {
                // Example: with 4 wares the last index is 3, so completing page 3 stops instead of
                // advancing.
                if (viewPager.getCurrentItem() >= courseWares.size() - 1) {
                    player.seekTo(0);
                    playImage.setImageResource(R.mipmap.activity_classroom_play);
                    paused = true;
                    controlPanel.setVisibility(View.VISIBLE);
                    seekBar.setProgress(0);
                    player.stop();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    if (player.getUrls().size() > 0) {
                        MLog.d("XX", "播放系列还剩:" + player.getUrls().size());
                    }
                }
            } else {
                player.seekTo(0);
                playImage.setImageResource(R.mipmap.activity_classroom_play);
                paused = true;
                controlPanel.setVisibility(View.VISIBLE);
                seekBar.setProgress(0);
                player.stop();
            }
        }
    }

    @Override
    public void onError(int code) {
        // Shows the play icon and marks playback paused so the next tap calls startPlayback.
        playImage.setImageResource(R.mipmap.activity_classroom_play);
        paused = true;
        showToast("播放错误,请重试");
    }

    @Subscribe
    public void onEventMainThread(Integer  event) {
        if (event == BaseConstants.RECEIVER_NEXT) {
            if (viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                icon_Paused();
            }
        }
        if (event == BaseConstants.RECEIVER_PREV) {
            if (viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                icon_Paused();
            }
        }
        if (event == BaseConstants.RECEIVER_PLAY) {
            if (viewPager != null) {
                icon_Paused();
            }
        }
        if (event == BaseConstants.RECEIVER_PAUSED) {
            if (viewPager != null) {
                controlPanel.setVisibility(View.VISIBLE);
                playImage.setImageResource(R.mipmap.activity_classroom_play);
                paused = true;
            }
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Room type 1 switches the current ware and, unless paused, starts its audio, syncs the
     * player's playlist position and reports the play; room types 1 to 3 also update the counter.
     */
    @Override
    public void onPageSelected(int position) {
        if (chaptersRoom == null) {
            return;
        }
        if (chaptersRoom.getRoom_type() == 1) {
            currentWare = courseWares.get(position);
            if (!paused) {
                showProgress();
                MLog.i("XX", "viewPager选择页：" + (position) + ",音频地址:" + currentWare.getAudio_url());
                BaseUtils.audioPlayStart(chaptersRoom.getId(), chaptersRoom.getTitle(), currentWare, chaptersRoom.getSurface_image_url(), chaptersRoom.isIs_collection());
                AudioPlayManager.instance().setPosition(position);
                reportChapterPlay(currentWare.getId());
            }
        }
        if (chaptersRoom.getRoom_type() == 1 || chaptersRoom.getRoom_type() == 2 || chaptersRoom.getRoom_type() == 3) {
            updateNumericalOrder(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled. Example: progress 50 of max 100 with a 200000 ms duration
        // gives a target of 100000 ms, shown as 100 s.
        if (fromUser) {
            AudioPlayManager player = AudioPlayManager.instance();
            if (player != null) {
                this.seekTarget = (float) progress * getPlayDuration(player) / seekBar.getMax();
                currentTimeText.setText(BaseUtils.getFormatTime((int) (seekTarget / 1000)));
                MLog.i("XX", "onProgressChanged:" + seekTarget + "," + getPlayDuration(player));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AudioPlayManager player = AudioPlayManager.instance();
        if (player != null) {
            // Seeks to the dragged target only when the player is playing or paused; otherwise it
            // goes back to the start.
            if (player.isPlaying() || player.isPaused()) {
                player.seekTo((int) seekTarget);
            } else {
                player.seekTo(0);
            }
        }
    }


    @Override
    public void onPublish(int progress) {
        seekBar.setProgress(progress);
        Log.d("onPublish", "seekBar" + seekBar.getProgress() + "===max==" + seekBar.getMax() + "");
        currentTimeText.setText(BaseUtils.getFormatTime(progress / 1000));
        completeTimeText.setText(BaseUtils.getFormatTime(getPlayDuration(AudioPlayManager.instance()) / 1000));
    }

    @Override
    public void onPausePlayer() {
        // Only the icon changes; the paused flag keeps its value.
        playImage.setImageResource(R.mipmap.activity_classroom_play);
    }


}

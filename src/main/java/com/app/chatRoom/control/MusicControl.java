/*
 * Drives the chat room's music bar from the shared AudioPlayer singleton. The constructor binds
 * the bar's child views and a volume popup and registers a local broadcast receiver for role
 * changes. onActivityCreated starts the engine and subscribes to player events, and detory removes
 * both the player subscription and the receiver. Player callbacks refresh the views and show or
 * hide the whole bar, and several of them are passed on to an optional IMusicControlView. Clicks
 * and seek bar releases go back to AudioPlayer as commands, while role broadcasts switch whether
 * playing is allowed and whether the play button reacts.
 */
package com.app.chatRoom.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.chatRoom.Iview.IMusicControlView;
import com.app.chatroomwidget.R;
import com.app.controller.ControllerFactory;
import com.app.form.UserRoleForm;
import com.app.model.protocol.bean.Music;
import com.app.util.Util;
import com.app.utils.MusicUtils;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;

/**
 * 音乐控制器
 */
public class MusicControl implements OnPlayerEventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Anchor view for the volume popup; showAtLocation needs a view attached to the window to find
     * it.
     */
    private View music_play;

    private ImageView img_play_pause;
    private ImageView img_next;
    private TextView tv_music_name;
    private SeekBar play_seekBar;
    private TextView tv_music_startTime;
    private TextView tv_music_totalTime;
    private TextView tv_report;
    private ImageView img_volume;
    private Context context;
    private View volume_popview;
    private PopupWindow pop_volume;
    private SeekBar volume_seekBar;
    /**
     * Optional listener set through setIView; every use checks it for null, so the control works
     * without one.
     */
    private IMusicControlView iview;
    private UserRoleChangeReceiver roleChangeReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Root view of the music bar; its visibility is how the whole bar is shown or hidden.
     */
    private View parent;


    /**
     * The receiver registered here stays registered until detory is called, so each instance must
     * be paired with one detory call.
     */
    public MusicControl(Context context, View view) {
        this.context = context;
        initChild(view);
        this.parent = view;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter("action.user.role.change");
        roleChangeReceiver = new UserRoleChangeReceiver();
        localBroadcastManager.registerReceiver(roleChangeReceiver, intentFilter);
    }

    /**
     * One listener object serves both seek bars, so the seek callbacks compare the seekBar
     * argument to tell them apart.
     */
    private void addAction() {
        img_play_pause.setOnClickListener(this);//播放和暂停
        img_next.setOnClickListener(this);//下一曲
        img_volume.setOnClickListener(this);//声音
        tv_report.setOnClickListener(this);//举报
        volume_seekBar.setOnSeekBarChangeListener(this);
        play_seekBar.setOnSeekBarChangeListener(this);

    }

    /**
     * initVolumePop must run before addAction, because addAction attaches a listener to
     * volume_seekBar, which only exists once the popup is inflated.
     */
    private void initChild(View view) {
        music_play = view.findViewById(R.id.view_music_play);
        play_seekBar = (SeekBar) view.findViewById(R.id.sb_play_bar);
        img_next = (ImageView) view.findViewById(R.id.iv_play_bar_next);
        img_play_pause = (ImageView) view.findViewById(R.id.iv_play_bar_play);
        tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
        tv_music_startTime = (TextView) view.findViewById(R.id.tv_music_play_time);
        tv_music_totalTime = (TextView) view.findViewById(R.id.tv_music_total_time);
        tv_report = (TextView) view.findViewById(R.id.tv_music_report);
        img_volume = (ImageView) view.findViewById(R.id.img_volume);
        initVolumePop();
        addAction();
    }

    /**
     * A background drawable, even a fully transparent one, together with outside touchable lets a
     * tap outside the popup dismiss it.
     */
    private void initVolumePop() {
        volume_popview = View.inflate(context, R.layout.pop_music_volume, null);
        volume_seekBar = (SeekBar) volume_popview.findViewById(R.id.seek_volume);
        pop_volume = new PopupWindow(volume_popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_volume.setFocusable(true);
        pop_volume.setTouchable(true);
        pop_volume.setBackgroundDrawable(new ColorDrawable(0));
        pop_volume.setOutsideTouchable(true);
        pop_volume.setAnimationStyle(R.style.animation_camera_pop_menu);
    }

    private void showToast(int resID) {
        if (iview != null) {
            iview.userRoleChangeToast(resID);
        }
    }

    /**
     * Toggles the popup; before showing, it syncs the slider with the player's current volume so
     * the slider starts at the real level.
     */
    private void showVolumePop() {
        if (pop_volume != null && pop_volume.isShowing()) {
            pop_volume.dismiss();
        } else {
            if (pop_volume == null) {
                initVolumePop();
            }
            if (volume_seekBar != null) {
                volume_seekBar.setProgress(AudioPlayer.get().getCurrent_Volume());
            }
            // The 100 dp offset is converted to pixels so the popup sits at the same physical
            // height on every screen density.
            pop_volume.showAtLocation(music_play, Gravity.BOTTOM, 0, Util.dip2px(context, 100.0F));
        }
    }

    /**
     * Unsubscribes from player events and unregisters the role receiver; after this the instance
     * gets no more callbacks.
     */
    public void detory() {
        AudioPlayer.get().removeOnPlayEventListener(this);
        localBroadcastManager.unregisterReceiver(roleChangeReceiver);
        roleChangeReceiver = null;
    }

    /**
     * Must run after the constructor; if a track is already loaded it calls onChange directly to
     * rebuild the bar's state, otherwise it hides the bar until a later onChange shows it.
     */
    public void onActivityCreated() {
        AudioPlayer.get().initPalyEngin();
        AudioPlayer.get().setCanPlay(true);
        AudioPlayer.get().addOnPlayEventListener(this);
        if (AudioPlayer.get().getPlayMusic() != null) {
            onChange(AudioPlayer.get().getPlayMusic());
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChange(Music music) {
        // The maximum is the track duration and the progress is the player position, so both are
        // in the same unit that seekTo later receives back; e.g. a duration of 185000 and a
        // position of 60000 put the thumb about a third of the way along.
        play_seekBar.setMax((int) music.getDuration());
        play_seekBar.setProgress((int) AudioPlayer.get().getAudioPosition());
        tv_music_name.setText(music.getName());//音乐名称
        tv_music_startTime.setText(MusicUtils.formatTime(AudioPlayer.get().getAudioPosition()));
        tv_music_totalTime.setText(MusicUtils.formatTime(music.getDuration()));
        // The selected state of the button is what marks playing versus paused.
        if (AudioPlayer.get().isPlaying()) {
            img_play_pause.setSelected(true);
        } else {
            img_play_pause.setSelected(false);
        }

        if (iview != null) {
            iview.onChange(music);
        }
        // Any track change brings back a bar that stopPlay had hidden.
        showMusicControl();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the four ids match the views given this listener in
        // addAction.
        if (v.getId() == R.id.iv_play_bar_play) {
            AudioPlayer.get().playPause();
        } else if (v.getId() == R.id.iv_play_bar_next) {
            AudioPlayer.get().next();

        } else if (v.getId() == R.id.img_volume) {
            // The same click both toggles the volume popup and advances the play mode.
            showVolumePop();
            // 循环切换播放模式 1 -> 2 -> 3 -> 1
            if (AudioPlayer.get().getPlayMode() == 1) {
                AudioPlayer.get().setPlayMode(2);
            } else if (AudioPlayer.get().getPlayMode() == 2) {
                AudioPlayer.get().setPlayMode(3);
            } else {
                // Any mode other than 1 or 2 falls back to 1, including values outside the cycle.
                AudioPlayer.get().setPlayMode(1);
            }

        } else if (v.getId() == R.id.tv_music_report) {
            // Opens the complaint page in a web view, passing the current track's id as a query
            // parameter.
            ControllerFactory.getAppController().getFunctionRouter().openWebView("/m/complaints?music_id=" + AudioPlayer.get().getPlayMusic().getId(), true);
        }
    }

    @Override
    public void onPlayerPause() {
        img_play_pause.setSelected(false);
        if (iview != null) {
            iview.onPlayerPause();
        }
    }

    @Override
    public void onPlayerStart() {
        img_play_pause.setSelected(true);
        if (iview != null) {
            iview.onPlayerStart();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires both for user drags and for onPublish updates, so the elapsed-time label follows
        // either source; volume bar movement is ignored here.
        if (seekBar == play_seekBar) {
            tv_music_startTime.setText(MusicUtils.formatTime(seekBar.getProgress()));
        }

    }

    @Override
    public void onPublish(int progress) {
        // Setting the progress triggers onProgressChanged, which is how the elapsed-time label
        // stays current during playback.
        play_seekBar.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Commands go to the player only when the thumb is released, so a drag causes one seek or
        // one volume change, not one per step.
        if (seekBar == play_seekBar) {
            AudioPlayer.get().seekTo(seekBar.getProgress());
        } else if (seekBar == volume_seekBar) {
            AudioPlayer.get().seekVolume(seekBar.getProgress());
        }
    }

    public void setIView(IMusicControlView view) {
        this.iview = view;
    }

    public void showMusicControl() {
        if (parent.getVisibility() != View.VISIBLE) {
            parent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopPlay() {
        // Hides the bar; the next onChange makes it visible again.
        parent.setVisibility(View.GONE);
    }

    /**
     * Maps a role state to two things kept in step: whether the play button is clickable and
     * whether AudioPlayer may play. Closing music power, leaving the room, leaving the seat,
     * muting the mic and closing the seat disable both. Opening music power or the mic enables
     * both. Only the music power changes and leaving the room show a toast, and any other state
     * changes nothing.
     */
    class UserRoleChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("action.user.role.change")) {
                UserRoleForm form = (UserRoleForm) intent.getSerializableExtra("param");
                if (form.getRolestate() == UserRoleForm.STATE_CLOSE_MUSIC_POWER) {//关闭音乐权限
                    img_play_pause.setClickable(false);
                    AudioPlayer.get().setCanPlay(false);
                    showToast(R.string.String_user_music_power_close);
                } else if (form.getRolestate() == UserRoleForm.STATE_OPEN_MUSIC_POWER) {//打开音乐权限
                    img_play_pause.setClickable(true);
                    AudioPlayer.get().setCanPlay(true);
                    showToast(R.string.String_user_music_power_open);
                } else if (form.getRolestate() == UserRoleForm.STATE_LEAVE_ROOM) {
                    img_play_pause.setClickable(false);
                    showToast(R.string.String_user_leaveroom_exit);
                    AudioPlayer.get().setCanPlay(false);
                } else if (form.getRolestate() == UserRoleForm.STATE_LEAVE_SEAT) {
                    img_play_pause.setClickable(false);
                    AudioPlayer.get().setCanPlay(false);
                } else if (form.getRolestate() == UserRoleForm.STATE_MUTE_MIC) {
                    img_play_pause.setClickable(false);
                    AudioPlayer.get().setCanPlay(false);
                } else if (form.getRolestate() == UserRoleForm.STATE_OPEN_MIC) {
                    img_play_pause.setClickable(true);
                    AudioPlayer.get().setCanPlay(true);
                } else if (form.getRolestate() == UserRoleForm.STATE_SEAT_CLOSE) {
                    img_play_pause.setClickable(false);
                    AudioPlayer.get().setCanPlay(false);
                }

            }
        }
    }
}

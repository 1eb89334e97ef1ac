/*
 * A floating chat-room music panel that controls the shared AudioPlayer: play or pause, next
 * track, stop, and a volume seek bar, plus a button that opens the music library. It switches
 * between an expanded control panel (layout_play_music) and a collapsed rotating disc
 * (layout_rotating_music) using translate animations. The click handlers set isOpen first, and the
 * one shared animationListener reads that flag when an animation ends to decide which layout stays
 * visible. Callers hand over the track through showMusic, which also syncs volume and name and
 * makes the view visible, or through setMusic followed by initMusicName.
 */
package com.app.chatRoom.roomwidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatRoom.MusicLibraryActivity;
import com.app.chatroomwidget.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Music;
import com.app.views.MusicCycleView;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;

public class RoomMusicView extends FrameLayout implements View.OnClickListener {

    /**
     * Kept so the click handlers can load animations from its application context.
     */
    private Context context = null;
    private Music music = null;
    private ImageView icon_play_music;
    private SeekBar seekBar;
    TextView musicNameText;

    private ImageView icon_close_music;
    private ImageView icon_bycle_pop;
    private View layout_play_music;
    private View layout_rotating_music;
    private MusicCycleView icon_music_disc;
    /**
     * Records which state the last toggle was heading for; animationListener reads it after the
     * animation ends, so it must be set before the animation starts.
     */
    private boolean isOpen = true;
    private View showView = null;


    public RoomMusicView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor inflates the layout and binds the child views and listeners.
     */
    public RoomMusicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initSeekBar() {
        // The bar starts at the player's current volume; later changes reach the player only when
        // the user releases the thumb, in seekBarChangeListener.
        seekBar.setProgress(AudioPlayer.get().getCurrent_Volume());
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and
        // findViewById below can find its views.
        LayoutInflater.from(context).inflate(R.layout.pop_room_music, this, true);
        icon_close_music = findViewById(R.id.icon_close_music);
        icon_bycle_pop = findViewById(R.id.icon_bycle_pop);
        ImageView icon_music_voice = findViewById(R.id.icon_music_voice);
        icon_play_music = findViewById(R.id.icon_play_music);
        musicNameText = findViewById(R.id.txt_music_name);
        seekBar = findViewById(R.id.seekBar);
        icon_music_disc = findViewById(R.id.icon_music_disc);
        initSeekBar();
        ImageView icon_next_music = findViewById(R.id.icon_next_music);
        ImageView icon_music_menu = findViewById(R.id.icon_music_menu);
        layout_rotating_music = findViewById(R.id.layout_rotating_music);
        layout_play_music = findViewById(R.id.layout_play_music);
        icon_close_music.setOnClickListener(this);
        icon_bycle_pop.setOnClickListener(this);
        icon_music_voice.setOnClickListener(this);
        icon_play_music.setOnClickListener(this);
        icon_next_music.setOnClickListener(this);
        icon_music_menu.setOnClickListener(this);
        layout_rotating_music.setOnClickListener(this);
    }

    /**
     * Marks the play button as selected when start is true; the button itself only toggles
     * playback and does not call this.
     */
    public void changedPlayIcon(boolean start) {
        icon_play_music.setSelected(start);
    }

    public Music getMusic() {
        return music;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * music must already be set by setMusic or showMusic, because a null music throws here.
     */
    public void initMusicName() {
        musicNameText.setText(music.getName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing stops playback completely and hides the whole widget, not just the panel.
        if (id == R.id.icon_close_music) {
            AudioPlayer.get().stopPlayer();
            setVisibility(GONE);
        } else if (id == R.id.icon_bycle_pop) {
            //收缩动画
            isOpen = false;
            // Collapse: isOpen is already false, so when this animation ends the listener hides
            // the panel and shows the rotating disc.
            Animation animLayout = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.anim_translate_out);
            animLayout.setInterpolator(new LinearInterpolator());
            animLayout.setAnimationListener(animationListener);
            layout_play_music.startAnimation(animLayout);


        } else if (id == R.id.icon_music_voice) {

        } else if (id == R.id.icon_play_music) {
            // Play and pause do nothing unless the Agora live channel has been joined.
            if (!AgoraHelper.getInstance().isJoinLiveChannel()) {
                return;
            }
            // Pauses if audio is playing; otherwise playPause is called to resume.
            if (AudioPlayer.get().isPlaying()) {
                AudioPlayer.get().pausePlayer();
            } else {
                AudioPlayer.get().playPause();
            }

        } else if (id == R.id.icon_next_music) {
            AudioPlayer.get().next();
            // performClick runs the icon_bycle_pop branch above, so skipping to the next track
            // also collapses the panel.
            icon_bycle_pop.performClick();

        } else if (id == R.id.icon_music_menu) {
            // The panel collapses first, then the library screen starts from the activity that
            // RuntimeData reports as current.
            icon_bycle_pop.performClick();
            Intent i = new Intent();
            i.setClass(RuntimeData.getInstance().getCurrentActivity(), MusicLibraryActivity.class);
            RuntimeData.getInstance().getCurrentActivity().startActivity(i);
        } else if (id == R.id.layout_rotating_music) {
            // Expand: the panel becomes visible right away so it can be seen while it slides in.
            // Because isOpen is true, the listener leaves it visible when the animation ends.
            isOpen = true;
            layout_rotating_music.setVisibility(GONE);
            layout_play_music.setVisibility(VISIBLE);
            icon_close_music.setVisibility(View.VISIBLE);
            //扩张动画
            Animation animLayout = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.anim_translate_enter);
            animLayout.setInterpolator(new LinearInterpolator());
            // Keeps the panel at the animation's final position after it finishes.
            animLayout.setFillAfter(true);
            animLayout.setAnimationListener(animationListener);
            layout_play_music.startAnimation(animLayout);

        }
    }

    /**
     * Passes teardown on to the disc view; the host should call this when it is destroyed.
     */
    public void ondetory() {
        icon_music_disc.ondestory();
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setVolume(int current_volume) {
        seekBar.setProgress(current_volume);
    }

    public void showMusic(Music music) {
        this.music = music;
        // Re-reads the player's volume so the bar matches any change made elsewhere before the
        // panel is shown again.
        this.setVolume(AudioPlayer.get().getCurrent_Volume());
        this.initMusicName();
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by both the collapse and the expand animation; only onAnimationEnd acts, and it
     * branches on isOpen.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isOpen) {
                layout_play_music.setVisibility(View.VISIBLE);
            } else {
                layout_play_music.setVisibility(GONE);
                layout_rotating_music.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Volume is applied once per drag, when the thumb is released, rather than on every
            // progress change.
            int progress = seekBar.getProgress();
            AudioPlayer.get().seekVolume(progress);
        }
    };

}

/*
 * Popup holding the room's music controls over the shared AudioPlayer: play or pause, next track,
 * volume, a link to the music library, and close. The constructor inflates the layout, wires every
 * control to onClick and keeps the anchor view; showPop then opens the popup collapsed, with only
 * the rotating disc showing. Clicking the disc expands the play panel, and the collapse icon hides
 * it again. isOpen records the direction, so the shared animationListener knows which layout to
 * show when the animation ends.
 */
package com.app.chatRoom.roomwidget;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.chatRoom.MusicLibraryActivity;
import com.app.chatroomwidget.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Music;
import com.app.util.MLog;
import com.app.views.MusicCycleView;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;

public class MusicPopwindow extends PopupWindow implements View.OnClickListener {

    TextView musicNameText;
    private Context context = null;
    private Music music = null;
    /**
     * Direction of the last panel animation: true after expanding, false after collapsing. It is
     * read in onAnimationEnd.
     */
    private boolean isOpen = true;
    private SeekBar seekBar;
    private MusicCycleView icon_music_disc;
    private View layout_play_music;
    private View layout_rotating_music;
    private ImageView icon_bycle_pop;
    private ImageView icon_play_music;

    /**
     * music must be non-null, since initMusicName reads its name during construction; view is the
     * anchor that showPop later positions against.
     */
    public MusicPopwindow(Context context, View view, Music music) {
        super();
        this.context = context;
        this.music = music;
        if (showView != null){
            showView = null;
        }
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        showView = view;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_room_music, null);
        ImageView icon_close_music = (ImageView)rootView. findViewById(R.id.icon_close_music);
        icon_bycle_pop = (ImageView) rootView.findViewById(R.id.icon_bycle_pop);
        ImageView icon_music_voice = (ImageView)rootView. findViewById(R.id.icon_music_voice);
        icon_play_music = (ImageView)rootView. findViewById(R.id.icon_play_music);
        musicNameText = (TextView)rootView. findViewById(R.id.txt_music_name);
        seekBar = (SeekBar)rootView. findViewById(R.id.seekBar);
        icon_music_disc = (MusicCycleView)rootView. findViewById(R.id.icon_music_disc);
        // initSeekBar takes its starting progress from AudioPlayer's current volume.
        initRotateAnim();
        initSeekBar();
        initMusicName();
        ImageView icon_next_music = (ImageView)rootView. findViewById(R.id.icon_next_music);
        ImageView icon_music_menu = (ImageView)rootView. findViewById(R.id.icon_music_menu);
        layout_rotating_music = rootView.findViewById(R.id.layout_rotating_music);
        layout_play_music = rootView. findViewById(R.id.layout_play_music);
        icon_close_music.setOnClickListener(this);
        icon_bycle_pop.setOnClickListener(this);
        icon_music_voice.setOnClickListener(this);
        icon_play_music.setOnClickListener(this);
        icon_next_music.setOnClickListener(this);
        icon_music_menu.setOnClickListener(this);
        layout_rotating_music.setOnClickListener(this);
        setContentView(rootView);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                MLog.d("music","MusicPopwind  dismiss");
                dismiss();
            }
        });

    }

    private void initSeekBar(){
        seekBar.setProgress(AudioPlayer.get().getCurrent_Volume());
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }


    private SeekBar.OnSeekBarChangeListener seekBarChangeListener=new SeekBar.OnSeekBarChangeListener(){
        @Override
        public void onProgressChanged(SeekBar seekBar, int seekProgress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Volume is applied once, when the drag ends, so positions passed through mid-drag
            // never reach the player.
            AudioPlayer.get().seekVolume(seekBar.getProgress());
        }
    };


    public void cancaleRotateAnim(){
        icon_music_disc.cancleRotateAnim();
    }

    public void changedPlayIcon(boolean isPlaying){
        icon_play_music.setSelected(isPlaying);
    }

    public Music getMusic() {
        return music;
    }

    public SeekBar getSeekBar(){
        return seekBar;
    }
    /**
     * setMusic only stores the value, so this must be called after it to update the shown name.
     */
    public void initMusicName() {
            musicNameText.setText(music.getName());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_close_music) {
            // Playback is stopped only when the popup was actually showing.
            if (isShowing()) {
                dismiss();
                AudioPlayer.get().stopPlayer();
            }
        } else if (id == R.id.icon_bycle_pop) {
            // Collapse: the exit animation runs first, and onAnimationEnd then hides the panel and
            // shows the disc.
            isOpen = false;
            Animation mAnimation = AnimationUtils.loadAnimation(
                    context.getApplicationContext(), R.anim.anim_translate_out);
            mAnimation.setInterpolator(new LinearInterpolator());
            mAnimation.setAnimationListener(animationListener);
            layout_play_music.startAnimation(mAnimation);

        } else if (id == R.id.icon_music_voice) {

        } else if (id == R.id.icon_play_music) {
            // Play and pause do nothing until the live channel has been joined.
            if (!AgoraHelper.getInstance().isJoinLiveChannel()){
                return;
            }
            if (AudioPlayer.get().isPlaying()){
                AudioPlayer.get().pausePlayer();
            }else{
                AudioPlayer.get().playPause();
            }

        } else if (id == R.id.icon_next_music) {
            AudioPlayer.get().next();
        } else if (id == R.id.icon_music_menu) {
            // Collapses the panel through the same click path before opening the music library
            // over the current activity.
            icon_bycle_pop.performClick();
            Intent intent = new Intent();
            intent.setClass(RuntimeData.getInstance().getCurrentActivity(), MusicLibraryActivity.class);
            RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
        } else if (id == R.id.layout_rotating_music) {
            // Expand: the panel is made visible before the enter animation so the animation has
            // something to move, and setFillAfter keeps it at the end position.
            isOpen = true;
            layout_rotating_music.setVisibility(View.GONE);
            layout_play_music.setVisibility(View.VISIBLE);
            Animation mAnimation2 = AnimationUtils.loadAnimation(
                    context.getApplicationContext(), R.anim.anim_translate_enter);
            mAnimation2.setInterpolator(new LinearInterpolator());
            mAnimation2.setFillAfter(true);
            mAnimation2.setAnimationListener(animationListener);
            layout_play_music.startAnimation(mAnimation2);
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Expanding only needs the panel left visible; collapsing swaps it for the disc layout
            // once the exit motion has finished.
            if(isOpen){
                layout_play_music.setVisibility(View.VISIBLE);
            }else{
                layout_play_music.setVisibility(View.GONE);
                layout_rotating_music.setVisibility(View.VISIBLE);
                icon_music_disc.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public void ondetory(){
        icon_music_disc.ondestory();
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setVolume(int current_Volume) {
                // Moves the seek bar only; the player's volume is changed only through
                // onStopTrackingTouch.
                seekBar.setProgress(current_Volume);
    }

    /**
     * Anchor view from the constructor; showPop shows nothing while it is null.
     */
    private View showView = null;

    /**
     * 展示Pop
     */
    public void showPop(){
        // Every show starts collapsed, with the disc visible and the bar synced to the player's
        // current volume.
        layout_rotating_music.setVisibility(View.VISIBLE);
        layout_play_music.setVisibility(View.GONE);
        setVolume(AudioPlayer.get().getCurrent_Volume());
        if (showView != null){
            MLog.d("music","MusicPopWindow showPop");
            int[] location = new int[2] ;

            showView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标


            MLog.d("music","MusicPopWindow X=="+location[0]);
            MLog.d("music","MusicPopWindow Y=="+location[1]);
            // The logged coordinates do not affect placement: the popup goes at the top-start of
            // the anchor's window, 250 pixels down.
            showAtLocation(showView, Gravity.TOP | Gravity.START, 0, 250);
        }
    }

    public void initRotateAnim() {

    }

}

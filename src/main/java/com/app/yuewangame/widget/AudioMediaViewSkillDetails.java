/*
 * Binds a play button, an animated background and a duration label from a given view to one audio
 * path, using the shared VoicePlayer. The instance registers itself as a player listener when it
 * is constructed. A click either stops the player, or plays the path and starts the background
 * animation. The player's stop callback then resets the button and rewinds the animation to its
 * first frame.
 */
package com.app.yuewangame.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.service.OnVoicePlayerListener;
import com.app.service.VoicePlayer;
import com.brirorix.app.oledu.R;

/**
 * 
 * 类描述 : 技能音频播放
 * 
 */
public class AudioMediaViewSkillDetails implements OnVoicePlayerListener {

	private ImageView img_voice_bg = null;// 声音背景
	private ImageView icon_play_audio = null;// 音频播放器
	private TextView txt_audio_timer = null;// 音频时间
	private AnimationDrawable drawable;
	private String filePath ;// 音频路径

	public AudioMediaViewSkillDetails(String filePath,int audioTime,View view) {
		this.filePath=filePath;
		VoicePlayer.get().registListener(AudioMediaViewSkillDetails.this);
		drawable = new AnimationDrawable();
		icon_play_audio = (ImageView) view.findViewById(R.id.icon_play_audio);
		img_voice_bg = (ImageView) view.findViewById(R.id.img_voice_bg);
		txt_audio_timer = (TextView) view.findViewById(R.id.txt_audio_timer);
		// The duration is shown as a whole number with a ″ suffix, for example 15 becomes "15″".
		// Zero or a negative value leaves the label text from the layout.
		if (audioTime>0){
			txt_audio_timer.setText(audioTime+"″");
		}
		icon_play_audio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check is on the shared player, so a click while any clip is playing stops
				// that clip instead of starting this path.
				if (VoicePlayer.get().isPlaying()) {
					VoicePlayer.get().stop();
					icon_play_audio.setSelected(false);
					drawable.selectDrawable(0);
					drawable.stop();
				}else{
					VoicePlayer.get().playUrl(filePath);
					// The empty drawable made in the constructor is replaced here by the view's
					// background, which must be an AnimationDrawable or the cast fails.
					drawable = (AnimationDrawable) img_voice_bg.getBackground();
					drawable.start();
					icon_play_audio.setSelected(true);
				}
			}
		});
	}

	@Override
	public void onVoicePlayStart() {

	}

	@Override
	public void onVoicePlayStop() {
		icon_play_audio.setSelected(false);
		drawable.selectDrawable(0);
		drawable.stop();
	}

	@Override
	public void onVoicePlayError(int errorType) {

	}
}

/*
 * Binds one voice clip's play icon, animated background and duration label, found in a given
 * layout, to the shared VoicePlayer. Each click toggles the player: it stops if anything is
 * playing, otherwise it plays this clip and starts the background animation. The player's stop
 * callback resets the icon and animation.
 */
package com.app.jokes.widgets;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.service.OnVoicePlayerListener;
import com.app.service.VoicePlayer;
import com.app.utils.BaseUtils;
import com.example.funnyjokeprojects.R;

/**
 * 语音播放
 */
public class AudioMediaView implements OnVoicePlayerListener {
	private String filePath;
	private ImageView img_voice_bg = null;
	private ImageView icon_play_audio = null;
	private TextView txt_audio_timer = null;
	private AnimationDrawable drawable;

	public AudioMediaView(String filePath, int time, View layout) {
		this.filePath = filePath;
		// Registers with the shared player so that onVoicePlayStop reaches this view when playback
		// ends.
		VoicePlayer.get().registListener(this);
		// Empty placeholder so the stop paths can call selectDrawable and stop before a play click
		// has fetched the real background animation.
		drawable = new AnimationDrawable();
		icon_play_audio = (ImageView) layout.findViewById(R.id.icon_play_audio);
		img_voice_bg = (ImageView) layout.findViewById(R.id.img_voice_bg);
		txt_audio_timer = (TextView) layout.findViewById(R.id.txt_audio_timer);

        // A time of zero or less leaves the label text as the layout defines it.
        if(time>0) {
            txt_audio_timer
                    .setText(""+BaseUtils.getFormatTime(time));
        }

		icon_play_audio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isPlaying reports the shared player, so a clip started by another view also
				// makes this click a stop.
				if (VoicePlayer.get().isPlaying()) {
					VoicePlayer.get().stop();
					icon_play_audio.setSelected(false);
					drawable.selectDrawable(0);
					drawable.stop();
				} else {
					VoicePlayer.get().playUrl(filePath);

					// The cast requires the background of img_voice_bg to be an AnimationDrawable.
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
	public void onVoicePlayError(int errorcode) {
	}
}

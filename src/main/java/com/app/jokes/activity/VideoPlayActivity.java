/*
 * Plays a single video from a URL passed in the launch parameter and closes the screen when
 * playback completes or the back image is tapped. onCreateContent reads the URL, width and height
 * from the SimpleForm parameter. It wires the listeners and sets the URI only when the URL is
 * non-empty and both dimensions are positive; otherwise the view is left without a source.
 * Playback begins from the prepared listener rather than right after setVideoURI, so start waits
 * until the media is ready.
 */
package com.app.jokes.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import com.app.activity.YWBaseActivity;
import com.app.jokes.Form.SimpleForm;
import com.app.jokes.widgets.FullVideoView;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.example.funnyjokeprojects.R;

public class VideoPlayActivity extends YWBaseActivity {
    private FullVideoView video_view;
    private String video_url;
    private int videoWidth;
    private int videoHeight;

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starting here instead of in onCreateContent avoids calling start before the stream
            // has been prepared.
            video_view.start();
        }
    };


    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (MLog.debug) showToast("播放结束！");
            // Completion finishes the activity, so the screen lives only as long as one playback.
            BaseUtils.finishActivity(VideoPlayActivity.this);
        }
    };

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            showToast("播放失败,请退出重试！");
            // Returning false reports the error as unhandled, so the player's default error
            // handling still runs after this toast.
            return false;
        }
    };


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_videoplay);
        super.onCreateContent(savedInstanceState);
        // When the parameter has no URL the fields keep their defaults (null URL, zero size),
        // which makes the setup check below skip playback.
        if (getIntent() != null && !TextUtils.isEmpty(((SimpleForm) getParam()).getUrl())) {
            video_url = ((SimpleForm) getParam()).getUrl();
            videoWidth = ((SimpleForm) getParam()).getWidth();
            videoHeight = ((SimpleForm) getParam()).getHeight();
        }
        video_view = (FullVideoView) findViewById(R.id.video_view);
        // All three values are required. The real width and height are handed to FullVideoView
        // before the URI, so they are set before any loading starts.
        if (!TextUtils.isEmpty(video_url) && videoHeight > 0 && videoWidth > 0) {
            video_view.setVideoRealW(videoWidth);
            video_view.setVideoRealH(videoHeight);
            video_view.setOnCompletionListener(onCompletionListener);
            video_view.setOnPreparedListener(onPreparedListener);
            video_view.setOnErrorListener(onErrorListener);
            video_view.setMediaController(new MediaController(this));
            video_view.setVideoURI(Uri.parse(video_url));
        }

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped only if it is running, then the activity is finished the
                // same way as on completion.
                if (video_view != null && video_view.isPlaying()) {
                    video_view.stopPlayback();
                }
                BaseUtils.finishActivity(VideoPlayActivity.this);
            }

        });
    }
}

// Stand-in for the JiaoZi video player (cn.jzvd) in the form this app changed it, which Maven Central
// does not serve (the served 6.x has no play listener): a video view with a start button that plays,
// pauses and resumes through the shared JZMediaInterface engine, a fullscreen button that moves the
// player over the whole activity in FULLSCREEN_ORIENTATION, and an IVideoPlayListener told of each
// start and pause. One player plays at a time.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private static JZMediaInterface sMediaInterface;
    private static JZVideoPlayer sCurrentPlayer;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_WINDOW_NORMAL;
    /** Where to start the next playback, in ms; used once. */
    public long seekToInAdvance;
    public ImageView startButton;
    public ImageView fullscreenButton;
    protected String url;
    protected Object[] objects;
    private IVideoPlayListener mVideoPlayListener;
    private Surface mSurface;
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Each player has its own TextureView here. The library instead keeps one shared texture
        // view in its media manager and moves it into whichever player starts.
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                if (sCurrentPlayer == JZVideoPlayer.this && sMediaInterface != null) {
                    sMediaInterface.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addControls(context);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setOnClickListener(this);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
    }

    /** Lets a player add its own views between the video and the buttons. */
    protected void addControls(Context context) {
    }

    /** The engine every player plays with; the app's ijkplayer engine unless set. */
    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        if (sMediaInterface != null && sMediaInterface != mediaInterface) {
            sMediaInterface.release();
        }
        sMediaInterface = mediaInterface;
    }

    private static JZMediaInterface mediaInterface() {
        if (sMediaInterface == null) {
            sMediaInterface = new JZMediaIjkplayer();
        }
        return sMediaInterface;
    }

    /** Leaves fullscreen if a player is in it; true when the back press was used for that. */
    public static boolean backPress() {
        if (sCurrentPlayer != null && sCurrentPlayer.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            sCurrentPlayer.quitFullscreen();
            return true;
        }
        return false;
    }

    /** Stops the playing video and frees the engine. */
    public static void releaseAllVideos() {
        JZVideoPlayer player = sCurrentPlayer;
        if (player != null) {
            if (player.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                player.quitFullscreen();
            }
            player.onStateNormal();
        }
        if (sMediaInterface != null) {
            sMediaInterface.release();
        }
        sCurrentPlayer = null;
    }

    public void setUp(String url, int screen, Object... objects) {
        if (this.url != null && this.url.equals(url) && currentState != CURRENT_STATE_NORMAL) {
            return;
        }
        if (sCurrentPlayer == this) {
            releaseAllVideos();
        }
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        onStateNormal();
    }

    public void setOnVideoPlayListener(IVideoPlayListener listener) {
        mVideoPlayListener = listener;
    }

    public long getCurrentPositionWhenPlaying() {
        if (sCurrentPlayer == this && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            return sMediaInterface.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (url == null || url.isEmpty()) {
                return;
            }
            if (currentState == CURRENT_STATE_PLAYING) {
                sMediaInterface.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE && sCurrentPlayer == this) {
                sMediaInterface.start();
                onStatePlaying();
            } else if (currentState != CURRENT_STATE_PREPARING) {
                // Playback starts at once on any network here. The library's player first asks
                // through a dialog before playing a non-local video off Wi-Fi, unless that was
                // already accepted.
                startVideo();
            }
        } else if (v == fullscreenButton) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                quitFullscreen();
            } else {
                enterFullscreen();
            }
        }
    }

    protected void startVideo() {
        if (sCurrentPlayer != null && sCurrentPlayer != this) {
            releaseAllVideos();
        }
        sCurrentPlayer = this;
        JZMediaInterface media = mediaInterface();
        media.dataSource = url;
        media.player = this;
        onStatePreparing();
        media.prepare();
        if (mSurface != null) {
            media.setSurface(mSurface);
        }
    }

    void onPrepared() {
        if (sCurrentPlayer != this) {
            return;
        }
        if (seekToInAdvance > 0) {
            sMediaInterface.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        }
        sMediaInterface.start();
        onStatePlaying();
    }

    void onAutoCompletion() {
        if (sCurrentPlayer == this) {
            currentState = CURRENT_STATE_AUTO_COMPLETE;
            updateViews();
        }
    }

    void onError(int what, int extra) {
        if (sCurrentPlayer == this) {
            sMediaInterface.release();
            currentState = CURRENT_STATE_ERROR;
            updateViews();
        }
    }

    protected void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
        updateViews();
    }

    protected void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
        updateViews();
    }

    protected void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        updateViews();
        if (mVideoPlayListener != null) {
            mVideoPlayListener.startPlayVideo();
        }
    }

    protected void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        updateViews();
        if (mVideoPlayListener != null) {
            mVideoPlayListener.pausePlayVideo();
        }
    }

    /** Shows the controls that fit the state. */
    protected void updateViews() {
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        startButton.setVisibility(currentState == CURRENT_STATE_PREPARING ? INVISIBLE : VISIBLE);
    }

    private void enterFullscreen() {
        Activity activity = scanForActivity(getContext());
        if (activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParams = getLayoutParams();
        // The player view itself moves into the activity's content view here. The library instead
        // builds a second player in the window's decor view and also hides the action and status
        // bars.
        mNormalParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        activity.setRequestedOrientation(FULLSCREEN_ORIENTATION);
    }

    private void quitFullscreen() {
        Activity activity = scanForActivity(getContext());
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mNormalParent != null) {
            mNormalParent.addView(this, Math.min(mNormalIndex, mNormalParent.getChildCount()), mNormalParams);
            mNormalParent = null;
        }
        currentScreen = SCREEN_WINDOW_NORMAL;
        if (activity != null) {
            activity.setRequestedOrientation(NORMAL_ORIENTATION);
        }
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

// Stand-in for the JiaoZi video player (cn.jzvd) in the form this app changed it (its players tell an
// IVideoPlayListener when they start and pause), which Maven Central does not serve: the playback
// engine a player drives; it reports back through the player it was given.
package cn.jzvd;

import android.view.Surface;

public abstract class JZMediaInterface {

    /** The address of the video to play. */
    protected String dataSource;
    /** The player told when the video is ready, ends or fails. */
    protected JZVideoPlayer player;

    public abstract void prepare();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);
}

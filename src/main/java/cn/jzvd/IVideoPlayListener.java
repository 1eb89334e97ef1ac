/*
 * Callback contract with two methods, one to pause and one to start video playback.
 */
package cn.jzvd;

public interface IVideoPlayListener {
    void pausePlayVideo();

    void startPlayVideo();
}

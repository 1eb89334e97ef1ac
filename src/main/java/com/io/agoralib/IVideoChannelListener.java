/*
 * Video callbacks with extra detail: frame size and elapsed time on first decode, and a reason
 * code when a user goes offline.
 */
package com.io.agoralib;

public interface IVideoChannelListener {
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    public void onUserOffline(int uid, int reason);
}

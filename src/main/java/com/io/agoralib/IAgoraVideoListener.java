/*
 * Per-uid callbacks that AgoraVideoController forwards: first decoded frame, offline, and video
 * mute.
 */
package com.io.agoralib;

public interface IAgoraVideoListener {
    public void onFirstRemoteVideoDecoded(int uid);

    public void onUserOffline(int uid);

    public void onUserMuteVideo(int uid, boolean muted);
}

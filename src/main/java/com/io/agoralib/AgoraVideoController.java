/*
 * Forwards video events to a single IAgoraVideoListener held by a lazily created instance. The
 * events are the first decoded remote frame, a video mute change and a user going offline. Each
 * forwarding method does nothing while no listener is registered.
 */
package com.io.agoralib;

public class AgoraVideoController {

    public static AgoraVideoController intance;
    private IAgoraVideoListener listener = null;

    public static AgoraVideoController getIntance() {
        if (intance == null) {
            intance = new AgoraVideoController();
        }
        return intance;
    }

    //领取视频解码回调函数实现，作为底层发生此事件时上层调代码
    public void onFirstRemoteVideoDecoded(int uid) {
        if (listener != null) {
            listener.onFirstRemoteVideoDecoded(uid);
        }
    }

    public void onUserMuteVideo(int uid, boolean muted) {
        if (listener != null) {
            listener.onUserMuteVideo(uid, muted);
        }
    }

    public void onUserOffline(int uid) {
        if (listener != null) {
            listener.onUserOffline(uid);
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops forwarding.
     */
    public void registerListener(IAgoraVideoListener listener) {
        this.listener = listener;
    }

    public void unRegisterListener() {
        if (listener != null)
            listener = null;
    }
}

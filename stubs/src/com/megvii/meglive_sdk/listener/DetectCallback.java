// Stand-in for the Megvii MegLive face-liveness SDK (needs a device camera and Megvii's servers):
// a plain stand-in. Nothing in this app starts a detection here, so no face is ever verified.
package com.megvii.meglive_sdk.listener;

/** The end of a liveness detection; errorCode 1000 means passed. */
public interface DetectCallback {
    void onDetectFinish(String bizToken, int errorCode, String msg, String encryptedData);
}

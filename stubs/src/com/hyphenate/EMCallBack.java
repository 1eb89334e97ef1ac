// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate;

/** Result of an IM call: onSuccess, or onError with an EMError code; onProgress for long work. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate;

/** Told when the IM session connects (login) and when it is cut (with an EMError code). */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}

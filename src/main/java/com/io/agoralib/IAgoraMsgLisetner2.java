/*
 * A single callback delivering a message type and its string body.
 */
package com.io.agoralib;

public interface IAgoraMsgLisetner2 {

    void receivePointMsg(String type, String msg);
}

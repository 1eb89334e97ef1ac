/*
 * Singleton that hands each point-to-point message to the one registered IAgoraMsgLisetner2 and
 * drops it when none is registered; registering again replaces the previous listener.
 */
package com.io.agoralib;

public class AgoraMsg2Controller {
    private static AgoraMsg2Controller instance;
    private IAgoraMsgLisetner2 lisetner;

    public static AgoraMsg2Controller getInstance() {
        if (instance==null){
            instance=new AgoraMsg2Controller();
        }
        return instance;
    }

    public void receivePointMsg(String peerId, String message) {
        if (lisetner == null) {
            return;
        }

        lisetner.receivePointMsg(peerId,message);

    }

    public void registListener(IAgoraMsgLisetner2 listener) {
        this.lisetner = listener;
    }
    public void unRegistListener() {
        this.lisetner = null;
    }
}

/*
 * Forwards lists of audio volume values to one registered listener, through a shared instance
 * created on first use. If no listener is registered, the values are dropped.
 */
package com.app.controller;

import com.app.listener.ISpeakerUsersListener;

import java.util.List;

public class GameSpeakerControl {

    ISpeakerUsersListener speakerListener = null;
    private static GameSpeakerControl instance;

    public static GameSpeakerControl getInstance(){
        if(instance == null){
            instance = new GameSpeakerControl();
        }
        return instance;
    }

    public void onVolumeChange(List<Integer> list){
        // Reading the field once means the null check and the call use the same reference, even if
        // unRegistListener clears it in between.
        ISpeakerUsersListener listener = speakerListener;
        if(listener != null){
            listener.onAudioVolumeIndication(list);
        }
    }

    public void registSpeakerListener(ISpeakerUsersListener listener){
        // Replaces any earlier listener, because only one is held.
        this.speakerListener = listener;
    }

    public void unRegistListener(){
        this.speakerListener = null;
    }
}

/*
 * Single-method callback that receives the speaking users' ids as a list of boxed Integer values.
 */
package com.app.listener;

import java.util.List;

/**
 * Told which users are speaking: the uids whose voice volume was reported.
 */
public interface ISpeakerUsersListener {

    void onAudioVolumeIndication(List<Integer> list);
}

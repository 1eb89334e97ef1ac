/*
 * Listener with two callbacks: one carries a deleted Music, the other takes no arguments.
 */
package com.app.chatRoom.Iview;

import com.app.model.protocol.bean.Music;

public interface IFragmentListener {

    void deleteSuccess(Music music);

    void showMusicControl();
}

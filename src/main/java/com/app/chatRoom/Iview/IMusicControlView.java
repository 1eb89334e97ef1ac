/*
 * Player callbacks for start, pause and Music changes, plus an int toast.
 */
package com.app.chatRoom.Iview;

import com.app.model.protocol.bean.Music;

public interface IMusicControlView {

    void onPlayerStart();

    void onPlayerPause();

    void userRoleChangeToast(int toast);

    void onChange(Music music);
}

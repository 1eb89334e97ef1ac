/*
 * Extends IHotMusicView with a deletion callback that reports the list position.
 */
package com.app.chatRoom.Iview;

public interface IMyMusicView extends IHotMusicView {

    void deleteSuccess(int position);
}

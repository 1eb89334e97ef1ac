/*
 * Passes a chapter room into full-screen playback and carries the playback state back: page,
 * progress, paused and playing flags, and orientation.
 */
package com.app.form;

import com.app.model.form.Form;
import com.app.model.protocol.ChaptersRoomP;

/**
 * 全屏播放的参数和返回的播放状态
 */
public class PlayForm extends Form {

    public ChaptersRoomP chaptersRoom;
    /**
     * 当前的课件页
     */
    public int curItem;
    /**
     * 播放进度(百分比)
     */
    public float progress;
    public boolean isPaused;
    public boolean isPlaying;
    /**
     * 全屏的屏幕方向
     */
    public int orientation;

    public PlayForm(ChaptersRoomP chaptersRoom) {
        this.chaptersRoom = chaptersRoom;
    }
}

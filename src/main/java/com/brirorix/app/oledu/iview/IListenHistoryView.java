/*
 * Extends IBaseView with four callbacks. getAudioListSuccess passes an audio id and a count as
 * Strings beside a ChaptersRoomP.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.ChaptersRoomP;

public interface IListenHistoryView extends IBaseView {
    void getHistorySuccess();

    void refreshList();

    void getAudioListSuccess(String audioId, ChaptersRoomP p, String count);

    void unlink_play_history();
}

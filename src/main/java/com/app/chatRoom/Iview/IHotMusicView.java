/*
 * View contract that IMyMusicView extends; dataChanged reports only whether the data is empty.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;

public interface IHotMusicView extends IView {

    void showMusicControl();

    void dataChanged(boolean isEmpty);
}

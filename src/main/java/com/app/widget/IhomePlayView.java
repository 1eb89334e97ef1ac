package com.app.widget;

import com.app.iview.IView;

/**
 * Callback for when the home play widget's progress ring finishes.
 */
public  interface IhomePlayView extends IView {
    /*播放完成*/
    public void isPlayFinsh();
}

/*
 * Message view with a single callback that receives message counts as a CommomsResultP.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.CommomsResultP;

public interface IMessageView extends IBaseView {
    void onMessageNum(CommomsResultP commomsResultP);
}

/*
 * Room manager contract that receives the full RManagerP, single RManagerB updates, and a
 * parameterless removal signal.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.bean.RManagerB;

public interface IRoomManagerView extends IView {

    void dataChange(RManagerP data);

    void updataManager(RManagerB rManagerB);

    void removeManager();
}

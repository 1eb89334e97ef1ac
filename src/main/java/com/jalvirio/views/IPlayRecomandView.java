/*
 * Declares a single callback receiving a loaded ReconmendPlayRoomP.
 */
package com.jalvirio.views;

import com.app.iview.IView;
import com.app.model.protocol.ReconmendPlayRoomP;

public interface IPlayRecomandView extends IView {
    public void getDataSuccess(ReconmendPlayRoomP playRoomP);
}

/*
 * Play-room view on IView that receives one ReconmendPlayRoomP result.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.ReconmendPlayRoomP;

public interface IPlayUserRoomView extends IView {
    void getDataSuccess(ReconmendPlayRoomP reconmendPlayRoomP);
}

/*
 * Presenter for a play-room user view whose only behaviour is returning its stored view from
 * getIView.
 */
package com.app.yuewangame.presenter;

import com.app.iview.IView;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IPlayUserRoomView;

public class PlayOderRoomUserPresenter extends Presenter {


    private com.app.yuewangame.iview.IPlayUserRoomView iview;

    @Override
    public IView getIView() {
        return iview;
    }


}

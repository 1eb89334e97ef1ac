/*
 * Drives a recommended-rooms screen: getData asks the player controller for recommendations and
 * passes the result to the view, and every response ends with requestDataFinish. No further pages
 * are ever fetched; loadMore only posts to a main-looper handler that ends the loading state.
 * Banner clicks are reported and their response is ignored, and isFirstRun keeps a one-shot flag
 * in shared preferences.
 */
package com.jalvirio.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ReconmendPlayRoomP;
import com.app.presenter.Presenter;
import com.app.util.SPManager;
import com.jalvirio.views.IPlayRecomandView;

public class PlayUserRoomRecomandPresenter extends Presenter {
    private IPlayRecomandView iview;
    private IPlayerController playerController;

    public PlayUserRoomRecomandPresenter(IPlayRecomandView iview) {
        this.iview = iview;
        playerController = PlayerControllerImpl.get();
    }

    @Override
    public IView getIView() {
        return iview;
    }
    public void getData(){
        playerController.playWithUserRommsReconmend(new RequestDataCallback<ReconmendPlayRoomP>() {
            @Override
            public void dataCallback(ReconmendPlayRoomP object) {
                // requestDataFinish below runs whether or not the response passes the check, so
                // the view's loading state ends on every reply.
                if(checkCallbackData(object,false)){
                    if (object.isErrorNone()){
                        iview.getDataSuccess(object);
                    }else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
                iview.requestDataFinish();
            }
        });
    }

    public void bannerClickReport(String banner){
        BaseControllerFactory.getUserController().bannerClickReport(banner, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {

            }
        });
    }

    //模拟没有下一页
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iview.requestDataFinish();
        }
    };
    /**
     * No request is made here; the empty message reaches the main-looper handler, which only calls
     * requestDataFinish, so a pull-up load ends with nothing added.
     */
    public void loadMore(){
        handler.sendEmptyMessage(0);
    }

    public boolean isFirstRun(){
        boolean b = SPManager.getInstance().getBoolean("GameOrder_isFirstRun");
        // When the stored flag reads false it is written as true, so this returns true once and
        // false on the calls that follow.
        if (!b) {
            SPManager.getInstance().putBoolean("GameOrder_isFirstRun",true);
        }
        return !b;
    }
}

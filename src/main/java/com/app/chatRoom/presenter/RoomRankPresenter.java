/*
 * Fetches paged rank lists for the room id held in FRuntimeData through Fanscontroller and hands
 * each page to IRoomFansCharmView. All four fetch methods share one lazily created callback that
 * keeps the last successful page in mRankUserP. First-page methods pass null as the cursor and
 * next-page methods pass that stored page, so a first call should precede next calls.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.Iview.IRoomFansCharmView;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.Fanscontroller;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.protocol.RankUserP;
import com.app.presenter.Presenter;

public class RoomRankPresenter extends Presenter{
    private IRoomFansCharmView mView;

    private RequestDataCallback<RankUserP> mCallback;
    /**
     * Paging cursor from the last successful reply; a failed or null reply leaves it unchanged.
     */
    private RankUserP mRankUserP;

    public RoomRankPresenter(IRoomFansCharmView mView) {
        this.mView = mView;
    }

    @Override
    public IView getIView() {
        return mView;
    }

    private void initCallBack(){
        if(mCallback == null){
            mCallback = new RequestDataCallback<RankUserP>() {
                @Override
                public void dataCallback(RankUserP object) {
                    // A null reply skips both success and failure handling, but requestDataFinish
                    // still runs.
                    if(object != null){
                        if(object.isErrorNone()){
                            mRankUserP = object;
                            mView.dataSuccess(object);
                        }else{
                            mView.requestDataFail(object.getError_reason());
                        }
                    }
                    mView.requestDataFinish();
                }
            };
        }
    }

    /**
     * Uses fixed rank type 3 and an empty list type; fisrtData takes both as arguments.
     */
    public void firstFansData(){
        initCallBack();
        Fanscontroller.getInstance().fansRankList(
                FRuntimeData.getInstance().getCurrentRoomId(),3,"",null,mCallback);
    }

    /**
     * Sends the stored page as the cursor with the same fixed type 3 and empty list type as
     * firstFansData.
     */
    public void nextFansData(){
        initCallBack();
        Fanscontroller.getInstance().fansRankList(
                FRuntimeData.getInstance().getCurrentRoomId(),3,"",mRankUserP,mCallback);
    }

    public void fisrtData(int rankType,String listType){
        initCallBack();
        Fanscontroller.getInstance().fansRankList(
                FRuntimeData.getInstance().getCurrentRoomId(),rankType,listType,null,mCallback);
    }

    public void nextData(int rankType,String listType){
        initCallBack();
        Fanscontroller.getInstance().fansRankList(
                FRuntimeData.getInstance().getCurrentRoomId(),rankType,listType,mRankUserP,mCallback);
    }
}

/*
 * Loads one user's skill details and then pages through that skill's evaluations. getDetails
 * stores the skill id from the reply and turns on paging when the skill has more than 20
 * evaluations. loadMore then uses that id and the stored EvaluationListP to fetch further pages
 * through one lazily built callback, which replaces the stored page with each successful reply.
 * When paging is off or the last page is reached, a main-looper handler reports a failure message
 * and ends loading instead of requesting.
 */
package com.jalvirio.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.EvaluationListP;
import com.app.model.protocol.UserSkillDetailsP;
import com.app.presenter.Presenter;
import com.jalvirio.views.ISkillDetailsView;

public class SkillDetailsPesenter extends Presenter{
    private ISkillDetailsView iview;
    private IPlayerController playerController;
    public SkillDetailsPesenter(ISkillDetailsView iview){
        this.iview =iview;
        playerController = PlayerControllerImpl.get();
    }
    private UserSkillDetailsP detailsP;
    private EvaluationListP evaluationListP;
    public void getDetails(int type,int userId){
        playerController.usersSkillDetails(type, userId, new RequestDataCallback<UserSkillDetailsP>() {
            @Override
            public void dataCallback(UserSkillDetailsP object) {
                if(checkCallbackData(object,false)){
                    if(object.isErrorNone()){
                        detailsP = object;
                        // loadMore sends the id saved here to fetch evaluations, so it stays null
                        // until a details request succeeds.
                        id = object.getDetail().getId();

                        iview.getDetailsSucess(object);
                        // Example: 25 evaluations enables loadMore and 20 does not; nothing in
                        // this class sets the flag back to false.
                        if(object.getDetail().getEvaluation_num()>20){
                            hasMoreEvalution = true;
                        }
                    }else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
                iview.requestDataFinish();
            }
        });
    }

    @Override
    public IView getIView() {
        return iview;
    }




    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iview.requestDataFail("没有更多了");
            iview.requestDataFinish();
        }
    };

    private String id;
    private boolean hasMoreEvalution = false;//是否可以更多评论    默认现实前20条，如果超过，有加载更多
    public void loadMore(){
        // The first call seeds paging as page 1 of 2, then fetches using that state.
        if(evaluationListP == null && hasMoreEvalution){
            evaluationListP = new EvaluationListP();
            evaluationListP.setCurrent_page(1);
            evaluationListP.setTotal_page(2);
        }
        // Example: a reply with current_page 2 and total_page 2 stops further requests. Until
        // getDetails finds more than 20 evaluations, evaluationListP stays null and every call
        // reports no more.
        if(evaluationListP != null && evaluationListP.getCurrent_page()<evaluationListP.getTotal_page()){
            initEvaluationCallback();
            playerController.evaluationListWithSkill(id,evaluationListP,callback);
        }else {
            handler.sendEmptyMessage(0);
        }
    }

    private RequestDataCallback<EvaluationListP> callback;
    void initEvaluationCallback(){
        if (callback==null){
            callback = new RequestDataCallback<EvaluationListP>() {
                @Override
                public void dataCallback(EvaluationListP object) {
                    if(checkCallbackData(object,false)){
                        if (object.isErrorNone()){
                            // Replacing the stored page makes its current and total pages the
                            // bounds for the next loadMore check.
                            evaluationListP = object;
                            iview.loadMoreEvaluation(evaluationListP);
                        }
                    }
                    iview.requestDataFinish();
                }
            };
        }
    }





}

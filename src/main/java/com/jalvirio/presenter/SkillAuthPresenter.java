/*
 * Submits skill certification requests and loads a single skill's summary for an auth view, using
 * the player controller from the factory. Each response that passes checkCallbackData goes to the
 * view either as success or, on a server error, as requestDataFail with the error reason.
 */
package com.jalvirio.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserSkillSimpleInfoP;
import com.app.model.protocol.bean.SkillAuthRequestInfoB;
import com.app.presenter.Presenter;
import com.jalvirio.views.ISkillAuthView;

public class SkillAuthPresenter extends Presenter {
    private ISkillAuthView iview;
    private IPlayerController playerController;

    public SkillAuthPresenter(ISkillAuthView iview) {
        this.iview = iview;
        playerController = BaseControllerFactory.getPlayerController();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    //技能认证
    public void SkillAuth(SkillAuthRequestInfoB b) {
        // Unlike getSkillDetails, a submission makes no start or finish calls, so it leaves the
        // view's loading state alone.
        playerController.skillAuth(b, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.submitSuccess();
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    //获得技能详情
    public void getSkillDetails(int id) {
        iview.startRequestData();
        playerController.userSkillSimpleInfo(id, new RequestDataCallback<UserSkillSimpleInfoP>() {
            @Override
            public void dataCallback(UserSkillSimpleInfoP object) {
                // Loading ends before the result check, so it also ends for responses that
                // checkCallbackData rejects.
                iview.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iview.skillDetails(object);
                    } else {
                        iview.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

}

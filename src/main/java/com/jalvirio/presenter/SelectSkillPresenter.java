/*
 * Loads the list of skill qualifications through the player controller and hands a successful
 * result to a skill-picking view. getUserDetailP reads the current local user from the user
 * controller.
 */
package com.jalvirio.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.QualificationsP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.jalvirio.views.ISelectSkillView;

public class SelectSkillPresenter extends Presenter{
    private ISelectSkillView iview;
    private IPlayerController playerController;
    private UserDetailP userDetailP;
    public SelectSkillPresenter(ISelectSkillView iview){
        this.iview = iview;
        playerController = PlayerControllerImpl.get();
    }
    @Override
    public IView getIView() {
        return iview;
    }

    public UserDetailP getUserDetailP(){
        return BaseControllerFactory.getUserController().getCurrentLocalUser();
    }

    public void getQualifications(){
        iview.startRequestData();
        playerController.qualificationsList(new RequestDataCallback<QualificationsP>() {
            @Override
            public void dataCallback(QualificationsP object) {
                // Loading ends before the result is checked, so an error response reaches the view
                // only as this finish call, with no failure message.
                iview.requestDataFinish();
                if(checkCallbackData(object,false)){
                    if (object.isErrorNone()){
                        iview.getSKillListSuccess(object);
                    }

                }
            }
        });
    }


}

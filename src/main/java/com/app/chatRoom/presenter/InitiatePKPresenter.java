/*
 * Sends a PK initiation request through the user controller from BaseControllerFactory and reports
 * back to the IPkInitiateView. The view hears only about success: a response that fails
 * checkCallbackData or carries an error produces no view call.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.Iview.IPkInitiateView;
import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.PkInitiateInfo;
import com.app.presenter.Presenter;

public class InitiatePKPresenter extends Presenter {
    private IPkInitiateView iview;
    private IUserController controller;

    public InitiatePKPresenter(IPkInitiateView iview){
        this.iview = iview;
        this.controller = BaseControllerFactory.getUserController();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    public void initiatePK(PkInitiateInfo pkInitiateInfo){
        // A fresh anonymous callback is made for each call, so overlapping initiations each report
        // on their own response.
        controller.pkInitiate(pkInitiateInfo,new RequestDataCallback<PkActionInfoP>(){
            @Override
            public void dataCallback(PkActionInfoP pkActionInfoP) {
                if (checkCallbackData(pkActionInfoP,false) && pkActionInfoP.isErrorNone()){
                    iview.pkInitiateSuccess(pkActionInfoP);
                }
            }
        });
    }
}

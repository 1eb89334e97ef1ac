/*
 * Loads and saves the current user's profile for IEditProfileView, showing the loading state
 * around each request. The data method fills the form from the server, and updataInfo sends the
 * edited object back. A snapshot of the locally cached user is also taken at construction.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.UserRequestParms;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.iview.IEditProfileView;

public class EditProfilePresenter extends Presenter {
    public EditProfilePresenter(IEditProfileView editView){
        this.editView=editView;
        userController=UserControllerImpl.getInstance();
        loadLocalUser();
    }

    IEditProfileView editView;
    UserControllerImpl userController;
    /**
     * Filled by loadLocalUser from the controller's cached local user when the presenter is built.
     */
    private UserDetailP userDetailP;
    void loadLocalUser(){
        userDetailP=userController.getCurrentLocalUser();
    }
    /**
     * Loads the local user's own details with feed_num 3. The loading state ends on every response.
     */
    public void data() {
        editView.startRequestData();
        UserRequestParms parms = new UserRequestParms();
        parms.feed_num = 3;
        userController.userDetails(parms, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        editView.dataChange(p);
                    } else {
                        // Errors are shown as a toast here, not through requestDataFail.
                        editView.showToast(p.getError_reason());
                    }
                }
                editView.requestDataFinish();
            }
        });
    }

    @Override
    public IView getIView() {
        return editView;
    }

    public void updataInfo(UserDetailP person) {
        editView.startRequestData();
        userController.updataUserInfo(person, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP userDetailP) {
                if (checkCallbackData(userDetailP, false)) {
                    // On success the view is told to save, and then the server's reason goes to
                    // requestDataFail, so any success text appears through the error display.
                    // Failures show as a toast, and loading ends after every response.
                    if (userDetailP.isErrorNone()) {
                        editView.savaData();
                        editView.requestDataFail(userDetailP.getError_reason());

                    } else {
                        editView.showToast(userDetailP.getError_reason());

                    }
                }
                editView.requestDataFinish();
            }
        });
    }
}

/*
 * Looks up a user by the search text through findUserById. The reply becomes either a failure
 * message or navigation to that user's detail by id. The current local user is read once at
 * construction and exposed through getUserDetailP. checkIsUid is a separate helper that tests
 * whether a string consists only of digits.
 */
package com.app.yuewangame.presenter;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IFindFriendView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindFriendPresenter extends BasePresenter {

    IFindFriendView iView;
    UserControllerImpl userController;
    private UserDetailP userDetailP;

    public FindFriendPresenter(IFindFriendView iView) {
        super(iView);
        this.iView = iView;
        userController = UserControllerImpl.getInstance();
        userDetailP = userController.getCurrentLocalUser();
    }

    /**
     * The pattern is anchored at both ends, so "12345" matches while "12a" and "" do not.
     */
    public boolean checkIsUid(String str) {
        String regex = "^\\d+$";
        Pattern p = java.util.regex.Pattern.compile(regex);
        Matcher m = p.matcher(str);

        return m.find();
    }
    public void findUser(String search) {
        userController.findUserById(search, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                if(checkCallbackData(obj,false)){
                    // Only error codes -1 and 0 are handled; any other code leaves the view
                    // unchanged.
                    if(obj.getError_code()==-1){
                        iView.findFriendFail(obj.getError_reason());

                    }else if(obj.getError_code()==0){
                        iView.goToDetail(obj.getId());
                    }
                }

            }
        });
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public UserDetailP getUserDetailP() {
        return userDetailP;
    }
}

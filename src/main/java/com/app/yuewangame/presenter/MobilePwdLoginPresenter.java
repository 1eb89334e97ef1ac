/*
 * Handles login with phone number and password, and manages the list of previously used phone
 * numbers stored through UserNameDao. login lazily builds a single shared callback. On any valid
 * response, that callback updates the session id in the function router before choosing between
 * navigating on and showing the error. The history list is reread from the DAO whenever it is
 * needed, and positions from the view are resolved against that fresh read. Two private helpers
 * chain a post-login fetch of banner or boot configuration data into the runtime cache before
 * navigating.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.dao.UserNameDao;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.UserPhoneB;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IPasswordLoginView;

import java.util.ArrayList;
import java.util.List;

public class MobilePwdLoginPresenter extends Presenter {

    private IPasswordLoginView iview;
    /**
     * Falls back to the last non-null DAO result, starting as an empty list, so callers of
     * getPhoneHistory never receive null.
     */
    private List<UserPhoneB> histories;
    private UserControllerImpl userController;
    private RequestDataCallback<UserDetailP> callback=null;

    public MobilePwdLoginPresenter(IPasswordLoginView iview) {
        this.iview = iview;
        histories = new ArrayList<>();
        userController=UserControllerImpl.getInstance();
    }

    /**
     * Fetches banners after login. The banner result is cached in FRuntimeData only if nothing is
     * cached yet. The login outcome then decides the screen: an error_url containing "update_info"
     * sends the user to complete the profile, and otherwise login proceeds.
     */
    private void initBanner(final UserDetailP userDetail) {
        userController.getBanner(new RequestDataCallback<BannerP>() {
            @Override
            public void dataCallback(BannerP object) {
                if (userDetail.isErrorNone()){
                    if (FRuntimeData.getInstance().getBannerP()==null){
                        FRuntimeData.getInstance().setBannerP(object);
                    }
                    if (userDetail.getError_url().contains("update_info")) {
                        iview.requestDataFinish();
                        iview.goToPerfectCustomer();
                    }else {
                        iview.showToast("登录成功");
                        iview.requestDataFinish();
                        iview.loginGoto(userDetail);
                    }

                }else{
                    iview.requestDataFinish();
                    iview.requestDataFail(userDetail.getError_reason());

                }
            }
        });
    }

    private void initCallback(){
        callback=new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP object) {
                iview.requestDataFinish();
                if (checkCallbackData(object,false)){
                    // The session id is updated even when the response carries an error, because
                    // this happens before the error check.
                    getAppController().getFunctionRouter().updateSid(object.getSid(),null);
                    if (object.isErrorNone()){
                        iview.loginGoto(object);
                    }else{
                        iview.requestDataFail(object.getError_reason());
                    }
                }
            }
        };
    }

    private void initRoomTypes( final UserDetailP userDetail) {
        userController.showBootConfig(new RequestDataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP object) {
                iview.requestDataFinish();
                // A null result only ends loading; nothing is cached and no navigation happens.
                if (object!=null){
                    if (object.isErrorNone()){
                        if (object.getProduct_menus()!=null&&object.getProduct_menus().size()>0){
                            // Existing product menus in the runtime cache are kept; only an empty
                            // cache is filled.
                            if (FRuntimeData.getInstance().getProduct_menus()==null) {
                                FRuntimeData.getInstance().setProduct_menus(object.getProduct_menus());
                            }

                        }
                        // A non-empty error_url is handed to the function router instead of
                        // continuing to the normal login navigation.
                        if (!TextUtils.isEmpty(object.getError_url())) {
                            BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl(object.getError_url());
                        } else{
                            iview.showToast("登录成功");
                            iview.requestDataFinish();
                            iview.loginGoto(userDetail);
                        }
                    } else {
                        iview.showToast(object.getError_reason());
                        iview.requestDataFinish();
                    }
                }

            }
        });
    }

    public void deleteHistory(int position) {
        // The position is resolved against a fresh DAO read, so it must index the list as the view
        // showed it. An out-of-range position throws from List.get.
        UserNameDao.getInstance().delete(getPhoneHistory().get(position));
        iview.deleteHistorySuccess();
    }


    @Override
    public IView getIView() {
        return this.iview;
    }

    public List<UserPhoneB> getPhoneHistory() {
        List<UserPhoneB> usernames = UserNameDao.getInstance().findAll();
        if (usernames != null) {
            histories = usernames;
        }
        return histories;
    }

    public void login(String mobile, String password) {
        // The callback is created once and then reused by every later login on this presenter.
        if (callback==null){
            initCallback();
        }
        iview.startRequestData();
        userController.loginUser(mobile,password,callback);
    }


    public void updatePhone(int position) {
        iview.updatePhone(getPhoneHistory().get(position).getUser_phone());
    }
}

/*
 * Drives the settings screen by sending logout, update-check and channel-list requests through the
 * user controller and passing each reply to the ISettingView. Each request gets its own anonymous
 * RequestDataCallback. The callback screens the reply with checkCallbackData and then reads
 * getError(), where zero means success. The updateP field is created in the constructor, but the
 * update callback uses the UpdateP it receives.
 */
package com.brirorix.app.oledu.presenter;

import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Channels;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.brirorix.app.oledu.iview.ISettingView;

public class SettingPresenter extends BasePresenter {

    private ISettingView iView;
    private IUserController iUserController;
    private UpdateP updateP;

    public SettingPresenter(ISettingView iView) {
        super(iView);
        this.iView = iView;
        // The field is null in a fresh instance, so this branch always runs and takes the shared
        // user controller from the factory.
        if(iUserController == null){
            iUserController = BaseControllerFactory.getUserController();
        }
        if(updateP == null){
            updateP = new UpdateP();
        }
    }
    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * 退出登录
     */
    public void logout() {
        iUserController.logout(new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                super.dataCallback(generalResultP);
                // On success, a non-empty sid from the reply replaces the stored one in
                // RuntimeData before the login state is cleared and the view is told; an empty sid
                // keeps the old value.
                if (checkCallbackData(generalResultP, true)) {
                    if (generalResultP.getError() == 0) {
                        String str = generalResultP.getSid();
                        if(!TextUtils.isEmpty(str)) {
                            RuntimeData.getInstance().setSid(str);
                        }
                        //清空登录状态
                        BaseControllerFactory.getCurrentFunctionRouterImpl().setLoginState(false);
                        iView.logoutSuccess();
                    }else{
                        iView.showToast(generalResultP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 检查是否有更新
     */
    public void updateSuccess() {
        iUserController.checkUpdate(new RequestDataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP updateP) {
                super.dataCallback(updateP);
                // Loading is ended before the reply is checked, so it is dismissed even when
                // checkCallbackData rejects the reply.
                iView.requestDataFinish();
                if(checkCallbackData(updateP,true)){
                    if(updateP.getError()==0){
                        iView.update(updateP);
                    }
                }
            }
        });
    }
    /**
     * Shows loading and fetches product channels, handing them to the view on error 0. The
     * error_reason toast runs after both zero and non-zero errors, and a rejected reply is only
     * logged.
     */
    public void getConnectData() {
        iView.startRequestData();
        iUserController.productChannels(new RequestDataCallback<Channels>() {
            @Override
            public void dataCallback(Channels product) {
                iView.requestDataFinish();
                if (checkCallbackData(product, true)) {
                    if (product.getError() == 0) {
                        iView.getDataSuccess(product);
                    }
                    iView.showToast(product.getError_reason());
                } else {
                    MLog.e("hdp", "HomePresenter:checkCallbackData错误:" + product);
                }
            }
        });
    }
}

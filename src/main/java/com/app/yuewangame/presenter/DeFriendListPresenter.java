/*
 * Loads a paged list from defriendMeList and cancels a block on a chosen user through
 * defriendCancle. getData sends the stored followerp as the previous page, so a first call with
 * nothing set sends null. Each successful reply replaces followerp before the view is updated.
 * setFollowerP lets the caller reset or seed that paging state.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.GeneralResultP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IDeFriendListView;

/**
 * 我解除拖黑列表的P层
 **/

public class DeFriendListPresenter extends BasePresenter {
    IDeFriendListView iView;
    UserControllerImpl userController;

    public DeFriendListPresenter(IDeFriendListView iView) {
        super(iView);
        this.iView = iView;
        userController = UserControllerImpl.getInstance();
    }

    /**
     * 解除拖黑名单
     *
     * @param user_id
     * @param deFriendId
     */
    public void defriendCancle(int user_id, final int deFriendId) {
        // Only user_id goes to the controller; the callback keeps deFriendId and returns it to the
        // view on success.
        iView.startRequestData();
        userController.defriendCancle(user_id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP results) {
                iView.requestDataFinish();
                if (checkCallbackData(results, false)) {
                    if (results.isErrorNone()) {
                        iView.cancleDefriend(deFriendId);
                    }
                    // The server's reason is shown as a toast whether or not the cancel succeeded.
                    iView.showToast(results.getError_reason());
                }
            }
        });
    }

    FollowerP followerp;

    public FollowerP getFollowerP() {
        return followerp;
    }

    public void setFollowerP(FollowerP followerp) {
        this.followerp = followerp;
    }

    public void getData() {
        userController.defriendMeList(followerp, new RequestDataCallback<FollowerP>() {
            @Override
            public void dataCallback(FollowerP obj) {
                if (checkCallbackData(obj, false)) {
                    if (obj.isErrorNone()) {
                        followerp = obj;
                        iView.dataSucess(obj);
                    } else if (!TextUtils.isEmpty(obj.getError_reason())) {
                        iView.requestDataFail(obj.getError_reason());
                    }
                }
                iView.requestDataFinish();
            }
        });
    }


    @Override
    public IView getIView() {
        return iView;
    }
}

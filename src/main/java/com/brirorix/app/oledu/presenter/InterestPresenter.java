/*
 * Loads the interest labels a user can pick and uploads the chosen label ids. Both requests show
 * loading in the view, end it when the reply arrives, and drop replies that checkCallbackData
 * rejects. The label fetch judges success by getError, the upload by getError_code.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.InterestsB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IInterestView;

import java.util.ArrayList;
import java.util.List;

public class InterestPresenter extends BasePresenter {

    private IProductsController controller;
    /**
     * Labels are appended on each successful fetch and nothing here clears them, so the list grows
     * with every getTags call.
     */
    private List<InterestsB> interestsBS;
    private IInterestView iView;

    public InterestPresenter(IInterestView iView) {
        super(iView);
        if (this.controller == null) {
            this.controller = BaseControllerFactory.getProductsController();
        }
        interestsBS = new ArrayList<>();
        this.iView = iView;
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public void getTags() {
        iView.startRequestData();
        controller.getInterestData(tagsListCallback);
    }

    public RequestDataCallback<ProductListP> tagsListCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP obj) {
            super.dataCallback(obj);
            iView.requestDataFinish();
            if (!checkCallbackData(obj, true)) {
                return;
            }
            if (obj.getError() == 0) {
                if (obj.getLabels() != null) {
                    interestsBS.addAll(obj.getLabels());
                }
                // The view receives the whole accumulated list, not just this reply's labels.
                iView.getKeywordsSuccess(interestsBS);
            } else {
                iView.requestDataFail(obj.getError_reason());
            }
        }
    };

    private RequestDataCallback<ProductListP> uploadListCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP obj) {
            super.dataCallback(obj);
            iView.requestDataFinish();
            if (!checkCallbackData(obj, true)) {
                return;
            }
            if (obj.getError_code() == 0) {
                // On success the server's reason text is passed to the view as the success
                // message; on failure it is shown as a toast.
                iView.uploadSuccess(obj.getError_reason());
            } else {
                iView.showToast(obj.getError_reason());
            }
        }
    };

    public void uploadTags(List<String> ids) {
        iView.startRequestData();
        // The ids go to the controller unchanged, and the reply is handled by uploadListCallback.
        controller.uploadInterestData(ids, uploadListCallback);
    }
}

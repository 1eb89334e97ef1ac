/*
 * Loads the course categories for a subject from the products controller singleton. It passes the
 * whole response to IRoomListV2View on success, or the error reason on failure. The view's loading
 * state ends before the response is examined, so it also ends when the check fails.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.ProductsControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.iview.IRoomListV2View;

public class RoomListV2Presenter extends Presenter {
    private IRoomListV2View iView;
    private IProductsController controller;

    /**
     * No view is passed to a super constructor; the view reaches the base class only through
     * getIView.
     */
    public RoomListV2Presenter(IRoomListV2View iView) {
        this.iView = iView;
        controller = ProductsControllerImpl.getInstance();
    }

    public void getCategory(String subject) {
        ProductsControllerImpl.getInstance().getCourseCategory(null, subject,
                new RequestDataCallback<ProductListP>() {

                    @Override
                    public void dataCallback(ProductListP productListP) {
                        super.dataCallback(productListP);
                        iView.requestDataFinish();
                        if (checkCallbackData(productListP, true)) {
                            if (productListP.getError_code() == productListP.ERROR_NONE) {
                                iView.getCategoriesSuccess(productListP);
                            } else {
                                iView.requestDataFail(productListP.getError_reason());
                            }
                        }
                    }
                });
    }

    @Override
    public IView getIView() {
        return iView;
    }
}

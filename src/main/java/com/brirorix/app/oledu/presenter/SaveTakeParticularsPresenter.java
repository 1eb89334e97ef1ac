/*
 * Loads the deposit and withdrawal money history page by page through the products controller and
 * collects the entries in moneyHistorieList for IConsumptionDetailView. The paging object listP
 * carries the state: getFirst sets it to null, the controller is called with it, and
 * partitionCallback keeps each successful response as the new listP. If listP is still null when a
 * response arrives, that response is a first page, so the list is cleared before its entries are
 * added. Later pages are appended.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.MoneyHistorie;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IConsumptionDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金存取明细
 */
public class SaveTakeParticularsPresenter extends BasePresenter {

    private IConsumptionDetailView iView;
    private IProductsController controller;
    private List<MoneyHistorie> moneyHistorieList = new ArrayList<>();
    /**
     * Null until the first successful response, and getNext does nothing while it is null.
     */
    private ProductListP listP = null;

    public SaveTakeParticularsPresenter(IConsumptionDetailView iView) {
        super(iView);
        this.iView = iView;
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
    }

    private void getData() {
        getMoneyHistorie();
    }

    public void getFirst() {
        // startRequestData is also called in getMoneyHistorie, so a first load notifies the view
        // twice.
        iView.startRequestData();
        listP = null;
        getData();
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public void getMoneyHistorie() {
        iView.startRequestData();
        controller.moneyHistoriesRechargeWithdraws(listP, partitionCallback);
    }

    public void getNext() {
        if (listP != null) {
            if (listP.isLastPaged()) {
                // No request goes out at the last page. After 200 ms the loading state ends and a
                // "no more data" toast appears.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        iView.requestDataFinish();
                        iView.showToast("没有数据了");
                    }
                }, 200);
            } else {
                getData();
            }
        }
    }

    public List<MoneyHistorie> getMoneyHistorieLists() {
        return moneyHistorieList;
    }

    public RequestDataCallback<ProductListP> partitionCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP productListP) {
            super.dataCallback(productListP);
            iView.requestDataFinish();
            if (checkCallbackData(productListP, true)) {
                if (productListP.getError() == productListP.ERROR_NONE) {
                    // Trace: getFirst nulls listP, page 1 arrives, the list is cleared and listP
                    // is set. Page 2 then arrives with listP non-null, so its entries are
                    // appended. A failed first response leaves listP null, so getNext stays idle.
                    if (listP == null) {
                        moneyHistorieList.clear();
                    }
                    listP = productListP;
                    if (productListP.getMoney_histories() != null) {
                        moneyHistorieList.addAll(productListP.getMoney_histories());
                    }
                    iView.getListDataSucceed();
                } else {
                    iView.requestDataFail(productListP.getError_reason());
                }
            }
        }
    };
}

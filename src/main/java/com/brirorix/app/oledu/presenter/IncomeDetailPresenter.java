/*
 * Pages through the user's money history records and gathers them into one list. A null paging
 * holder means "first page": getFirst nulls it, and the shared callback clears the list when it
 * sees null. The callback then stores each reply as the paging state that getNext hands back to
 * the controller.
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
import com.brirorix.app.oledu.iview.IIncomeDetailView;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailPresenter extends BasePresenter {

    private IProductsController controller;
    /**
     * Null before any page and after getFirst; otherwise it holds the latest successful reply.
     */
    private ProductListP listP;
    private List<MoneyHistorie> moneyHistorieList;
    private IIncomeDetailView iView;

    public IncomeDetailPresenter(IIncomeDetailView iView) {
        super(iView);
        if (this.controller == null) {
            this.controller = BaseControllerFactory.getProductsController();
        }
        moneyHistorieList = new ArrayList<>();
        listP = null;
        this.iView = iView;
    }

    public void getFirst() {
        iView.startRequestData();
        listP = null;
        getData();
    }

    public void getNext() {
        // Does nothing until a first page has loaded.
        if (listP != null) {
            if (listP.isLastPaged()) {
                // On the last page no request is made; after 200 ms loading ends and a fixed
                // message is shown as a toast.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        iView.requestDataFinish();
                        iView.showToast("没有数据了");
                    }
                }, 200);
                return;
            }
            getData();
        }
    }

    private void getData() {
        getMoneyHistorie();
    }

    public void getMoneyHistorie() {
        iView.startRequestData();
        controller.moneyHistoriesRecharge(listP, partitionCallback);
    }

    public RequestDataCallback<ProductListP> partitionCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP obj) {
            super.dataCallback(obj);
            iView.requestDataFinish();
            if (!checkCallbackData(obj, true)) {
                return;
            }
            if (obj.getError() == 0) {
                // The list is cleared only on a successful first-page reply, so the old rows stay
                // visible if a refresh fails.
                if (listP == null) {
                    moneyHistorieList.clear();
                }
                // Must come after the clear check; assigning first would hide the first-page case.
                listP = obj;
                if (obj.getMoney_histories() != null) {
                    moneyHistorieList.addAll(obj.getMoney_histories());
                }
                iView.getListDataSucceed();
            } else {
                iView.requestDataFail(obj.getError_reason());
            }
        }
    };

    @Override
    public IView getIView() {
        return iView;
    }

    public List<MoneyHistorie> getMoneyHistorieLists() {
        return moneyHistorieList;
    }
}

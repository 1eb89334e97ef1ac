/*
 * Loads the income and expense history page by page and accumulates the entries in
 * moneyHistorieList, which the view reads through getMoneyHistorieLists. The callback stores each
 * successful reply in listP, which goes back to the controller as paging state. getFirst nulls it
 * so the next reply clears the list first. getNext requests only when a page is held and it is not
 * the last.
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
import com.brirorix.app.oledu.iview.ISpendDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细
 */

public class SpendDetailPresenter extends BasePresenter {
    private ProductListP listP;
    private IProductsController controller;
    private ISpendDetailView iView;
    private List<MoneyHistorie> moneyHistorieList;
    public RequestDataCallback<ProductListP> callback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP p) {
            super.dataCallback(p);
            iView.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    // A null listP marks a restart from getFirst, so old entries are dropped
                    // before the new page is added.
                    if (listP == null) {
                        moneyHistorieList.clear();
                    }
                    listP = p;
                    if (p.getMoney_histories() != null) {
                        moneyHistorieList.addAll(p.getMoney_histories());
                    }
                    iView.getListDataSucceed();
                } else {
                    iView.requestDataFail(p.getError_reason());
                }
            }
        }
    };

    public SpendDetailPresenter(ISpendDetailView iView) {
        super(iView);
        this.iView = iView;
        // Starting at null means the first reply clears the list, and getNext does nothing until a
        // first page has arrived.
        listP = null;
        moneyHistorieList = new ArrayList<>();
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
    }

    @Override
    public IView getIView() {
        return iView;
    }

    private void getData() {
        // Delegates to getMoneyHistories, which shows loading itself, so getFirst calls
        // startRequestData twice.
        getMoneyHistories();

    }

    public void getFirst() {
        iView.startRequestData();
        listP = null;
        getData();
    }

    public void getNext() {
        if (listP == null) {
            return;
        }
        if (listP.isLastPaged()) {
            // When the last page is held, no request is sent; after 200 ms, loading ends and a
            // no-more-data toast is shown.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    iView.requestDataFinish();
                    iView.showToast("没有数据了");
                }
            }, 200L);
        } else {
            getData();
        }
    }

    /**
     * 收支明细列表
     */
    public void getMoneyHistories() {
        iView.startRequestData();
        // Can also be called directly. With a non-null listP it continues paging, and the reply is
        // appended to the existing entries.
        controller.moneyHistoriesIncomeAndExpenditure(listP, callback);
    }

    /*
    * 收支明细列表*/
    public List<MoneyHistorie> getMoneyHistorieLists() {
        return moneyHistorieList;
    }
}

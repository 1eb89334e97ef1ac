/*
 * Drives a paged list of micro-training items for an IMicrocultureView. getMicroFirst starts a
 * fresh load with a null cursor, and microCallback appends each successful page to microBList. The
 * callback also keeps the reply in listP as the cursor for later pages. A null listP when a reply
 * arrives means the list is emptied first, so the first page replaces the old data instead of
 * extending it. Errors reach the view as a toast.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.MicroB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IMicrocultureView;

import java.util.ArrayList;
import java.util.List;

public class MicroculturePresenter extends BasePresenter {

    /**
     * Last successful page reply. It is null between getMicroFirst and its reply, and that null
     * makes microCallback clear the list.
     */
    private ProductListP listP;
    private IProductsController controller;
    private IMicrocultureView iView;
    private List<MicroB> microBList;

    public MicroculturePresenter(IMicrocultureView view) {
        super(view);
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
        microBList = new ArrayList<MicroB>();
        listP = new ProductListP();
        iView = view;
    }

    /**
     * Indexes straight into microBList, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public MicroB getItem(int position) {
        return microBList.get(position);
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public List<MicroB> getMicroBList() {
        return microBList;
    }

    public void getMicroFirst() {
        listP = null;
        iView.startRequestData();
        controller.getMicroTrainings(listP, microCallback);
    }

    /**
     * If the stored page is the last one, only the delayed finish runs. Otherwise the view is told
     * more data may follow and a request start is signalled. With listP null, as while a first
     * load is pending, nothing happens.
     */
    public void getMicroNext() {
        BaseListProtocol listP = this.listP;
        if (listP != null) {
            if (listP.isLastPaged()) {
                requestDataFinish();
            } else {
                iView.isLastData(false);
                iView.startRequestData();
            }
        }
    }

    public void getMicroTrainings() {
        controller.getMicroTrainings(listP, microCallback);
    }

    public RequestDataCallback<ProductListP> microCallback = new RequestDataCallback<ProductListP>() {

        @Override
        public void dataCallback(ProductListP p) {
            super.dataCallback(p);
            iView.requestDataFinish();
            // listP is still null only for the reply to getMicroFirst, so old items are dropped
            // before the first page is added.
            if (listP == null) {
                microBList.clear();
            }
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    listP = p;
                    if(p.getMicro_trainings()!=null){
                        microBList.addAll(p.getMicro_trainings());
                    }
                    iView.getDataSuccess();
                } else {
                    iView.showToast(p.getError_reason());
                }
            }
        }
    };

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. After 200 ms the view leaves its loading state and is told no more data remains.
     */
    public void requestDataFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iView.requestDataFinish();
                iView.isLastData(true);
            }
        }, 200);
    }
}

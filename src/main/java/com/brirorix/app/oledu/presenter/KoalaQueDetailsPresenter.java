/*
 * Fetches the answers to one question and keeps them in a list that the view reads by position.
 * Each successful reply appends its answers and passes the total entry count to the view; a failed
 * one shows the error reason.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.AnswerB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IKoalaQueDetailsView;

import java.util.ArrayList;
import java.util.List;

public class KoalaQueDetailsPresenter extends BasePresenter {
    private IProductsController controller;
    private ProductListP listP;
    private List<AnswerB> answerBList;
    private IKoalaQueDetailsView iView;

    public KoalaQueDetailsPresenter(IKoalaQueDetailsView iView) {
        super(iView);
        if (this.controller == null) {
            this.controller = BaseControllerFactory.getProductsController();
        }
        listP = new ProductListP();
        answerBList = new ArrayList<>();
        this.iView = iView;
    }

    public void getAnswerList(String question_id){
        iView.startRequestData();
        RequestDataCallback<ProductListP> callback = new RequestDataCallback<ProductListP>() {
            @Override
            public void dataCallback(ProductListP obj) {
                super.dataCallback(obj);
                iView.requestDataFinish();
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj.getError_code() == 0) {
                    // Answers are appended, not replaced, so calling getAnswerList again adds the
                    // same answers a second time.
                    answerBList.addAll(obj.getAnswers());
                    iView.getAnswerList(obj.getTotal_entries());
                }else {
                    iView.requestDataFail(obj.getError_reason());
                }
            }
        };
        controller.getAnswerList(question_id,callback);
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public List<AnswerB> getAnswerBList() {
        return answerBList;
    }

    public AnswerB getItem(int position){
        // position must be between 0 and size minus 1, or get throws IndexOutOfBoundsException.
        return answerBList.get(position);
    }
}

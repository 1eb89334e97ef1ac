/*
 * Keeps a paged list of question entries for a view. getFirst, getNext and getKoalaQuestions each
 * send the current listP to the products controller with one shared callback. That callback
 * replaces listP with each successful response and appends that page's questions to
 * questionsBList. getNext stops with a last-page toast once listP reports its last page. The view
 * reads rows through getQuestionsB and through getQuestionsBList, which returns the list itself.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.QuestionsB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IKoalaQuestionView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: KoalaQuestionPresenter
 * @Description 考拉问答列表
 */
public class KoalaQuestionPresenter extends BasePresenter {
    private IProductsController controller;
    private IKoalaQuestionView iView;
    /**
     * Paging state for the next request; after each successful response it is that response
     * object.
     */
    private ProductListP listP;
    private List<QuestionsB> questionsBList;
    private QuestionsB questionsB;

    public KoalaQuestionPresenter(IKoalaQuestionView iView) {
        super(iView);
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
        this.questionsBList = new ArrayList<>();
        listP = new ProductListP();
        this.iView = iView;
    }

    /**
     * 获取问答数据
     */
    private RequestDataCallback<ProductListP> questionCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP result) {
            super.dataCallback(result);
            // The loading indicator is stopped before the result is checked, so it stops for
            // success, error and rejected results alike.
            iView.requestDataFinish();
            if (checkCallbackData(result, true))
                if (result.getError() == result.ERROR_NONE) {
                    // A null question list in listP marks this as a first-page response, so the
                    // old rows are dropped before the new page is added. A failed request keeps
                    // the rows shown.
                    if (listP.getQuestions() == null) {
                        questionsBList.clear();
                    }
                    listP = result;
                    if (result.getQuestions() != null) {
                        questionsBList.addAll(result.getQuestions());
                    }
                    iView.getQuestionSucceed();
                } else {
                    iView.requestDataFail(result.getError_reason());
                }
        }
    };

    /**
     * 获取第一页数据
     */
    public void getFirst() {
        // Clearing questions makes the next successful callback treat its result as page one and
        // empty questionsBList.
        listP.setQuestions(null);
        iView.startRequestData();
        controller.getQuestions(listP, questionCallback);
    }

    /**
     * 获取下一页数据
     */
    public void getNext() {
        if (listP != null) {
            // On the last page no request is sent, and the finish is posted 200 ms later instead
            // of called at once.
            if (listP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                iView.startRequestData();
                controller.getQuestions(listP, questionCallback);
            }
        }
    }

    /**
     * 获取问答列表
     */
    public void getKoalaQuestions() {
        // The questions in listP are left as they are, so a successful reply is appended to the
        // rows already shown unless listP has none yet.
        iView.startRequestData();
        controller.getQuestions(listP, questionCallback);
    }

    public void requestDataFinish() {
        // Handler() with no arguments uses the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iView.requestDataFinish();
            }
        }, 200);
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public QuestionsB getQuestionsB(int index) {
        return questionsBList.get(index);
    }

    public List<QuestionsB> getQuestionsBList() {
        return questionsBList;
    }
}

/*
 * Loads a course's comments page by page and keeps them in one list for an adapter. A first-page
 * call resets the paging holder. The shared callback treats that reset as its signal to clear the
 * list and optionally put a pinned comment first. Later calls pass the last response back to the
 * controller as the paging state.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CourseCommentsB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IEvaluationListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluationListPresenter extends BasePresenter {

    private IProductsController controller;
    private ProductListP listP;
    private List<CourseCommentsB> coursesCommentList;
    private IEvaluationListView iView;
    /**
     * Comment placed at index 0 whenever a first page arrives; null means nothing is pinned.
     */
    private CourseCommentsB commentsB = null;

    public EvaluationListPresenter(IEvaluationListView iView) {
        super(iView);
        if (this.controller == null) {
            this.controller = BaseControllerFactory.getProductsController();
        }
        coursesCommentList = new ArrayList<>();
        listP = new ProductListP();
        this.iView = iView;
    }

    public void getCommentsListFirst(String course_id, String rate, CourseCommentsB commentsB) {
        iView.startRequestData();
        // Clearing the comments on the paging holder marks this as a first-page request, which the
        // callback checks before anything else.
        listP.setCourse_comments(null);
        this.commentsB = commentsB;
        controller.getCourseCommentsList(course_id, rate, listP, commentsListCallback);
    }

    public RequestDataCallback<ProductListP> commentsListCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP obj) {
            super.dataCallback(obj);
            iView.requestDataFinish();
            // Runs before the response is checked, so even a rejected first-page reply empties the
            // list. Example: pinned comment X plus a page of 10 comments gives 11 items with X
            // first.
            if(listP.getCourse_comments() == null){
                coursesCommentList.clear();
                if(commentsB != null){
                    coursesCommentList.add(0,commentsB);
                }
            }
            if (!checkCallbackData(obj, true)) {
                return;
            }
            if (obj.getError() == 0) {
                // The response becomes the paging state that getCommentsListNext sends back to the
                // controller.
                listP = obj;
                if (obj.getCourse_comments() != null) {
                    coursesCommentList.addAll(obj.getCourse_comments());
                }

                iView.getEvaluationListSucceed(obj);
            } else {
                iView.requestDataFail(obj.getError_reason());
            }
        }
    };

    public void getCommentsListNext(String course_id, String rate) {
        iView.startRequestData();
        if (listP != null) {
            // On the last page no request is sent; the loading state is closed after a short delay
            // and a toast is shown.
            if (listP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
                return;
            }
            controller.getCourseCommentsList(course_id, rate, listP, commentsListCallback);
        }
    }

    public void requestDataFinish() {
        // The Handler is bound to the calling thread's looper, and the view is told loading ended
        // after 200 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                iView.requestDataFinish();
            }
        }, 200);
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public List<CourseCommentsB> getCoursesList() {
        return coursesCommentList;
    }

    public CourseCommentsB getItem(int position){
        return coursesCommentList.get(position);
    }
}

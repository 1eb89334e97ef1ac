/*
 * Fetches the chapters of one product through the products controller and keeps them in a list
 * that the view reads back. getChaptersList puts the view into its loading state and sends the
 * request. partitionCallback ends the loading state, replaces the stored chapters and signals
 * getCourseSuccess. The view then calls getCourses for the data.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ITeachersChapterListView;

import java.util.ArrayList;
import java.util.List;

public class TeachersChapterListPresenter extends BasePresenter {

    private List<CoursesB> myCoursesB;
    private IProductsController controller;
    private ITeachersChapterListView iView;

    public TeachersChapterListPresenter(ITeachersChapterListView iView) {
        super(iView);
        myCoursesB = new ArrayList<>();
        this.iView = iView;
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public void getChaptersList(int product_id) {
        iView.startRequestData();
        // The int id becomes a string by concatenation; for example, 42 is sent as "42".
        controller.teachersChapters("" + product_id, partitionCallback);
    }

    public RequestDataCallback<ProductListP> partitionCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP result) {
            super.dataCallback(result);
            iView.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.getError() == result.ERROR_NONE) {
                    // When the response has no chapters, the previous list stays unchanged, yet
                    // the view is still told that the load succeeded.
                    if (result.getChapters() != null) {
                        // The list is cleared first, so calling getChaptersList again replaces the
                        // previous chapters instead of appending to them.
                        myCoursesB.clear();
                        myCoursesB.addAll(result.getChapters());
                    }
                    iView.getCourseSuccess();
                } else {
                    iView.requestDataFail(result.getError_reason());
                }
            }
        }
    };

    /**
     * Returns the presenter's own list instance, so a view holding it sees the entries from later
     * reloads without calling again.
     */
    public List<CoursesB> getCourses() {
        return myCoursesB;
    }
}

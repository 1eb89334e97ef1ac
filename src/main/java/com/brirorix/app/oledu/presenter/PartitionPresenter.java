/*
 * Loads course search results page by page into one growing list, searching either by category id
 * or by a search string. The field listP is the paging state passed to getCourseSearch, and each
 * successful response replaces it. The first-page methods null its courses, which tells the shared
 * callback to empty coursesList before appending. The next-page methods check isLastPaged on listP
 * and either end loading after a 200 ms delay or request the following page.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.SearchB;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IPartitionView;

import java.util.ArrayList;
import java.util.List;

public class PartitionPresenter extends Presenter {

    /**
     * 回调
     */
    public RequestDataCallback<ProductListP> partitionCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP event) {
            super.dataCallback(event);
            iView.requestDataFinish();
            // The courses are null after a first-page call or after a response without courses, so
            // the list is emptied before anything is added, even when the response then fails.
            if(listP.getCourses() == null) {
                coursesList.clear();
            }

            if (checkCallbackData(event, true)) {
                if(event.getError() == 0) {
                    // Storing the response keeps its paging data for the next getCourseSearch call
                    // and the isLastPaged check.
                    listP = event;
                    if (event.getCourses() != null) {
                        coursesList.addAll(event.getCourses());
                    }

                    iView.getCourseSuccess();

                } else {

                    iView.requestDataFail(event.getError_reason());

                }

            }
        }
    };

    private IProductsController controller;

    private List<CoursesB> coursesList;

    private ProductListP listP;

    private IPartitionView iView;

    public PartitionPresenter(IPartitionView iView) {
        // The field is still null in a new instance, so the factory is always called here.
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
        coursesList = new ArrayList<>();
        // An empty ProductListP gives the first request a paging object.
        listP = new ProductListP();

        this.iView = iView;
    }

    public void getClassifyFirst(String mKey) {
        iView.startRequestData();
        SearchB searchB = new SearchB();
        searchB.setCategory_id(mKey);

        // Nulling the courses makes the callback clear the old list, so a new category starts
        // empty.
        listP.setCourses(null);
        controller.getCourseSearch(searchB, listP, partitionCallback);
    }

    public void getClassifyNext(String mKey) {
        SearchB searchB = new SearchB();
        searchB.setCategory_id(mKey);

        BaseListProtocol listP = this.listP;
        if(listP != null) {
            if(listP.isLastPaged()){
                requestDataFinish();
                // The view is told whether the last page was reached, while getPartitionNext shows
                // a toast instead.
                iView.isLastData(true);
            } else {
                iView.isLastData(false);
                controller.getCourseSearch(searchB, this.listP, partitionCallback);
            }
        }
    }

    public List<CoursesB> getCoursesList() {
        return coursesList;
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public CoursesB getItem(int positon) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside the loaded list.
        return coursesList.get(positon);
    }

    /**
     * Works like getClassifyFirst but by search string, and does not start the view's loading
     * state.
     */
    public void getPartitionFirst(String mKey) {
        SearchB searchB = new SearchB();
        searchB.setSearch_String(mKey);

        listP.setCourses(null);
        controller.getCourseSearch(searchB, listP, partitionCallback);
    }

    public void getPartitionNext(String mKey) {
        SearchB searchB = new SearchB();
        searchB.setSearch_String(mKey);

        BaseListProtocol listP = this.listP;
        if(listP != null) {
            if(listP.isLastPaged()){
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                controller.getCourseSearch(searchB, this.listP, partitionCallback);
            }
        }
    }

    public void requestDataFinish() {
        // The Handler is tied to the calling thread's looper and ends loading 200 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                iView.requestDataFinish();

            }
        }, 200);
    }
}

/*
 * Keeps a paged list of course entries for one id. getMicroListFirst and getMicroListNext send a
 * MicroB carrying that id, plus listP, to the products controller with microListCallback. The
 * callback replaces listP with each successful response and appends its courses to coursesList.
 * The view reads that list through getCoursesList and getItem. getMicroListNext stops with a
 * last-page toast once listP reports its last page.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.MicroB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IMicroListView;

import java.util.ArrayList;
import java.util.List;

public class MicroListPresenter extends BasePresenter{

    /**
     * Paging state is not tied to the id. getMicroListNext does not reset it, so switching to
     * another id needs getMicroListFirst.
     */
    private  ProductListP listP;
    private List<CoursesB> coursesList;
    private IMicroListView iView;
    private IProductsController controller;

    public MicroListPresenter(IMicroListView iView) {
        super(iView);
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
        this.coursesList = new ArrayList<>();
        listP = new ProductListP();
        this.iView = iView;
    }

    /**
     * 获取微课数据
     */
    public RequestDataCallback<ProductListP> microListCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP result) {
            super.dataCallback(result);
            iView.requestDataFinish();
            // This clear runs before the result is checked, so after getMicroListFirst a failed or
            // rejected response also leaves the list empty.
            if (listP.getCourses() == null) {
                coursesList.clear();
            }
            if (checkCallbackData(result, true))
                if (result.getError() == result.ERROR_NONE) {
                    // A response with a null course list leaves listP without courses, so the next
                    // callback clears the list before adding.
                    listP = result;
                    if (result.getCourses() != null) {
                        coursesList.addAll(result.getCourses());
                    }
                    iView.getCourseSuccess();
                } else {
                    iView.requestDataFail(result.getError_reason());
                }
        }
    };

    /**
     * 请求第一页微课列表
     */
    public void getMicroListFirst(String id) {
        iView.startRequestData();
        MicroB microB = new MicroB();
        microB.setId(id);
        // Nulling courses marks the next reply as page one, so the callback clears the old rows.
        listP.setCourses(null);
        controller.getMicroTrainingsList(microB, listP, microListCallback);
    }

    /**
     * 请求下一页微课列表
     */
    public void getMicroListNext(String id) {
        // Loading starts before the last-page check; on the last page it is ended by the delayed
        // requestDataFinish.
        iView.startRequestData();
        MicroB microB = new MicroB();
        microB.setId(id);

        if (listP != null) {
            if (listP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                controller.getMicroTrainingsList(microB, listP, microListCallback);

            }
        }
    }

    public void requestDataFinish() {
        // Handler() with no arguments uses the calling thread's Looper, so this must be called
        // from a thread that has one.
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


    /**
     * @Title: getCoursesList
     * @Description: 微课数据列表
     */
    public List<CoursesB> getCoursesList() {
        return coursesList;
    }

    /**
     * @Title: getItem
     * @Description: 获取单条微课数据
     */
    public CoursesB getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return coursesList.get(position);
    }
}

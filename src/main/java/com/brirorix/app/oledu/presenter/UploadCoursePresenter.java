/*
 * Manages the courseware list of one chapter: it loads the list page by page and creates, deletes
 * and reorders items through the products controller, reporting to IUploadCourseView. getData
 * stores chapter_id, and createCourseWares later reuses it, so the chapter must be set through
 * getData or setChapter_id before creating. Loaded items build up in wares, which getList exposes
 * and sortCourseWares reads.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.CourseWaresP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IUploadCourseView;

import java.util.ArrayList;
import java.util.List;

public class UploadCoursePresenter extends BasePresenter {
    private IUploadCourseView iView = null;
    private IProductsController controller;
    private int chapter_id;

    public UploadCoursePresenter(IUploadCourseView iView) {
        super(iView);
        this.iView = iView;
        controller = BaseControllerFactory.getProductsController();
    }

    /**
     * Holds the latest page response; getData passes it to the controller with each request.
     */
    private ProductListP listP = new ProductListP();
    private List<CourseWaresB> wares = new ArrayList<>();

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void getData(int chapter_id) {
        this.chapter_id = chapter_id;
        controller.getCourseWares("" + chapter_id, listP, callback);
    }

    private RequestDataCallback<ProductListP> callback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP result) {
            if (checkCallbackData(result, true)) {
                if (result.getError() == result.ERROR_NONE) {
                    listP = result;
                    // A first page clears wares, so reloading a chapter replaces its items instead
                    // of appending to them.
                    if (result.getCurrent_page() == 1) {
                        wares.clear();
                    }
                    if (result.getCourse_wares() != null)
                        wares.addAll(result.getCourse_wares());
                    // Pages keep being requested until the last one arrives. A blank CourseWaresB
                    // is then appended as the final entry and the view is notified once. For
                    // example, pages of 10 and 4 items leave 15 entries.
                    if (result.isLastPaged()) {
                        wares.add(new CourseWaresB());
                        iView.getDataSucceed();
                    } else {
                        getData(chapter_id);
                    }

                } else {
                    iView.showToast(result.getError_reason());
                }
            } else iView.requestDataFinish();
        }

    };

    public void deleteCourseWares(String wares_id, final int position) {
        iView.startRequestData();
        // requestDataFinish runs after either outcome. The position is handed back so the view can
        // remove that row.
        controller.deleteCourseWares(wares_id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.getError() == result.ERROR_NONE) {
                        iView.deleteSucceed(position);
                    } else {
                        iView.showToast(result.getError_reason());
                    }
                }
                iView.requestDataFinish();
            }
        });
    }

    public void createCourseWares(final CourseWaresB ware) {
        controller.createCourseWares("" + chapter_id, ware, new RequestDataCallback<CourseWaresP>() {
            @Override
            public void dataCallback(CourseWaresP result) {
                iView.requestDataFinish();
                if (checkCallbackData(result, true)) {
                    if (result.getError() == result.ERROR_NONE) {
                        // The new id from the server is written into the caller's own object, as a
                        // string, before that object is passed to the view.
                        ware.setId(result.getId()+"");
                        iView.createCourseWaresSucceed(ware);
                    } else {
                        iView.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    public void sortCourseWares() {
        // the last entry is the placeholder appended after loading
        String[] ids = new String[wares.size() - 1];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = wares.get(i).getId();
        }
        controller.sortCourseWares(ids, callbackSort);
    }
    private RequestDataCallback<GeneralResultP> callbackSort = new RequestDataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP result) {
            iView.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.getError() == result.ERROR_NONE) {
                    iView.sortSucceed();
                }
                // The server's reason is shown as a toast after success as well as after failure.
                iView.showToast(result.getError_reason());
            }
        }

    };
    public List<CourseWaresB> getList() {
        return wares;
    }
}

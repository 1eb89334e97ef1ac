/*
 * Loads a paged list of the user's courses for one category and keeps every page received in
 * myCoursesB, which the view reads through getCourses. listP holds the last page reply and is
 * passed back to the controller with each request. A null listP tells partitionCallback to clear
 * the list before adding, so getFirst restarts the list while getNext appends. A separate request
 * adds a chapter to a course and reports through its own callback.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ISingleLessonListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个课程列表
 */
public class SingleLessonListPresenter extends BasePresenter {
    /**
     * Null means the next reply starts a fresh list; otherwise it is the previous page reply that
     * getMyCourses uses for paging.
     */
    private ProductListP listP;
    private IProductsController controller;
    private ISingleLessonListView iView;
    private int category_id;
    private List<CoursesB> myCoursesB = new ArrayList<>();
    /**
     * On error 0 it stores the page and adds its courses. A reply with null courses still reports
     * success without adding anything.
     */
    public RequestDataCallback<ProductListP> partitionCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP p) {
            super.dataCallback(p);
            iView.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    if (listP == null) {
                        myCoursesB.clear();
                    }
                    listP = p;
                    if (p.getCourses() != null) {
                        myCoursesB.addAll(p.getCourses());
                    }
                    iView.getListDataSucceed();
                } else {
                    iView.requestDataFail(p.getError_reason());
                }
            }

        }
    };

    public SingleLessonListPresenter(ISingleLessonListView iView) {
        super(iView);
        this.iView = iView;
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
        // Because listP starts non-null, a first call to getMyCoursesB appends to myCoursesB
        // without clearing it; only getFirst resets it to null.
        listP = new ProductListP();
        this.iView = iView;
    }


    @Override
    public IView getIView() {
        return iView;
    }

    private void getData() {
        iView.startRequestData();
        controller.getMyCourses("", 1, category_id, listP, partitionCallback);
    }

    /**
     * 得到我的课程
     *
     * @param id 分类id
     */
    public void getMyCoursesB(int id) {
        // Stores the category so later getFirst and getNext requests use it. The empty string and
        // 1 are passed unchanged on every request.
        category_id = id;
        iView.startRequestData();
        controller.getMyCourses("", 1, category_id, listP, partitionCallback);
    }

    public void getFirst() {
        iView.startRequestData();
        // Nulling listP tells partitionCallback to clear myCoursesB and also sends null paging
        // state, so the request starts from the beginning.
        listP = null;
        getData();
    }

    public void getNext() {
        // Nothing has loaded yet, so there is no page to continue from.
        if (listP == null) {
            return;
        }
        if (listP.isLastPaged()) {
            // When the last page is already held, no request is sent. After a 200 ms delay,
            // loading ends and a no-more-data toast is shown. Handler() binds to the calling
            // thread's Looper, so this must run on a Looper thread.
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

    public List<CoursesB> getCourses() {
        return myCoursesB;
    }

    public void teachersCourseAddChapter(String courseId, String chapter) {
        iView.startRequestData();
        controller.teachersCourseAddChapter(courseId, chapter, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                super.dataCallback(generalResultP);
                iView.requestDataFinish();
                // Passes false here, unlike the other checks in this file, and shows error_reason
                // after both outcomes.
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.getError() == 0) {
                        iView.teachersCourseAddChapterSucceed();
                    }
                    iView.showToast(generalResultP.getError_reason());
                }

            }
        });
    }

}

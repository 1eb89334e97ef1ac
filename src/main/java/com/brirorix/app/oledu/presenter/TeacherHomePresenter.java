/*
 * Loads a teacher's profile and that teacher's single and series course lists, and follows the
 * teacher, through the shared user controller, reporting results to ITeacherHomeView. Each public
 * method hands one request to the controller together with one of four callback fields. Each
 * callback clears the view's loading state and validates the response with checkCallbackData. It
 * then passes the data to a dedicated view method on success, or shows the server's error reason
 * as a toast. Because the callbacks are fields, every call of the same method reuses one callback
 * instance.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.UserP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ITeacherHomeView;

public class TeacherHomePresenter extends BasePresenter {

    private ITeacherHomeView iView;
    private IUserController iUserController;

    public TeacherHomePresenter(ITeacherHomeView iView) {
        super(iView);
        this.iView = iView;
        // The field has no initializer, so it is still null when this runs and the factory
        // controller is always fetched.
        if (iUserController == null) {
            iUserController = BaseControllerFactory.getUserController();
        }
    }

    @Override
    public IView getIView() {
        return iView;
    }

    private RequestDataCallback<UserP> callback = new RequestDataCallback<UserP>() {
        @Override
        public void dataCallback(UserP result) {
            super.dataCallback(result);
            iView.requestDataFinish();
            // A response that fails checkCallbackData stops here, after the loading state has
            // already been cleared.
            if (checkCallbackData(result, true)) {
                if (result.getError() == result.ERROR_NONE) {
                    iView.getTeacherDetailSucceed(result);
                } else {
                    iView.showToast(result.getError_reason());
                }
            }
        }
    };
    private RequestDataCallback<ProductListP> singlelistcallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP result) {
            super.dataCallback(result);
            iView.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.getError() == result.ERROR_NONE) {
                    iView.getSingleCourseSucceed(result);
                } else {
                    iView.showToast(result.getError_reason());
                }
            }
        }
    };

    private RequestDataCallback<ProductListP> serieslistcallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP result) {
            super.dataCallback(result);
            iView.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.getError() == result.ERROR_NONE) {
                    iView.getSeriesCourseSucceed(result);
                } else {
                    iView.showToast(result.getError_reason());
                }
            }
        }
    };
    private RequestDataCallback<ProductListP> attentioncallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP result) {
            super.dataCallback(result);
            iView.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.getError_code() == result.ERROR_NONE) {
                    // A successful follow passes both the server's reason text and the updated
                    // follower count to the view.
                    iView.getAttentionTeacherSucceed(result.getError_reason(), result.getFollow_num());
                } else {
                    iView.showToast(result.getError_reason());
                }
            }
        }
    };

    public void getTeacher(String uid) {
        iView.startRequestData();
        iUserController.teacherDetail(uid, callback);
    }

    public void attentionTeacher(String teacherId) {
        iView.startRequestData();
        iUserController.attentionTeacher(teacherId, attentioncallback);
    }

    /**
     * The second argument, "1" here and "2" in getSeriesCourseList, is the only difference between
     * the two requests; both send "3". Their results arrive through separate callbacks, so the two
     * lists load independently.
     */
    public void getSingleCourseList(String teacher_id) {
        iUserController.getCourse(teacher_id, "1", "3", singlelistcallback);
    }

    public void getSeriesCourseList(String teacher_id) {
        iUserController.getCourse(teacher_id, "2", "3", serieslistcallback);
    }

}

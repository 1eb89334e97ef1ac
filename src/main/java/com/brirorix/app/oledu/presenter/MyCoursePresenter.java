/*
 * Loads the signed-in user's courses page by page into myCoursesB and, separately, fetches the
 * user's profile for an IMyCourseView. setMyCoursesB and getFirst start a fresh list by nulling
 * the courses on the stored reply listP. getNext continues from that reply, and partitionCallback
 * merges each page. Whether a reply replaces or extends the list depends on two pieces of shared
 * state: the isUpTo flag and whether listP still holds courses. Course errors go to
 * requestDataFail, profile errors to a toast.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IMyCourseView;

import java.util.ArrayList;
import java.util.List;

public class MyCoursePresenter extends BasePresenter {

    private ProductListP listP;
    private IProductsController controller;
    private IUserController userController;
    private IMyCourseView iView;
    private List<CoursesB> myCoursesB = new ArrayList<CoursesB>();
    private UserP userP;
    /**
     * True only after getNext. While it is false, every course reply clears the list before adding
     * its items.
     */
    private boolean isUpTo = false;

    public MyCoursePresenter(IMyCourseView view) {
        super(view);
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
        if (userController == null) {
            userController = BaseControllerFactory.getUserController();
        }
        myCoursesB = new ArrayList<CoursesB>();
        listP = new ProductListP();
        iView = view;
    }

    public List<CoursesB> getCourses() {
        return myCoursesB;
    }

    /**
     * Unlike setMyCoursesB, this leaves isUpTo and the view's loading state untouched. The nulled
     * courses on listP still make the callback clear the list.
     */
    public void getFirst(int catId, String type) {
        listP.setCourses(null);
        controller.getMyCourses(type, catId, 0, listP, partitionCallback);
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public CoursesB getItem(int position) {
        if (myCoursesB.size() > 0) {
            return myCoursesB.get(position);
        }
        return null;
    }

    /**
     * isUpTo is set before the last-page check, so it stays true even when no request is sent.
     */
    public void getNext(int catId, String type) {
        isUpTo = true;
        BaseListProtocol listP = this.listP;
        if (listP != null) {
            if (listP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                controller.getMyCourses(type, catId, 0, this.listP, partitionCallback);
            }
        }
    }

    public void getProfile() {
        userController.userDetail(callback);
    }

    /**
     * Posted 200 ms later through a Handler bound to the calling thread's Looper.
     */
    public void requestDataFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iView.requestDataFinish();
            }
        }, 200);
    }

    public void setMyCoursesB(int catId, String type) {
        isUpTo = false;
        listP.setCourses(null);
        iView.startRequestData();
        controller.getMyCourses(type, catId, 0, listP, partitionCallback);
    }

    public RequestDataCallback<ProductListP> partitionCallback = new RequestDataCallback<ProductListP>() {

        @Override
        public void dataCallback(ProductListP p) {
            super.dataCallback(p);
            iView.requestDataFinish();
            if (!isUpTo) {
                myCoursesB.clear();
            }
            // Example: after getNext (isUpTo true) a reply is appended. If setMyCoursesB or
            // getFirst ran in between, listP.getCourses() is null and the list is cleared anyway.
            if (listP.getCourses() == null) {
                myCoursesB.clear();
            }
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    // The reply becomes the cursor for getNext, so later pages append. If its
                    // courses are null, the next reply clears the list again.
                    listP = p;
                    if (p.getCourses() != null) {
                        myCoursesB.addAll(p.getCourses());
                    }
                    iView.getCourseSuccess();
                } else {
                    iView.requestDataFail(p.getError_reason());
                }
            }
        }
    };

    /**
     * Profile reply handler. On success it stores the UserP and passes it to the view.
     */
    private RequestDataCallback<UserP> callback = new RequestDataCallback<UserP>() {

        @Override
        public void dataCallback(UserP p) {
            super.dataCallback(p);
            iView.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    userP = p;
                    iView.getUserDetailSucceed(userP);
                } else {
                    iView.showToast(p.getError_reason());
                }
            }
        }
    };
}

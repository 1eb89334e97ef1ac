/*
 * Loads a paged list of courses marked for distribution, plus banners, for the IDistributionView.
 * The first and next page requests share one callback that adds each page's courses to a list held
 * here, and the view reads items from it by position after getExcellentSuccess. The last page
 * response is kept and passed back to the controller to fetch the page after it. When the last
 * page is reached, loading ends after a short delay and a toast is shown.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.SearchB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IDistributionView;

import java.util.ArrayList;
import java.util.List;

public class DistributionPresenter extends BasePresenter {
    private IDistributionView iView;
    private IProductsController controller;
    private ProductListP excellentListP;
    /**
     * Grows with every page that is received and is emptied only by getExcellentFirst.
     */
    private List<CoursesB> commission;
    private List<BannerB> bannersList;

    public DistributionPresenter(IDistributionView iView) {
        super(iView);
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
        excellentListP = new ProductListP();
        commission=new ArrayList<>();
        bannersList=new ArrayList<>();
        this.iView = iView;
    }

    /**
     * Replaces the stored page state with each response and appends its courses. Error 0 counts as
     * success, and loading ends after every response.
     */
    public RequestDataCallback<ProductListP> excellentCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP object) {
            super.dataCallback(object);
            if (checkCallbackData(object, true)) {
                if (object.getError() == 0) {
                    excellentListP = object;
                    if (object.getCourses() != null) commission.addAll(object.getCourses());
                    iView.getExcellentSuccess();
                } else {
                    iView.requestDataFail(object.getError_reason());
                }
            }

            iView.requestDataFinish();
        }
    };

    public void getExcellentNext() {
        SearchB searchB = new SearchB();
        searchB.setDistribution("1");
        BaseListProtocol listP = excellentListP;
        if (listP != null) {
            // When the last page has already been reached, no request is sent; loading ends after
            // a delay and a last-page toast is shown.
            if (listP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                controller.getCourseSearch(searchB, excellentListP, excellentCallback);
            }
        }
    }

    public void getExcellentFirst() {
        commission.clear();
        SearchB searchB = new SearchB();
        searchB.setDistribution("1");
        // Clears the courses on the held page object before it is sent, since the same object
        // carries the paging state used by getExcellentNext.
        excellentListP.setCourses(null);
        controller.getCourseSearch(searchB, excellentListP, excellentCallback);
    }

    /**
     * 获取banner
     */
    public void getBanners(int type) {
        controller.getBanners(type, new RequestDataCallback<ProductListP>() {
            @Override
            public void dataCallback(ProductListP object) {
                super.dataCallback(object);
                if (checkCallbackData(object, true)) {
                    // Checks the error code here, unlike the course callback's getError. On
                    // success the banner list is replaced whole, not appended.
                    if (object.getError_code()==0) {
                        bannersList = object.getBanners();
                        iView.getBannersSuccess();
                    } else {
                        iView.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * Posts the finish 200 ms later through a Handler made on the calling thread, so that thread
     * must have a Looper.
     */
    public void requestDataFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iView.requestDataFinish();
            }
        }, 200);
    }
    public void bannerClicked(String bannerId){
        // Reports the banner click to the controller; the reply is not passed to the view.
        controller.bannerClick(bannerId, new RequestDataCallback<BannerB>() {
            @Override
            public void dataCallback(BannerB object) {
                super.dataCallback(object);
            }
        });
    }

    public CoursesB getCommissionItems(int position) {
        // position must be between 0 and the list size minus 1, or List.get throws
        // IndexOutOfBoundsException.
        return commission.get(position);
    }

    public List<BannerB> getBannersList() {
        return bannersList;
    }

    public List<CoursesB> getCommissionList() {
        return commission;
    }
}

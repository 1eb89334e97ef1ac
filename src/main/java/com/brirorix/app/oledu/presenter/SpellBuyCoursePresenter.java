/*
 * Fetches group-buy data: course details for a spell id and share details for a spell id plus a
 * share id. Each public method shows loading and passes one of two reusable callbacks to the
 * products controller. Each callback ends loading and checks the reply. On error 0 it gives the
 * object to the view; otherwise it toasts the error_reason. Replies rejected by checkCallbackData
 * only end loading.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.ShareInfoB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ISpellBuyCourseView;

/**
 * 拼团购买课点
 */
public class SpellBuyCoursePresenter extends BasePresenter {

    private IProductsController controller;
    private ISpellBuyCourseView iView;
    /**
     * Kept as a field so repeated calls share one callback instance; the view receives the whole
     * CoursesB, which also carries the error fields.
     */
    private RequestDataCallback<CoursesB> spellCoursesCallback = new RequestDataCallback<CoursesB>() {
        @Override
        public void dataCallback(CoursesB coursesB) {
            super.dataCallback(coursesB);
            iView.requestDataFinish();
            if (checkCallbackData(coursesB, true)) {
                if (coursesB.getError() == 0) {
                    iView.getDataSucceed(coursesB);
                } else {
                    iView.showToast(coursesB.getError_reason());
                }
            }
        }

    };

    private RequestDataCallback<ShareInfoB> spellSharesCallback = new RequestDataCallback<ShareInfoB>() {
        @Override
        public void dataCallback(ShareInfoB shareInfoB) {
            super.dataCallback(shareInfoB);
            iView.requestDataFinish();
            if (checkCallbackData(shareInfoB, true)) {
                if (shareInfoB.getError() == 0) {
                    iView.getSpellSharesSucceed(shareInfoB);
                } else {
                    iView.showToast(shareInfoB.getError_reason());
                }
            }
        }

    };

    public SpellBuyCoursePresenter(ISpellBuyCourseView iView) {
        super(iView);
        this.iView = iView;
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }

    }


    /**
     * 从顶部点击拼团进入页面时,获取拼团课点,的数据
     *
     * @param spellId
     */
    public void getSpellCoursesData(String spellId) {
        iView.startRequestData();
        controller.getSpellCourses(spellId, spellCoursesCallback);
    }

    /**
     * 拼团主要信息（商品名称、价格、拼团参加人数、拼团剩余时间等）
     *
     * @param spellId 拼团Id
     */
    public void getSharesData(int spellId,int sharesId) {
        iView.startRequestData();
        // The 5 is a fixed argument sent to SharesDetail on every call; the spell id is an int
        // here, while getSpellCoursesData takes a String.
        controller.SharesDetail(spellId,sharesId,5, spellSharesCallback);
    }


}

/*
 * Ties an IPlayView to a products controller obtained from BaseControllerFactory when the
 * presenter is built.
 */
package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IPlayView;

public class PlayPresenter extends BasePresenter {

    /**
     * 对应的View对象
     */
    private IPlayView iView = null;
    /**
     * 产品controller
     */
    private IProductsController controller;

    public PlayPresenter(IPlayView iView) {
        super(iView);
        this.iView = iView;
        // Fetched once per presenter and kept for the presenter's lifetime.
        controller = BaseControllerFactory.getProductsController();
    }

    public void getData() {

    }
}

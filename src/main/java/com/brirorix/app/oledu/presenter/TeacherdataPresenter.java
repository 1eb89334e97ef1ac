/*
 * Binds an ITeacherdataView to the base presenter and returns it from getIView; it loads no data.
 */
package com.brirorix.app.oledu.presenter;

import com.app.iview.IView;
import com.app.model.protocol.bean.BannerB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.ITeacherdataView;

import java.util.List;

public class TeacherdataPresenter extends BasePresenter {
    private List<BannerB> bannersList;
    private ITeacherdataView iView;

    public TeacherdataPresenter(ITeacherdataView iView) {
        super(iView);
        this.iView = iView;
    }

    /**
     * Always returns null, so callers must check for null before using the result.
     */
    public List getTagList() {
        return null;
    }

    @Override
    public IView getIView() {
        return iView;
    }
}

/*
 * Loads gift lists through one shared callback. getGiftData requests the room gift store and
 * getGiftBackPacks requests the backpack, and both end in either giftDataSuccess or
 * requestDataFail with the reason. Because the callback is shared, the result alone does not show
 * which request it answers.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.Iview.IGiftDataView;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GiftInfoP;
import com.app.presenter.Presenter;

public class GiftDataPresenter extends Presenter {
    private RequestDataCallback<GiftInfoP> giftInfocallback;
    private IGiftDataView mView;

    public GiftDataPresenter(IGiftDataView mView) {
        this.mView = mView;
    }

    @Override
    public IView getIView() {
        return mView;
    }

    /**
     * Built lazily on first use and reused afterwards. A null response is ignored without
     * notifying the view.
     */
    private void initGiftInfoCallback() {
        if (giftInfocallback == null) {
            giftInfocallback = new RequestDataCallback<GiftInfoP>() {
                public void dataCallback(GiftInfoP p) {
                    if (p != null) {
                        if (p.isErrorNone()) {
                            mView.giftDataSuccess(p);
                        } else {
                            mView.requestDataFail(p.getError_reason());
                        }
                    }
                }
            };
        }
    }

    public void getGiftBackPacks() {
        initGiftInfoCallback();
        UserControllerImpl.getInstance().getGiftBackPacks(
                null, giftInfocallback);
    }

    public void getGiftData() {
        initGiftInfoCallback();
        // Fixed arguments: page 1, recipient 0, an empty string and source "room". Null is passed
        // where GiftStorePresenter passes the previous result when paging.
        UserControllerImpl.getInstance().giftStore(1, 0, "",
                "room", null, giftInfocallback);
    }
}

/*
 * Presenter for a paged list of treasure-box prize history that loads pages through the user
 * controller and shows them in IWinPrizeView. The last response, treasureHistoryP, doubles as the
 * paging cursor. It is handed to getPrizeHistories on each request, cleared by getFirstPage to
 * start over, and checked by getNextPage to stop once the last page is reached. Each request is
 * bracketed by startRequestData and requestDataFinish on the view.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.Iview.IWinPrizeView;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.protocol.TreasureHistoryP;
import com.app.presenter.Presenter;
import com.app.utils.TimeUtils;

public class WinPrizePresenter extends Presenter {
    private IUserController userControllerl;
    private IWinPrizeView iWinPrizeView;
    /**
     * Null means no page has been loaded yet; otherwise it holds the most recent successful
     * response.
     */
    private TreasureHistoryP treasureHistoryP;

    public WinPrizePresenter(IWinPrizeView iWinPrizeView) {
        userControllerl = UserControllerImpl.getInstance();
        this.iWinPrizeView = iWinPrizeView;
    }

    private void getHistory(String tag) {
        getIView().startRequestData();
        userControllerl.getPrizeHistories(tag, treasureHistoryP, new RequestDataCallback<TreasureHistoryP>() {
            @Override
            public void dataCallback(TreasureHistoryP p) {
                // requestDataFinish runs after this check whatever the outcome, so the loading
                // state ends even when checkCallbackData rejects the response.
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        treasureHistoryP = p;
                        getIView().getHistorySuccess(p.getTreasure_box_prize_histories());
                    } else {
                        getIView().showToast(p.getError_reason());
                    }
                }
                getIView().requestDataFinish();
            }
        });
    }

    public void getFirstPage(String tag) {
        treasureHistoryP=null;
        getHistory(tag);
    }

    public void getNextPage(String tag) {
        getIView().startRequestData();
        // Stops when the current page has reached the total, for example page 3 of 3; with no page
        // loaded yet, it makes a request instead.
        if (null != treasureHistoryP
                && treasureHistoryP.getCurrent_page() >= treasureHistoryP
                .getTotal_page()) {
            getIView().showToast("已经没有咯~");
            // Instead of finishing at once, the loading state ends in pageRestart, after the pause
            // of 200 passed to pausePageAndDo.
            TimeUtils.pausePageAndDo(getIView().getActivity(), 200,
                    new TimeUtils.OnPagePauseListener() {
                        @Override
                        public void beforePagePause() {
                        }

                        @Override
                        public void pageRestart() {
                            getIView().requestDataFinish();
                        }

                        @Override
                        public void pagePauseFail() {

                        }
                    });
        } else {
            getHistory(tag);
        }
    }

    /**
     * The return type narrows to IWinPrizeView, so callers reach getHistorySuccess and getActivity
     * without a cast.
     */
    @Override
    public IWinPrizeView getIView() {
        return iWinPrizeView;
    }
}

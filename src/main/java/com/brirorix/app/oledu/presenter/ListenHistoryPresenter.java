/*
 * Keeps a paged list of listening-history entries and runs actions on them. getFirst and getNext
 * send listP to the products controller with listenHistoryCallback. That callback replaces listP
 * with each successful response and appends its play histories to listenHistoriesBList.
 * getAudioList fetches a book's chapters for a chosen entry, and play_history asks the server to
 * remove an entry. Each reports its outcome to the view. The constructor passes nothing to a super
 * constructor; getIView returns the stored view.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ChaptersRoomP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.ListenHistoriesB;
import com.app.presenter.Presenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IListenHistoryView;

import java.util.ArrayList;
import java.util.List;

public class ListenHistoryPresenter extends Presenter{

    private IListenHistoryView iView;
    private List<ListenHistoriesB> listenHistoriesBList;
    /**
     * Paging state for the next request; after a successful response it is that response object.
     */
    private ProductListP listP;
    private IProductsController controller;

    public ListenHistoryPresenter(IListenHistoryView iView) {
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
        this.listP = new ProductListP();
        this.listenHistoriesBList = new ArrayList<>();
        this.iView = iView;
    }

    /**
     * @Title: listenHistoryCallback
     * @Description:获取听过数据
     */
    public RequestDataCallback<ProductListP> listenHistoryCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP result) {
            super.dataCallback(result);
            iView.requestDataFinish();
            // This clear runs before the result is checked, so after getFirst a failed or rejected
            // response also leaves the list empty.
            if (listP.getPlay_histories() == null) {
                listenHistoriesBList.clear();
            }
            if (checkCallbackData(result, true))
                if (result.getError() == result.ERROR_NONE) {
                    // When the response's play-history list is not null, the next page is
                    // appended. When it is null, the next callback clears the list again before
                    // adding.
                    listP = result;
                    if (result.getPlay_histories() != null) {
                        listenHistoriesBList.addAll(result.getPlay_histories());
                    }
                    iView.getHistorySuccess();
                } else {
                    iView.requestDataFail(result.getError_reason());
                }
        }
    };

    /**
     * @Title: getNext
     * @Description: 获取下一组听过数据
     */
    public void getNext() {

        if (listP != null) {
            // On the last page no request goes out; the finish is posted 200 ms later and a toast
            // is shown.
            if (listP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                controller.listenHistory(listP, listenHistoryCallback);

            }
        }
    }


    /**
     * @Title: getHistoryItems
     * @Description:获取单条听过数据
     */
    public ListenHistoriesB getHistoryItems(int index) {

        // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
        return listenHistoriesBList.get(index);
    }
    /**
     * @Title: getAudioList
     * @Description: 根据听过记录的 book id 获取章节信息
     */
    public void getAudioList(final String bookId,final String extra) {
        // Only the book id is sent, with the two other arguments null. extra is not sent and is
        // only handed back to the view together with the chapters.
        controller.getChaptersRoom(bookId, null, null,new RequestDataCallback<ChaptersRoomP>() {
            @Override
            public void dataCallback(ChaptersRoomP result) {
                iView.requestDataFinish();
                if (checkCallbackData(result, true))
                    if (result.getError() == result.ERROR_NONE) {
                        iView.getAudioListSuccess(bookId, result, extra);
                    } else {
                        iView.showToast(result.getError_reason());
                    }
            }
        });
    }

    /**
     * @Title: getListenHistoriesBList
     * @Description: 获取完整的听过的list
     */
    public List<ListenHistoriesB> getListenHistoriesBList() {
        return listenHistoriesBList;
    }

    /**
     * @Title: getFirst
     * @Description: 获取听过记录的列表数据
     */
    public void getFirst() {
        // Nulling the play histories makes the callback treat the reply as page one and clear the
        // list first.
        this.listP.setPlay_histories(null);
        controller.listenHistory(listP, listenHistoryCallback);
    }

    public void requestDataFinish() {
        // Handler() with no arguments uses the calling thread's Looper, so this must be called
        // from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iView.requestDataFinish();
            }
        }, 200);
    }

    public void refreshList() {
        iView.refreshList();
    }

    /**
     * 解绑听过
     */
    public void play_history(String playHistoryId) {
        // The entry is not removed from listenHistoriesBList here; on success the view is only
        // told through unlink_play_history.
        controller.play_history(playHistoryId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                iView.requestDataFinish();
                if (checkCallbackData(result, true))
                    if (result.getError() == result.ERROR_NONE) {
                        iView.unlink_play_history();
                    } else {
                        iView.showToast(result.getError_reason());
                    }
            }
        });
    }

    @Override
    public IView getIView() {
        return iView;
    }
}

/*
 * Loads chapters for a category id page by page into the chapters list, which the view reads
 * through getChaptersList. listP holds the last page reply and goes back to the controller as
 * paging state; a null listP makes the callback clear the list before adding. getChapters resets
 * paging only when the id changes, and getFirst always resets. getNext continues unless no page is
 * held or the last page is reached.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.ChapterListP;
import com.app.model.protocol.bean.ChaptersB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IStuChapterListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表总Presenter
 */
public class StuChapterListPresenter extends BasePresenter {
    /**
     * Package-private, unlike listP, category_id and chapters.
     */
    IStuChapterListView chapterView;
    IProductsController productsController;
    private ChapterListP listP;
    private String category_id;
    private List<ChaptersB> chapters = new ArrayList<>();
    public RequestDataCallback<ChapterListP> partitionCallback = new RequestDataCallback<ChapterListP>() {
        @Override
        public void dataCallback(ChapterListP p) {
            super.dataCallback(p);
            chapterView.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    if (listP == null) {
                        chapters.clear();
                    }
                    listP = p;
                    if (p.getChapters() != null) {
                        chapters.addAll(p.getChapters());
                        // The view is notified only when the reply has chapters. A successful
                        // reply with null chapters still updates listP but triggers nothing beyond
                        // ending loading.
                        chapterView.getListDataSucceed();
                    }
                } else {
                    chapterView.requestDataFail(p.getError_reason());
                }
            }
        }
    };

    public StuChapterListPresenter(IStuChapterListView chapterView) {
        super(chapterView);
        this.chapterView = chapterView;
        productsController = BaseControllerFactory.getProductsController();
    }

    private void getData() {
        chapterView.startRequestData();
        // Uses the category_id last set by getChapters, which is null before any such call.
        productsController.getChaptersList(category_id, listP, partitionCallback);

    }

    public void getChapters(String id) {
        chapterView.startRequestData();
        // TextUtils.equals treats two nulls as equal, so a first call with a null id does not
        // reset paging. A new id sets listP to null, so the old chapters are cleared when the
        // reply arrives.
        if (!TextUtils.equals(id, category_id)) {
            listP = null;
        }
        category_id = id;
        // listP is reused for the same category, so after paging this continues from the current
        // page state.
        productsController.getChaptersList(category_id, listP, partitionCallback);

    }

    public List<ChaptersB> getChaptersList() {
        return chapters;
    }

    public void getFirst() {
        chapterView.startRequestData();
        listP = null;
        getData();
    }

    public void getNext() {
        if (listP == null) {
            return;
        }
        if (listP.isLastPaged()) {
            // When the last page is held, no request is sent; after 200 ms, loading ends and a
            // no-more-data toast is shown.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    chapterView.requestDataFinish();
                    chapterView.showToast("没有数据了");
                }
            }, 200L);
        } else {
            getData();
        }
    }

}

/*
 * Runs a paged course search and manages search keywords (history, hot keywords, deleting history)
 * through the products controller, sending the results to ISearchView. getFirst and getNext both
 * call search with the paging object listP and partitionCallback. The callback replaces listP with
 * each successful response and adds its courses to coursesList, clearing the list first only when
 * getFirst asked for that. Only the page state is kept here, so getNext must be given the same
 * query and category as getFirst. Keyword lists taken from responses are read back through
 * getTags, getHistoryItems and getHistoryList.
 */
package com.brirorix.app.oledu.presenter;

import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.ISearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter {

    private ISearchView iView;
    private IProductsController controller;
    private List<CoursesB> coursesList;
    private List<String> historyList;
    private List<String> hotList;
    /**
     * Starts as an empty ProductListP and becomes the latest successful response. Its isLastPaged
     * decides whether getNext sends another request.
     */
    private ProductListP listP;
    /**
     * Set by getFirst and reset after the first successful response, so later getNext pages
     * add to coursesList instead of replacing it.
     */
    private boolean isNeedClear;

    public SearchPresenter(ISearchView iView) {
        super(iView);
        if (controller == null) {
            controller = BaseControllerFactory.getProductsController();
        }
        historyList = new ArrayList<String>();
        coursesList = new ArrayList<CoursesB>();
        hotList = new ArrayList<String>();
        listP = new ProductListP();
        this.iView = iView;
    }

    @Override
    public IView getIView() {
        return this.iView;
    }

    public void getFirst(String q, String category, boolean needClear) {
        // Drops the courses held by the paging object before the first-page request. With
        // needClear, coursesList is cleared once a successful response arrives.
        listP.setCourses(null);
        iView.startRequestData();
        isNeedClear = needClear;
        // With needClear false, the first page's courses are appended after those already in
        // coursesList.
        controller.search(q, category, listP, partitionCallback);
    }

    public void getNext(String q, String category) {
        if (listP != null) {
            // At the last page no request is sent; the finish notice is delayed 200 ms and a
            // last-page toast is shown.
            if (listP.isLastPaged()) {
                requestDataFinish();
                iView.showToast(R.string.last_page);
            } else {
                controller.search(q, category, listP, partitionCallback);
            }
        }
    }

    public CoursesB getItem(int items) {
        return coursesList.get(items);
    }

    public List<CoursesB> getCoursesList() {
        return coursesList;
    }

    public void requestDataFinish() {
        // This Handler uses the calling thread's Looper, so the call must come from a thread that
        // has one.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                iView.requestDataFinish();
            }
        }, 200);
    }


    public RequestDataCallback<ProductListP> partitionCallback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP productListP) {
            super.dataCallback(productListP);
            // Finish comes before processing, so loading ends even when the check fails.
            iView.requestDataFinish();
            // Clearing happens only on a successful response, and only once per getFirst.
            if (checkCallbackData(productListP, true)) {
                if (productListP.getError() == productListP.ERROR_NONE) {
                    listP = productListP;
                    if (isNeedClear) {
                        coursesList.clear();
                        isNeedClear = false;
                    }
                    if (productListP.getCourses() != null) {
                        coursesList.addAll(productListP.getCourses());
                    }
                    iView.getCourseSuccess();
                } else {
                    iView.requestDataFail(productListP.getError_reason());
                }
            }
        }
    };

    public void getSearchHistory() {
        controller.searchHistory(new RequestDataCallback<ProductListP>() {
            @Override
            public void dataCallback(ProductListP productListP) {
                super.dataCallback(productListP);
                iView.requestDataFinish();
                if (checkCallbackData(productListP, true)) {
                    if (productListP.getError_code() == productListP.ERROR_NONE) {
                        // historyList becomes the response's keyword list object, and the view
                        // receives that same list.
                        historyList = productListP.getKeywords();
                        iView.getHistoryKeywordsSuccess(historyList);
                    } else {
                        iView.showToast(productListP.getError_reason());
                    }
                }
            }
        });
    }

    public void getSearchHot() {
        controller.searchHot(new RequestDataCallback<ProductListP>() {
            @Override
            public void dataCallback(ProductListP productListP) {
                super.dataCallback(productListP);
                iView.requestDataFinish();
                if (checkCallbackData(productListP, true)) {
                    if (productListP.getError_code() == productListP.ERROR_NONE) {
                        // Hot keywords are only stored here; the view reads them back through
                        // getTags.
                        hotList = productListP.getKeywords();
                        iView.getHotKeywordsSuccess();
                    } else {
                        iView.showToast(productListP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Copies hotList into an array in the same order, so two keywords give a two-element array. It
     * returns null, not an empty array, when hotList is null or empty.
     */
    public String[] getTags() {
        String[] tags = null;
        if (hotList != null && hotList.size() >= 1) {
            tags = new String[hotList.size()];
            for (int i = 0; i < hotList.size(); i++) {
                tags[i] = hotList.get(i);
            }
        }
        return tags;
    }

    public void deleteSearchHistory() {
        controller.deleteSearchHistory(new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP g) {
                super.dataCallback(g);
                if (checkCallbackData(g, true)) {
                    if (g.getError_code() == g.ERROR_NONE) {
                        // historyList is not emptied here, so getHistoryList and getHistoryItems
                        // still return the old keywords until getSearchHistory runs again.
                        iView.deleteHistorySuccess();
                    } else {
                        iView.showToast(g.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside historyList.
     */
    public String getHistoryItems(int items) {
        return historyList.get(items);
    }

    public List<String> getHistoryList() {
        return historyList;
    }

}

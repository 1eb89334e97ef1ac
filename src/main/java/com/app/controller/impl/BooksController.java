/*
 * Calls the book endpoints, building URLs with RuntimeData.getURL2 and sending them through
 * HTTPCaller. The list methods work out the next page number from the previous page object the
 * caller passes back, with 20 items per page by default. Passing null as the previous page starts
 * again at page 1. The single instance is created lazily on the first get call.
 */
package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.IBooksController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.BookChapterDetailsP;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.BooksP;
import com.app.model.protocol.BooksRecommendP;
import com.app.model.protocol.GeneralResultP;

import java.util.ArrayList;
import java.util.List;

public class BooksController implements IBooksController {
    private static BooksController instance;

    public static BooksController get() {
        if (instance == null) {
            instance = new BooksController();
        }
        return instance;
    }

    @Override
    public void getPlayHistory(BookChapterP page, RequestDataCallback<BookChapterP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL2("/api/books/play_histories");
        // With a previous page, the next index is its current page plus one, for example page 3
        // gives page 4. Unlike booksHome, there is no check against the total.
        int nextPageIndex = 1;
        if (page != null) {
            nextPageIndex = page.getCurrent_page() + 1;
        }
        url += String.format("?page=%d&per_page=%d", nextPageIndex, 20);
        HTTPCaller.Instance().get(BookChapterP.class, url, requestDataCallback);
    }

    @Override
    public void booksCategoryClick(String id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL2("/api/books/category_click");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, requestDataCallback);
    }

    @Override
    public void booksHome(BooksP lastPage, RequestDataCallback<BooksP> cb) {
        String url = RuntimeData.getInstance().getURL2("/api/books/home");
        int next = 1;
        // Advances only when the last page had data and was not the final one. For example,
        // current 5 of total 5 goes back to page 1.
        if (lastPage != null && lastPage.getData() != null
                && lastPage.getCurrent_page() < lastPage.getTotal_page())
            next = lastPage.getCurrent_page() + 1;
        url += String.format("?page=%d&per_page=%d", next, 20);
        HTTPCaller.Instance().get(BooksP.class, url, cb);
    }

    @Override
    public void booksRecommend(String id, String src, BooksRecommendP lastPage, int page_size, RequestDataCallback<BooksRecommendP> cb) {
        String url = RuntimeData.getInstance().getURL2("/api/books/recommend");
        int next = 1;
        int pageSize = 20;
        // A page_size of zero or less falls back to 20.
        if (page_size > 0) {
            pageSize = page_size;
        }
        if (lastPage != null && lastPage.getBooks() != null
                && lastPage.getCurrent_page() < lastPage.getTotal_page())
            next = lastPage.getCurrent_page() + 1;
        url += String.format("?page=%d&per_page=%d", next, pageSize);
        // The id argument is sent as the "sort" parameter and is omitted when empty.
        if (!TextUtils.isEmpty(id)) {
            url += "&sort=" + id;
        }
        // An empty src defaults to "recommend".
        if (TextUtils.isEmpty(src)) {
            url += "&src=recommend";
        } else {
            url += "&src=" + src;
        }
        HTTPCaller.Instance().get(BooksRecommendP.class, url, cb, false);
    }

    @Override
    public void booksChapter(String bookId, int user_rank, BookChapterP chapter, RequestDataCallback<BookChapterP> callback) {
        String url = RuntimeData.getInstance().getURL2("/api/books/chapters");
        url += "?id=" + bookId;
        int next = 1;
        // When a chapter page is given, its getSort must not be null. Rank is sent only when
        // positive, and sort only when it is "desc".
        if (chapter != null) {
            next = chapter.getCurrent_page() + 1;
            if (chapter.getRank() > 0) {
                url += "&rank=" + chapter.getRank();
            }
            if (chapter.getSort().equals("desc")) {
                url += "&sort=desc";
            }
        }
        // A positive user_rank replaces the computed page. For example, user_rank 3 with current
        // page 7 requests page 3, while user_rank 0 requests page 8.
        url += String.format("&page=%d&per_page=%d", user_rank > 0 ? user_rank : next, 20);
        HTTPCaller.Instance().get(BookChapterP.class, url, callback);
    }

    @Override
    public void bookPlayReport(String id, int time, String event, RequestDataCallback<GeneralResultP> cb) {
        String url = RuntimeData.getInstance().getURL2("/api/book_chapters/play_time_report");
        List params = new ArrayList();
        params.add(new NameValuePair("id", id));
        // The play time in seconds-or-units as given is sent as a decimal string, with event as
        // "type".
        params.add(new NameValuePair("play_time", time + ""));
        params.add(new NameValuePair("type", event));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, cb);
    }

    @Override
    public void bookChatpterDetails(String id, RequestDataCallback<BookChapterDetailsP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL2("/api/book_chapters/detail")
                + "?id=" + id;
        HTTPCaller.Instance().get(BookChapterDetailsP.class, url, requestDataCallback);
    }

    @Override
    public void bookCollection(String id, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL2("/api/books/collection");
        List<NameValuePair> values = new ArrayList<>();
        values.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, values, callback);
    }

    @Override
    public void bookCollectionList(BookChapterP page, RequestDataCallback<BookChapterP> callback) {
        String url = RuntimeData.getInstance().getURL2("/api/books/collection_list");
        int nextPageIndex = 1;
        if (page != null) {
            nextPageIndex = page.getCurrent_page() + 1;
        }
        url += String.format("?page=%d&per_page=%d", nextPageIndex, 20);
        HTTPCaller.Instance().get(BookChapterP.class, url, callback);
    }

    @Override
    public void bookUnCollection(String id, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL2("/api/books/un_collection");
        List<NameValuePair> values = new ArrayList<>();
        values.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, values, callback);
    }
}

package com.app.controller;

import com.app.model.protocol.BookChapterDetailsP;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.BooksP;
import com.app.model.protocol.BooksRecommendP;
import com.app.model.protocol.GeneralResultP;

/**
 * 书籍接口逻辑层
 */
public interface IBooksController {

    //首页
    public void booksHome(BooksP book, RequestDataCallback<BooksP> cb);

    //点击分类
    public void booksCategoryClick(String bookCategoryId, RequestDataCallback<GeneralResultP> cb);

    //推荐榜单
    public void booksRecommend(String bookType, String bookCategoryId, BooksRecommendP recommend, int page, RequestDataCallback<BooksRecommendP> cb);

    //书籍章节
    public void booksChapter(String bookId,int page, BookChapterP chapter, RequestDataCallback<BookChapterP> cb);

    //播放上报
    public void bookPlayReport(String chapterId, int playTime,String bookId, RequestDataCallback<GeneralResultP> cb);

    //书籍收藏
    public void bookCollection(String bookId, RequestDataCallback<GeneralResultP> cb);

    //书籍取消收藏
    public void bookUnCollection(String bookId, RequestDataCallback<GeneralResultP> cb);

    //已收藏列表
    public void bookCollectionList(BookChapterP chapter, RequestDataCallback<BookChapterP> cb);

    //播放历史列表
    public void getPlayHistory(BookChapterP chapter, RequestDataCallback<BookChapterP> cb);

    //获取章节详情
    public void bookChatpterDetails(String bookId, RequestDataCallback<BookChapterDetailsP> cb);
}

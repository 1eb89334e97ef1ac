/*
 * Extends IBaseView with four callbacks. getBookList, collectionResult and showSharePopwindows
 * match IChapterListVIew's signatures exactly, so one class implementing both interfaces satisfies
 * each with a single method. getChapterDetailsSuccess is the only addition.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.BookChapterDetailsP;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.bean.ShareDetailsP;

public interface INovelPlayerView extends IBaseView {
    void getBookList(BookChapterP bookChapterP,int objectType);

    void collectionResult(boolean state);

    void getChapterDetailsSuccess(BookChapterDetailsP chapterDetailsP);

    void showSharePopwindows(ShareDetailsP shareDetailsP);
}

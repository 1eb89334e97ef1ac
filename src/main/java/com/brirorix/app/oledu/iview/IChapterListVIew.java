/*
 * Extends IView with three callbacks, taking a BookChapterP with an int objectType, a boolean, and
 * a ShareDetailsP.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IView;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.bean.ShareDetailsP;

public interface IChapterListVIew extends IView{
    void getBookList(BookChapterP bookChapterP,int objectType);
    void collectionResult(boolean isCollection);
    void showSharePopwindows(ShareDetailsP shareDetailsP);
}

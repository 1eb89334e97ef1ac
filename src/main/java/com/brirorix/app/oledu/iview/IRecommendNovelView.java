/*
 * Extends IBaseView with two callbacks taking a BooksP and a String.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.BooksP;

public interface IRecommendNovelView extends IBaseView {
    void getDataSucceed(BooksP booksP);

    void getChapterSucceed(String canRead);
}

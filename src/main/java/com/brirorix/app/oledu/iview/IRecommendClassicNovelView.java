/*
 * Extends IBaseView with one callback that receives a BooksRecommendP object.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.BooksRecommendP;

public interface IRecommendClassicNovelView extends IBaseView{
    void getDataSucess(BooksRecommendP p);
}

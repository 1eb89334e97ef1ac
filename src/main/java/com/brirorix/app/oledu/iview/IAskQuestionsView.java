/*
 * Extends IBaseView with three callbacks that each take a ProductListP, so implementers handle all
 * of them with the same payload type.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.ProductListP;

public interface IAskQuestionsView extends IBaseView{
    void getoneLabels(ProductListP productListP);

    void setQuestionsAsk(ProductListP productListP);

    void gettwoLabels(ProductListP productListP);
}

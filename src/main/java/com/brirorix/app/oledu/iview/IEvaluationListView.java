/*
 * Extends IBaseView with one callback that receives a ProductListP argument.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.ProductListP;

public interface IEvaluationListView extends IBaseView{
    void getEvaluationListSucceed(ProductListP productListP);
}

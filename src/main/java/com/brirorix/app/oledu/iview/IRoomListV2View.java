/*
 * Extends IView with one callback that receives a ProductListP object.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IView;
import com.app.model.protocol.ProductListP;

public interface IRoomListV2View extends IView{
    void getCategoriesSuccess(ProductListP productListP);
}

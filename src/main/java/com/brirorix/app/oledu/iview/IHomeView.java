/*
 * Extends IBaseView with five callbacks. setLocalRoomId_toGo and getCreatRoomTypesSuccess have the
 * same signatures as in IHomeRoomView and IPersonalView, so one class implementing several of
 * these interfaces satisfies each with a single method.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.ProductListP;

public interface IHomeView extends IBaseView{
    void getCategoriesSuccess(ProductListP productListP);
    void getCategoriesFail(String msg);
    void getCreatRoomTypesSuccess();
    void setLocalRoomId_toGo(int id);
    void getMessageNum(CommomsResultP result);
}

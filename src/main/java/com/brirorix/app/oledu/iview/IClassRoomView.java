/*
 * Extends IBaseView with five callbacks. getDataSuccess is overloaded, so Java picks the
 * ProductListP or ChaptersRoomP version from the static argument type.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.ChaptersRoomP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.MessagesB;

public interface IClassRoomView extends IBaseView{
    void getDataSuccess(ProductListP productListP);
    void getDataSuccess(ChaptersRoomP messagesB);
    void askSuccess(MessagesB messagesB);
    void pushMessage(MessagesB b);
    void teachersConcernedSucceed(String state);
}

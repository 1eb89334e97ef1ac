/*
 * Extends IBaseView with two callbacks, each taking a UserTagsP argument.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.UserTagsP;

public interface IAddTagView extends IBaseView{
    void getDataSucceed(UserTagsP p);
    void setDataSucceed(UserTagsP p);
}

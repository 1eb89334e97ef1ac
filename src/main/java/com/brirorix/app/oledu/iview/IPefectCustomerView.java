/*
 * Extends IView with two callbacks, both receiving a UserDetailP argument.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;

public interface IPefectCustomerView extends IView {
    void saveFile(UserDetailP p);

    void dataChange(UserDetailP p);
}

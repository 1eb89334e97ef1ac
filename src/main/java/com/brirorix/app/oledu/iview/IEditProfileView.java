/*
 * Extends IView with two callbacks, one empty and one taking a UserDetailP.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;

public interface IEditProfileView extends IView {

    void savaData();

    void dataChange(UserDetailP p);
}

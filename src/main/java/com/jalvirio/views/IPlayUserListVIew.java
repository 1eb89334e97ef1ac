/*
 * Declares a single callback receiving a SKillUserListP user list.
 */
package com.jalvirio.views;

import com.app.iview.IView;
import com.app.model.protocol.SKillUserListP;

public interface IPlayUserListVIew extends IView {

    public void getDataSuccess(SKillUserListP userListP);
}

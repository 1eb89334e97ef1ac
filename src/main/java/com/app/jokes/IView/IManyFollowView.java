/*
 * View receiving a FollowJokesDetailsP result through its single success callback.
 */
package com.app.jokes.IView;

import com.app.iview.IView;
import com.app.jokes.protocol.FollowJokesDetailsP;

public interface IManyFollowView extends IView {

    void getDataSuccess(FollowJokesDetailsP p);
}

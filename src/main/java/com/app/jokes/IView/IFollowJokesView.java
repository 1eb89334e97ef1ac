/*
 * View receiving a FollowJokesListP result through its single success callback.
 */
package com.app.jokes.IView;

import com.app.iview.IView;
import com.app.jokes.protocol.FollowJokesListP;

public interface IFollowJokesView extends IView {

    void getDataSuccess(FollowJokesListP p);
}

/*
 * Friend lookup outcome callbacks: a user id on success, a message on failure.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;

public interface IFindFriendView extends IBaseView {
    void goToDetail(int id);
    void findFriendFail(String message);
}

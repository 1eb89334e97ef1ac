/*
 * Extends IView with one no-argument callback that implementers must supply.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IView;

public interface IAddFriendView extends IView {

    void addFriendSuccer();
}

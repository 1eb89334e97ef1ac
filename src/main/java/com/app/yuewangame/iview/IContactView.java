/*
 * Contacts view type that adds no methods beyond those IBaseView declares.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;

public interface IContactView  extends IBaseView {
}

/*
 * Phone-binding view callbacks: two argument-free success notifications on top of IBaseView.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;

public interface IBindPhoneView extends IBaseView {

    void showSuccess();

    void showSuccessMsg();
}

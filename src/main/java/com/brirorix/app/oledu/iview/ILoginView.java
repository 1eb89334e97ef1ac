/*
 * Extends IBaseView with two callbacks; the second receives a boolean state.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface ILoginView extends IBaseView{
    void sendAuthCodeSuccess();
    void loginSuccess(boolean state);
}

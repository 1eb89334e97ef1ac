/*
 * Extends IView with two callbacks; the second receives a String named smsToken.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IView;

public interface IRegistView extends IView{
    void registSuccess();
    void getSmsToken(String smsToken);
}

/*
 * Extends IBaseView with one callback taking an int position argument.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IKoalaQueDetailsView extends IBaseView{
    void getAnswerList(int position);
}

/*
 * Extends IBaseView with a single no-argument callback for implementers.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IKoalaQuestionView extends IBaseView{
    void getQuestionSucceed();
}

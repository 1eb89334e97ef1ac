/*
 * Extends IBaseView with three callbacks; only getDataFail carries data, a String message.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IMyQuestionsView extends IBaseView{
    void getmyQuestions();

    void getDataFail(String msg);

    void dataChanged();
}

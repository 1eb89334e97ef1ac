/*
 * Pop-up question view that can close itself and hide its question widget.
 */
package com.app.iview;

public interface IPopQuestionView extends IPopQuestionWidgetView {

    void close();

    void goneQuestionWidget();

}

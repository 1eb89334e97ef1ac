/*
 * Empty interface extending IView, serving as the base of IPopQuestionView.
 */
package com.app.iview;

import com.app.iview.IView;

public interface IPopQuestionWidgetView extends IView {

}

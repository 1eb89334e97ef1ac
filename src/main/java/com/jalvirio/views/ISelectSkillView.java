/*
 * Declares a single callback receiving a QualificationsP skill list.
 */
package com.jalvirio.views;

import com.app.iview.IView;
import com.app.model.protocol.QualificationsP;

public interface ISelectSkillView extends IView {
    public void getSKillListSuccess(QualificationsP qualificationsP);
}

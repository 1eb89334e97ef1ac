/*
 * Declares a single view callback that receives a UserSkillP skill list.
 */
package com.jalvirio.views;

import com.app.iview.IView;
import com.app.model.protocol.UserSkillP;

public interface IGodCenterView extends IView {
    public void getUserSkillList(UserSkillP userSkillP);
}

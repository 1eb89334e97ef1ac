/*
 * Declares skill-authentication view callbacks: one receives a UserSkillSimpleInfoP, and the other
 * signals submission without data.
 */
package com.jalvirio.views;

import com.app.iview.IView;
import com.app.model.protocol.UserSkillSimpleInfoP;

public interface ISkillAuthView extends IView {
    public void skillDetails(UserSkillSimpleInfoP userSkillSimpleInfoP);
    public void submitSuccess();
}

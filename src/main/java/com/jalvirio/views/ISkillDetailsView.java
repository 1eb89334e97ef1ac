/*
 * Declares view callbacks for a skill-details screen: the UserSkillDetailsP result and further
 * evaluations.
 */
package com.jalvirio.views;

import com.app.iview.IView;
import com.app.model.protocol.EvaluationListP;
import com.app.model.protocol.UserSkillDetailsP;

public interface ISkillDetailsView extends IView {
    /**
     * 获取技能详细SUCCESS
     * @param userSkillDetailsP
     */
    public void getDetailsSucess(UserSkillDetailsP userSkillDetailsP);

    /**
     * Receives an EvaluationListP holding the next batch of evaluations.
     */
    public void loadMoreEvaluation(EvaluationListP evaluationListP);
}

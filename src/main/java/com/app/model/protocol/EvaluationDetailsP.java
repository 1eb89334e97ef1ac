/*
 * Carries a single EvaluationInfoB; EvaluationListP uses the same bean type for its list, so a
 * single item and a list entry have the same shape.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.EvaluationInfoB;

public class EvaluationDetailsP extends BaseProtocol {
    private EvaluationInfoB play_with_evaluation;

    public EvaluationInfoB getPlay_with_evaluation() {
        return play_with_evaluation;
    }

    public void setPlay_with_evaluation(EvaluationInfoB play_with_evaluation) {
        this.play_with_evaluation = play_with_evaluation;
    }
}

/*
 * The list counterpart of EvaluationDetailsP: it extends BaseListProtocol and holds many
 * EvaluationInfoB entries, returned as the same list reference that was set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.EvaluationInfoB;
import java.util.List;

public class EvaluationListP extends BaseListProtocol {
    private List<EvaluationInfoB> play_with_evaluations;

    public List<EvaluationInfoB> getPlay_with_evaluations() {
        return play_with_evaluations;
    }

    public void setPlay_with_evaluations(List<EvaluationInfoB> play_with_evaluations) {
        this.play_with_evaluations = play_with_evaluations;
    }
}

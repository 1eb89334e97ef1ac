/*
 * Wraps play_type_list, a list of QualificationsB entries on BaseProtocol. The getter returns the
 * stored list, or null if none was set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.QualificationsB;
import java.util.List;

public class QualificationsP extends BaseProtocol {
    private List<QualificationsB> play_type_list;

    public List<QualificationsB> getPlay_type_list() {
        return play_type_list;
    }

    public void setPlay_type_list(List<QualificationsB> play_type_list) {
        this.play_type_list = play_type_list;
    }
}

/*
 * Holds play_with_types as a list of SkillsInfoB items. This differs from ProductListP, whose
 * field of the same name holds RoomsTypeB.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SkillsInfoB;
import java.util.List;

public class ReconmendPlayRoomP extends BaseProtocol {
    private List<SkillsInfoB> play_with_types;

    public List<SkillsInfoB> getPlay_with_types() {
        return play_with_types;
    }

    public void setPlay_with_types(List<SkillsInfoB> play_with_types) {
        this.play_with_types = play_with_types;
    }
}

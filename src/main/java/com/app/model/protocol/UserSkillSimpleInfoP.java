/*
 * Extends BaseProtocol with a single SkillDetailsInfoB under basic_info, the same type
 * UserSkillDetailsP holds under detail.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SkillDetailsInfoB;

public class UserSkillSimpleInfoP extends BaseProtocol {
    private SkillDetailsInfoB basic_info;

    public SkillDetailsInfoB getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(SkillDetailsInfoB basic_info) {
        this.basic_info = basic_info;
    }
}

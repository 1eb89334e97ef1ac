/*
 * Extends BaseProtocol with one SkillDetailsInfoB under detail, which stays null until the setter
 * is called.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SkillDetailsInfoB;

public class UserSkillDetailsP extends BaseProtocol {
    private SkillDetailsInfoB detail;

    public SkillDetailsInfoB getDetail() {
        return detail;
    }

    public void setDetail(SkillDetailsInfoB detail) {
        this.detail = detail;
    }
}

/*
 * Holds a paged list of SkillUserListB users on BaseListProtocol, null until set and returned by
 * reference.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SkillUserListB;
import java.util.List;

public class SKillUserListP extends BaseListProtocol {
    private List<SkillUserListB> users;

    public List<SkillUserListB> getUsers() {
        return users;
    }

    public void setUsers(List<SkillUserListB> users) {
        this.users = users;
    }
}

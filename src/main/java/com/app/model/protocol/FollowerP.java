/*
 * Adds a list of FollowerB users plus follow_num to BaseListProtocol. follow_num is set on its own
 * and is not the size of the list.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.FollowerB;
import java.util.List;

public class FollowerP extends BaseListProtocol {
    private List<FollowerB> users;
    private int follow_num;

    public List<FollowerB> getUsers() {
        return users;
    }

    public void setUsers(List<FollowerB> users) {
        this.users = users;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }
}

/*
 * Extends BaseListProtocol with a list of CoupleB entries and one current_rank_text string that is
 * kept apart from the list.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CoupleB;
import java.util.List;

public class CoupleP extends BaseListProtocol {
    private List<CoupleB> users;
    private String current_rank_text;

    public List<CoupleB> getUsers() {
        return users;
    }

    public void setUsers(List<CoupleB> users) {
        this.users = users;
    }

    public String getCurrent_rank_text() {
        return current_rank_text;
    }

    public void setCurrent_rank_text(String current_rank_text) {
        this.current_rank_text = current_rank_text;
    }
}

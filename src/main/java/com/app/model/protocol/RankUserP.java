/*
 * Carries a paged list of RankUserB users on BaseListProtocol. Alongside the list it holds a rank
 * number, that rank's text form, a rank change value and an is_fans value.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RankUserB;
import java.util.List;

public class RankUserP extends BaseListProtocol {
    private List<RankUserB> users;
    private String current_rank_text;
    /**
     * changed_rank, is_fans and current_rank are ints that read 0 when absent, so a 0 cannot be
     * told apart from a missing value.
     */
    private int changed_rank;
    private int is_fans;
    private int current_rank;

    public List<RankUserB> getUsers() {
        return users;
    }

    public void setUsers(List<RankUserB> users) {
        this.users = users;
    }

    public String getCurrent_rank_text() {
        return current_rank_text;
    }

    public void setCurrent_rank_text(String current_rank_text) {
        this.current_rank_text = current_rank_text;
    }

    public int getChanged_rank() {
        return changed_rank;
    }

    public void setChanged_rank(int changed_rank) {
        this.changed_rank = changed_rank;
    }

    public int getIs_fans() {
        return is_fans;
    }

    public void setIs_fans(int is_fans) {
        this.is_fans = is_fans;
    }

    public int getCurrent_rank() {
        return current_rank;
    }

    public void setCurrent_rank(int current_rank) {
        this.current_rank = current_rank;
    }
}

/*
 * Wraps one page of follow-activity entries (FollowJokesListB) with BaseListProtocol paging; the
 * list is null until set, so readers should check it.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FollowJokesListB;
import com.app.model.protocol.BaseListProtocol;
import java.util.List;

/**
 * One page of follow activity (/api/user_interact_messages).
 */
public class FollowJokesListP extends BaseListProtocol {

    private List<FollowJokesListB> user_interact_messages;

    public List<FollowJokesListB> getUser_interact_messages() {
        return user_interact_messages;
    }

    public void setUser_interact_messages(List<FollowJokesListB> user_interact_messages) {
        this.user_interact_messages = user_interact_messages;
    }
}

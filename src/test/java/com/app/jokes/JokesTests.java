package com.app.jokes;

import com.app.controller.impl.UserControllerImpl;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;

/**
 * What the jokes tests share: a logged-in user (a session id and the local user the feed screens
 * read), as the login screens would leave them.
 */
final class JokesTests {
    static final int ME = 9002;

    private JokesTests() {
    }

    static UserDetailP login() {
        RuntimeData.getInstance().setSid("9002s13800138000");
        UserDetailP me = new UserDetailP();
        me.setId(ME);
        me.setNickname("段子手阿强");
        me.setMobile("13800138000");
        me.setId_card_auth(1);
        me.setLevel(1);
        UserControllerImpl.getInstance().setCurrentLocalUser(me);
        return me;
    }
}

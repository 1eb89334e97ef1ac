/*
 * Carries a particle launch result: the launched expression id and a UserSimpleB holding user
 * details, as plain properties on BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.UserSimpleB;

public class ParticleResultP extends BaseProtocol {
    /**
     * An int that reads 0 when never set, so an absent id looks the same as an id of 0.
     */
    private int launch_expression_id;
    private UserSimpleB user_info;

    public int getLaunch_expression_id() {
        return launch_expression_id;
    }

    public void setLaunch_expression_id(int launch_expression_id) {
        this.launch_expression_id = launch_expression_id;
    }

    public UserSimpleB getUser_info() {
        return user_info;
    }

    public void setUser_info(UserSimpleB user_info) {
        this.user_info = user_info;
    }
}

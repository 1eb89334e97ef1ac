/*
 * Declares what an order-creation view must implement: a callback receiving a UserSkillP and a
 * no-argument createOrder.
 */
package com.jalvirio.views;

import com.app.iview.IView;
import com.app.model.protocol.UserSkillP;

public interface ICreateOrderView extends IView {

    public void getDataSuccess(UserSkillP userSkill);

    public void createOrder();
}

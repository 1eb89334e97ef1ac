/*
 * Share target view receiving the friend list as UserSimpleB entries; IGroupShareView extends it.
 */
package com.app.jokes.IView;

import com.app.iview.IView;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

public interface IShareInfoView extends IView {

    void successFriend(List<UserSimpleB> list);
}

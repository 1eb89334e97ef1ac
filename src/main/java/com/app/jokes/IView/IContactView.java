/*
 * Contact list view that receives the loaded UserSimpleB list through one success callback.
 */
package com.app.jokes.IView;

import com.app.iview.IView;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/**
 * 联系人接口
 */

public interface IContactView extends IView{

    void dataSuccess(List<UserSimpleB>list);

}

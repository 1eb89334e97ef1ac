/*
 * Navigation callbacks for the roll view, layered on IRollWidgetView's music ringing; the chat and
 * user-detail jumps carry a RouterForm.
 */
package com.app.iview;

import com.app.model.RouterForm;

public interface IRollView extends IRollWidgetView {

    /**
     * 跳转到聊天
     */
    void toChat(RouterForm form);

    void toLoveShow(String v);

    /**跳转到消息界面*/
    void toMessage();

    /**跳转到朋友圈*/
    void toUserMoment();

    /**跳转到个人主页*/
    void toUserDetail(RouterForm form);

}

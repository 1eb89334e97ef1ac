/*
 * Extends IBaseView with one callback that receives the unread message count.
 */
package com.app.iview;

import com.app.iview.IBaseView;

public interface IMessageView extends IBaseView {

    /**
     * 未读消息数量
     * @param count
     */
    void setUnReadMsgCount(int count);
}

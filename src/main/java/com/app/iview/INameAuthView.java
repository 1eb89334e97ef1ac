/*
 * Real-name authentication view: a message dialog hook plus three success callbacks, each
 * receiving an IdCardsAuthP response.
 */
package com.app.iview;

import com.app.model.protocol.IdCardsAuthP;

/**
 * 实名认证接口回调
 */

public interface INameAuthView extends IBaseView {

    void showDialog(String message);

    void getBizTokenSuccess(IdCardsAuthP authP);

    void getAuthInfoSuccess(IdCardsAuthP authP);

    void authSuccess(IdCardsAuthP authP);
}

/*
 * Conversation-list view contract. It receives Hyphenate EMConversation lists, system-notice chat
 * data and message counts, and it can be told to navigate.
 */
package com.app.yuewangame.iview;

import android.app.Activity;

import com.app.iview.IBaseView;
import com.app.model.form.Form;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.hyphenate.chat.EMConversation;

import java.util.List;

public interface IConversationView extends IBaseView {
    void dataChanged(List<EMConversation> conversations);

    void goTo(Class<? extends Activity> clazz, Form form);

    void setHasMessage(boolean isShow);

    /**
     * Works like goTo, but also passes an int code so the caller can tell which request a returned
     * result answers.
     */
    void goToForResult(Class<? extends Activity> clazz, Form form, int code);

    void sysNotifyChat(SysnotifyChatP sysnotifyChatP);

    void getMessageNum(CommomsResultP commomsResultP);
}

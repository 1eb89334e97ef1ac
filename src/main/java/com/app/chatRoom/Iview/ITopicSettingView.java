/*
 * Topic settings contract that loads TopicDetailsP and signals a save without data.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.TopicDetailsP;

public interface ITopicSettingView  extends IView {

    void getTopicInfoSuccess(TopicDetailsP topicDetailsP);

    void saveTopicSuccess();
}

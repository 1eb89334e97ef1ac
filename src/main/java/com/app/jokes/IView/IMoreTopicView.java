/*
 * More-topics view that receives a TopicInfoP page and is handed an Intent for opening an item
 * feed.
 */
package com.app.jokes.IView;

import android.content.Intent;

import com.app.iview.IView;
import com.app.jokes.protocol.TopicInfoP;

public interface IMoreTopicView extends IView {

    void dataSuccess(TopicInfoP p);

    void toViewItemFeed(Intent intent);

}

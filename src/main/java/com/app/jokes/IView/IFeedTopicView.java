/*
 * Topic picker view: showSearchView and successTopicInfo deliver topics as a TopicInfoP or a
 * TopicInfoB list, and the next-prefixed pair mirror them for the following load.
 */
package com.app.jokes.IView;

import com.app.iview.IView;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.protocol.model.TopicInfoB;

import java.util.List;

public interface IFeedTopicView extends IView{

    /**
     * *显示热门话题+添加话题
     */
    void showSearchView(TopicInfoP topicInfoB);


    /**
     * 成功
     */
    void successTopicInfo(List<TopicInfoB>list);

    void nextShowSearchView(TopicInfoP topicInfoB);

    /**
     * 成功
     */
    void nextTopicInfo(List<TopicInfoB>list);



}

/*
 * Shared view contract for feed screens, through which a presenter hands back feed pages, feed
 * details, comment results, like outcomes, removals and topic-follow results. getAdapter lets the
 * caller reach the screen's FeedAdapter. FeedsDetailsActivity below implements it and leaves
 * several of these callbacks empty.
 */
package com.app.jokes.IView;

import com.app.iview.IView;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;

public interface IFeedCommonView extends IView {

    /**最新动态内容请求*/
    void successNewLatest(FeedsP feedsP);

    /** 更多内容提示*/
    void noMore(FeedsP feedsP);

    void sendCommentSuccess(FeedCommentB feedB);

    void FeedDetails_Success(FeedsB feedsP);

    void dianZan(boolean zan);

    void dianZan_power();

    /**
     * 移除动态数据
     */
    void removeFeedSuccess(int position);

    /**
     * 动态数据请求回调
     */
    void getFeedComment_success(FeedCommentP feedCommentP);

    FeedAdapter getAdapter();

    /**
     * 话题关注回调
     */
    void topicFollow(boolean isFollow);

}

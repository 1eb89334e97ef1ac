/*
 * Presenter for feed screens that chooses one of three paged sources by requestType. "main" is the
 * feed list, "comment" is the comment list for feedId, and "follow" is the follow details for
 * feedsNamesValue.id. Each first-page method rebuilds its callback and requests with a null paging
 * object. Each next-page method passes the last stored response back to the controller, or posts
 * message 0 to end loading once current_page reaches total_page. It also sends one-off actions
 * such as commenting, liking, following users and topics, and removing feeds.
 */
package com.app.jokes.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.jokes.IView.IFeedCommonView;
import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.FollowJokesDetailsP;
import com.app.jokes.protocol.MessageEvent;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.SimpleResultP;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.protocol.model.FeedsNamesValue;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedCommonPresenter extends Presenter {

    /**
     * Receives every result and also supplies the adapter whose countdown timer onDestroy cancels.
     */
    IFeedCommonView feedCommonView;

    private JokesBaseController controller;

    /**
     * Filter values (type, user_id, feed_topic_id, id) read on every feed list and follow details
     * request, so set them before getFristPage.
     */
    private FeedsNamesValue feedsNamesValue;

    /**
     * Last feed list page received. It starts as an empty FeedsP and is passed back to the
     * controller to fetch the next page.
     */
    private FeedsP feedsP;

    private RequestDataCallback<FeedCommentB> sendComment_callback;

    private RequestDataCallback<FeedsP> callback;

    private RequestDataCallback<FollowJokesDetailsP> followDetails_callback;

    private RequestDataCallback<FeedCommentP> feedComment_callback;

    private RequestDataCallback<SimpleResultP> removeFeed_callback; // 移除帖子

    private RequestDataCallback<FeedsB> feedDeatials_callback; // 帖子详情

    private FeedCommentP comment_FeedsP;

    /**
     * Stays null until the first successful follow response, so getNextPage does nothing for
     * "follow" before then.
     */
    private FollowJokesDetailsP followJokesDetailsP;

    private String feedId = "";

    /**
     * Chooses the branch in getFristPage and getNextPage. Any value other than "main", "comment"
     * or "follow" makes both do nothing.
     */
    private String requestType = "";

    /**
     * Filled directly by the follow details callback. If it is never set, follow results are
     * stored but not shown.
     */
    private FeedAdapter adapter;

    private boolean isDeatails = false;
    private UserDetailP userDetailP; // 本地登陆用户
    private boolean canRemoveFeed;

    public FeedCommonPresenter(IFeedCommonView feedCommonView){
        this.feedCommonView = feedCommonView;
        controller = JokesBaseController.getIntance();
        feedsP = new FeedsP();
        comment_FeedsP = new FeedCommentP();
        feedsNamesValue = new FeedsNamesValue();
        // Read once here, so a login that happens later is not seen by this presenter.
        userDetailP = controller.getCurrentLocalUser();
    }

    private void getFrist_FeedsList(){
        initCallback();
        controller.getFeedsList(feedsNamesValue,null,callback);
    }

    public void getFrist_FeedComment(){
        initCallback_FeedComment();
        controller.FeedsCommentList(feedId,null,feedComment_callback);
    }

    private void getFrist_ManyFeed(){
        initCallback_Feed_Follow_Details();
        controller.getFeedFollowDetails(feedsNamesValue.id,null,followDetails_callback);
    }

    /**
     * Example: with current_page 4 and total_page 4, the handler only ends loading and no request
     * is sent.
     */
    private void getNext_FeedsList(){
        if(feedsP != null){
            if(feedsP.getCurrent_page() >= feedsP.getTotal_page()){
                handler.sendEmptyMessage(0);
                return;
            }
        }
        controller.getFeedsList(feedsNamesValue,feedsP,callback);
    }

    public void getNext_FeedComment(){
        if(comment_FeedsP != null){
            if(comment_FeedsP.getCurrent_page() >= comment_FeedsP.getTotal_page()){
                handler.sendEmptyMessage(0);
                return;
            }
        }
        controller.FeedsCommentList(feedId,comment_FeedsP,feedComment_callback);
    }

    private void initCallback() {
        callback = new RequestDataCallback<FeedsP>() {
            @Override
            public void dataCallback(FeedsP posts) {
                // feedsP changes only on a non-empty page, while an empty page goes to noMore.
                // requestDataFinish runs for every response that passes checkCallbackData,
                // including error responses.
                if (checkCallbackData(posts, false)) {
                   if(posts.isErrorNone()){
                       if(posts.getFeeds() != null && posts.getFeeds().size() > 0){
                           feedsP = posts;
                           // Pinned feeds are added only on page 1, in order at the head. For
                           // example, tops [t0,t1] and feeds [a,b,c] become [t0,t1,a,b,c], each
                           // pinned item marked with setTop(true).
                           if(posts.getCurrent_page() == 1 ){ // 写入置顶数据
                               if(posts.getTop_feeds() != null && posts.getTop_feeds().size() > 0 ){
                                   List<FeedsB> tops = posts.getTop_feeds();
                                   for(int i=0 ;i<tops.size();i++){
                                       tops.get(i).setTop(true);
                                       posts.getFeeds().add(i,tops.get(i));
                                   }
                               }
                           }
                           feedCommonView.successNewLatest(posts);
                       }else{
                           feedCommonView.noMore(posts);
                       }
                   }
                    feedCommonView.requestDataFinish();
                }
            }
        };
    }

    private  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent by the next-page methods when no pages remain, and it only clears
            // the loading state.
            if(msg.what == 0){
                feedCommonView.requestDataFinish();
            }
        }
    };

    // 发送评论回调
    private void initSendCommentCallack(){
        sendComment_callback = new RequestDataCallback<FeedCommentB>() {
            @Override
            public void dataCallback(FeedCommentB feedCommentB) {
                if (checkCallbackData(feedCommentB, false)) {
                    // On failure the server's error_reason goes to requestDataFail instead of
                    // sendCommentSuccess.
                    if(feedCommentB.isErrorNone()){
                        feedCommonView.sendCommentSuccess(feedCommentB);
                    }else{
                        feedCommonView.requestDataFail(feedCommentB.getError_reason());
                    }
                }
            }
        };
    }

    // 关注多人回调
    private void initCallback_Feed_Follow_Details(){
        followDetails_callback = new RequestDataCallback<FollowJokesDetailsP>() {
            @Override
            public void dataCallback(FollowJokesDetailsP feedCommentP) {
                if (checkCallbackData(feedCommentP, false)) {
                    if(feedCommentP.isErrorNone()){
                        followJokesDetailsP = feedCommentP;
                        // setList runs with the returned feeds for every page, including next
                        // pages.
                        if(feedCommentP.getFeeds() != null){
                            if(adapter != null)
                            adapter.setList(feedCommentP.getFeeds());
                        }
                    }
                    feedCommonView.requestDataFinish();
                }
            }
        };
    }

    // 评论列表回调
    private void initCallback_FeedComment() {
        feedComment_callback = new RequestDataCallback<FeedCommentP>() {
            @Override
            public void dataCallback(FeedCommentP posts) {
                if (checkCallbackData(posts, false)) {
                    if(posts != null && posts.isErrorNone()){
                        comment_FeedsP = posts;
                        feedCommonView.getFeedComment_success(posts);
                    }
                }
                // This sits outside checkCallbackData, so loading ends even when the response
                // fails that check.
                feedCommonView.requestDataFinish();
            }
        };
    }

    // 移除帖子
    private void initCallback_removeFeed(final int position){
        // The list position is captured so removeFeedSuccess can tell the view which row to drop.
        // A non-empty error_reason is also shown even though the request succeeded.
        removeFeed_callback = new RequestDataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP feedCommentB) {
                if (checkCallbackData(feedCommentB, false)) {
                    if(feedCommentB != null && feedCommentB.isErrorNone()){
                        if(!TextUtils.isEmpty(feedCommentB.getError_reason())){
                            feedCommonView.requestDataFail(feedCommentB.getError_reason());
                        }
                        feedCommonView.removeFeedSuccess(position);
                    }
                }
            }
        };
    }

    private void initFeedDeatailsCallback(){
        feedDeatials_callback = new RequestDataCallback<FeedsB>() {
            @Override
            public void dataCallback(FeedsB feeds) {
                // No checkCallbackData here, so any non-null response is forwarded as the feed
                // details.
                if(feeds != null){
                    feedCommonView.FeedDetails_Success(feeds);
                }
            }
        };
    }

    // 发表评论
    public void sendCommentContent(String feeds_id, String comment_content) {
        // The callback is rebuilt on each send, so only the latest one is held in
        // sendComment_callback.
        initSendCommentCallack();
        controller.commentFeeds(feeds_id, comment_content, sendComment_callback);
    }

    @Override
    public IView getIView() {
        return feedCommonView;
    }

    public boolean isDeatails() {
        return isDeatails;
    }

    public void setDeatails(boolean deatails) {
        isDeatails = deatails;
    }

    public void getFristPage(){
        if(requestType.equals("main")){
            getFrist_FeedsList();
        }else if(requestType.equals("comment")){
            getFrist_FeedComment();
        }else if(requestType.equals("follow")){
            getFrist_ManyFeed();
        }
    }

    public void getNextPage(){
        if(requestType.equals("main")){
            getNext_FeedsList();
        }else if(requestType.equals("comment")){
            getNext_FeedComment();
        }else if(requestType.equals("follow")){
            // "follow" paging needs a stored response. Before the first successful follow response
            // the call does nothing, with no request and no handler message.
            if(followJokesDetailsP != null){
                if(followJokesDetailsP.getCurrent_page() >= followJokesDetailsP.getTotal_page()){
                    handler.sendEmptyMessage(0);
                    return;
                }
                controller.getFeedFollowDetails(feedsNamesValue.id,followJokesDetailsP,followDetails_callback);
            }
        }
    }

    public void dianZan(boolean isLike){
        // Only forwards the flag to the view; no request is made.
        feedCommonView.dianZan(isLike);
    }

    public void forUserStatus(Context context, String view_Type, String user_id){
        // "followUser" follows the user. "likeUser" opens the flower screen when the context is a
        // YWBaseActivity and posts a like with isLike false. Any other value posts a step-up with
        // false. In both posts, user_id is passed in the feed id position.
        if(view_Type.equals("followUser")){
            followUser(user_id);
        }else if(view_Type.equals("likeUser")){// 送花
            if(context instanceof YWBaseActivity){
                ((YWBaseActivity)context).openFlower();
            }
            post_dianZan(false,user_id);
        }else{
            post_stepUp(false,user_id);
        }
    }

    public void removeDetailsFeed(String feeds_id, final FeedsDetailsActivity activity){
        controller.removeItemFeed(feeds_id, new RequestDataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP feedCommentB) {
                if(checkCallbackData(feedCommentB,false)){
                    if(feedCommentB.isErrorNone()){
                        // The Runnable runs on the activity's UI thread so the toast and finish
                        // touch views there. The "event_refresh" EventBus post tells subscribed
                        // screens to reload before this activity closes.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showToast("删除成功!");
                                MessageForm form = new MessageForm();
                                form.setMessage("event_refresh");
                                MessageEvent event = new MessageEvent(form);
                                EventBus.getDefault().post(event);
                                activity.finish();
                            }
                        });
                        }
                }
            }
        });
    }

    /**
     * Uses deleteFeedItem, while removeItemFeed uses removeItemFeed. Both share
     * removeFeed_callback, which is rebuilt to capture the position.
     */
    public void deleteItemFeed(String feeds_id,int position){
        initCallback_removeFeed(position);
        controller.deleteFeedItem(feeds_id,removeFeed_callback);
    }

    // 帖子删除
    public void removeItemFeed(String feeds_id,int position){
        initCallback_removeFeed(position);
        controller.removeItemFeed(feeds_id,removeFeed_callback);
    }

    public void getFeedDeatails(String feed_id){
        initFeedDeatailsCallback();
        controller.getFeedsDetails(feed_id,feedDeatials_callback);
    }

    public String getType() {
        return feedsNamesValue.type;
    }

    public void setType(String type) {
        feedsNamesValue.type = type;
    }

    public void setUser_id(int user_id){
        feedsNamesValue.user_id = user_id;
    }

    public void setFeed_topic_id(String feed_topic_id) { // 主题ID
        feedsNamesValue.feed_topic_id = feed_topic_id;
    }

    public void setRequestType(String requestType) { // 请求类型
        this.requestType = requestType;
    }

    public void setId(String moreUser_id) { // id用户ID关注
        feedsNamesValue.id = moreUser_id;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    // 关注用户
    public void followUser(String person_id){
        // Integer.valueOf throws NumberFormatException when person_id is not numeric, before any
        // request is made.
        controller.followerUser("feed",Integer.valueOf(person_id), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if(checkCallbackData(object,false)){
                    if(object.isErrorNone()){
                        if(!TextUtils.isEmpty(object.getError_reason())){
                            feedCommonView.requestDataFail(object.getError_reason());
                        }
                    }
                }
            }
        });
    }

    public void followUserCallback(String user_id, final RequestDataCallback<GeneralResultP> callback){
        controller.followerUser("feed",Integer.valueOf(user_id), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if(checkCallbackData(object,false)){
                    if(object.isErrorNone()){
                        if(!TextUtils.isEmpty(object.getError_reason())){
                            feedCommonView.requestDataFail(object.getError_reason());
                        }
                        // The caller's callback is invoked only when isErrorNone is true, after
                        // any error_reason has been shown.
                        callback.dataCallback(object);
                    }
                }
            }
        });
    }

    // 赞
    public void post_dianZan(boolean isLike, String feed_id){
        controller.postLikeState(isLike,feed_id, new RequestDataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP object) {
                if(checkCallbackData(object,false)){
                    if(object.isErrorNone()){
                        // The view learns only that the like succeeded; no like count is passed.
                        feedCommonView.dianZan_power();
                    }
                }
            }
        });
    }

    // 踩
    public void post_stepUp(boolean isStepUp, String feed_id){
        // The result is sent to an empty base callback, so nothing reaches the view.
        RequestDataCallback<SimpleResultP> callback = new RequestDataCallback<>();
        controller.postStepUpState(isStepUp,feed_id,callback);
    }

    /**
     * 话题关注
      */
    public void topicFollow(String topic_id, boolean isFollow){
        // isFollow is the current state: true sends an unfollow and reports false, false sends a
        // follow and reports true.
        if(isFollow){ // 已关注-去取消关注
            controller.topicsUnFollow(topic_id, new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if(checkCallbackData(object,false)){
                        if(object.isErrorNone()){
                            feedCommonView.topicFollow(false);
                        }
                    }
                }
            });
        }else{
            controller.topicsFollow(topic_id, new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    if(checkCallbackData(object,false)){
                        if(object.isErrorNone()){
                            feedCommonView.topicFollow(true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy(){
        // Cancels the adapter's countdown timer so it stops ticking after the screen is gone;
        // skipped when there is no adapter or no timer.
        if(feedCommonView.getAdapter() != null){
            if(feedCommonView.getAdapter().getCountDownTimer() != null){
                feedCommonView.getAdapter().getCountDownTimer().cancel();
            }
        }
    }

    public void setAdapter(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    public void post_CommentDianZan(String comment_id){
        controller.likeFeedComments(comment_id, new RequestDataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP object) {
                if(checkCallbackData(object,false)){
                    if(object.isErrorNone()){
                        if(!TextUtils.isEmpty(object.getError_reason())){
                            feedCommonView.requestDataFail( object.getError_reason());
                        }
                    }
                }
            }
        });
    }

    public void setCanRemoveFeed(boolean canRemoveFeed) {
        this.canRemoveFeed = canRemoveFeed;
    }

    public boolean isCanRemoveFeed() {
        return canRemoveFeed;
    }

    public UserDetailP getLocalUser() {
        // When there is no local user this asks the router to open login, but it still returns
        // null to the caller.
        if(userDetailP == null){
            BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("","");
        }
        return userDetailP;
    }
}

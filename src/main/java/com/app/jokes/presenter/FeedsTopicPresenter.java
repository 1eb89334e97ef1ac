/*
 * Loads two separate paged topic lists: the general list, requested with an empty keyword, and
 * search results for search_content. Each list has its own callback and its own stored page.
 * First-page calls rebuild the callback and pass null, and next-page calls pass the stored page
 * back. Once the last page is reached, next-page calls only post to the handler to end loading. A
 * response's current page decides whether the view replaces its list (page 1) or appends to it.
 */
package com.app.jokes.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.jokes.IView.IFeedTopicView;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.protocol.TopicInfoP;
import com.app.presenter.Presenter;

public class FeedsTopicPresenter extends Presenter {

    private IFeedTopicView iview;

    private JokesBaseController controller;

    private RequestDataCallback<TopicInfoP> callback;

    private RequestDataCallback<TopicInfoP> callback_search;

    private TopicInfoP topicInfoP;

    private TopicInfoP search_TopicInfoP;

    /**
     * Keyword set through setSearch_content before searchTopic_Frist; searchTopic_Next reuses it
     * for later pages.
     */
    private String search_content = "";

    public FeedsTopicPresenter(IFeedTopicView iview){
        this.iview = iview;
        controller = JokesBaseController.getIntance();
        // Both start as empty objects, so a next-page call before any response compares their
        // default page values.
        topicInfoP = new TopicInfoP();
        search_TopicInfoP = new TopicInfoP();
    }

    private void initCallback() {
        callback = new RequestDataCallback<TopicInfoP>() {
            @Override
            public void dataCallback(TopicInfoP posts) {
                if (checkCallbackData(posts, false)) {
                   // topicInfoP is replaced on every successful response, even one with no topics,
                   // and that page number chooses between the first-page and next-page view calls.
                   if(posts.isErrorNone()){
                       topicInfoP = posts;
                       if(topicInfoP.getCurrent_page() == 1){
                           iview.successTopicInfo(posts.getFeed_topics());
                       }else{
                           iview.nextTopicInfo(posts.getFeed_topics());
                       }
                   }
                }
            }
        };
        iview.requestDataFinish();
    }

    public void getFristPage(){
        initCallback();
        getTopicList(null);
    }

    public void setSearch_content(String key_word){
        search_content = key_word;
    }

    private void initCallback_searchTopic(){
        callback_search = new RequestDataCallback<TopicInfoP>() {
            @Override
            public void dataCallback(TopicInfoP posts) {
                if (checkCallbackData(posts, false)) {
                    if(posts.isErrorNone()){
                        search_TopicInfoP = posts;
                        // search_TopicInfoP is updated before this check, but the view hears about
                        // results only when total_entries is above zero.
                        if(posts.getTotal_entries() > 0){
                            if(search_TopicInfoP.getCurrent_page() == 1){
                                iview.showSearchView(posts);
                            }else{
                                iview.nextShowSearchView(posts);
                            }
                        }
                    }
                }
            }
        };
        iview.requestDataFinish();
    }

    private  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                // Any message ends the loading state; it is sent only when no pages remain.
                iview.requestDataFinish();
        }
    };

    public void getNextPage(){
        if(topicInfoP != null){
            // Example: with current_page 5 and total_page 5, the handler ends loading and no
            // request is made.
            if(topicInfoP.getCurrent_page() >= topicInfoP.getTotal_page()){
                handler.sendEmptyMessage(0);
                return;
            }
        }
        getTopicList(topicInfoP);
    }

    public void searchTopic_Frist(){
        initCallback_searchTopic();
        controller.FeedsTopicList(null,search_content,callback_search);
    }

    public void searchTopic_Next(){
        if(search_TopicInfoP != null){
            if(search_TopicInfoP.getCurrent_page() >= search_TopicInfoP.getTotal_page()){
                handler.sendEmptyMessage(0);
                return;
            }
        }
        controller.FeedsTopicList(search_TopicInfoP,search_content,callback_search);
    }

    /**
     * Passes the general callback, so getFristPage must have run first. A null p requests the
     * first page and a stored page requests the next one.
     */
    public void getTopicList(TopicInfoP p){
        if(p == null){
            controller.FeedsTopicList(null,"",callback);
        }else{
            controller.FeedsTopicList(p,"",callback);
        }
    }

    @Override
    public IView getIView() {
        return iview;
    }
}

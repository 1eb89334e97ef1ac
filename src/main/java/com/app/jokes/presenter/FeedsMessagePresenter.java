/*
 * Loads the paged feed message list and clears all messages, reporting to the message view.
 * getFristPage rebuilds the callback, sets isFirst and requests with no paging object. getNextPage
 * clears isFirst and passes back the last stored page, or calls noMore through the handler when
 * the last page is reached. isFirst lets the view tell whether a result belongs to a fresh load.
 */
package com.app.jokes.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.jokes.IView.IFeedsMessageView;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.protocol.FeedsMessageP;
import com.app.jokes.protocol.SimpleResultP;
import com.app.presenter.Presenter;

public class FeedsMessagePresenter extends Presenter {

    private IFeedsMessageView iFeedsMessageView;

    private JokesBaseController controller;

    /**
     * Created only in getFristPage, so that must run before getNextPage.
     */
    private RequestDataCallback<FeedsMessageP> callback;

    private FeedsMessageP feedsMessageP;

    private boolean isFirst = false;

    public FeedsMessagePresenter(IFeedsMessageView iFeedsMessageView){
        this.iFeedsMessageView = iFeedsMessageView;
        controller = JokesBaseController.getIntance();
    }

    private void initCallback() {
        callback = new RequestDataCallback<FeedsMessageP>() {
            @Override
            public void dataCallback(FeedsMessageP posts) {
                // feedsMessageP changes only on a non-empty page, while an empty page goes to
                // noMore. requestDataFinish below runs for every response, even one that fails
                // checkCallbackData.
                if (checkCallbackData(posts, false)) {
                   if(posts.isErrorNone()){
                       if(posts.getFeed_messages() != null && posts.getFeed_messages().size() > 0){
                           feedsMessageP = posts;
                           iFeedsMessageView.successMessage(posts);
                       }else{
                           iFeedsMessageView.noMore();
                       }
                   }else{
                       iFeedsMessageView.requestDataFail(posts.getError_reason());
                   }
                }
                iFeedsMessageView.requestDataFinish();
            }
        };
    }

    public void getFristPage(){
        isFirst = true;
        initCallback();
        controller.getFeedMessageList(null,callback);
    }

    @Override
    public IView getIView() {
        return iFeedsMessageView;
    }

    private  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 means the last page was already loaded, so the view is told there is no
            // more and no request is sent.
            if(msg.what == 0){
                iFeedsMessageView.noMore();
                return;
            }
        }
    };

    public void getNextPage(){
        isFirst = false;
        // feedsMessageP stays null until a non-empty page arrives, so until then the next-page
        // request passes null, the same as a first-page request.
        if(feedsMessageP != null){
            // Example: with current_page 2 and total_page 2, the handler reports noMore instead of
            // requesting page 3.
            if(feedsMessageP.getCurrent_page() >= feedsMessageP.getTotal_page()){
                handler.sendEmptyMessage(0);
                return;
            }
        }
        controller.getFeedMessageList(feedsMessageP,callback);
    }

    public void removeAllFeedMessage(){
        controller.removeAllFeedMessage(new RequestDataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP object) {
                if(checkCallbackData(object,false)){
                    if(object.isErrorNone()){
                        iFeedsMessageView.successClear();
                    }else{
                        // requestDataFail receives error_reason only after a failure.
                        iFeedsMessageView.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    public boolean isFirst() {
        return isFirst;
    }
}

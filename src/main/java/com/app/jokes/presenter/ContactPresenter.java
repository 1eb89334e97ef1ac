/*
 * Loads a paged friends list through the user controller and passes the users, or an error URL, to
 * the contact view. getFisrtData builds the shared callback and asks for the first page.
 * getNextData reuses that callback and hands back the last UserP so the controller can continue
 * from it. Once the last page is reached it reports "no more data" through the handler instead of
 * requesting.
 */
package com.app.jokes.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IView;
import com.app.jokes.IView.IContactView;
import com.app.model.protocol.UserP;
import com.app.presenter.Presenter;

public class ContactPresenter extends Presenter {

    private IContactView iview;

    private UserControllerImpl userController;

    private RequestDataCallback<UserP> callback;

    private UserP userP;

    public ContactPresenter(IContactView iview){
        this.iview = iview;
        userController = UserControllerImpl.getInstance();
        userP = new UserP();
    }
    /**
     * userP is replaced only when a page holds at least one user, so an empty page keeps paging at
     * the last non-empty page. An error URL is reported whether or not isErrorNone is true.
     */
    private void initCallback() {
        callback = new RequestDataCallback<UserP>() {
            @Override
            public void dataCallback(UserP posts) {
                if (checkCallbackData(posts, false)) {
                   if(posts.isErrorNone()){
                       if(posts.getUsers().size() > 0){
                           userP = posts;
                           iview.dataSuccess(posts.getUsers());
                       }
                   }
                    if(!TextUtils.isEmpty(posts.getError_url())){
                        iview.requestDataFail(posts.getError_url());
                    }
                }
            }
        };
    }

    /**
     * Call this before getNextData, because the callback is only created here.
     */
    public void getFisrtData(){

        initCallback();
        userController.friendsList(1,null,callback);
    }

    public void getNextData(){
        if(userP != null){
            // Example: with current_page 3 and total_page 3, no request is sent and the handler
            // reports the end instead.
            if(userP.getCurrent_page() >= userP.getTotal_page()){
                handler.sendEmptyMessage(0);
                return;
            }
        }
        userController.friendsList(1,userP,callback);
    }

    @Override
    public IView getIView() {
        return iview;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that built the presenter, so the
     * failure message reaches the view on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                iview.requestDataFail("没有更多的数据!");
            }
        }
    };
}

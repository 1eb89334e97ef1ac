/*
 * Loads a topic's details and saves edits to its title and content through the user controller,
 * reporting results to ITopicSettingView. The details callback is built once and reused, while
 * each save creates its own callback; neither callback ends the view's loading state.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.Iview.ITopicSettingView;
import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TopicDetailsP;
import com.app.presenter.Presenter;

public class TopicSettingPresenter extends Presenter {
    private ITopicSettingView iview;
    private IUserController userController;

    private RequestDataCallback<GeneralResultP> svaeCallBack;
    private RequestDataCallback<TopicDetailsP> topicInfoCallBack;

    public TopicSettingPresenter(ITopicSettingView iview) {
        this.iview = iview;
        userController = BaseControllerFactory.getUserController();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    private void initTopicCallBack() {
        // Built once and reused by every getTopicInfo call.
        if (topicInfoCallBack == null) {
            topicInfoCallBack = new RequestDataCallback<TopicDetailsP>() {
                @Override
                public void dataCallback(TopicDetailsP topicDetailsP) {
                    // Replies rejected by checkCallbackData reach neither view method.
                    if (checkCallbackData(topicDetailsP, false)) {
                        if (topicDetailsP.isErrorNone()) {
                            iview.getTopicInfoSuccess(topicDetailsP);
                        } else {
                            iview.requestDataFail(topicDetailsP.getError_reason());
                        }
                    }
                }
            };
        }
    }

    public void getTopicInfo(int topicId) {
        initTopicCallBack();
        userController.getTopicInfo(topicId, topicInfoCallBack);
    }

    public void saveTopic(int topicId, String topicTitle, String topicContent) {
        // On success the view gets only a signal, not the saved values.
        userController.roomUpdateTopic(topicId, topicTitle, topicContent, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.isErrorNone()) {
                        iview.saveTopicSuccess();
                    } else {
                        iview.requestDataFail(generalResultP.getError_reason());
                    }
                }
            }
        });
    }
}

/*
 * Loads a paged list of student questions for a chapter and course, accumulates them in list, and
 * sends teacher replies. Unlike the other list presenters, listP here is never null. getFirst
 * marks a restart by clearing listP's messages, and the callback clears list when the held listP
 * has no messages. getMap and getItem expose the accumulated questions to the view, and getMap
 * pairs each question with its reply messages.
 */
package com.brirorix.app.oledu.presenter;

import android.content.Context;
import android.os.Handler;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.MessagesB;
import com.app.model.protocol.bean.ReplyMessagesB;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.brirorix.app.oledu.iview.IStudentQuestionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老师回复问题
 */
public class StudentQuestionsPresenter extends BasePresenter {
    private IStudentQuestionView iView = null;
    /**
     * Non-null from the start and replaced only by successful replies, so isLastPage can read it
     * without a null check.
     */
    private ProductListP listP = new ProductListP();
    private List<MessagesB> list = new ArrayList<>();
    private IProductsController controller;
    private String chapter_id;
    private String course_id;
    private RequestDataCallback<ProductListP> callback = new RequestDataCallback<ProductListP>() {
        @Override
        public void dataCallback(ProductListP p) {
            iView.requestDataFinish();
            // This runs before the reply is validated, so after getFirst the old questions are
            // dropped even if the new request fails. After a successful page with null messages,
            // the next reply also clears the list.
            if (listP.getMessages() == null) {
                list.clear();
            }
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    listP = p;
                    // A null or empty message list adds nothing, but dataChanged is still called.
                    if (p.getMessages() != null && p.getMessages().size() > 0) {
                        list.addAll(p.getMessages());
                    }
                    iView.dataChanged();
                } else {
                    iView.showToast(p.getError_reason());
                }
            }
        }
    };
    private RequestDataCallback<MessagesB> replycallback = new RequestDataCallback<MessagesB>() {
        @Override
        public void dataCallback(MessagesB messagesB) {
            iView.requestDataFinish();
            if (checkCallbackData(messagesB, true)) {
                if (messagesB.getError() == 0) {
                    iView.replyQuestionScueed(messagesB.getMessage());
                }
                // error_reason is shown after both success and failure, and a rejected reply is
                // only logged.
                iView.showToast(messagesB.getError_reason());
            } else {
                MLog.e("ct", "StudentQuestionsPresenter:checkCallbackData错误:" + messagesB);
            }

        }
    };

    public StudentQuestionsPresenter(IStudentQuestionView iView) {
        super(iView);
        this.iView = iView;
        controller = BaseControllerFactory.getProductsController();
    }

    /**
     * Reads the held page reply; before any reply this is the empty ProductListP created with the
     * field.
     */
    public boolean isLastPage() {
        return listP.isLastPaged();
    }

    @Override
    public void onCreate(Context context) {

    }

    private void getData() {
        iView.startRequestData();
        controller.getTeacherReplyQuestionsList(chapter_id, course_id, listP, callback);
    }

    /**
     * @param chapterId
     * @param courseId
     */
    public void getFirst(String chapterId, String courseId) {
        // Clearing messages on the held page marks the restart for the callback while keeping
        // listP non-null as paging state for the request.
        listP.setMessages(null);
        chapter_id = chapterId;
        course_id = courseId;
        getData();
    }

    public void getNext() {
        if (listP == null) {
            return;
        }
        if (listP.isLastPaged()) {
            // Same last-page path as the other list presenters, but with a 222 ms delay and the
            // toast shown before loading ends.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    iView.showToast("已经是最后一页");
                    iView.requestDataFinish();
                }
            }, 222);
        } else {
            getData();
        }
    }

    public List<MessagesB> getListInfo() {
        return list;
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * Does not call startRequestData, though replycallback still calls requestDataFinish when the
     * reply arrives.
     */
    public void replyMessage(String replyContent, String contentP) {
        controller.teacherReplyQuestion(replyContent, contentP, replycallback);
    }

    /*
       所有问题列表*/
    public Map<MessagesB, List<ReplyMessagesB>> getMap() {
        // Built fresh from the current list on each call. A HashMap keeps no order, and questions
        // that are equal keys share one entry.
        Map<MessagesB, List<ReplyMessagesB>> map = new HashMap<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                map.put(list.get(i), list.get(i).getReply_messages());
            }
        }
        return map;
    }

    public MessagesB getItem(int position) {
        // Returns null only for an empty list; otherwise position must be within the list's range.
        if (list.size() > 0) {
            return list.get(position);
        }
        return null;
    }
}

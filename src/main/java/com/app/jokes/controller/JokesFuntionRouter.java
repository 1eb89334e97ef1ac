/*
 * Opens jokes screens from the current activity. Most moves go through the current
 * BaseFunctionRouterImpl's goTo with a MessageForm carrying the data, while the photo preview
 * builds an Intent directly. The router is reached through a lazily created static instance.
 * Opening the writing screen first checks login and hands over to the router's needLogin when the
 * user is not logged in.
 */
package com.app.jokes.controller;

import android.content.Intent;

import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.BaseFunctionRouterImpl;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.activity.TopicMainActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.RuntimeData;

import java.util.ArrayList;

/**
 * 包含活动跳转管理
 */
public class JokesFuntionRouter {

    public static JokesFuntionRouter intance;

    /**
     * Creates the router on first use and returns that same object afterwards.
     */
    public static JokesFuntionRouter getIntance() {
        if (intance == null) {
            intance = new JokesFuntionRouter();
        }
        return intance;
    }

    /**
     * Looks the router up from BaseControllerFactory on every call instead of caching it, so each
     * move uses whatever router is current at that moment.
     */
    public BaseFunctionRouterImpl getCurrentFunctionRouterImpl() {
        return BaseControllerFactory.getCurrentFunctionRouterImpl();
    }

    /**
     * position indexes into photos, so 0 opens the preview on the first image.
     */
    public void goChoosePhoto(ArrayList<ImageItem> photos, int position) {
        Intent intent = new Intent(RuntimeData.getInstance().getCurrentActivity(), ImagePreviewYLActivity.class);
        intent.putExtra("selected_image_position", position);
        intent.putExtra("extra_image_items", photos);
        RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * 前往笑点详情
     *
     * @param temp
     */
    public void goFeedDeatails(FeedsB temp) {
        if (temp == null) {
            return;
        }
        // The form carries both the feed id and the feed object itself in its list.
        MessageForm messageForm = new MessageForm();
        messageForm.setFeedId(temp.getId());
        messageForm.getList().add(temp);

        // setTop is called only for a top feed; otherwise the form keeps its own default.
        if (temp.isTop()) {
            messageForm.setTop(temp.isTop());
        }

        getCurrentFunctionRouterImpl().goTo(FeedsDetailsActivity.class, messageForm);
    }

    /**
     * 进入分享详情
     */
    public void goShareInfo(MessageForm form) {
        getCurrentFunctionRouterImpl().goTo(ShareInfoActivity.class, form);
    }

    /**
     * 进入话题主页
     *
     * @param messageForm
     */
    public void goTopicMain(MessageForm messageForm) {
        getCurrentFunctionRouterImpl().goTo(TopicMainActivity.class, messageForm);

    }

    public void goWriteJokes(MessageForm messageForm) {
        // 判断是否已经登录
        if (!BaseControllerFactory.getUserController().isLogin()) {
            // When not logged in, this defers to the router's login handling with two empty
            // strings and returns without opening the writing screen.
            BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("", "");
            return;
        }

        getCurrentFunctionRouterImpl().goTo(WriteJokesActivity.class, messageForm);
    }
}

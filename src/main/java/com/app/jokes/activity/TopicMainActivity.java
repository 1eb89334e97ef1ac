/*
 * Shows one topic's feeds and lets a logged-in user follow or unfollow it. onCreateContent reads
 * the topic from the MessageForm parameter and closes the screen at once when no topic id came.
 * Otherwise it sets the "#name#" title, the right-hand follow text and a NewLatestFragment bound
 * to the topic. A click sends the current isFollow state to FeedCommonPresenter.topicFollow, and
 * the answer comes back through the topicFollow callback. That callback is the only place isFollow
 * changes, so the label and the next request stay in step; the other IFeedCommonView callbacks do
 * nothing here.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.jokes.IView.IFeedCommonView;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.fragment.NewLatestFragment;
import com.app.jokes.presenter.FeedCommonPresenter;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.presenter.Presenter;
import com.example.funnyjokeprojects.R;

/**
 * A topic's page, opened with a MessageForm holding topicId and topicName: the topic's feeds (a
 * NewLatestFragment with its feed_topic_id) and a follow / unfollow button (topicFollow).
 */
public class TopicMainActivity extends YWBaseActivity implements IFeedCommonView {

    /**
     * Built lazily by getPresenter and reused by the click handler for the follow request.
     */
    private FeedCommonPresenter presenter;
    private String topicId;
    /**
     * Follow state as last reported by topicFollow; it starts false, so the first click sends
     * false.
     */
    private boolean isFollow = false;

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new FeedCommonPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topicmain);
        super.onCreateContent(savedInstanceState);
        MessageForm form = getParam();
        // Without a topic id there is nothing to list or follow, so the screen closes before any
        // title, button or fragment is set up.
        if (form == null || TextUtils.isEmpty(form.getTopicId())) {
            finish();
            return;
        }
        topicId = form.getTopicId();
        setLeftFinishIcon();
        // A topic named "jokes" gives the title "#jokes#"; a null or empty name gives an empty
        // title instead of "##" or "#null#".
        setTitle(TextUtils.isEmpty(form.getTopicName()) ? "" : "#" + form.getTopicName() + "#");
        setRightText("关注", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to the login route and no follow request is made.
                if (!BaseControllerFactory.getUserController().isLogin()) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("", "");
                    return;
                }
                presenter.topicFollow(topicId, isFollow);
            }
        });
        NewLatestFragment fragment = new NewLatestFragment();
        Bundle b = new Bundle();
        // The type "new" plus the topic id make the fragment request the topic's latest feeds and
        // put its adapter into topic-detail mode.
        b.putString("type", "new");
        b.putString("feed_topic_id", topicId);
        fragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void topicFollow(boolean isFollow) {
        // The answer is stored before the label changes, so the next click sends the state the
        // server just reported.
        this.isFollow = isFollow;
        setRightText(isFollow ? "已关注" : "关注");
    }

    @Override
    public void successNewLatest(FeedsP feedsP) {
    }

    @Override
    public void noMore(FeedsP feedsP) {
    }

    @Override
    public void sendCommentSuccess(FeedCommentB feedB) {
    }

    @Override
    public void FeedDetails_Success(FeedsB feedsP) {
    }

    @Override
    public void dianZan(boolean zan) {
    }

    @Override
    public void dianZan_power() {
    }

    @Override
    public void removeFeedSuccess(int position) {
    }

    @Override
    public void getFeedComment_success(FeedCommentP feedCommentP) {
    }

    @Override
    public FeedAdapter getAdapter() {
        return null;
    }
}

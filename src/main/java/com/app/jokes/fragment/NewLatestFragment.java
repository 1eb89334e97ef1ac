/*
 * Shows one paged list of feeds in a PullToRefreshListView, through a FeedAdapter that works with
 * FeedCommonPresenter. onCreateView sets up the presenter from the arguments (either a
 * follow-activity id, or a type plus an optional topic id). It also builds the adapter with its
 * routing callbacks and wires pull down to getFirstPage and pull up to getNextPage. The presenter
 * reports back through successNewLatest, noMore, requestDataFinish and removeFeedSuccess, which
 * switch between the list and the empty placeholder. The fragment stays registered on the default
 * EventBus from onCreate to onDestroy, so refresh events reach it for its whole life, not only
 * while its view exists.
 */
package com.app.jokes.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.fragment.YwBaseFragment;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.IView.IFeedCommonView;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.controller.JokesFuntionRouter;
import com.app.jokes.controller.StaticFields;
import com.app.jokes.presenter.FeedCommonPresenter;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageEvent;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.presenter.Presenter;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * One feed list. Arguments: "type" ("new", "essence", "follow") for the tabs of the jokes screens,
 * optionally "feed_topic_id" for a topic's feeds; or "is_follow_feeds" with the follow activity
 * "id" (ManyFeedActivity). The first page loads when the list first becomes visible; pull down
 * reloads, pull up pages on, and a published or deleted feed (Event_Refresh) reloads it.
 */
public class NewLatestFragment extends YwBaseFragment implements IFeedCommonView {

    /**
     * Created by getPresenter, which onCreateView calls before first use; it is shared with the
     * adapter.
     */
    private FeedCommonPresenter presenter;
    private FeedAdapter adapter;
    private PullToRefreshListView prl_view;
    private View view_null_feed;

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new FeedCommonPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus rejects a second register of the same
        // subscriber, so keep the pair at these two lifecycle points.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newlatest, container, false);
        setRootView(view);
        getPresenter();
        // Missing arguments become an empty Bundle, so every lookup below gives null or false
        // instead of failing.
        Bundle b = getArguments() != null ? getArguments() : new Bundle();
        String feed_topic_id = b.getString("feed_topic_id");
        // Follow-activity mode ignores "type" and "feed_topic_id"; main mode ignores "id".
        if (b.getBoolean("is_follow_feeds")) {
            presenter.setRequestType(StaticFields.requestType_follow);
            presenter.setId(b.getString("id"));
        } else {
            presenter.setRequestType(StaticFields.requestType_main);
            presenter.setType(b.getString("type"));
            presenter.setFeed_topic_id(feed_topic_id);
        }
        view_null_feed = view.findViewById(R.id.view_null_feed);
        prl_view = (PullToRefreshListView) view.findViewById(R.id.prl_view_feed);
        // BOTH turns on both gestures: pull down reloads and pull up fetches the next page.
        prl_view.setMode(PullToRefreshBase.Mode.BOTH);
        // Row actions either navigate through JokesFuntionRouter or go back to the presenter for
        // deletions and user status changes.
        adapter = new FeedAdapter(getActivity(), presenter, prl_view.getRefreshableView()) {
            @Override
            public void goBrowsePhoto(ArrayList<ImageItem> items, int position) {
                JokesFuntionRouter.getIntance().goChoosePhoto(items, position);
            }

            @Override
            public void topicMainClick(MessageForm messageForm) {
                JokesFuntionRouter.getIntance().goTopicMain(messageForm);
            }

            @Override
            public void onItemClick(FeedsB response) {
                JokesFuntionRouter.getIntance().goFeedDeatails(response);
            }

            @Override
            public void removeItemFeed(String feed_id, int position) {
                presenter.removeItemFeed(feed_id, position);
            }

            @Override
            public void forUserStatus(String act, String post_id) {
                presenter.forUserStatus(getActivity(), act, post_id);
            }
        };
        // Written null-safe, so a follow-activity list without a "type" is simply not in essence
        // mode.
        adapter.setEssence("essence".equals(b.getString("type")));
        // An empty or missing topic id leaves topic-detail mode off.
        adapter.setTopicDetails(!TextUtils.isEmpty(feed_topic_id));
        // The presenter is given the adapter before any page is requested.
        presenter.setAdapter(adapter);
        prl_view.setAdapter(adapter);
        prl_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.getNextPage();
            }
        });
        return view;
    }

    @Override
    protected void onFirstVisible() {
        // Loading waits for the first visit, so offscreen tabs send no request until seen; the
        // null check covers a visit before onCreateView.
        if (adapter != null) {
            adapter.getFirstPage();
        }
    }

    /**
     * Reloads the first page (JokesMainActivity calls it when a tab is shown again after a while).
     */
    public void refreshFragment() {
        if (adapter != null) {
            // Jumps to the top so the reloaded first page is what the user sees.
            prl_view.getRefreshableView().setSelection(0);
            adapter.getFirstPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only Event_Refresh reloads; any other message, or an event with no form, is ignored.
        if (event.getForm() != null && StaticFields.Event_Refresh.equals(event.getForm().getMessage())) {
            refreshFragment();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void successNewLatest(FeedsP feedsP) {
        // A page with data hides the placeholder that an earlier empty result may have shown.
        view_null_feed.setVisibility(View.GONE);
        prl_view.setVisibility(View.VISIBLE);
        adapter.setList(feedsP.getFeeds());
    }

    @Override
    public void noMore(FeedsP feedsP) {
        // An empty first page shows the placeholder; an empty later page keeps the rows.
        if (feedsP.getCurrent_page() <= 1) {
            // For current_page 0 or 1 the adapter is emptied before the placeholder appears, so no
            // rows from an earlier load stay behind it.
            adapter.setList(null);
            view_null_feed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestDataFinish() {
        // Skips stopping the pull indicator when prl_view has not been set by onCreateView.
        if (prl_view != null) {
            prl_view.onRefreshComplete();
        }
    }

    @Override
    public void removeFeedSuccess(int position) {
        // Removes the row at the position the adapter passed to removeItemFeed, then redraws the
        // list.
        adapter.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public FeedAdapter getAdapter() {
        // The same adapter the list shows; null before onCreateView.
        return adapter;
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
    public void getFeedComment_success(FeedCommentP feedCommentP) {
    }

    @Override
    public void topicFollow(boolean isFollow) {
    }
}

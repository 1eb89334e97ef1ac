/*
 * Shows one user's feed list with pull-down refresh and pull-up paging, and switches to an empty
 * view when the server reports no feeds. The feed adapter asks for pages, and results come back
 * through the IFeedCommonView callbacks (successNewLatest, noMore, removeFeedSuccess), each of
 * which ends by clearing the loading GIF and the refresh spinner. The presenter is shared by the
 * activity and the adapter, and it carries the target user id. When the viewed user is the
 * logged-in user, the screen also offers an edit button and lets feeds be removed.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.activity.NameAuthActivity;
import com.app.controller.BaseControllerFactory;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.IView.IFeedCommonView;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.base.JokeBaseActivity;
import com.app.jokes.controller.JokesFuntionRouter;
import com.app.jokes.presenter.FeedCommonPresenter;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.protocol.UserDetailP;
import com.app.utils.BaseUtils;
import com.app.utils.ImageUtils;
import com.app.widget.YwDialogManager;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * 个人动态
 * 如果没有发过动态 显示 没有发布过
 * 有不显示
 */

public class PersonalFeedsActivity extends JokeBaseActivity implements IFeedCommonView
{
    private JokesFuntionRouter jokesFuntionRouter;
    private FeedAdapter adapter;
    private FeedCommonPresenter presenter;
    /**
     * Stays 0 unless a MessageForm is passed as the launch parameter, and the presenter is given
     * whatever value it ends up holding.
     */
    private int user_id ;

    private PullToRefreshListView xRecyclerView;
    private View view_null_feed;
    private GifImageView giftView_loading;
    private RelativeLayout rl_gif_loading;

    /**
     * The layout is set before super.onCreateContent, and the presenter is configured with the
     * request type and user id before the adapter asks for the first page. The first page is
     * requested only after the refresh listener is attached.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_persolfeed);
        super.onCreateContent(savedInstanceState);
        presenter.setRequestType("main");
        if (!BaseUtils.isEmptyObj(getParam()))
        {
            user_id = ((MessageForm) getParam()).getUser_id();
        }
        presenter.setUser_id(user_id);
        // The edit button only appears when the viewed user id equals the local user's id, so a
        // missing parameter (id 0) hides it unless the local id is also 0.
        if (presenter.getLocalUser().getId() == user_id)
            setRightPic(R.drawable.icon_edit, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    clickJockWrite();
                }
            });
        setTitle("动态");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView)findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(this,giftView_loading);
        jokesFuntionRouter = JokesFuntionRouter.getIntance();
        view_null_feed = findViewById(R.id.view_null_feed);
        xRecyclerView = (PullToRefreshListView) findViewById(R.id.prl_view_persol_feed);
        // BOTH enables pull-down and pull-up; initEvent maps them to a first-page reload and a
        // next-page load.
        xRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter forwards clicks to the router, and it forwards delete and status actions to
        // the shared presenter, which later calls back into removeFeedSuccess.
        adapter = new FeedAdapter(PersonalFeedsActivity.this,presenter,xRecyclerView.getRefreshableView()) {
            @Override
            public void goBrowsePhoto(ArrayList<ImageItem> mImageItems, int pos) {
                jokesFuntionRouter.goChoosePhoto(mImageItems,pos);
            }

            @Override
            public void topicMainClick(MessageForm messageForm) {
                JokesFuntionRouter.getIntance().goTopicMain(messageForm);
            }

            @Override
            public void onItemClick(FeedsB feedsB) {
                if (!BaseUtils.isEmptyObj(feedsB))
                    jokesFuntionRouter.goFeedDeatails(feedsB);
            }

            @Override
            public void removeItemFeed(String feed_id, int index) {
                presenter.removeItemFeed(feed_id,index);
            }

            @Override
            public void forUserStatus(String status, String feed_id) {
                presenter.forUserStatus(PersonalFeedsActivity.this,status,feed_id);
            }
        };
        xRecyclerView.setAdapter(adapter);
        // Feed removal is offered only on the local user's own feed list.
        if (user_id==presenter.getLocalUser().getId())
            adapter.setRemove(true);
        initEvent();
        adapter.getFirstPage();
    }

    /**
     * Opens the composer only for identity-verified users; any other user gets a confirm dialog
     * whose confirm button opens NameAuthActivity and whose cancel does nothing.
     */
    private void clickJockWrite()
    {
        if (canWrite())
            JokesFuntionRouter.getIntance().goWriteJokes(null);
        else
            YwDialogManager.Instance().showCommonDialog(PersonalFeedsActivity.this, "温馨提示", "需先实名认证才可发布动态，是否前往完善信息", "取消", "确定", new YwDialogManager.EventListener() {
                @Override
                public void sureListener() {
                    goTo(NameAuthActivity.class);
                }

                @Override
                public void cancleListener() {

                }

                @Override
                public void customListener(Object o) {

                }
            });
    }
    /**
     * Returns true only when a current local user exists and its id_card_auth equals 1; a null
     * user or any other value gives false.
     */
    private boolean canWrite() {
        UserDetailP userDetailP =  BaseControllerFactory.getUserController().getCurrentLocalUser();
        if (userDetailP==null)
            return false;
        if (userDetailP.getId_card_auth()==1) {
            return true;
        }else
            return false;
    }
    private void initEvent() {
        xRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.getNextPage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void topicFollow(boolean isFollowTopic) {

    }

    @Override
    public FeedAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shared by both success paths and by noMore: it stops the pull-to-refresh animation, hides
     * the GIF container and drops the GIF drawable.
     */
    @Override
    public void requestDataFinish() {
        xRecyclerView.onRefreshComplete();
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
    }

    /**
     * A total_entries of 0 swaps the list for the empty view; any other count replaces the
     * adapter's data with the returned feeds.
     */
    @Override
    public void successNewLatest(FeedsP p) {
        if (p.getTotal_entries()==0) {
            view_null_feed.setVisibility(View.VISIBLE);
            xRecyclerView.setVisibility(View.GONE);
        }  else {
            adapter.setList(p.getFeeds());
        }
        requestDataFinish();
    }

    /**
     * Lazily creates the presenter on first call, so later calls return the same instance that the
     * adapter also holds.
     */
    @Override
    public FeedCommonPresenter getPresenter() {
        if (presenter==null)
            presenter= new FeedCommonPresenter(this);
        return presenter;
    }

    @Override
    public void FeedDetails_Success(FeedsB item) {

    }

    @Override
    public void dianZan_power() {

    }

    @Override
    public void dianZan(boolean isDianZan) {

    }

    @Override
    public void getFeedComment_success(FeedCommentP p) {

    }

    @Override
    public void sendCommentSuccess(FeedCommentB feedCommentB) {

    }
    /**
     * Switches to the empty view and hides the list in the same way as an empty first page, then
     * ends the loading state.
     */
    @Override
    public void noMore(FeedsP p)
    {
        view_null_feed.setVisibility(View.VISIBLE);
        xRecyclerView.setVisibility(View.GONE);
        requestDataFinish();
    }

    /**
     * The index comes from the adapter's removeItemFeed call through the presenter, and the list
     * must be notified or the deleted row would stay visible.
     */
    @Override
    public void removeFeedSuccess(int index)
    {
        adapter.remove(index);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Detail screen for one feed post and its comments. onCreateContent reads a MessageForm parameter,
 * records its feed id and top flag, asks FeedCommonPresenter for the feed details, and attaches a
 * FeedCommentAdapter to a pull-to-refresh list that has a header inflated from item_feed_content.
 * The presenter answers through the IFeedCommonView callbacks: FeedDetails_Success builds an
 * ItemFeedsDeatailsView and notes the author and follow state, getFeedComment_success fills the
 * comment list, and sendCommentSuccess clears the input and reloads page one. Typing recolours the
 * send button, and onDestroy stops voice playback.
 */
package com.app.jokes.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.IView.IFeedCommonView;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.adapter.FeedCommentAdapter;
import com.app.jokes.controller.JokesFuntionRouter;
import com.app.jokes.presenter.FeedCommonPresenter;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.widgets.ItemFeedsDeatailsView;
import com.app.model.protocol.GeneralResultP;
import com.app.service.VoicePlayer;
import com.app.utils.BaseUtils;
import com.app.widget.YwDialogManager;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FeedsDetailsActivity extends YWBaseActivity implements IFeedCommonView, TextWatcher {
    /**
     * Created lazily by getPresenter; onCreateContent uses it without a null check, so
     * getPresenter must already have run by then.
     */
    private FeedCommonPresenter presenter;
    private FeedCommentAdapter feedCommentAdapter;
    private EditText editText;
    private Button btn_send_message;
    FeedAdapter feedAdapter;
    /**
     * Top flag taken from the opening MessageForm and copied onto the loaded FeedsB.
     */
    private boolean isTop;
    /**
     * mine_user_id is the logged-in user, current_user_id the loaded feed's author; equal ids mark
     * the viewer as author, which enables removal and changes the options menu.
     */
    private int mine_user_id,current_user_id;
    /**
     * Whether the viewer follows the author; read from the details and set true once a follow
     * request calls back.
     */
    private boolean is_follow;

    @Override
    public FeedCommonPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FeedCommonPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedsdeatails);
        super.onCreateContent(savedInstanceState);
        // Configure the presenter for comment requests in detail mode before anything is
        // requested.
        presenter.setRequestType("comment");
        presenter.setDeatails(true);
        // Without a logged-in local user the screen stops here: no views are bound, no listeners
        // set and nothing is requested.
        if (presenter.getLocalUser() == null) {
            return;
        }
        mine_user_id=presenter.getLocalUser().getId();
        setTitle(getString(R.string.string_yougeng_details));
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = (EditText) findViewById(R.id.edit_comment_feed);
        BaseUtils.controlKeyboardLayout(findViewById(R.id.fl_root), findViewById(R.id.rl_input));
        btn_send_message = (Button) findViewById(R.id.btn_send_message);
        editText.addTextChangedListener(this);
        // Details are requested only for a non-empty feed id; otherwise feedId keeps its empty
        // default and the send button never posts.
        if (!BaseUtils.isEmptyObj(getParam())) {
            MessageForm messageForm = (MessageForm) getParam();
            if (!TextUtils.isEmpty(messageForm.getFeedId())) {
                isTop = messageForm.isTop();
                feedId = messageForm.getFeedId();
                presenter.setFeedId(feedId);
                presenter.getFeedDeatails(feedId);
            }
        }
        recyclerView = (PullToRefreshListView) findViewById(R.id.prl_view_feed_deatails);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        initFeedDetailsTop();
        // BOTH enables pull-down to reload page one and pull-up for the next page, wired in
        // initEvent.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        feedCommentAdapter = new FeedCommentAdapter(this, recyclerView
                .getRefreshableView(), presenter);
        recyclerView.setAdapter(feedCommentAdapter);
        initEvent();
        feedCommentAdapter.getFirstPage();
    }

    private void initEvent() {
        recyclerView.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                feedCommentAdapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                feedCommentAdapter.getNextPage();
            }
        });
        btn_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of posting, and whitespace-only text
                // is rejected with a toast.
                if (!BaseControllerFactory.getUserController().isLogin()) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("", "");
                } else {
                    String content=editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast("评论的内容不能为空");
                    } else {
                        if (!TextUtils.isEmpty(feedId)){
                          presenter.sendCommentContent(feedId,content);
                        }
                    }
                }
            }
        });
    }

    /** 详情-第一个item 动态*/
    private void initFeedDetailsTop(){
        View view = View.inflate(this, R.layout.item_feed_content, null);
        recyclerView.getRefreshableView().addHeaderView(view);
    }

    @Override
    public void successNewLatest(FeedsP feedsP) {

    }

    @Override
    public void noMore(FeedsP feedsP) {
        // No further comments: just end the refresh animation.
        requestDataFinish();
    }

    @Override
    public void sendCommentSuccess(FeedCommentB feedB) {
        // After a successful post the input is cleared, the keyboard hidden and comments reloaded
        // from page one.
        editText.setText("");
        BaseUtils.hideKeyBoard(this);
        feedCommentAdapter.getFirstPage();
    }

    @Override
    public void FeedDetails_Success(FeedsB feedsB) {
        if (feedsB != null) {
            // The top flag comes from the opening MessageForm, not from the server response.
            feedsB.setTop(isTop);

            int userId = feedsB.getUser_id();
            current_user_id=userId;
            // Only the author enables removal: local id 42 with author 42 sets it true, while
            // author 7 leaves the presenter's setting untouched.
            if (mine_user_id==userId){
                presenter.setCanRemoveFeed(true);
            }
            is_follow=feedsB.isIs_follow();
            // The view is not stored; its overrides route post actions, image previews and topic
            // clicks from the feed.
            new ItemFeedsDeatailsView(this,recyclerView,feedsB) {
                @Override
                protected void sendFeedAction(String conte, String topic_id) {
                    // Acting on the feed requires login, the same rule as sending a comment.
                    if (!BaseControllerFactory.getUserController().isLogin()) {
                        BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("", "");
                        return;
                    }
                    presenter.forUserStatus(FeedsDetailsActivity.this, conte, topic_id);
                }

                @Override
                protected void showImagePreview(ArrayList<ImageItem> itemArrayList,int i) {
                    JokesFuntionRouter.getIntance().goChoosePhoto(itemArrayList,i);
                }

                @Override
                protected void onTopicClick(MessageForm mForm) {
                    JokesFuntionRouter.getIntance().goTopicMain(mForm);
                }
            };
        }
    }

    @Override
    public void dianZan(boolean islike) {

    }

    @Override
    public void dianZan_power() {

    }

    /**
     * 移除动态数据
     */
    @Override
    public void removeFeedSuccess(int postion) {
        // The position indexes the comment adapter, and notifyDataSetChanged redraws the list
        // after the removal.
        feedCommentAdapter.remove(postion);
        feedCommentAdapter.notifyDataSetChanged();
    }

    /**
     *动态数据请求回调
     */
    @Override
    public void getFeedComment_success(FeedCommentP feedCommentP) {
        // An empty comment page becomes a single placeholder FeedCommentB with has set false, so
        // the adapter gets one row instead of an empty list.
        if (!BaseUtils.isEmptyList(feedCommentP.getFeed_comments())) {
            feedCommentAdapter.setList(feedCommentP.getFeed_comments());
        } else {
            List<FeedCommentB> list=new ArrayList<>();
            FeedCommentB b=new FeedCommentB();
            b.setHas(false);
            list.add(b);
            feedCommentAdapter.setList(list);
        }
    }

    private PullToRefreshListView recyclerView;
    private List<FeedsB> list = new ArrayList<>();
    /**
     * Empty default keeps the TextUtils checks meaningful before a MessageForm supplies an id.
     */
    private String feedId="";

    @Override
    public FeedAdapter getAdapter() {
        return feedAdapter;
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        // Ends the pull-to-refresh animation; noMore calls it when the last page is reached.
        recyclerView.onRefreshComplete();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Interim reset on insertions; afterTextChanged runs later and sets the final colour.
        if (count == 0) {
            btn_send_message.setTextColor(getResources().getColorStateList(R.color.feeds_send_btn_txt_color_common));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Colour follows the raw length, so spaces alone show the ready colour even though the
        // click handler rejects them after trimming.
        if (s.length()==0){
            btn_send_message.setTextColor(getResources().getColorStateList(R.color.feeds_send_btn_txt_color_common));
        }else {
            btn_send_message.setTextColor(getResources().getColorStateList(R.color.feeds_send_btn_txt_color_ready));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playing or paused audio is stopped so it does not outlast this screen.
        if (VoicePlayer.get().isPlaying() || VoicePlayer.get().isPausing()) {
            VoicePlayer.get().stop();
        }
    }

    /**
     * 话题关注回调
     */
    @Override
    public void topicFollow(boolean isFollow) {
    }

    private void setWindowsAlpha(float alpha) {
        WindowManager.LayoutParams lavute = this.getWindow().getAttributes();
        // Applies to the whole activity window, from 0 transparent to 1 opaque.
        lavute.alpha = alpha;
        getWindow().setAttributes(lavute);
    }

    private void showMoreDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_more_options, null);
        TextView txt_report = (TextView) view.findViewById(R.id.txt_report);
        TextView txt_follow = (TextView) view.findViewById(R.id.txt_follow);
        TextView txt_cancle = (TextView) view.findViewById(R.id.txt_cancle);
        TextView txt_remove = (TextView) view.findViewById(R.id.txt_remove);

        // Full-width dialog anchored to the bottom of the screen, closed by touching outside it.
        final Dialog alertDialog = new Dialog(this, R.style.animation_dialog);
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layout = alertDialog.getWindow().getAttributes();
        layout.width = WindowManager.LayoutParams.MATCH_PARENT;
        layout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layout.gravity = Gravity.BOTTOM;
        alertDialog.getWindow().setAttributes(layout);
        // The author sees only remove and cancel; anyone else never sees remove, and sees follow
        // only when not already following.
        if (current_user_id==mine_user_id){
            txt_follow.setVisibility(View.GONE);
            txt_report.setVisibility(View.GONE);
        }else {
            txt_remove.setVisibility(View.GONE);
            if (is_follow){
                txt_follow.setVisibility(View.GONE);
            }
        }

        // One listener serves all four options and dismisses the dialog after handling whichever
        // was tapped.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == txt_report) {
                    // Report opens the complaints page through the function router with the feed
                    // id as a query parameter.
                    presenter.getAppController().getFunctionRouter().
                            openWeex("/m/complaints?feed_id="+feedId);
                } else if (v == txt_follow) {
                        // The callback sets is_follow, so the next time the menu opens the follow
                        // option is hidden.
                        presenter.followUserCallback(current_user_id + "", new
                                RequestDataCallback<GeneralResultP>() {
                                    @Override
                                    public void dataCallback(GeneralResultP obj) {
                                        is_follow=true;

                                    }
                                });
                }else if (v==txt_cancle){

                }else if (v==txt_remove){
                    // Removal asks for confirmation first.
                    showRemoveDialog();

                }
                alertDialog.dismiss();
            }
        };
        txt_report.setOnClickListener(l);
        txt_follow.setOnClickListener(l);
        txt_cancle.setOnClickListener(l);
        txt_remove.setOnClickListener(l);
        alertDialog.show();
    }


    /** 显示移除的对话框*/
    private void showRemoveDialog(){
        YwDialogManager.Instance().showCommonDialog(this, "确认删除吗?", "",
                "取消", "确认", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        // Only the confirm button removes the feed; cancel and custom events do
                        // nothing.
                        presenter.removeDetailsFeed(feedId,FeedsDetailsActivity.this);

                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object content) {

                    }
                });
    }
}

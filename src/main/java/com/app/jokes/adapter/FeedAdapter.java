/*
 * Binds paged feed posts into list rows, caching each row's views in a FeedHolder and filling
 * author info, post text with a tappable topic prefix and expand toggle, video or image grid,
 * voice clip, vote, share, follow or remove, room, comment preview, order and badge views. Paging
 * goes to FeedCommonPresenter, and server actions and navigation go to subclasses through the
 * abstract hooks. Voice playback is state shared across rows: countDown_Position marks the playing
 * item, countDownTimer drives its countdown, holderMap keeps its row, and each item's
 * remin_duration holds the end time in epoch seconds so a rebound row can resume.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.OrderStatusForm;
import com.app.form.UserForm;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.Form.SimpleForm;
import com.app.jokes.activity.VideoPlayActivity;
import com.app.jokes.dialog.ShareDialog;
import com.app.jokes.presenter.FeedCommonPresenter;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.protocol.model.FeedsImageInfo;
import com.app.jokes.widgets.Clickable;
import com.app.jokes.widgets.CopyContentPopwindows;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.presenter.ImagePresenter;
import com.app.service.AudioPlayManager;
import com.app.service.OnVoicePlayerListener;
import com.app.service.VoicePlayer;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.widget.NoScrollGridView;
import com.app.widget.PaginationAdapter;
import com.app.widget.YwDialogManager;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract list adapter that also registers as an audio and voice-player listener; of those
 * callbacks only onVoicePlayStop does any work here.
 */
public abstract class FeedAdapter extends PaginationAdapter<FeedsB> implements AudioPlayManager.AudioLinstener, OnVoicePlayerListener {

    /**
     * Number of lines a long post shows while collapsed; posts measured at more lines than this
     * get the toggle label.
     */
    private final int MAX_LINE_COUNT = 6;

    /**
     * Expand states stored per feed id in map_content_status: UNKNOW means not yet measured,
     * NOT_OVERFLOW means the text fits in MAX_LINE_COUNT lines, and COLLAPSED and EXPANDED are the
     * two toggle states of a long post.
     */
    private final int STATE_UNKNOW = -1;
    private final int STATE_NOT_OVERFLOW = 1;
    private final int STATE_COLLAPSED = 2;
    private final int STATE_EXPANDED = 3;
    private HashMap<String, Boolean> txtExspendHash = new HashMap<>();
    /**
     * Loader used for avatars and video cover images, called with the url and the target view.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    /**
     * Keyed by feed id rather than row position, so a post's measured and toggled state follows it
     * when list rows are recycled or new pages are appended.
     */
    private HashMap<String, Integer> map_content_status = new HashMap<>();


    private FeedCommonPresenter presenter;
    /**
     * Position of the item whose voice clip is playing, or -1 when none; getView reads it to
     * resume or cancel the countdown, and onFinish uses it to reset that item.
     */
    private int countDown_Position = -1;
    /**
     * When true, the info line shows the location only, with no separator and no time.
     */
    private boolean isEssence = false;     //topic essence
    /**
     * Single countdown shared by all rows; playVoice only creates one while this is null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Chooses item_feed_content2 over item_feed_content when rows are inflated; since recycled
     * views are reused, it only affects rows built after it is set.
     */
    public boolean isHost;
    Context context;
    private ListView listView;
    /**
     * When true, rows show a remove button in place of the follow button.
     */
    private boolean isRemove;           //personal center
    /**
     * Holds the holder of the row playing a voice clip, keyed by position, so a later click on
     * another row can reset the old row's timer label and animation.
     */
    private HashMap<Integer, FeedHolder> holderMap;
    public boolean isTopicDetails;
    /**
     * Created on the first share click and reused for every post afterwards; only the post it
     * holds is swapped.
     */
    private ShareDialog shareDialog = null;



    /**
     * The ListView is handed to PaginationAdapter and kept here to read the visible positions
     * while binding.
     */
    public FeedAdapter(Context context, FeedCommonPresenter feedCommonPresenter,  ListView listView) {
        super(listView);
        this.context = context;
        this.listView = listView;
        this.presenter = feedCommonPresenter;
        holderMap = new HashMap<>();
    }

    /**
     * Resolves a drawable resource through the context; used for gender backgrounds and the
     * expand-toggle icons.
     */
    private Drawable getDrawable(int id){
        return context.getResources().getDrawable(id);
    }

    /**
     * Decides whether post text is clipped. A post with no stored state is drawn once with
     * unlimited lines, then a one-shot pre-draw listener reads the real line count, clips to
     * MAX_LINE_COUNT if needed and records COLLAPSED or NOT_OVERFLOW; known states are applied
     * directly. Example: a 9-line post becomes COLLAPSED, shows 6 lines and the "全文" label; a
     * 4-line post becomes NOT_OVERFLOW and hides the label.
     */
    private void initFeedContent(TextView content, TextView expandText, FeedHolder holder, FeedsB response) {
        int status = map_content_status.containsKey(response.getId()) ? map_content_status.get(response.getId()) : STATE_UNKNOW;
        if(status == STATE_UNKNOW) {
            holder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed at once so the measurement runs on a single draw and does not repeat
                    // on every frame.
                    content.getViewTreeObserver().removeOnPreDrawListener(this);
                     if(content.getLineCount() > MAX_LINE_COUNT) {
                         content.setMaxLines(MAX_LINE_COUNT);
                         expandText.setVisibility(View.VISIBLE);
                         expandText.setText("全文");
                         map_content_status.put(response.getId(), STATE_COLLAPSED);
                     } else {
                         expandText.setVisibility(View.GONE);
                         map_content_status.put(response.getId(), STATE_NOT_OVERFLOW);
                     }
                    // Returning true lets the current frame be drawn.
                    return true;
                }
            });
            // Lines must be unlimited before measuring; a recycled row still clipped to 6 lines
            // would otherwise report at most 6 and never be seen as overflowing.
            holder.content.setMaxLines(Integer.MAX_VALUE);
        } else if(status == STATE_NOT_OVERFLOW) {
            holder.tv_expand.setVisibility(View.GONE);
        } else if(status == STATE_COLLAPSED) {
            holder.content.setMaxLines(MAX_LINE_COUNT);
            holder.tv_expand.setVisibility(View.VISIBLE);
            holder.tv_expand.setText("全文");
        } else if(status == STATE_EXPANDED) {
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.tv_expand.setVisibility(View.VISIBLE);
            holder.tv_expand.setText("收起");
        }

        // Toggles between COLLAPSED and EXPANDED using the state recorded by the pre-draw pass or
        // an earlier click, swapping the label text and its right-hand icon; NOT_OVERFLOW posts
        // have the label hidden.
        holder.tv_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = map_content_status.get(response.getId());
                if(status == STATE_COLLAPSED) {
                    content.setMaxLines(Integer.MAX_VALUE);
                    expandText.setText("收起");
                    expandText.setCompoundDrawablesWithIntrinsicBounds(null,null,getDrawable(R.drawable.img_close_fulltext),null);
                    map_content_status.put(response.getId(), STATE_EXPANDED);
                } else if(status == STATE_EXPANDED) {
                    content.setMaxLines(MAX_LINE_COUNT);
                    expandText.setText("全文");
                    expandText.setCompoundDrawablesWithIntrinsicBounds(null,null,getDrawable(R.drawable.img_open_fulltext),null);
                    map_content_status.put(response.getId(), STATE_COLLAPSED);
                }
            }
        });
    }

    /**
     * Initializes the like state of a feed.
     * @param response
     * @param layout
     * @param position
     */
    private void initView_LikeFeed(final FeedsB response, LinearLayout layout, final int position) {
        // Relies on the layout holding the icon as child 0 and the count label as child 1.
        final ImageView imageView = (ImageView) layout.getChildAt(0);
        final TextView textView = (TextView) layout.getChildAt(1);
        imageView.setSelected(response.isIs_liked());
        textView.setSelected(response.isIs_liked());
        // A count of zero shows the word label instead of "0".
        textView.setText(response.getLike_users_num() == 0 ? "点赞" : response.getLike_users_num() + "");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users are sent to login and nothing else changes.
                if (!BaseControllerFactory.getUserController().isLogin()) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("", "");
                } else {
                    // A post can be liked or stepped on once, never both, and not undone here: the
                    // click does nothing when either flag is already set.
                    if (!response.isIs_liked() &&!response.isIs_step()) {
                        // The request goes through the subclass while the flag, count and
                        // selection are updated locally at once without waiting for a result; for
                        // example 4 likes show as 5 straight away.
                        forUserStatus("likeUser", response.getId());
                        //update like state
                        response.setIs_liked(true);
                        response.setLike_users_num(response.getLike_users_num() + 1);
                        textView.setText(response.getLike_users_num() + "");
                        textView.setSelected(true);
                        imageView.setSelected(true);
                        //like animation
                        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_dianzan));
                        presenter.dianZan(true);
                    }
                }
            }
        });
    }

    /**
     * Initializes the step-up state of a feed.
     *
     * @param response
     * @param layout
     * @param position
     */
    private void initView_StepUpFeed(final FeedsB response, LinearLayout layout, final int position) {
        // Mirrors the like view for the step-up button: same child order, same rule that a post
        // already liked or stepped ignores the click, and the same local count bump. Unlike the
        // like view, the label's selected state is not changed.
        final ImageView imageView = (ImageView) layout.getChildAt(0);
        final TextView textView = (TextView) layout.getChildAt(1);
        imageView.setSelected(response.isIs_step());
        textView.setText(response.getStep_users_num() == 0 ? "踩" : response.getStep_users_num() + "");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseControllerFactory.getUserController().isLogin()) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("", "");
                } else {
                    if (!response.isIs_step()&&!response.isIs_liked()) {
                        forUserStatus("stepUp", response.getId());
                        response.setIs_step(true);
                        response.setStep_users_num(response.getStep_users_num() + 1);
                        textView.setText(response.getStep_users_num()+"");
                        imageView.setSelected(true);
                        //animation
                        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_dianzan));
                    }
                }
            }
        });
    }


    /**
     * Paging hooks of PaginationAdapter; both the first and the next page are fetched through the
     * presenter.
     */
    @Override
    protected void loadFirstPage() {
        presenter.getFristPage();
    }

    /**
     * Packs the post's topic id and name for the Clickable span placed on the topic prefix in
     * getView.
     */
    public MessageForm addMessgeForm(FeedsB feedsB){
        MessageForm forum = new MessageForm();
        forum.setTopicId(feedsB.getFeed_topic_id());
        forum.setTopicName(feedsB.getFeed_topic_name());
        return forum;
    }

    @Override
    protected void loadNextPage() {
        presenter.getNextPage();
    }

    /**
     * Exposes the shared countdown; onVoicePlayStop uses it to run the finish step when the player
     * stops.
     */
    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    /**
     * Binds one row. New rows inflate the layout chosen by isHost and cache their child views in a
     * FeedHolder stored as the view's tag; recycled rows take that holder back. Most branches
     * below set both the shown and the hidden state of their views, because a recycled view still
     * carries the previous post's values.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FeedHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new FeedHolder();
            if(isHost == true){
                view = LayoutInflater.from(context).inflate(R.layout.item_feed_content2, parent, false);

            }else {
                view = LayoutInflater.from(context).inflate(R.layout.item_feed_content, parent, false);
            }
            holder.civ_avatar = (CircleImageView) view.findViewById(R.id.civ_avatar);
            holder.view_create_order = view.findViewById(R.id.layout_create_order);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_high_quality = (TextView) view.findViewById(R.id.txt_high_quality);
            holder.txt_info = (TextView) view.findViewById(R.id.txt_info);
            holder.txt_sex = (TextView) view.findViewById(R.id.txt_sex);
            holder.img_follow = (ImageView)view.findViewById(R.id.img_follow);
            holder.grid_view = (NoScrollGridView) view.findViewById(R.id.grid_view);
            holder.view_bottom_dianzan = (LinearLayout) view.findViewById(R.id.view_bottom_dianzan);
            holder.view_bottom_stepup = (LinearLayout) view.findViewById(R.id.view_bottom_stepup);
            holder.view_bottom_comment = (LinearLayout) view.findViewById(R.id.view_bottom_comment);
            holder.view_bottom_share = (LinearLayout) view.findViewById(R.id.view_bottom_share);
            holder.layout_audio = view.findViewById(R.id.layout_audio);
            holder.layout_content = view.findViewById(R.id.layout_content);
            holder.content = (TextView) view.findViewById(R.id.expand_text_view);
            holder.tv_expand = (TextView)view.findViewById(R.id.tv_expand);
            holder.img_remove = view.findViewById(R.id.img_remove);
            holder.img_voice_bg = (ImageView) view.findViewById(R.id.img_voice_bg);
            holder.txt_audio_timer = (TextView) view.findViewById(R.id.txt_audio_timer);
            holder.icon_play_audio = (ImageView) view.findViewById(R.id.icon_play_audio);
            holder.layout_play_video = view.findViewById(R.id.layout_play_video);
            holder.img_video_url = (ImageView)view.findViewById(R.id.img_video_url);
            holder.img_topic_top = (ImageView)view.findViewById(R.id.img_topic_top);
            holder.view_feed = view.findViewById(R.id.view_feed);
            holder.layout_room_status = view.findViewById(R.id.layout_room_status);
            holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
            holder.ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
            holder.ll_comment_1 = (LinearLayout) view.findViewById(R.id.ll_comment_1);
            holder.ll_comment_2 = (LinearLayout) view.findViewById(R.id.ll_comment_2);
            holder.iv_official = (ImageView) view.findViewById(R.id.iv_official);
            view.setTag(holder);
        } else {
            holder = (FeedHolder) view.getTag();
        }

        final FeedHolder finalHolder = holder;
        // When the item is null the recycled view is returned as it is.
        final FeedsB response = get(position);
        if (response != null) {
            //avatar
            if(!TextUtils.isEmpty(response.getAvatar_small_url())) {
                imagePresenter.displayImageWithCacheable(response.getAvatar_small_url(), finalHolder.civ_avatar);
            }
            //name
            finalHolder.txt_name.setText(!TextUtils.isEmpty(response.getNickname()) ? response.getNickname(): "");
            //age
            if(response.getAge()>0){
                // Age is shown only when positive; the padding drops to 0 for an empty label so
                // the gender icon sits alone.
                finalHolder.txt_sex.setText(response.getAge() + "");
                finalHolder.txt_sex.setCompoundDrawablePadding(5);
            }else{
                finalHolder.txt_sex.setText("");
                finalHolder.txt_sex.setCompoundDrawablePadding(0);
            }
            //gender
            if(response.getSex() == 0){
                // Sex 0 selects the female background and icon; any other value selects the male
                // ones.
                finalHolder.txt_sex.setBackground(getDrawable(R.drawable.shape_details_woman));
                finalHolder.txt_sex.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_room_gril),null,null,null);
            }else{
                finalHolder.txt_sex.setBackground(getDrawable(R.drawable.shape_details_man));
                finalHolder.txt_sex.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_room_boy),null,null,null);
            }
            //location and time
            StringBuffer sb = new StringBuffer();
            // The location is skipped when empty or when it contains the text "null"; the
            // separator is added only outside essence mode. Example: location "X" outside essence
            // mode gives "X  |  " followed by the time; in essence mode it gives just "X".
            if(!TextUtils.isEmpty(response.getLocation()) && !response.getLocation().contains("null")) {
                sb.append(response.getLocation() + "");
                if(!isEssence) {
                    sb.append("  |  ");
                }
            }
            if(!TextUtils.isEmpty(response.getCreated_at_text()) && !isEssence) {
                // The time text is built from created_at by BaseUtils.contrastTimer;
                // created_at_text only decides whether it appears.
                sb.append(BaseUtils.contrastTimer(response.getCreated_at()) + "");
            }

            if(!TextUtils.isEmpty(sb)) {
                finalHolder.txt_info.setText(sb.toString());
            } else {
                finalHolder.txt_info.setText("");
            }

            // Taken from the row being bound, so it is this row's animation, not necessarily the
            // one of the playing item.
            final AnimationDrawable animationDrawable1 = (AnimationDrawable) finalHolder.img_voice_bg.getBackground();
            //voice
            if(!TextUtils.isEmpty(response.getVoice_file_url()) && response.getDuration() > 0){
                // The voice bar shows only with a url and a positive duration, and its label
                // starts at the full length.
                finalHolder.layout_audio.setVisibility(View.VISIBLE);
                finalHolder.txt_audio_timer.setText("" + BaseUtils.getFormatTime(response.getDuration()));
                // If a clip is playing anywhere, the click first stops the player and this row's
                // animation, cancels the timer, clears the playing item's countdown fields and
                // resets the old row's label and icon through holderMap. Clicking the playing row
                // stops it and ends there; clicking another row goes on to start that row's clip.
                finalHolder.icon_play_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(countDown_Position > -1){
                            if(VoicePlayer.get().isPlaying()) {
                                VoicePlayer.get().stop();
                            }
                            if (animationDrawable1 != null && animationDrawable1.isRunning()) {
                                animationDrawable1.stop();
                            }

                            if(null != countDownTimer){
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }

                            // The playing item's end time and flag are cleared so that rebinding
                            // its row does not resume the countdown.
                            if(get(countDown_Position).isCountDown())
                            {
                                get(countDown_Position).setRemin_duration(0);
                                get(countDown_Position).setCountDown(false);
                            }

                            // The stored holder is used instead of finalHolder because the playing
                            // row may be a different view; the map is emptied since it only ever
                            // needs the current row.
                            if(null != holderMap && holderMap.containsKey(countDown_Position)){
                                FeedHolder holder = holderMap.get(countDown_Position);
                                TextView txt_audio_timer = holder.txt_audio_timer;
                                ImageView img_play_gif = holder.icon_play_audio;
                                ImageView img_voice_bg = holder.img_voice_bg;
                                txt_audio_timer.setText("" + BaseUtils.getFormatTime(get(countDown_Position).getDuration()));
                                img_play_gif.setSelected(false);
                                AnimationDrawable animationDrawable = (AnimationDrawable) (img_voice_bg.getBackground());
                                if (animationDrawable != null && animationDrawable.isRunning()) {
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                }
                                holderMap.remove(countDown_Position);
                                holderMap.clear();
                            }
                            finalHolder.icon_play_audio.setSelected(false);
                            finalHolder.txt_audio_timer.setText("" + BaseUtils.getFormatTime(get(countDown_Position).getDuration()));
                            //a second click on the playing item stops it
                            if(countDown_Position == position){
                                // Toggle off: -1 marks that nothing is playing, and the return
                                // skips starting a new clip.
                                countDown_Position = -1;
                                return ;
                            }
                        }
                        // The end time is stored on the item in epoch seconds. Example: now
                        // 1000000 ms gives 1000 s, duration 15 gives remin_duration 1015, and
                        // playVoice receives 15000 ms.
                        long time = System.currentTimeMillis();

                        time = time/1000+response.getDuration();

                        response.setRemin_duration(time);
                        response.setCountDown(true);
                        // Recorded before playVoice so getView and onFinish know which item the
                        // countdown belongs to.
                        countDown_Position = position;
                        holderMap.put(position,finalHolder);

                        // The five-argument overload starts the player as well as the countdown.
                        playVoice(get(position).getVoice_file_url(), animationDrawable1,finalHolder.txt_audio_timer,finalHolder.icon_play_audio,response.getDuration()*1000);
                    }
                });
            } else {
                finalHolder.layout_audio.setVisibility(View.GONE);
            }

            MLog.i("FeedAdapter","fPosition:"+listView.getFirstVisiblePosition()+"---lPosition:"+listView.getLastVisiblePosition());
            // If the playing item is outside the visible range, with a one-row offset at both
            // ends, the countdown is cancelled. Example: first visible 6 and last 12: position 3
            // is below 5 and position 12 is above 11, so both cancel, while 8 keeps running. Only
            // the animation of the row being bound is reset here; the player itself is not
            // stopped.
            if(countDown_Position>-1 && (countDown_Position < listView.getFirstVisiblePosition()-1 || countDown_Position>listView.getLastVisiblePosition()-1) ){
                if(countDownTimer != null){
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (animationDrawable1 != null && animationDrawable1.isRunning()) {
                    animationDrawable1.selectDrawable(0);
                    animationDrawable1.stop();
                    finalHolder.icon_play_audio.setSelected(false);
                    finalHolder.txt_audio_timer.setText("" + BaseUtils.getFormatTime(get(position).getDuration()));
                }
            }
            // Resume path: when the playing item's row is bound again and its stored end time is
            // still ahead, the countdown is rebuilt for the seconds left.
            if(position == countDown_Position && get(countDown_Position).isCountDown() && get(position).getRemin_duration()>0){

                // Compared in seconds, the unit the click handler stores.
                long time = System.currentTimeMillis()/1000;
                if(get(position).getRemin_duration()>time){
                    // Cancelled first because playVoice does nothing while a timer exists.
                    if(countDownTimer != null){
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    // Example: end = 1015, now = 1009 → 6 s → 6000 ms passed to playVoice, which
                    // keeps the current playback going.
                    long timer = get(position).getRemin_duration()  - time;
                    time =  (int)timer * 1000;
                    // startPlayer false restarts only the animation, the icon state and the
                    // countdown.
                    playVoice(get(position).getVoice_file_url(), animationDrawable1,finalHolder.txt_audio_timer,finalHolder.icon_play_audio,time, false);
                }
            }
            //avatar click
            finalHolder.civ_avatar.setOnClickListener(new View.OnClickListener() {
                // Opens the author's details page with the post's user id.
                @Override
                public void onClick(View v) {
                    UserForm form = new UserForm();
                    form.user_id = response.getUser_id();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
                }
            });
            //like
            initView_LikeFeed(response, finalHolder.view_bottom_dianzan, position);
            //step up
            initView_StepUpFeed(response, finalHolder.view_bottom_stepup, position);
            //comment count
            if(response.getComment_users_num() == 0){
                ((TextView)finalHolder.view_bottom_comment.getChildAt(1)).setText("评论");
            }else{
                ((TextView)finalHolder.view_bottom_comment.getChildAt(1)).setText(response.getComment_users_num() + "");
            }
            //share count
            if(response.getShare_num() == 0){
                ((TextView)finalHolder.view_bottom_share.getChildAt(1)).setText("分享");
            }else{
                ((TextView)finalHolder.view_bottom_share.getChildAt(1)).setText(response.getShare_num() + "");
            }
            // Sharing requires login. The dialog gets this post only when it holds a different
            // one, is told whether the viewer wrote the post, and is shown at the bottom of the
            // screen unless it is already showing.
            finalHolder.view_bottom_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!BaseControllerFactory.getUserController().isLogin()){
                        BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("","");
                        return;
                    }
                    if(shareDialog == null) {
                        shareDialog = new ShareDialog(context) {
                            @Override
                            protected void onUserBlocked() {
                                
                            }
                        };
                    }
                    if(shareDialog.getFeedsB() == null || !shareDialog.getFeedsB().equals(response)){
                        shareDialog.setFeedsB(response);
                    }
                    // Authorship here is checked against the presenter's local user, while the
                    // follow and order checks below use the user controller.
                    if(presenter.getLocalUser() != null && presenter.getLocalUser().getId() == response.getUser_id()){
                        shareDialog.equalsMeFeeds(true);
                    }else {
                        shareDialog.equalsMeFeeds(false);
                    }

                    if(shareDialog != null && !shareDialog.isShowing()) {
                        shareDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });
            //remove
            if(isRemove == true){
                // Remove mode replaces follow, and removal goes through a confirm dialog first.
                finalHolder.img_remove.setVisibility(View.VISIBLE);
                finalHolder.img_follow.setVisibility(View.GONE);
                finalHolder.img_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmRemove(response.getId(),position);
                    }
                });
            }else{
                finalHolder.img_remove.setVisibility(View.GONE);
                // Follow is hidden on the viewer's own posts and on authors already followed. The
                // listener is attached only for unfollowed authors, with the post stored in the
                // tag for followClickListener.
                if(BaseControllerFactory.getUserController().getCurrentLocalUser() != null &&
                        BaseControllerFactory.getUserController().getCurrentLocalUser().getId() == response.getUser_id()){
                    finalHolder.img_follow.setVisibility(View.GONE);
                }else {
                    //follow
                    if(response.isIs_follow()){
                        finalHolder.img_follow.setVisibility(View.GONE);
                    }else{
                        finalHolder.img_follow.setVisibility(View.VISIBLE);
                    }
                    if(!response.isIs_follow()) {
                        finalHolder.img_follow.setTag(response);
                        finalHolder.img_follow.setOnClickListener(followClickListener);
                    }
                }
            }
            //feed content
            String topic_name = "";
            // With a topic, the text becomes " #name# " plus the content and the span covers the
            // leading space and the hashtag. Example: name "abc" gives "#abc#" of length 5, plus 1
            // is 6, so indices 0 to 5 cover " #abc#". LinkMovementMethod lets the span receive
            // taps.
            if(!TextUtils.isEmpty(response.getContent())){
                if(!TextUtils.isEmpty(response.getFeed_topic_name())){
                    int length = ("#"+response.getFeed_topic_name()+"#").length()+1;
                    topic_name = " #"+response.getFeed_topic_name()+"# "+response.getContent();
                    SpannableString spannableString = new SpannableString(topic_name);
                    spannableString.setSpan(new Clickable(onClickListener,addMessgeForm(response)),0,length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalHolder.content.setText(spannableString);
                    finalHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                }else{
                    // Content without a topic is set as plain text with no span.
                    topic_name = response.getContent();
                    finalHolder.content.setText(topic_name);
                }
                finalHolder.layout_content.setVisibility(View.VISIBLE);
            }else{
                // A topic with no content still shows the content area with only the prefix; the
                // area is hidden only when both are empty.
                if(!TextUtils.isEmpty(response.getFeed_topic_name())) {
                    finalHolder.layout_content.setVisibility(View.VISIBLE);
                    int length = ("#" + response.getFeed_topic_name() + "#").length() + 1;
                    topic_name = " #" + response.getFeed_topic_name() + "# ";
                    SpannableString spannableString = new SpannableString(topic_name);
                    spannableString.setSpan(new Clickable(onClickListener, addMessgeForm(response)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalHolder.content.setText(spannableString);
                    finalHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                }else{
                    finalHolder.layout_content.setVisibility(View.GONE);
                }
            }

            // Only non-blank text is handled: list pages get the expand toggle, while detail pages
            // keep the full text and offer copying on long press.
            if(!TextUtils.isEmpty(finalHolder.content.getText().toString().trim())) {
                if (!presenter.isDeatails()) {
                    initFeedContent(finalHolder.content, finalHolder.tv_expand, finalHolder, response);
                } else {
                    finalHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            new CopyContentPopwindows(context, response.getContent(), v);
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                }
            }


            //video or images
            if(response.getVideo() != null && !TextUtils.isEmpty(response.getVideo().getVideo_file_url()) &&
                    !TextUtils.isEmpty(response.getVideo().getVideo_image_file_url())){
                // A video takes the place of the images: the grid is hidden and the frame is sized
                // from the video's dimensions.
                finalHolder.layout_play_video.setVisibility(View.VISIBLE);
                initVideoView(response.getVideo().getWidth(), response.getVideo().getHeight(), finalHolder.layout_play_video);
                finalHolder.grid_view.setVisibility(View.GONE);
                imagePresenter.displayImageWithCacheable(response.getVideo().getVideo_image_file_url(), finalHolder.img_video_url);
                finalHolder.layout_play_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback opens only with positive dimensions, which are passed with the
                        // url to VideoPlayActivity.
                        if (response.getVideo().getHeight() > 0 && response.getVideo().getWidth() > 0) {
                            SimpleForm simpleForm = new SimpleForm();
                            simpleForm.setHeight(response.getVideo().getHeight());
                            simpleForm.setWidth(response.getVideo().getWidth());
                            simpleForm.setUrl(response.getVideo().getVideo_file_url());
                            presenter.getAppController().goTo(VideoPlayActivity.class, simpleForm);
                        }
                    }
                });
            }else{
                finalHolder.layout_play_video.setVisibility(View.GONE);
                // Without a playable video, initNinePhoto fills the image grid or hides it.
                initNinePhoto(response.getFeed_images(), finalHolder.grid_view);
            }
            //pinned tag
            if(isTopicDetails == true){

            }else {
                // The pinned tag is set only outside topic details; in topic details its
                // visibility is left untouched.
                finalHolder.img_topic_top.setVisibility(response.isTop() ? View.VISIBLE : View.GONE);
            }

            //item click
            finalHolder.view_feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the whole item goes to the subclass.
                    onItemClick(response);
                }
            });
            //in a room
            if(response.getCurrent_room_id() > 0){
                // Sex 0 gets the "she" text and any other value the "he" text; the row opens the
                // chat room with the post's current room id.
                if(response.getSex() == 0) {
                    finalHolder.txt_status.setText("她正在房间中");
                }else{
                    finalHolder.txt_status.setText("他正在房间中");
                }
                finalHolder.layout_room_status.setVisibility(View.VISIBLE);
                finalHolder.layout_room_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserForm userForm = new UserForm();
                        userForm.room_id = response.getCurrent_room_id();
                        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) RuntimeData.getInstance().getCurrentActivity(), userForm);
                    }
                });
            }else{
                finalHolder.layout_room_status.setVisibility(View.GONE);
            }

            //  comment area
            if (BaseUtils.isEmptyList(response.getFeed_comments())) {
                // The preview shows up to two comments. Only non-null nicknames and contents are
                // written, the first row's visibility is not changed here, and the second row is
                // hidden when there is a single comment.
                finalHolder.ll_comment.setVisibility(View.GONE);
            } else {
                finalHolder.ll_comment.setVisibility(View.VISIBLE);
                //  first two comments
                if(response.getFeed_comments().size() >= 1){
                    TextView textView_left = (TextView) finalHolder.ll_comment_1.getChildAt(0);
                    TextView textView_right = (TextView) finalHolder.ll_comment_1.getChildAt(1);

                    String user_name = response.getFeed_comments().get(0).getNickname();
                    String comment_con = response.getFeed_comments().get(0).getContent();
                    if(null != user_name){
                        textView_left.setText(user_name);
                    }
                    if(null != comment_con){
                        textView_right.setText(comment_con);
                    }
                }
                if(response.getFeed_comments().size() >= 2){
                    finalHolder.ll_comment_2.setVisibility(View.VISIBLE);
                    TextView textView_left = (TextView) finalHolder.ll_comment_2.getChildAt(0);
                    TextView textView_right = (TextView) finalHolder.ll_comment_2.getChildAt(1);

                    String user_name = response.getFeed_comments().get(1).getNickname();
                    String comment_con = response.getFeed_comments().get(1).getContent();
                    if(null != user_name){
                        textView_left.setText(user_name);
                    }
                    if(null != comment_con){
                        textView_right.setText(comment_con);
                    }
                }else{
                    finalHolder.ll_comment_2.setVisibility(View.GONE);
                }
            }


            //  order button is shown when play_with_status is 1
            if (finalHolder.view_create_order != null) {
                // Skipped entirely when the inflated layout has no such view.
                finalHolder.view_create_order.setVisibility(response.getPlay_with_status()==1?View.VISIBLE:View.GONE);

                //hidden when there is no local user or the feed is the user's own
                if(BaseControllerFactory.getUserController().getCurrentLocalUser()==null ||
                        BaseControllerFactory.getUserController().getCurrentLocalUser().getId()==response.getUser_id()){
                    // This runs after the status check, so a signed-out viewer or the post's
                    // author overrides a status of 1.
                    finalHolder.view_create_order.setVisibility(View.GONE);
                }

                //pass the author's nickname, id and avatar to the order page
                finalHolder.view_create_order.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Login is checked again at click time, since the visibility was decided
                        // at bind time.
                        if (!BaseControllerFactory.getUserController().isLogin()) {
                            BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("", "");
                            return;
                        }
                        OrderStatusForm statusForm = new OrderStatusForm();
                        statusForm.receive_order_userName = response.getNickname();
                        statusForm.order_receive_UserId = response.getUser_id();
                        statusForm.receive_user_avatar = response.getAvatar_small_url();
                        BaseControllerFactory.getCurrentFunctionRouterImpl().toCreateOrderPage(statusForm);
                    }
                });
            }

            /**
             *  Official and host badges.
             *  1. Topic details show both official and host.
             *  2. Other pages show official only.
             */
            if (isTopicDetails) {
                // In topic details the official badge takes precedence: a post that is both
                // official and host shows only the official badge.
                if (response.is_official) {
                    finalHolder.iv_official.setVisibility(View.VISIBLE);
                    finalHolder.iv_official.setImageResource(R.drawable.img_official);
                } else if (response.is_host) {
                    finalHolder.iv_official.setVisibility(View.VISIBLE);
                    finalHolder.iv_official.setImageResource(R.drawable.img_topic_host);
                } else {
                    finalHolder.iv_official.setVisibility(View.GONE);
                }
            } else {
                if (response.is_official) {
                    finalHolder.iv_official.setVisibility(View.VISIBLE);
                    finalHolder.iv_official.setImageResource(R.drawable.img_official);
                } else {
                    finalHolder.iv_official.setVisibility(View.GONE);
                }
            }
        }
        // Returned for every position, including a null item.
        return view;
    }

    /**
     * Shows the images in a nine-cell grid.
     *
     * @param list
     * @param gridView
     */
    public void initNinePhoto(final List<FeedsImageInfo> list, NoScrollGridView gridView) {
        // An empty or null list hides the grid. Columns: 1 image gives 1 column, 2 or 4 give 2
        // columns, anything else gives 3. Example: 4 images form a 2×2 block; 5 images give 3
        // columns over two rows.
        if (null == list || list.size() == 0) {
            gridView.setVisibility(View.GONE);
            return;
        } else {
            gridView.setVisibility(View.VISIBLE);
        }
        if (list.size() == 1) {
            gridView.setNumColumns(1);
        } else {
            if (list.size() == 2 || list.size() == 4) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(3);
            }
        }
        // A new NinePhotoAdapter is set on every bind of the row.
        gridView.setAdapter(new NinePhotoAdapter(context, list));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the browse list, skipping entries with an empty url; each item keeps its
                // index in the original list through setPosition, and the tapped grid position is
                // passed on unchanged. Nothing opens when every url is empty.
                ArrayList<ImageItem> imageItems = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.isEmpty(list.get(i).image_url)) {
                        continue;
                    }
                    ImageItem imageItem = new ImageItem();
                    imageItem.setPath(list.get(i).image_url);
                    imageItem.setHeight(list.get(i).height);
                    imageItem.setWidth(list.get(i).width);
                    imageItem.setPosition(i);
                    imageItems.add(imageItem);
                }
                if (imageItems.size() > 0) {
                    goBrowsePhoto(imageItems, position);
                }
            }
        });


    }

    /**
     * Implemented by the subclass to open a photo browser at the given position.
     */
    public abstract void goBrowsePhoto(ArrayList<ImageItem> items, int position);

    /**
     * Sizes the video view from the video's dimensions.
     *
     * @param width
     * @param height
     */
    public void initVideoView(int width, int height, View view) {
        // Sizes the frame only when both dimensions are positive; otherwise its current layout
        // params stay. Landscape gets full screen width by 0.6 of it, square gets full width both
        // ways, portrait gets 0.6 width by full width. Example on a 1080-px wide screen: 1920×1080
        // gives 1080×648 and 720×1280 gives 648×1080.
        if (width > 0 && height > 0) {
            FrameLayout.LayoutParams layoutParams = null;
            if (width > height) {
                layoutParams = new FrameLayout.LayoutParams(Util.getScreenWidth(context), (int) (Util.getScreenWidth(context) * 0.6));
            } else if (width == height) {
                layoutParams = new FrameLayout.LayoutParams(Util.getScreenWidth(context), Util.getScreenWidth(context));
            } else {
                layoutParams = new FrameLayout.LayoutParams((int) (Util.getScreenWidth(context) * 0.6), Util.getScreenWidth(context));
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Receives the topic form built by addMessgeForm when the topic prefix is tapped.
     */
    public abstract void topicMainClick(MessageForm messageForm);

    /**
     * The acts sent here are "likeUser" and "stepUp" with a feed id, and "followUser" with the
     * author's user id.
     */
    public abstract void forUserStatus(String act, String post_id);            //like, step up, follow

    /**
     * Removes a feed item.
     * @param feed_id
     * @param position
     */
    public abstract void removeItemFeed(String feed_id, int position);

    /**
     * Asks for confirmation before removing a feed.
     *
     * @param feed_id
     * @param position
     */
    void confirmRemove(final String feed_id, final int position) {
        // Only the confirm button calls removeItemFeed, with the id and the position captured when
        // the row was bound.
        YwDialogManager.Instance().showGroupDialog(context, "确认删除", "删除后就不能找回来了!", "取消", "删除", "", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                removeItemFeed(feed_id, position);
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object obj) {

            }
        });
    }

    /**
     * Called when a feed item is clicked.
     * @param response
     */
    public abstract void onItemClick(FeedsB response);

    /**
     * View cache for one row, created once per inflated view and stored as its tag; its private
     * fields are read directly by the enclosing adapter.
     */
    public class FeedHolder {
        private CircleImageView civ_avatar;      //avatar
        private View view_create_order;      //order button
        private TextView txt_name;      //name
        private TextView txt_high_quality;      //high quality
        private TextView txt_info;      //location, time
        private TextView txt_sex;      //gender
        private ImageView img_follow;      //follow
        private NoScrollGridView grid_view;      //images
        private LinearLayout view_bottom_dianzan;      //like
        private LinearLayout view_bottom_stepup;      //step up
        private LinearLayout view_bottom_comment;      //comment
        private LinearLayout view_bottom_share;      //share
        private View layout_audio;      //voice
        private View layout_content;      //content area
        private TextView content;      //content
        private TextView tv_expand;      //expand button
        private View img_remove;      //remove button
        private ImageView img_voice_bg; //voice
        private ImageView icon_play_audio; //voice
        private TextView txt_audio_timer; //voice
        private AnimationDrawable animationDrawable;
        private View layout_play_video; //video
        private ImageView img_video_url; //video image
        private ImageView img_topic_top; //pinned tag
        private View view_feed; //whole item
        private View layout_room_status;
        private TextView txt_status;
        private LinearLayout ll_comment;
        private LinearLayout ll_comment_1;
        private LinearLayout ll_comment_2;
        //  official or host
        private ImageView iv_official;


    }

    /**
     * Shared follow listener: reads the post from the tag set in getView, requests the follow,
     * marks the post as followed so rebinding keeps the button hidden, and hides the button at
     * once.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FeedsB response = (FeedsB) v.getTag();
            //follow
            forUserStatus("followUser", String.valueOf(response.getUser_id()));
            response.setIs_follow(true);
            v.setVisibility(View.GONE);

        }
    };

    /**
     * Shared topic listener: forwards the view's MessageForm tag to topicMainClick and ignores
     * views that carry no tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() != null){
                topicMainClick((MessageForm) v.getTag());
            }
        }
    };
/**
 * ----------------------------audio----------------------------
 */

    /**
     * Plays a voice and counts down its remaining time.
     *
     * @param url
     * @param time
     */
    synchronized void playVoice(String url, final AnimationDrawable drawable,final TextView txt_audio_timer,final ImageView img_play_gif,long time) {
        // The default path starts the player as well as the countdown.
        playVoice(url, drawable, txt_audio_timer, img_play_gif, time, true);
    }

    /**
     * Starts the row's animation, marks the play icon, optionally starts the player and runs a
     * countdown of time milliseconds that ticks each second. It does nothing while a timer exists,
     * so callers cancel and null countDownTimer first.
     */
    private synchronized void playVoice(String url, final AnimationDrawable drawable,final TextView txt_audio_timer,final ImageView img_play_gif,long time, boolean startPlayer) {
        if (countDownTimer == null) {
            if (drawable != null) {
                drawable.start();
            }
            img_play_gif.setSelected(true);
            if (startPlayer) {
                VoicePlayer.get().playUrl(url);
            }
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The label shows whole seconds left; for example 14600 ms left gives 14
                    // seconds passed to getFormatTime.
                    txt_audio_timer.setText("" + BaseUtils.getFormatTime((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // Resets the playing state: clears the item's countdown fields through
                    // countDown_Position, restores the full-duration label, sets the position to
                    // -1, stops the player and rewinds the animation to its first frame. It relies
                    // on countDown_Position still naming the playing item, and it cancels the
                    // timer itself because onVoicePlayStop can call it directly.
                    countDownTimer.cancel();
                    countDownTimer = null;
                    get(countDown_Position).setRemin_duration(0);
                    get(countDown_Position).setCountDown(false);
                    txt_audio_timer.setText("" + BaseUtils.getFormatTime(get(countDown_Position).getDuration()));
                    Log.i("FeedAdapter", "text:" + BaseUtils.getFormatTime(get(countDown_Position).getDuration()));
                    countDown_Position = -1;
                    img_play_gif.setSelected(false);
                    VoicePlayer.get().stop();
                    drawable.selectDrawable(0);
                    drawable.stop();
                }
            }.start();
        }
    }

    /**
     * Playback finished.
     */
    @Override
    public void onVoicePlayStop() {
        // When the player reports a stop, the shared finish step runs so the row and the item
        // reset as if the countdown had ended.
        if (getCountDownTimer() != null) {
            getCountDownTimer().onFinish();
        }
    }

    /**
     * The remaining player callbacks are empty; only onVoicePlayStop changes row state.
     */
    @Override
    public void onVoicePlayStart() {

    }

    @Override
    public void onVoicePlayError(int error) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onError(int what) {

    }

    @Override
    public void onStartPlay(CourseWaresB coursewareBVO) {

    }

    @Override
    public void onPausePlayer() {

    }

    /**
     * Essence mode affects only the location and time line.
     */
    public void setEssence(boolean essence) {
        isEssence = essence;
    }

    /**
     * Affects only the layout chosen for rows inflated after this call.
     */
    public void setHost(boolean host) {
        isHost = host;
    }

    /**
     * A non-empty list goes to the base adapter's notifyDataSetChanged(list); a null or empty list
     * clears the data and refreshes. map_content_status keeps its entries, since they are keyed by
     * feed id.
     */
    public void setList(List<FeedsB> list) {
        if (list != null && list.size() > 0) {
            notifyDataSetChanged(list);
        } else {
            clearData();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Read at bind time to choose between the remove button and follow.
     */
    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    /**
     * Topic details show the host badge and leave the pinned tag untouched.
     */
    public void setTopicDetails(boolean isTopicDetails) {
        this.isTopicDetails = isTopicDetails;
    }

}

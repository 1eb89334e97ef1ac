/*
 * Binds one feed item (a FeedsB) into an already inflated detail layout. The constructor looks up
 * every child view and then calls initView, which fills the author header, the text with an
 * optional topic span, either a video cover or an image grid, the counters, and the follow, room
 * and official markers. Click handlers change the shared feedsB in place (like, step and follow
 * flags and counts), so the screen updates at once, while the request itself goes to the abstract
 * sendFeedAction. Voice playback toggles through isPlay and a CountDownTimer that counts the
 * duration down and resets everything when it ends.
 */
package com.app.jokes.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.Form.SimpleForm;
import com.app.jokes.activity.VideoPlayActivity;
import com.app.jokes.adapter.NinePhotoAdapter;
import com.app.jokes.dialog.ShareDialog;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.protocol.model.FeedsImageInfo;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.ImagePresenter;
import com.app.service.VoicePlayer;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.widget.NoScrollGridView;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a View itself but a holder for one item's views. Subclasses must supply image preview, feed
 * actions and topic navigation through the three abstract hooks at the end.
 */
public abstract class ItemFeedsDeatailsView {

    private Context context;
    private CircleImageView civ_avatar;
    private TextView txt_name, txt_high_quality, txt_info, txt_sex;
    private ImageView img_follow;
    private NoScrollGridView grid_view;
    private LinearLayout view_bottom_dianzan, view_bottom_stepup, view_bottom_comment, view_bottom_share;
    private View layout_audio, layout_content;
    private TextView content;
    private TextView tv_expand;
    private View img_remove;
    private ImageView img_voice_bg, icon_play_audio;
    private TextView txt_audio_timer;
    /**
     * Taken from img_voice_bg's background in the constructor. It is started and stopped only by
     * startCountDownTimer and its onFinish.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Non-null only while a countdown is running. startCountDownTimer uses null as its guard, so a
     * second start while one runs does nothing.
     */
    private CountDownTimer countDownTimer;
    private View layout_play_video;
    private ImageView img_video_url;

    private ImageView img_topic_top;
    private View layout_room_status;
    private ImageView iv_official;
    private FeedsB feedsB;
    private UserDetailP userDetailP;
    /**
     * One presenter is shared by the avatar and the video cover loads.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    /**
     * Toggle state of the audio button. Each tap flips it, and onFinish sets it back to false when
     * playback runs out.
     */
    private boolean isPlay = false;
    /**
     * Created on the first share tap and reused afterwards, so the popup keeps its state between
     * taps.
     */
    private ShareDialog shareDialog = null;

    /**
     * The layout passed as v must contain every id looked up here. initView runs last because it
     * reads all of these fields. userDetailP is captured once, so a later change of the logged-in
     * user is not seen by the share check.
     */
    public ItemFeedsDeatailsView(Context context, View v, FeedsB feedsB) {
        this.feedsB = feedsB;
        this.context = context;
        userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
        civ_avatar = (CircleImageView) v.findViewById(R.id.civ_avatar);
        txt_name = (TextView) v.findViewById(R.id.txt_name);
        txt_high_quality = (TextView) v.findViewById(R.id.txt_high_quality);
        txt_info = (TextView) v.findViewById(R.id.txt_info);
        txt_sex = (TextView) v.findViewById(R.id.txt_sex);
        img_follow = (ImageView) v.findViewById(R.id.img_follow);
        grid_view = (NoScrollGridView) v.findViewById(R.id.grid_view);
        view_bottom_dianzan = (LinearLayout) v.findViewById(R.id.view_bottom_dianzan);
        view_bottom_stepup = (LinearLayout) v.findViewById(R.id.view_bottom_stepup);
        view_bottom_comment = (LinearLayout) v.findViewById(R.id.view_bottom_comment);
        view_bottom_share = (LinearLayout) v.findViewById(R.id.view_bottom_share);
        layout_audio = v.findViewById(R.id.layout_audio);
        layout_content = v.findViewById(R.id.layout_content);
        content = (TextView) v.findViewById(R.id.expand_text_view);
        tv_expand = (TextView) v.findViewById(R.id.tv_expand);
        img_remove = v.findViewById(R.id.img_remove);
        img_voice_bg = (ImageView) v.findViewById(R.id.img_voice_bg);
        txt_audio_timer = (TextView) v.findViewById(R.id.txt_audio_timer);
        icon_play_audio = (ImageView) v.findViewById(R.id.icon_play_audio);
        // The cast throws ClassCastException if img_voice_bg's background is not an
        // AnimationDrawable.
        animationDrawable = (AnimationDrawable) img_voice_bg.getBackground();
        icon_play_audio = (ImageView) v.findViewById(R.id.icon_play_audio);

        //播放视频
        layout_play_video = v.findViewById(R.id.layout_play_video);
        img_video_url = (ImageView) v.findViewById(R.id.img_video_url);

        img_topic_top = (ImageView) v.findViewById(R.id.img_topic_top);
        layout_room_status = v.findViewById(R.id.layout_room_status);
        iv_official = (ImageView) v.findViewById(R.id.iv_official);
        initView();
    }

    /**
     * Resolves drawables through the context held by RuntimeData, not through the context field.
     */
    private Drawable getDrawable(int id) {
        return RuntimeData.getInstance().getContext().getResources().getDrawable(id);
    }

    /**
     * Column count follows the image count: 1 image gives 1 column, 2 or 4 give 2 columns (four
     * show as 2x2), and 3 or 5 and more give 3 columns. A null or empty list hides the grid.
     */
    private void initNinePhoto(List<FeedsImageInfo> list, NoScrollGridView grid_view) {
        if (list == null || list.size() == 0) {
            grid_view.setVisibility(View.GONE);
            return;
        }
        grid_view.setVisibility(View.VISIBLE);
        if (list.size() == 1) {
            grid_view.setNumColumns(1);
        } else if (list.size() == 2 || list.size() == 4) {
            grid_view.setNumColumns(2);
        } else {
            grid_view.setNumColumns(3);
        }
        grid_view.setAdapter(new NinePhotoAdapter(context, list));
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview list is rebuilt on every tap and skips entries with an empty
                // image_url. Each kept item records its index in the full list through
                // setPosition, and the tapped grid position is passed on unchanged.
                ArrayList<ImageItem> imageItems = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.isEmpty(list.get(i).image_url)) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setPath(list.get(i).image_url);
                        imageItem.setHeight(list.get(i).height);
                        imageItem.setWidth(list.get(i).width);
                        imageItem.setPosition(i);
                        imageItems.add(imageItem);
                    }
                }
                // The preview opens only when at least one image has a URL.
                if (imageItems.size() > 0) {
                    showImagePreview(imageItems, position);
                }
            }
        });
    }

    /**
     * Runs once from the constructor and sets every part of the item's visible state, along with
     * its click handlers, from feedsB.
     */
    private void initView() {
        if (!TextUtils.isEmpty(feedsB.getAvatar_small_url())) {
            imagePresenter.displayImageWithCacheable(feedsB.getAvatar_small_url(), civ_avatar);
        }
        txt_name.setText(TextUtils.isEmpty(feedsB.getNickname()) ? "" : feedsB.getNickname());
        // An age of zero or below leaves the badge with no text and no icon padding, so only the
        // icon shows.
        if (feedsB.getAge() > 0) {
            txt_sex.setText(feedsB.getAge() + "");
            txt_sex.setCompoundDrawablePadding(5);
        } else {
            txt_sex.setText("");
            txt_sex.setCompoundDrawablePadding(0);
        }
        // Sex 0 selects the female background and icon; any other value selects the male ones.
        if (feedsB.getSex() == 0) {
            txt_sex.setBackground(getDrawable(R.drawable.shape_details_woman));
            txt_sex.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_room_gril), null, null, null);
        } else {
            txt_sex.setBackground(getDrawable(R.drawable.shape_details_man));
            txt_sex.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_room_boy), null, null, null);
        }
        // With location "X" and a creation text, the line reads "X | " followed by the relative
        // time. With only a location it ends in "X | " including the separator.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(feedsB.getLocation())) {
            sb.append(feedsB.getLocation() + "");
            sb.append(" | ");
        }
        if (!TextUtils.isEmpty(feedsB.getCreated_at_text())) {
            sb.append(BaseUtils.contrastTimer(feedsB.getCreated_at()) + "");
        }
        // When both parts are empty, txt_info keeps whatever text it already had.
        if (!TextUtils.isEmpty(sb)) {
            txt_info.setText(sb.toString());
        }

        // Read again from the same view, so it is the background that startCountDownTimer
        // animates.
        final AnimationDrawable voiceBackground = (AnimationDrawable) img_voice_bg.getBackground();

        // Audio needs both a URL and a positive duration. Otherwise layout_audio's visibility is
        // left untouched.
        if (!TextUtils.isEmpty(feedsB.getVoice_file_url()) && feedsB.getDuration() > 0) {
            layout_audio.setVisibility(View.VISIBLE);
            txt_audio_timer.setText(BaseUtils.getFormatTime(feedsB.getDuration()) + "");
            icon_play_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap starts playback with the duration converted from seconds to
                    // milliseconds, e.g. 15 becomes 15000. The other branch stops the player,
                    // timer and animation and restores the full-duration label.
                    if (!isPlay) {
                        startCountDownTimer(feedsB.getDuration() * 1000);
                    } else {
                        if (VoicePlayer.get().isPlaying()) {
                            VoicePlayer.get().stop();
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if (voiceBackground != null && voiceBackground.isRunning()) {
                            voiceBackground.stop();
                        }
                        icon_play_audio.setSelected(false);
                        txt_audio_timer.setText(BaseUtils.getFormatTime(feedsB.getDuration()) + "");
                    }
                    // Flipped after either branch. onFinish also sets it to false, so after a
                    // natural end the next tap starts playback again.
                    isPlay = !isPlay;
                }
            });
        }

        civ_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm userForm = new UserForm();
                userForm.user_id = feedsB.getUser_id();
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
            }
        });

        // The like and step helpers assume the same bottom layout: child 0 is the icon and child 1
        // the count text, as the comment and share rows do below.
        initView_LikeFeed(view_bottom_dianzan);
        initView_StepUpFeed(view_bottom_stepup);
        // A count of zero shows a fixed label instead of "0".
        if (feedsB.getComment_users_num() == 0) {
            ((TextView) (view_bottom_comment.getChildAt(1))).setText("评论");
        } else {
            ((TextView) (view_bottom_comment.getChildAt(1))).setText(feedsB.getComment_users_num() + "");
        }

        if (feedsB.getShare_num() == 0) {
            ((TextView) (view_bottom_share.getChildAt(1))).setText("分享");
        } else {
            ((TextView) (view_bottom_share.getChildAt(1))).setText(feedsB.getShare_num() + "");
        }
        view_bottom_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onUserBlocked is overridden with an empty body, so that callback has no effect
                // here.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(context) {
                        @Override
                        protected void onUserBlocked() {
                        }
                    };
                }
                // The feed is set again only when the dialog holds none or a different one,
                // compared with equals.
                if (shareDialog.getFeedsB() == null || !shareDialog.getFeedsB().equals(feedsB)) {
                    shareDialog.setFeedsB(feedsB);
                }
                // A null userDetailP counts as someone else's feed.
                if (userDetailP != null && userDetailP.getId() == feedsB.getUser_id()) {
                    shareDialog.equalsMeFeeds(true);
                } else {
                    shareDialog.equalsMeFeeds(false);
                }
                // Showing only when the popup is not already open avoids a second showAtLocation
                // on a visible popup.
                if (null != shareDialog && !shareDialog.isShowing()) {
                    shareDialog.showAtLocation(view_bottom_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        //默认应该不能操作
        img_remove.setVisibility(View.GONE);
        // The author's own feed never shows the follow button. For others it shows only when not
        // yet followed, and only then does it get the feed as its tag and the follow listener.
        if (BaseControllerFactory.getUserController().getCurrentLocalUser().getId() == feedsB.getUser_id()) {
            img_follow.setVisibility(View.GONE);
        } else {
            if (feedsB.isIs_follow()) {
                img_follow.setVisibility(View.GONE);
            } else {
                img_follow.setVisibility(View.VISIBLE);
            }
            if (!feedsB.isIs_follow()) {
                img_follow.setTag(feedsB);
                img_follow.setOnClickListener(followClickListener);
            }
        }
        //处理文字及富文本
        if (!TextUtils.isEmpty(feedsB.getContent())) {
            // Content is revealed only when there is text; otherwise layout_content keeps its
            // layout visibility.
            layout_content.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(feedsB.getContent())) {
            //如果有话题
            if (!TextUtils.isEmpty(feedsB.getFeed_topic_name())) {
                // For topic "abc", "#abc#" has length 5, so position is 6. The text becomes "
                // #abc# body", and indexes 0 to 5 cover the leading space and "#abc#", so the span
                // takes in exactly that prefix.
                int position = ("#" + feedsB.getFeed_topic_name() + "#").length() + 1;
                String content = " " + "#" + feedsB.getFeed_topic_name() + "#" + " " + feedsB.getContent();
                SpannableString spannableString = new SpannableString(content);
                Clickable firstSpan = new Clickable(onClickListener, getForm(feedsB));
                spannableString.setSpan(firstSpan, 0, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.content.setText(spannableString);
                // LinkMovementMethod is needed for the clickable span to receive taps.
                this.content.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                this.content.setText(feedsB.getContent());
            }
            // A long press copies the raw content without the topic prefix. Returning false leaves
            // the event unconsumed.
            this.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new CopyContentPopwindows(context, feedsB.getContent(), v);
                    return false;
                }
            });
        }
        //先默认关闭
        tv_expand.setVisibility(View.GONE);
        //处理视频
        if (feedsB.getVideo() != null && !TextUtils.isEmpty(feedsB.getVideo().getVideo_file_url())
                && !TextUtils.isEmpty(feedsB.getVideo().getVideo_image_file_url())) {
            // A video is used only when both the file URL and the cover URL are present. The image
            // grid is then hidden even if the feed has images, so video takes priority.
            layout_play_video.setVisibility(View.VISIBLE);
            initVideoView(feedsB.getVideo().getWidth(), feedsB.getVideo().getHeight(), layout_play_video);
            grid_view.setVisibility(View.GONE);
            imagePresenter.displayImageWithCacheable(feedsB.getVideo().getVideo_image_file_url(), img_video_url);
            layout_play_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleForm form = new SimpleForm();
                    form.setUrl(feedsB.getVideo().getVideo_file_url());
                    // Width and height are forwarded only when both are positive; otherwise the
                    // form keeps its defaults.
                    if (feedsB.getVideo().getWidth() > 0 && feedsB.getVideo().getHeight() > 0) {
                        form.setWidth(feedsB.getVideo().getWidth());
                        form.setHeight(feedsB.getVideo().getHeight());
                    }
                    ControllerFactory.getAppController().goTo(VideoPlayActivity.class, form);
                }
            });
        } else {
            // Without a usable video, the image grid decides its own visibility from the image
            // list.
            layout_play_video.setVisibility(View.GONE);
            //处理图片
            initNinePhoto(feedsB.getFeed_images(), grid_view);
        }
        img_topic_top.setVisibility(feedsB.isTop() ? View.VISIBLE : View.GONE);//置顶图片展示
        // A room id above zero shows the room entry. Its click casts the current activity to
        // CoreActivity for the chat room route.
        if (feedsB.getCurrent_room_id() > 0) {
            layout_room_status.setVisibility(View.VISIBLE);
            layout_room_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserForm form = new UserForm();
                    form.room_id = feedsB.getCurrent_room_id();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) RuntimeData.getInstance().getCurrentActivity(), form);
                }
            });
        } else {
            layout_room_status.setVisibility(View.GONE);
        }
        if (feedsB.is_official) {
            iv_official.setVisibility(View.VISIBLE);
            iv_official.setImageResource(R.drawable.img_official);
        } else {
            iv_official.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the video frame from the screen width. With a 1080 px screen, landscape gives
     * 1080x648, square gives 1080x1080, and portrait gives 648x1080. Non-positive dimensions leave
     * the existing layout params.
     */
    private void initVideoView(int width, int height, View view) {
        if (width <= 0 || height <= 0)
            return;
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

    /**
     * Like and step exclude each other: a tap is ignored once either flag is set. Otherwise the
     * action is sent, and the flag and count are updated locally before any reply, e.g. 4 becomes
     * 5, with the icon selected and animated.
     */
    private void initView_LikeFeed(LinearLayout linearLayout) {
        final ImageView icon = (ImageView) linearLayout.getChildAt(0);
        final TextView count = (TextView) linearLayout.getChildAt(1);
        icon.setSelected(feedsB.isIs_liked());
        if (feedsB.getLike_users_num() == 0) {
            count.setText("送花");
        } else {
            count.setText(feedsB.getLike_users_num() + "");
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedsB.isIs_liked() || feedsB.isIs_step()) {
                    return;
                }
                sendFeedAction("likeUser", feedsB.getId());
                feedsB.setIs_liked(true);
                feedsB.setLike_users_num(feedsB.getLike_users_num() + 1);
                count.setText(feedsB.getLike_users_num() + "");
                icon.setSelected(true);
                icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_dianzan));
            }
        });
    }

    /**
     * Mirrors the like handler with the "stepUp" action, the step flag and the step count, and is
     * blocked in the same way by an existing like or step.
     */
    private void initView_StepUpFeed(LinearLayout linearLayout) {
        final ImageView icon = (ImageView) linearLayout.getChildAt(0);
        final TextView count = (TextView) linearLayout.getChildAt(1);
        icon.setSelected(feedsB.isIs_step());
        if (feedsB.getStep_users_num() == 0) {
            count.setText("踩");
        } else {
            count.setText(feedsB.getStep_users_num() + "");
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedsB.isIs_step() || feedsB.isIs_liked()) {
                    return;
                }
                sendFeedAction("stepUp", feedsB.getId());
                feedsB.setIs_step(true);
                feedsB.setStep_users_num(feedsB.getStep_users_num() + 1);
                count.setText(feedsB.getStep_users_num() + "");
                icon.setSelected(true);
                icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_dianzan));
            }
        });
    }

    /**
     * Builds the topic name and id carried with the topic span to onTopicClick.
     */
    private MessageForm getForm(FeedsB feedsB) {
        MessageForm form = new MessageForm();
        form.setTopicName(feedsB.getFeed_topic_name());
        form.setTopicId(feedsB.getFeed_topic_id());
        return form;
    }

    //话题点击
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                onTopicClick((MessageForm) v.getTag());
            }
        }
    };
    //关注
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set in initView. The user id goes through sendFeedAction's feedId
            // parameter as a string.
            FeedsB feedsB = (FeedsB) v.getTag();
            sendFeedAction("followUser", String.valueOf(feedsB.getUser_id()));
            feedsB.setIs_follow(true);
            // Hiding the button after one tap keeps the follow action from being sent twice.
            v.setVisibility(View.GONE);
        }
    };

    /**
     * Does nothing while a timer exists. It ticks every 1000 ms, and the label shows whole
     * remaining seconds rounded down, e.g. 14500 ms shows 14.
     */
    private void startCountDownTimer(int millisInFuture) {
        if (countDownTimer == null) {
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            icon_play_audio.setSelected(true);
            VoicePlayer.get().playUrl(feedsB.getVoice_file_url());
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    txt_audio_timer.setText(BaseUtils.getFormatTime((int) (millisUntilFinished / 1000)) + "");
                }

                @Override
                public void onFinish() {
                    // Clearing the field lets the next startCountDownTimer pass its null guard.
                    // The label goes back to the full duration.
                    countDownTimer.cancel();
                    countDownTimer = null;
                    txt_audio_timer.setText(BaseUtils.getFormatTime(feedsB.getDuration()) + "");
                    icon_play_audio.setSelected(false);
                    VoicePlayer.get().stop();
                    animationDrawable.stop();
                    // playback ended, so the next tap starts it again
                    isPlay = false;
                }
            }.start();
        }
    }

    /**
     * Receives only images with a URL and the tapped grid position.
     */
    protected abstract void showImagePreview(ArrayList<ImageItem> list, int position);

    /**
     * Used for "likeUser", "stepUp" and "followUser". For follow, the second argument is the
     * author's user id, not a feed id.
     */
    protected abstract void sendFeedAction(String action, String feedId);

    /**
     * Called from the topic click listener with the MessageForm stored in the tapped view's tag.
     */
    protected abstract void onTopicClick(MessageForm messageForm);

}

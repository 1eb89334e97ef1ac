/*
 * Shows one gift combo banner with sender, receiver, gift name and icon, a background coloured by
 * value, and a combo count of up to three digits. firstGift makes it visible and plays a show
 * animation. After that, queued notifications are played one at a time through a scale-in of the
 * count. continueGift queues more updates, and isCurrentUser and isBePlaced decide whether a
 * notification belongs here and may update or swap the shown gift. Each count update restarts a
 * 3888 ms timer; when it fires, or a notification of type over arrives, the banner slides up,
 * fades and clears its state.
 */
package com.app.chatRoom.views.comboAnimation;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.views.comboAnimation.interceplator.ScaleInterceplator;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;

import java.util.LinkedList;

public class RoomContinueGiftView extends CustomBaseViewRelative implements View.OnClickListener {
 

    private final int[] RESIDS = new int[]{R.drawable.comboanimation_bg_blue, R.drawable.comboanimation_bg_red, R.drawable.comboanimation_bg_pink};
    /**
     * Gift currently shown. It is null before firstGift and after the hide animation ends, which
     * makes isCurrentUser and isBePlaced return false.
     */
    private GiftNotifyB animeBean;
    /**
     * Scale-in set built by initAnimation and reused for every count update.
     */
    private AnimationSet animationSet;
    private ScaleAnimation scaleAnimation;
    private TextView txtGiftInfo,txtGiftDesc;
    private ImageView imgGiftIcon;
    private ImageView imgView_bg;
    private ImageView[] imgView_combo_texts;
    private static final int[] TEXT_IDS = {R.drawable.comboanimation_text_0, R.drawable.comboanimation_text_1, R.drawable.comboanimation_text_2
            , R.drawable.comboanimation_text_3, R.drawable.comboanimation_text_4, R.drawable.comboanimation_text_5
            , R.drawable.comboanimation_text_6, R.drawable.comboanimation_text_7, R.drawable.comboanimation_text_8
            , R.drawable.comboanimation_text_9};
    private View layout_times;
    private ImageView imgCreatorIcon;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private Handler handler = new Handler();
    /**
     * Pending notifications; playSendAnim takes them one at a time, so a burst is shown as
     * successive count updates.
     */
    private LinkedList<GiftNotifyB> continueGiftModels = new LinkedList<GiftNotifyB>();
    /**
     * True while the scale-in runs; continueGift then leaves new items queued for the scale end
     * listener.
     */
    private boolean scaleRunning = false;
    /**
     * Last hide set started, kept so that a new notification can cancel it while it is the view's
     * current animation.
     */
    private AnimationSet hideAnimationSet = null ;
    /**
     * 定时隐藏，动画播放后应该释放资源
     */
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            hideAnimation();
        }
    };

    public RoomContinueGiftView(Context context) {
        this(context, null);
    }

    /**
     * Listener for the banner's show animation. With isHide true it plays the next queued
     * notification when the show ends; with false it schedules the hide one second later.
     */
    class ContinueGiftShowTwo implements Animation.AnimationListener {
        private boolean isHide;

        ContinueGiftShowTwo(boolean isHide) {
            this.isHide = isHide;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isHide) {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideAnimation();
                    }
                }, 1000);
            } else if (!continueGiftModels.isEmpty()) {
                playSendAnim(animationSet, continueGiftModels.poll());
            }
        }
    }

    /**
     * Swaps the shown gift and its description only when the id differs, and does nothing until
     * firstGift has set animeBean.
     */
    private void checkGiftModel(GiftNotifyB gift) {
        if (gift == null||animeBean==null) {
            return;
        }
        if (gift.getId() != animeBean.getId()) {
            animeBean = gift;

            setGiftModel(animeBean);
        }

    }

    /**
     * 隐藏动画
     */
    private void hideAnimation() {
        int duration = getResources().getInteger(R.integer.continue_gift_show_duration);
        hideAnimationSet = new AnimationSet(true);
        // Slides the banner up by its own height while fading it out; the end of the slide runs
        // ondestory.
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, -getHeight());
        hideAnimationSet.addAnimation(translateAnimation);
        hideAnimationSet.addAnimation(new AlphaAnimation(1, 0));
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ondestory();
            }
        });
        hideAnimationSet.setDuration(duration);
        this.startAnimation(hideAnimationSet);
    }

    /**
     * 初始化第一个送出的Gift
     */
    private void initAnimation() {
        // The count scales from three times its size down to normal about its centre while fading
        // in over 250 ms. fillAfter keeps it in the end state between updates.
        animationSet = new AnimationSet(true);
        scaleAnimation = new ScaleAnimation(3f, 1f, 3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(new AlphaAnimation(0, 1));
        animationSet.setInterpolator(new ScaleInterceplator(ScaleInterceplator.Type.OUT, 1, 1));
        animationSet.setDuration(250);
        animationSet.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scaleRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each scale end plays at most one queued notification, which starts the next
                // scale, so the queue drains one item per 250 ms cycle.
                scaleRunning = false;
                if (!continueGiftModels.isEmpty()) {
                    playSendAnim(animationSet, continueGiftModels.poll());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 当key==目前显示的礼物，可以更新数值，继续显示
     */
    public boolean isCurrentUser(GiftNotifyB gift) {
        // A matching key copies the replace key, the start and end counts and the type onto the
        // shown gift, keeping it current. The name, icon and amounts stay as they were.
        if (gift != null && !TextUtils.isEmpty(gift.getKey()) && animeBean != null) {
            if (gift.getKey().equals(animeBean.getKey())) {
                animeBean.setReplace_key(gift.getReplace_key());
                animeBean.setContinue_start_num(gift.getContinue_start_num());
                animeBean.setContinue_end_num(gift.getContinue_end_num());
                animeBean.setType(gift.getType());
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * 当replace_key与animeBean的key一致，或者总价值比目前显示的礼物的总价值高，可以替换成新的礼物，继续显示
     */
    public boolean isBePlaced(GiftNotifyB gift) {
        // A higher total amount wins: a gift with a total of 2000 replaces one of 500, redrawing
        // the name, icon and background. Otherwise, a non-empty replace key equal to the shown key
        // also replaces it.
        if (gift != null && animeBean != null && gift.getTotal_amount() > animeBean.getTotal_amount()) {//当总价值比目前显示的礼物的总价值高，可以替换礼物
            MLog.i("XX", "连击动画:用价值高的:" + gift.getTotal_amount() + "替换" + animeBean.getTotal_amount() + "(" + gift.getName() + "替换" + animeBean.getName() + ")");
            animeBean = gift;
            setGiftModel(animeBean);
            setNewGiftModel(animeBean);
            return true;
        } else if (gift != null && !TextUtils.isEmpty(gift.getReplace_key()) && animeBean != null) {
            if (gift.getReplace_key().equals(animeBean.getKey())) {
                MLog.i("XX", "连击动画:用" + gift.getKey() + "替换这个key:" + animeBean.getKey() + "(" + gift.getName() + "替换" + animeBean.getName() + ")");
                animeBean = gift;
                setGiftModel(animeBean);
                setNewGiftModel(animeBean);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
 

    /**
     * 初始化界面
     */
    @Override
    protected void initViews() {
        imgView_bg = (ImageView) findViewById(R.id.imgView_bg);
        // Index 0 holds the ones digit, 1 the tens and 2 the hundreds, matching setContinueTime.
        imgView_combo_texts = new ImageView[3];
        imgView_combo_texts[0] = (ImageView) findViewById(R.id.imgView_combo_text_ones);
        imgView_combo_texts[1] = (ImageView) findViewById(R.id.imgView_combo_text_tens);
        imgView_combo_texts[2] = (ImageView) findViewById(R.id.imgView_combo_text_hundreds);
        layout_times = findViewById(R.id.layout_times);
        imgCreatorIcon = (ImageView) findViewById(R.id.img_creator_icon);
        imgCreatorIcon.setOnClickListener(this);
        txtGiftInfo = (TextView) findViewById(R.id.txt_gift_info);
        txtGiftDesc = (TextView) findViewById(R.id.txt_gift_desc);
        imgGiftIcon = (ImageView) findViewById(R.id.img_gift_icon);
        // The icon stays hidden until a gift model is set.
        imgGiftIcon.setVisibility(View.INVISIBLE);
    }

    public void continueGift(GiftNotifyB gift) {
        // A type of over from the server starts the hide at once; the queue is cleared only when
        // the slide ends.
        if (gift.getType() != null && gift.getType().equals("over")) {
            MLog.i("XX", "服务器通知动画结束");
            hideAnimation();
        } else {
            // Only a notification arriving on an empty queue starts playback here, after
            // cancelling a running hide. If the scale is running, or items were already waiting,
            // an animation end listener polls it later.
            boolean empty = continueGiftModels.isEmpty();
            continueGiftModels.offer(gift);
            if (empty) {
                if(hideAnimationSet != null && hideAnimationSet == getAnimation()){
                    hideAnimationSet.cancel();
                }
                if (!scaleRunning) {
                    playSendAnim(animationSet, continueGiftModels.poll());
                }
            }
        }

    }

    /**
     * Resets the banner to unused. Clearing animeBean and the queue and hiding the view lets
     * AnimeProducer pick this slot again as a free one.
     */
    private void ondestory() {
        MLog.i("XX", "动画结束");
        animeBean = null;
        if (continueGiftModels != null) {
            continueGiftModels.clear();
        }
        setVisibility(View.INVISIBLE);
    }

    private void playSendAnim(Animation animation, GiftNotifyB gift) {
        checkGiftModel(gift);
        // Shows the end count carried by this notification, not the one stored on animeBean.
        setContinueTime(gift.getContinue_end_num());
        if (layout_times != null) {
            layout_times.startAnimation(animation);
        }
        // Restarting the timer means the banner hides 3888 ms after the last update; updates
        // arriving every second keep it on screen.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3888);
    }


    private void setContinueTime(int times) {
        // The count is clamped to 999 and split into digits. 57 gives 0, 5, 7 with the hundreds
        // digit hidden; 105 gives 1, 0, 5 and shows the zero tens digit because hundreds is set.
        // Counts are expected to be zero or more, since each digit indexes TEXT_IDS.
        int val = Math.min(times, 999);
        int hundreds = val / 100;
        val -= (hundreds * 100);
        int tens = val / 10;
        val -= (tens * 10);
        int ones = val;
        if (hundreds <= 0) {
            imgView_combo_texts[2].setVisibility(View.GONE);
        } else {
            imgView_combo_texts[2].setImageResource(TEXT_IDS[hundreds]);
            imgView_combo_texts[2].setVisibility(View.VISIBLE);
        }
        if (tens <= 0 && hundreds <= 0) {
            imgView_combo_texts[1].setVisibility(View.GONE);
        } else {
            imgView_combo_texts[1].setImageResource(TEXT_IDS[tens]);
            imgView_combo_texts[1].setVisibility(View.VISIBLE);
        }
        imgView_combo_texts[0].setImageResource(TEXT_IDS[ones]);
        MLog.i("XX", "连击动画:连击数"+hundreds+""+tens+""+ones+"("+times+")");
    }

    private void setGiftModel(GiftNotifyB gift) {
        txtGiftDesc.setText(gift.getName() + "x" + gift.getNum());
        imgGiftIcon.setVisibility(View.VISIBLE);
    }

    private void setNewGiftModel(GiftNotifyB gift) {
        if (!TextUtils.isEmpty(gift.getImage_small_url())) {
            imagePresenter.displayImageWithCacheable(gift.getImage_small_url(),imgGiftIcon);
        }
        // Background by total amount: above 5000 is pink, above 1000 up to 5000 is red, and 1000
        // or less is blue, so 5000 itself is red.
        if (gift.getTotal_amount() > 5000) {
            setBg(R.drawable.comboanimation_bg_pink);
        } else if (gift.getTotal_amount() > 1000) {
            setBg(R.drawable.comboanimation_bg_red);
        } else {
            setBg(R.drawable.comboanimation_bg_blue);
        }
    }

    private void setUserModel(GiftNotifyB animeBean) {
        this.animeBean = animeBean;
        String senderNickName = animeBean.getSender_nickname();
        // Nicknames longer than four characters keep the first three plus an ellipsis, so a
        // five-character name shows three characters and "..."; a four-character name stays whole.
        if (senderNickName.length() > 4) {
            senderNickName = senderNickName.substring(0, 3) + "...";
        }
        txtGiftInfo.setText(senderNickName+" 送 "+animeBean.getReceiver_nickname());
        setGiftModel(animeBean);
        setNewGiftModel(animeBean);
    }

    private void startAnime(boolean isHide) {
        // The icon runs the same show animation, delayed by the configured duration, and keeps its
        // end state. The banner's own run carries the listener that continues or hides.
        int duration = getResources().getInteger(R.integer.continue_gift_show_duration);
        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setStartOffset(duration);
        imgGiftIcon.startAnimation(alphaAnimation);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
        animation.setAnimationListener(new ContinueGiftShowTwo(isHide));
        startAnimation(animation);
    }

    /**
     * Starts a fresh combo. The digits are reset to 1 and then overwritten with the start count,
     * and the scale set is rebuilt. The gift itself is queued so that the show end listener, with
     * isHide true, plays it through playSendAnim.
     */
    public void firstGift(GiftNotifyB animeBean) {
        setVisibility(View.VISIBLE);
        imgView_combo_texts[2].setVisibility(View.GONE);
        imgView_combo_texts[1].setVisibility(View.GONE);
        imgView_combo_texts[0].setImageResource(TEXT_IDS[1]);
        imgGiftIcon.setVisibility(View.INVISIBLE);
        setUserModel(animeBean);
        setContinueTime(animeBean.getContinue_start_num());
        initAnimation();
        continueGiftModels.offer(animeBean);
        startAnime(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_continue_gift;
    }


    public RoomContinueGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Sets the background image; setNewGiftModel picks it by value.
     */
    public void setBg(int resId) {
        imgView_bg.setImageResource(resId);
    }
}

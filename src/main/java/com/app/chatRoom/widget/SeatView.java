/*
 * Renders one chat-room seat: avatar, an optional animated ornament, a host status indicator, a
 * voice ripple and a temporary emoji slot. Callers push seat state in through updateSeatInfo and
 * updateSeatAvatar, and push emojis through showEmoji. showEmoji either loads a GIF and hides it
 * after the seat's stated duration, or, for game emojis, plays a local frame animation, swaps in
 * the result image, reports it to the game-result listener and then clears the seat's game fields.
 * The visibility of img_emoji acts as a busy flag, so only one emoji plays at a time. Clicks
 * report the last seat bean given to updateSeatInfo.
 */
package com.app.chatRoom.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.chatroomwidget.R;
import com.app.controller.impl.GifControl;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.utils.GifHelper;
import com.app.views.CircleImageView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SeatView extends RelativeLayout {

    private Context mContext;
    /**
     * Holds the most recently started game countdown; the per-seat entries are kept in
     * timerHashMap.
     */
    private CountDownTimer timer;
    private Handler mHandler;
    private ImagePresenter mImagePresenter;; // 图片加载器
    private CircleImageView img_avatar; // 嘉宾头像
    private GifImageView img_emoji; // 表情
    private GifImageView img_ornament; // 装饰
    /**
     * URL of the ornament GIF last loaded, compared in updateSeatInfo so the same ornament is not
     * reloaded.
     */
    private String mOrnamentUrl;
    private ImageView img_host_status;
    private OnGameResultListener mOnGameResultListener;
    private OnSeatClickListener mSeatClickListener;
    /**
     * Seat last passed to updateSeatInfo, possibly null; this is what the click listener receives.
     */
    private LiveSeatB mLiveSeatB;
    /**
     * Running game countdowns keyed by seat id; an entry is added when a game animation starts and
     * removed in its onFinish.
     */
    private SparseArray<CountDownTimer> timerHashMap = new SparseArray<>();

    private SpreadView img_voice_anim; // 语音波动动画
    private int[] arrays_mora;// 猜拳图片
    private int[] arrays_arrays_dice;// 骰子图片
    private int[] arrays_sequence;//流水号图片
    private int[] arrays_coins;//投币图片

    public SeatView(Context context) {
        super(context);
        initView(context);
    }

    public SeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Forwards a click on the whole view with the stored seat, which is null until updateSeatInfo
     * is called, or after it is called with null.
     */
    private void onSeatClick(View view) {
        if (this.mSeatClickListener != null) {
            this.mSeatClickListener.seatClick(mLiveSeatB);
        }
    }

    /**
     * Inflates the layout into this view, binds the child views and loads the four result-image
     * tables once, so game results can later be looked up by index.
     */
    private void initView(Context context) {
        mContext = context;
        mImagePresenter = new ImagePresenter(R.drawable.img_load_default);
        LayoutInflater.from(context).inflate(R.layout.layout_live_seat_view, this);

        img_emoji = findViewById(R.id.img_emoji);
        img_host_status = findViewById(R.id.img_host_status);
        img_ornament = findViewById(R.id.img_ornament);
        img_avatar = findViewById(R.id.img_avatar);
        img_voice_anim = findViewById(R.id.img_voice_anim);
        // Delayed emoji hiding is posted to the looper of the thread that builds the view.
        mHandler = new Handler(Looper.myLooper());

        arrays_mora = BaseUtils.getIntArray(mContext, R.array.arrays_mora);// 猜拳资源图片
        arrays_arrays_dice = BaseUtils.getIntArray(mContext, R.array.arrays_dice);// 骰子资源图片
        arrays_sequence = BaseUtils.getIntArray(mContext, R.array.arrays_sequence);// 流水号资源图片
        arrays_coins = BaseUtils.getIntArray(mContext, R.array.arrays_conis);// 投币资源图片
        setOnClickListener(this::onSeatClick);
    }

    /**
     * Plays a game emoji: picks the rolling animation and the result image for the seat's code,
     * then uses a 4.5 s countdown to stop the animation, show and report the result, and finally
     * clear everything.
     */
    private void showGameEmoji(LiveSeatB liveSeatB, GifImageView imageView) {
        imageView.setVisibility(VISIBLE);
        AnimationDrawable leftAnimationDrawable = null;
        int relZiYuan = -1;
        // The first entry of getRandomArrays is an index into the matching result table and must
        // be in range for it; for example, code "dice" with random value 2 shows
        // arrays_arrays_dice[2]. Any other code leaves the drawable null, so no animation or timer
        // starts.
        if (liveSeatB.getCode().equals("mora")) {
            leftAnimationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_mora);
            relZiYuan = arrays_mora[liveSeatB.getRandomArrays()[0]];
        } else if (liveSeatB.getCode().equals("dice")) {
            leftAnimationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_dice);
            relZiYuan = arrays_arrays_dice[liveSeatB.getRandomArrays()[0]];
        } else if (liveSeatB.getCode().equals("pumping_number")) {
            leftAnimationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_sequence);
            relZiYuan = arrays_sequence[liveSeatB.getRandomArrays()[0]];
        } else if (liveSeatB.getCode().equals("flipcoin")) {
            leftAnimationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_coins);
            relZiYuan = arrays_coins[liveSeatB.getRandomArrays()[0]];
        }// 猜拳或者骰子动画

        if (leftAnimationDrawable != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(leftAnimationDrawable);
            leftAnimationDrawable.start();
            AnimationDrawable finalLeftAnimationDrawable = leftAnimationDrawable;
            int finalRelZiYuan = relZiYuan;
            timer = new CountDownTimer(4500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division selects the tick with 3000 to 3499 ms left. With ticks
                    // every 500 ms from 4500, that is about one second after start, so the rolling
                    // animation runs roughly a second before the result replaces it. The listener
                    // then gets a one-element array holding the result image id.
                    if (millisUntilFinished / 500 == 6) {
                        finalLeftAnimationDrawable.stop();
                        if(finalRelZiYuan > -1){
                            imageView.setImageResource(finalRelZiYuan);
                        }
                        if (mOnGameResultListener != null) {
                            MLog.d("ljx", "showGameResultPic");
                            mOnGameResultListener.gameEmojiResult(liveSeatB, new int[]{finalRelZiYuan});
                        }
                    }
                }

                @Override
                public void onFinish() {
                    imageView.setImageDrawable(null);
                    // Clearing the code, the self flag and the random values returns the bean to a
                    // non-emoji state, and the GONE below reopens the showEmoji guard.
                    liveSeatB.setCode("");
                    liveSeatB.setBySelf(false);
                    liveSeatB.setRandomArrays(null);
                    timerHashMap.remove(liveSeatB.getId());
                    timer.cancel();
                    imageView.setVisibility(GONE);
                }
            }.start();
            this.timerHashMap.put(liveSeatB.getId(), timer);
        }
    }

    /**
     * 房主主动离开
     */
    public void onHostLeaveChannel() {
        // Shows the host-left icon in place of the avatar until another avatar is loaded.
        img_avatar.setImageResource(R.drawable.icon_host_leave_room);
    }

    /**
     * 主持人匹配中
     */
    public void onHostMatching(boolean isShow) {
        img_host_status.setVisibility(isShow? VISIBLE : GONE);
    }

    public void setOnGameResultListener(OnGameResultListener onGameResultListener) {
        this.mOnGameResultListener = onGameResultListener;
    }

    public void setSeatClickListener(OnSeatClickListener listener) {
        mSeatClickListener = listener;
    }

    /**
     * 显示表情
     *
     * @param liveSeatB 表情
     */
    public void showEmoji(LiveSeatB liveSeatB) {
        // A visible img_emoji means an emoji is still playing, so new ones are dropped rather than
        // queued; an empty code means there is nothing to show.
        if (TextUtils.isEmpty(liveSeatB.getCode()) || img_emoji.getVisibility() == VISIBLE) {
            return;
        }

        if (liveSeatB.isGameEmoji()) {
            showGameEmoji(liveSeatB, img_emoji);
        } else {
            GifHelper.displayImage(liveSeatB.getGifPicUrl(), img_emoji, new GifHelper.GifLoadListener() {
                @Override
                public void loadSuccess(GifDrawable gifDrawable) {
                    // 显示到外部中去
                    img_emoji.setVisibility(VISIBLE);

                    // 开一个延时消息，控制停止时候把emoji给移除了
                    mHandler.postDelayed(() -> {
                        // The delay is getGifDuration seconds converted to milliseconds, e.g. 2.5
                        // gives 2500 ms. Hiding is scheduled only after a successful load; a
                        // failed load leaves the view as it was.
                        hideEmoji();
                    }, (long) (liveSeatB.getGifDuration() * 1000.0F));
                }

                @Override
                public void loadFaild() {

                }

                /**
                 * 隐藏表情
                 */
                private void hideEmoji() {
                    // INVISIBLE rather than GONE is enough to let the next showEmoji through,
                    // since the guard only rejects VISIBLE.
                    img_emoji.setImageDrawable(null);
                    img_emoji.setVisibility(INVISIBLE);
                }
            });
        }
    }

    /**
     * 开始跳动
     */
    public void startVoice() {
        if (img_voice_anim != null) {
            img_voice_anim.startAnimation();
        }
    }

    /**
     * 刷新座位头像
     *
     * @param avatarUrl 头像
     */
    public void updateSeatAvatar(String avatarUrl) {
        // Loads the avatar and hides the host-matching indicator, so a new avatar always ends the
        // matching state.
        mImagePresenter.displayImageWithCacheable(avatarUrl, img_avatar);
        // 重置
        onHostMatching(false);
    }

    /**
     * 刷新座位数据
     *
     * @param liveSeatB 座位数据
     */
    public void updateSeatInfo(LiveSeatB liveSeatB) {
        mLiveSeatB = liveSeatB;
        // A null seat or a user id of 0 means an empty seat: show the free-seat icon and clear the
        // emoji image and the ornament, leaving mOrnamentUrl as it is. Because the ornament
        // becomes INVISIBLE, the next occupant's ornament is reloaded even when its URL matches.
        if (liveSeatB == null || liveSeatB.getUser_id() == 0) {
            // 清空头像资源
            img_avatar.setImageResource(R.drawable.icon_liveroom_seat_free);
            // 清空装饰数据
            img_emoji.setImageDrawable(null);
            img_ornament.setImageDrawable(null);
            img_ornament.setVisibility(INVISIBLE);
            return;
        }

        // The small avatar is displayed only when present, and it also fills an empty 100x100
        // avatar URL on the bean, so later readers of that field get an image.
        if (!TextUtils.isEmpty(liveSeatB.getAvatar_small_url())) {
            mImagePresenter.displayImageWithCacheable(liveSeatB.getAvatar_small_url(), img_avatar);//显示头像小图
            if (TextUtils.isEmpty(liveSeatB.getAvatar_100x100_url())) {
                liveSeatB.setAvatar_100x100_url(liveSeatB.getAvatar_small_url());
            }
        }

        // A GIF is loaded while the ornament is not visible or when its URL changes.
        if (TextUtils.isEmpty(liveSeatB.ornament_dynamic_image_url)) {
            img_ornament.setVisibility(INVISIBLE);
        } else if (!TextUtils.isEmpty(liveSeatB.ornament_dynamic_image_url) && (img_ornament.getVisibility() != VISIBLE || !liveSeatB.ornament_dynamic_image_url.equals(mOrnamentUrl))) {
            GifControl.displayGif(liveSeatB.ornament_dynamic_image_url, img_ornament);
            img_ornament.setVisibility(VISIBLE);
            mOrnamentUrl = liveSeatB.ornament_dynamic_image_url;
        }
    }

    /**
     * Receives the seat and a one-element array holding the drawable resource id of the game
     * result, called once per game animation at its result tick.
     */
    public interface OnGameResultListener {
        void gameEmojiResult(LiveSeatB code, int[] relZiYuan);
    }

    public interface OnSeatClickListener {
        void seatClick(LiveSeatB liveSeatB);
    }

}

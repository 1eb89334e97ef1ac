/*
 * Renders a special chat-room seat with avatar, nickname, optional animated ornament, voice
 * ripple, a replaceable background and a temporary emoji slot. updateSeatInfo stores the seat bean
 * and redraws it, and a click hands the stored bean to the click listener. showEmoji either shows
 * a downloaded GIF for the seat's stated duration, or runs a local game animation whose result is
 * shown and sent to the game-result listener. While the emoji view is VISIBLE, an emoji is in
 * progress and new ones are blocked until it is hidden.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 特殊麦位
 */
public class SpecialSeatView extends RelativeLayout {

    private Context mContext;
    /**
     * Latest game countdown started by showGameEmoji.
     */
    private CountDownTimer timer;
    private Handler mHandler;
    private ImagePresenter mImagePresenter; // 图片加载器
    private CircleImageView img_avatar; // 嘉宾头像
    private GifImageView img_emoji; //表情
    private GifImageView img_ornament; // 装饰
    /**
     * Ornament URL last loaded; updateSeatInfo skips a reload when the same URL is already
     * visible.
     */
    private String mOrnamentUrl;
    private RelativeLayout view_seat;
    private OnGameResultListener mOnGameResultListener;
    private OnSeatClickListener mSeatClickListener;
    private SpreadView img_voice_anim; // 语音波动动画
    private TextView tv_userName;

    /**
     * Bean from the last updateSeatInfo call, null before it; passed to the seat click listener.
     */
    private LiveSeatB mLiveSeatB;
    /**
     * Keyed by seat id; entries are added when a game countdown starts and removed when it
     * finishes.
     */
    private SparseArray<CountDownTimer> timerHashMap = new SparseArray<>();// 当前时钟事件

    private int[] arrays_mora;// 猜拳图片
    private int[] arrays_arrays_dice;// 骰子图片
    private int[] arrays_sequence;//流水号图片
    private int[] arrays_coins;//投币图片

    public SpecialSeatView(Context context) {
        super(context);
        initView(context);
    }

    public SpecialSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecialSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reports a click with the stored bean, so the listener may receive null for a seat that was
     * never filled.
     */
    private void onSeatClick(View view) {
        if (mSeatClickListener != null) {
            mSeatClickListener.seatClick(mLiveSeatB);
        }
    }

    /**
     * Inflates the special seat layout, binds its children and reads the four result-image id
     * tables that showGameEmoji indexes.
     */
    private void initView(Context context) {
        mContext = context;
        mImagePresenter = new ImagePresenter(R.drawable.img_load_default);
        LayoutInflater.from(context).inflate(R.layout.layout_special_live_seat_view, this);

        img_emoji = findViewById(R.id.img_emoji);
        view_seat = findViewById(R.id.view_seat);

        img_ornament = findViewById(R.id.img_ornament);
        img_avatar = findViewById(R.id.img_avatar);
        tv_userName = findViewById(R.id.tv_user_name);
        img_voice_anim = findViewById(R.id.img_voice_anim);
        // Bound to the constructing thread's looper, which runs the delayed GIF hide.
        mHandler = new Handler(Looper.myLooper());

        arrays_mora = BaseUtils.getIntArray(mContext, R.array.arrays_mora);// 猜拳资源图片
        arrays_arrays_dice = BaseUtils.getIntArray(mContext, R.array.arrays_dice);// 骰子资源图片
        arrays_sequence = BaseUtils.getIntArray(mContext, R.array.arrays_sequence);// 流水号资源图片
        arrays_coins = BaseUtils.getIntArray(mContext, R.array.arrays_conis);// 投币资源图片
        setOnClickListener(this::onSeatClick);
    }

    /**
     * Follows the same flow as the regular seat, but with a 5 s countdown: start the rolling frame
     * animation for the game code, show and report the result partway through, then clear the view
     * and the bean's game fields at the end.
     */
    private void showGameEmoji(LiveSeatB liveSeatB, GifImageView imageView) {
        imageView.setVisibility(VISIBLE);
        AnimationDrawable leftAnimationDrawable = null;
        int relZiYuan = -1;
        // Each known code maps to one animation and one table, and getRandomArrays()[0] picks the
        // result; e.g. "flipcoin" with 1 gives arrays_coins[1]. An unknown code yields no
        // animation, so no countdown is created.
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
            timer = new CountDownTimer(5000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining time divided by 500 equals 6 only with 3000–3499 ms left. Counting
                    // from 5000, that is the fourth tick, about 1.5 s in, when the animation stops
                    // and the result image appears.
                    if (millisUntilFinished / 500 == 6) {
                        finalLeftAnimationDrawable.stop();
                        if(finalRelZiYuan > -1){
                            imageView.setImageResource(finalRelZiYuan);
                        }
                        if (mOnGameResultListener != null) {
                            MLog.d("ljx", "showGameResultPic");
                            // The result is passed as a single-element array holding the drawable
                            // id.
                            mOnGameResultListener.gameEmojiResult(liveSeatB, new int[]{finalRelZiYuan});
                        }
                    }
                }

                @Override
                public void onFinish() {
                    imageView.setImageDrawable(null);
                    // Resetting the bean's code, self flag and random values keeps it from
                    // replaying, and GONE lets showEmoji accept the next emoji.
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

    public void setOnGameResultListener(OnGameResultListener onGameResultListener) {
        this.mOnGameResultListener = onGameResultListener;
    }

    /**
     * Sets the background resource of the inner seat container, not of this view itself.
     */
    public void setSeatBg(int resId) {
        view_seat.setBackgroundResource(resId);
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
        // Nothing happens for an empty code or while img_emoji is VISIBLE, so emojis that arrive
        // during another one are dropped.
        if (TextUtils.isEmpty(liveSeatB.getCode()) || img_emoji.getVisibility() == VISIBLE) {
            return;
        }

        if (liveSeatB.isGameEmoji()) {
            showGameEmoji(liveSeatB, img_emoji);
        } else {
            // Non-game emojis are downloaded. The view is shown only on success and hidden after
            // getGifDuration seconds (e.g. 1.2 becomes 1200 ms); a failed load does nothing.
            GifHelper.displayImage(liveSeatB.getGifPicUrl(), img_emoji, new GifHelper.GifLoadListener() {
                @Override
                public void loadSuccess(GifDrawable gifDrawable) {
                    // 显示到外部中去
                    img_emoji.setVisibility(VISIBLE);

                    // 开一个延时消息，控制停止时候把emoji给移除了
                    mHandler.postDelayed(() -> {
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
                    // INVISIBLE still passes the VISIBLE check in showEmoji, so the slot is free
                    // again.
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
        // findViewById returns null when the id is absent from the layout, so the check avoids a
        // crash in that case.
        if (img_voice_anim != null) {
            img_voice_anim.startAnimation();
        }
    }


    /**
     * 刷新座位数据
     *
     * @param liveSeatB 座位数据
     */
    public void updateSeatInfo(LiveSeatB liveSeatB) {
        mLiveSeatB = liveSeatB;
        // An empty seat (null bean or user id 0) gets the free-seat icon, a blank name, a cleared
        // emoji image and a hidden ornament. mOrnamentUrl is kept, but the INVISIBLE state forces
        // a reload for the next occupant.
        if (liveSeatB == null || liveSeatB.getUser_id() == 0) {
            // 清空头像资源
            img_avatar.setImageResource(R.drawable.icon_liveroom_seat_free);
            tv_userName.setText("");
            // 清空装饰数据
            img_emoji.setImageDrawable(null);
            img_ornament.setImageDrawable(null);
            img_ornament.setVisibility(INVISIBLE);
            return;
        }

        // Unlike SeatView, the small avatar URL is passed without an empty check, and no 100x100
        // fallback is written back to the bean.
        mImagePresenter.displayImageWithCacheable(liveSeatB.getAvatar_small_url(), img_avatar); //显示头像小图
        tv_userName.setText(liveSeatB.getNickname());
        if (TextUtils.isEmpty(liveSeatB.ornament_dynamic_image_url)) {
            img_ornament.setVisibility(INVISIBLE);
        } else if (!TextUtils.isEmpty(liveSeatB.ornament_dynamic_image_url) && (img_ornament.getVisibility() != VISIBLE || !liveSeatB.ornament_dynamic_image_url.equals(mOrnamentUrl))) {
            GifControl.displayGif(liveSeatB.ornament_dynamic_image_url, img_ornament);
            img_ornament.setVisibility(VISIBLE);
            mOrnamentUrl = liveSeatB.ornament_dynamic_image_url;
        }
    }

    /**
     * Called with the seat and its result image id once the game animation reaches its result
     * tick.
     */
    public interface OnGameResultListener {
        void gameEmojiResult(LiveSeatB type, int[] ziYuan);
    }

    public interface OnSeatClickListener {
        void seatClick(LiveSeatB liveSeatB);
    }
}

/*
 * Binds chat-room seats to grid cells. An empty seat shows a closed or free icon. An occupied seat
 * shows its name, avatar, optional ornament and optional emoji. Game emojis ("mora", "dice",
 * "pumping_number", "flipcoin") play a frame animation, swap in a result image partway through a
 * 5-second CountDownTimer, and report it to OnGameResultListener. Other emoji codes play a GIF for
 * the seat's gif duration. Both paths clear the seat's code afterwards, so the next bind hides the
 * emoji. Binds that carry payloads also start the SpreadView animation.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.app.chatRoom.manage.ChanneManager;
import com.app.chatRoom.widget.SpreadView;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.utils.GifHelper;
import com.app.views.CircleImageView;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SeatGridAdapter extends BaseRecyclerAdapter<LiveSeatB> {


    /**
     * Told which result image a seat's game emoji landed on, once that image is shown.
     */
    private OnGameResultListener mOnGameResultListener;
    /**
     * Holds the timer most recently started by showEmoji.
     */
    private CountDownTimer timer;
    private Context mContext;
    /**
     * Bound to the looper of the thread that builds the adapter; it runs the delayed hide of GIF
     * emojis.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Running game-emoji timers keyed by seat id. Each entry is added when its timer starts and
     * removed in onFinish.
     */
    private SparseArray<CountDownTimer> timerHashMap = new SparseArray<>();
    private ImagePresenter imagePresenter = new ImagePresenter(R.drawable.img_load_default);
    private ChanneManager mManager;

    public SeatGridAdapter(Context context, List<LiveSeatB> datas, @LayoutRes int layoutId) {
        super(context, datas, layoutId);
        this.mContext = context;
        // The result images for each game come from integer arrays in resources, and a seat's
        // first random value picks the entry.
        arrays_mora = BaseUtils.getIntArray(context, R.array.arrays_mora);
        arrays_arrays_dice = BaseUtils.getIntArray(context, R.array.arrays_dice);
        arrays_sequence = BaseUtils.getIntArray(context, R.array.arrays_sequence);
        arrays_coins = BaseUtils.getIntArray(context, R.array.arrays_conis);
        mManager = ChanneManager.getInstance(context);
    }

    private final int[] arrays_mora;
    private final int[] arrays_arrays_dice;
    private final int[] arrays_sequence;
    private final int[] arrays_coins;


    @Override
    public void fillData(final RecyclerViewHolder helper, int position) {
        final LiveSeatB seat = getItem(position);
        GifImageView mImageOrnament = helper.getView(R.id.img_ornament);
        final GifImageView mImageEmoji = helper.getView(R.id.img_emoji);
        CircleImageView mImageHead = helper.getView(R.id.img_avatar);
        ImageView mImageStatus = helper.getView(R.id.img_status);
        TextView mTextName = helper.getView(R.id.tv_name);
        // The status icon is hidden for seats where isMicrophone is true. A closed empty seat
        // hides it as well, further down.
        if (seat.isMicrophone()) {
            mImageStatus.setVisibility(View.GONE);
        } else {
            mImageStatus.setVisibility(View.VISIBLE);
        }

        // A user id of 0 marks an empty seat, which gets a fixed icon and no ornament, emoji or
        // name.
        if (seat.getUser_id() == 0) {
            if (seat.isClose()) {
                mImageHead.setImageResource(R.drawable.icon_liveroom_seat_close);
                mImageStatus.setVisibility(View.GONE);
            } else {
                mImageHead.setImageResource(R.drawable.icon_liveroom_seat_free);
            }
            mImageOrnament.setVisibility(View.GONE);
            mImageEmoji.setVisibility(View.GONE);
            mTextName.setText("");
        } else {
            // On every bind of the local user's own seat, if it has the microphone and micEnable
            // allows this user, the RTC client role is set to 1.
            if(mManager.getChannleData().isMySeat(seat)){
                if(seat.isMicrophone()&&mManager.getChannleData().micEnable(seat.getUser_id())){
                    mManager.getRtcManager().setClientRole(1);
                }
            }
            mTextName.setText(seat.getNickname());
            // The 100x100 avatar is preferred, and the small avatar is used only when that URL is
            // empty.
            if (!TextUtils.isEmpty(seat.getAvatar_100x100_url())) {
                imagePresenter.displayImageWithCacheable(seat.getAvatar_100x100_url(), mImageHead);
            } else if (!TextUtils.isEmpty(seat.getAvatar_small_url())) {
                imagePresenter.displayImageWithCacheable(seat.getAvatar_small_url(), mImageHead);
            }


            // A visible ornament with the same URL is not loaded again. URLs ending in .gif go
            // through GifHelper, and all others go through ImagePresenter.
            if (!TextUtils.isEmpty(seat.ornament_dynamic_image_url) && (mImageOrnament.getVisibility() != View.VISIBLE
                    || !seat.ornament_dynamic_image_url.equals(mImageOrnament.getTag(R.id.img_seat_ornament)))) {
                mImageOrnament.setTag(R.id.img_seat_ornament, seat.ornament_dynamic_image_url);
                if (seat.ornament_dynamic_image_url.endsWith(".gif")) {
                    mImageOrnament.setVisibility(View.VISIBLE);
                    GifHelper.displayImage(seat.ornament_dynamic_image_url,mImageOrnament, null);
                } else {
                    mImageOrnament.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageWithCacheable(seat.ornament_dynamic_image_url, mImageOrnament);
                }
            } else if (TextUtils.isEmpty(seat.ornament_dynamic_image_url)) {
                mImageOrnament.setImageDrawable(null);
                mImageOrnament.setVisibility(View.INVISIBLE);
            }
            // The emoji is only started while the view is not visible, so rebinds during a running
            // emoji do not restart it.
            if (!TextUtils.isEmpty(seat.getCode())) {
                if (mImageEmoji.getVisibility() != View.VISIBLE) {
                    if (seat.isGameEmoji()) {
                        showEmoji(mImageEmoji, seat);
                    } else {
                        // After the GIF loads, it stays visible for gifDuration seconds (1.5 gives
                        // 1500 ms), then is cleared along with the seat's code. A failed load does
                        // nothing, so the code stays set and the next bind tries again.
                        GifHelper.displayImage(seat.gifPicUrl,mImageEmoji, new GifHelper.GifLoadListener() {
                            @Override
                            public void loadSuccess(GifDrawable gifDrawable) {
                                mImageEmoji.setVisibility(View.VISIBLE);
                                mHandler.postDelayed(() -> {
                                            mImageEmoji.setImageDrawable(null);
                                            mImageEmoji.setVisibility(View.GONE);
                                            seat.setCode("");
                                        }
                                        , (long) (seat.getGifDuration() * 1000));
                            }

                            @Override
                            public void loadFaild() {
                            }
                        });
                    }
                }

            } else {
                mImageEmoji.setImageDrawable(null);
                mImageEmoji.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plays the frame animation for a game code and schedules the result image and the cleanup. An
     * unrecognised code leaves animationDrawable null, so nothing is shown.
     */
    private void showEmoji(GifImageView imageView, LiveSeatB seat) {
        MLog.d("ljx", "showEmoji");
        AnimationDrawable animationDrawable = null;
        int resultRes = -1;
        if (seat.getCode().equals("mora")) {
            animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_mora);
            // The first value of getRandomArrays picks the result image: [2] gives arrays_mora[2].
            resultRes = arrays_mora[seat.getRandomArrays()[0]];
        } else if (seat.getCode().equals("dice")) {
            animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_dice);
            resultRes = arrays_arrays_dice[seat.getRandomArrays()[0]];
        } else if (seat.getCode().equals("pumping_number")) {
            animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_sequence);
            resultRes = arrays_sequence[seat.getRandomArrays()[0]];
        } else if (seat.getCode().equals("flipcoin")) {
            animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_coins);
            resultRes = arrays_coins[seat.getRandomArrays()[0]];
        }
        if (animationDrawable != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(animationDrawable);
            animationDrawable.start();
            final AnimationDrawable finalAnimationDrawable = animationDrawable;
            final int finalResultRes = resultRes;
            // The timer lasts 5000 ms and ticks every 500 ms.
            timer =  new CountDownTimer(5000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The result replaces the animation on the tick whose remaining time is
                    // 3000–3499 ms (3200 / 500 = 6), about 1.5 s after the start. A resultRes of
                    // -1 skips the image but is still reported.
                    if (millisUntilFinished / 500 == 6) {
                        finalAnimationDrawable.stop();
                        if (finalResultRes > -1) {
                            imageView.setImageResource(finalResultRes);
                        }
                        if (mOnGameResultListener != null) {
                            MLog.d("ljx", "showGameResultPic");
                            mOnGameResultListener.showGameResultPic(seat, new int[]{finalResultRes});
                        }
                    }
                }
                @Override
                public void onFinish() {
                    imageView.setImageDrawable(null);
                    seat.setCode("");
                    seat.setBySelf(false);
                    seat.setRandomArrays(null);
                    timerHashMap.remove(seat.getId());
                    // cancel this seat's own timer, not the most recently started one
                    cancel();
                    imageView.setVisibility(View.GONE);
                }
            }.start();
            // Stored by seat id so that a running timer can be found per seat.
            timerHashMap.put(seat.getId(), timer);
        }
    }


    public void setOnGameResultListener(OnGameResultListener gameResultListener) {
        this.mOnGameResultListener = gameResultListener;
    }

    public void notifyItemChanged(String code, boolean visibility) {

    }

    public interface OnGameResultListener {
        void showGameResultPic(LiveSeatB seat, int[] resultRes);
    }

    /**
     * Payloads are not inspected. Any non-empty payload list starts the seat's SpreadView
     * animation after the normal bind by the superclass.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if(payloads.size()>0){
            SpreadView spreadView =  holder.getView(R.id.img_voice_amin);
            spreadView.startAnimation();
        }
    }
}

/*
 * Draws one chat-room seat: the avatar, an animated ornament, a voice ripple and a short-lived
 * emoji overlay. updateSeatInfo stores the current LiveSeatB and refreshes the avatar and
 * ornament, and clicks forward that stored seat to OnSeatClickListener. showEmoji either plays a
 * game animation or shows a GIF. A game animation settles on a result image picked through
 * resource arrays and is reported to OnGameResultListener; a GIF is hidden after the seat's
 * duration. Running game timers stay in timerHashMap under the seat id until they finish.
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

public class ChatSeatView extends RelativeLayout {

	private Context mContext;
	/**
	 * These resource-loaded arrays hold drawable ids and are indexed by the seat's first random
	 * value to pick each game's result image.
	 */
	private int[] arrays_mora;
	private int[] arrays_arrays_dice;
	private int[] arrays_sequence;
	private SpreadView img_voice_anim;
	private GifImageView img_emoji, img_ornament;
	private CircleImageView img_avatar;
	private Handler mHandler;
	private SparseArray<CountDownTimer> timerHashMap;
	private CountDownTimer timer;
	private OnGameResultListener mOnGameResultListener;
	private LiveSeatB mLiveSeatB;
	private ImagePresenter mImagePresenter;
	private OnSeatClickListener mSeatClickListener;
	private int[] arrays_coins;
	private String mOrnamentUrl;

	public ChatSeatView(Context context) {
		super(context);
		initView(context);
	}

	private void onSeatClick(View view) {
		if (mSeatClickListener != null) {
			mSeatClickListener.seatClick(mLiveSeatB);
		}
	}

	private void initView(Context context) {
		timerHashMap = new SparseArray<CountDownTimer>();
		mContext = context;
		mImagePresenter = new ImagePresenter(R.drawable.img_load_default);
		LayoutInflater.from(context).inflate(R.layout.layout_live_seat_view, this);
		img_emoji = (GifImageView) findViewById(R.id.img_emoji);
		img_ornament = (GifImageView) findViewById(R.id.img_ornament);
		img_avatar = (CircleImageView) findViewById(R.id.img_avatar);
		img_voice_anim = (SpreadView) findViewById(R.id.img_voice_anim);
		// Delayed GIF hides are posted to the looper of the thread that builds the view.
		mHandler = new Handler(Looper.myLooper());
		arrays_mora = BaseUtils.getIntArray(context, R.array.arrays_mora);
		arrays_arrays_dice = BaseUtils.getIntArray(context, R.array.arrays_dice);
		arrays_sequence = BaseUtils.getIntArray(context, R.array.arrays_sequence);
		arrays_coins = BaseUtils.getIntArray(context, R.array.arrays_conis);
		setOnClickListener(view -> onSeatClick(view));

	}

	private void showGameEmoji(final LiveSeatB seat, final GifImageView img_emoji) {
		AnimationDrawable emojiDrawable = null;
		img_emoji.setVisibility(View.VISIBLE);
		int result = -1;
		// The seat code picks the game; for example, code dice with random values {2} plays
		// anim_dice and ends on arrays_dice[2]. An unknown code leaves the drawable null, so no
		// animation or timer starts.
		if (seat.getCode().equals("mora")) {
			emojiDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_mora);
			result = arrays_mora[seat.getRandomArrays()[0]];

		} else if (seat.getCode().equals("dice")) {
			emojiDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_dice);
			result = arrays_arrays_dice[seat.getRandomArrays()[0]];

		} else if (seat.getCode().equals("pumping_number")) {
			emojiDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_sequence);
			result = arrays_sequence[seat.getRandomArrays()[0]];
		} else if (seat.getCode().equals("flipcoin")) {
			emojiDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_coins);
			result = arrays_coins[seat.getRandomArrays()[0]];
		}

		if (emojiDrawable != null) {
			img_emoji.setVisibility(View.VISIBLE);
			img_emoji.setImageDrawable(emojiDrawable);
			emojiDrawable.start();
			final AnimationDrawable finalEmojiDrawable = emojiDrawable;
			final int finalResult = result;
			// Runs for 4.5 s with 500 ms ticks. The tick whose remaining time integer-divides by
			// 500 to 6, meaning 3000 to 3499 ms left, stops the animation, shows the result image
			// and reports it.
			timer = new CountDownTimer(4500, 500) {
				@Override
				public void onTick(long millisUntilFinished) {
					if ((millisUntilFinished / 500) == 6) {
						finalEmojiDrawable.stop();
						if (finalResult > -1) img_emoji.setImageResource(finalResult);
						if (mOnGameResultListener != null) {
							MLog.d("ljx", "showGameResultPic");
							mOnGameResultListener.gameEmojiResult(seat, new int[]{finalResult});
						}
					}
				}

				@Override
				public void onFinish() {
					img_emoji.setImageDrawable(null);
					// Clearing the code, bySelf and the random values stops the same seat object
					// from replaying the game, since showEmoji returns early on an empty code.
					seat.setCode("");
					seat.setBySelf(false);
					seat.setRandomArrays(null);
					timerHashMap.remove(seat.getId());
					timer.cancel();
					// Setting GONE releases the VISIBLE guard in showEmoji, so the next emoji can
					// play.
					img_emoji.setVisibility(GONE);
				}
			}.start();
			timerHashMap.put(seat.getId(), timer);
		}
	}

	public void setOnGameResultListener(OnGameResultListener mOnGameResultListener) {
		this.mOnGameResultListener = mOnGameResultListener;
	}

	public void setSeatClickListener(OnSeatClickListener mSeatClickListener) {
		this.mSeatClickListener = mSeatClickListener;
	}

	public void showEmoji(final LiveSeatB seat) {
		if (TextUtils.isEmpty(seat.getCode())) return;
		// Ignored while an overlay is still visible, so a new emoji never interrupts the current
		// one.
		if (img_emoji.getVisibility() == View.VISIBLE) return;
		if (seat.isGameEmoji()) {
			showGameEmoji(seat, img_emoji);
		} else {
			GifHelper.displayImage(seat.getGifPicUrl(), img_emoji, new GifHelper.GifLoadListener() {
				@Override
				public void loadFaild() {

				}

				@Override
				public void loadSuccess(GifDrawable resource) {
					img_emoji.setVisibility(View.VISIBLE);
					// The GIF is hidden after getGifDuration seconds, so 2.5 becomes 2500 ms; a
					// failed load shows nothing and schedules no hide.
					mHandler.postDelayed(() -> hideEmoji(), (long) (seat.getGifDuration() * 1000.0f));
				}

				private void hideEmoji() {
					img_emoji.setImageDrawable(null);
					img_emoji.setVisibility(INVISIBLE);
				}
			});
		}
	}

	public void startVoice() {
		if (img_voice_anim != null) {
			img_voice_anim.startAnimation();
		}
	}

	public void updateSeatInfo(LiveSeatB seatInfo) {
		mLiveSeatB = seatInfo;
		// A null seat or a user id of 0 means a free seat: the free icon replaces the avatar and
		// the overlays are cleared.
		if (seatInfo == null || seatInfo.getUser_id() == 0) {
			//座位变成空闲
			img_avatar.setImageResource(R.drawable.icon_liveroom_seat_free);
			img_emoji.setImageDrawable(null);
			img_ornament.setImageDrawable(null);
			img_ornament.setVisibility(INVISIBLE);
			// Forgetting the URL makes the next occupant's ornament load even if it matches.
			mOrnamentUrl = null;
		} else {
			if (!TextUtils.isEmpty(seatInfo.getAvatar_small_url())) {
				mImagePresenter.displayImageWithCacheable(seatInfo.getAvatar_small_url(), img_avatar);
				// A missing large avatar falls back to the small URL, which is written back into
				// the seat object.
				if (TextUtils.isEmpty(seatInfo.getAvatar_100x100_url())) {
					seatInfo.setAvatar_100x100_url(seatInfo.getAvatar_small_url());
				}
			}
			if (TextUtils.isEmpty(seatInfo.ornament_dynamic_image_url)) {
				img_ornament.setVisibility(INVISIBLE);
				mOrnamentUrl = null;
			} else if (!TextUtils.isEmpty(seatInfo.ornament_dynamic_image_url) && (img_ornament.getVisibility() != View.VISIBLE || !seatInfo.ornament_dynamic_image_url.equals(mOrnamentUrl))) {
				GifControl.displayGif(seatInfo.ornament_dynamic_image_url, img_ornament);
				img_ornament.setVisibility(VISIBLE);
				mOrnamentUrl = seatInfo.ornament_dynamic_image_url;
			}
		}
	}


	public ChatSeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ChatSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public interface OnGameResultListener {
		void gameEmojiResult(LiveSeatB seat, int[] randomInts);
	}

	public interface OnSeatClickListener {
		void seatClick(LiveSeatB liveSeatB);
	}

}

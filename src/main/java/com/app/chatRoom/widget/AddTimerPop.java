/*
 * Shows a bottom popup with up to three call gifts for one receiver, along with the remaining call
 * time in minutes. When entry is 1 it offers video gifts; otherwise it offers voice gifts.
 * TimerGiftAdapter draws the gifts in a three-column grid and writes the tapped position into the
 * outer lastPosition field, which both the send button and the hint text read. Sending dismisses
 * the popup and passes the chosen GiftB to IAddTimerListener. With isAnchorShow set, the title and
 * hint invite the other side to a call; without it, they offer to extend the current call.
 */
package com.app.chatRoom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.listener.IAddTimerListener;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.ImagePresenter;
import com.example.agoralib.R;

import java.util.ArrayList;
import java.util.List;

public class AddTimerPop {

	private PopupWindow popupWindow;
	private View contentView;
	/**
	 * A value of 1 selects video gifts and video texts; any other value selects voice.
	 */
	private int entry = 0;
	private List<GiftB> giftInfos;
	private IAddTimerListener listener;
	private boolean isAnchorShow = false;
	/**
	 * Index of the tapped gift, shared with the adapter; -1 means nothing has been chosen yet, and
	 * sending is refused.
	 */
	private int lastPosition = -1;
	private TextView tv_hint,tv_title;

	public AddTimerPop(final int receiver_id, final Context context, int remain_duration, final IAddTimerListener listener,int entry) {
		this.entry = entry;
		if(entry == 1){
			giftInfos = FRuntimeData.getInstance().getCallerGiftInfo(receiver_id).getVideo_gifts();
		}else{
			giftInfos= FRuntimeData.getInstance().getCallerGiftInfo(receiver_id).getVoice_gifts();
		}
		// A missing gift list becomes an empty list, so the adapter and the send handler can size
		// and iterate it without null checks.
		if (giftInfos == null) {
			giftInfos = new ArrayList<GiftB>();
		}
		this.listener = listener;
		contentView = View.inflate(context, R.layout.pop_add_timer, null);
		TextView tv = (TextView) contentView.findViewById(R.id.txt_remain_timer);
		// Seconds are shown as whole minutes by integer division: 150 becomes 2, and anything
		// under 60 shows 0.
		tv.setText((remain_duration / 60) + "分钟");
		RecyclerView recy_view = (RecyclerView) contentView.findViewById(R.id.recy_view);
		final TimerGiftAdapter adapter = new TimerGiftAdapter(context, giftInfos);
		// Three columns, with getItemCount capped at three, keep every shown gift on a single row.
		recy_view.setLayoutManager(new GridLayoutManager(context, 3));
		recy_view.setAdapter(adapter);
		TextView btn_send = (TextView) contentView.findViewById(R.id.btn_send_gift);
		tv_hint =  (TextView) contentView.findViewById(R.id.tv_hint);
		tv_title =  (TextView) contentView.findViewById(R.id.tv_title);

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// A background drawable, here fully transparent, set together with outside-touchable lets
		// a tap outside the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (giftInfos != null && listener != null) {
					// If no gift has been tapped, a toast appears instead; the cast requires the
					// context to be a YWBaseActivity.
					if(lastPosition>=0){
						popupWindow.dismiss();
						listener.addTimerGifts(giftInfos.get((adapter.getLastPosition())));
					}else{
						((YWBaseActivity)context).showToast("未选择礼物");
					}
				}
			}
		});
		// This first call runs with isAnchorShow still false; the six-argument constructor sets
		// the flag afterwards and calls it again.
		setTvTitle();
	}


	public AddTimerPop(int userId, Context context, int remainDuration, IAddTimerListener addTimerListener, int callType, boolean isAnchorShow) {
		this(userId,context,remainDuration,addTimerListener,callType);
		this.isAnchorShow = isAnchorShow;
		setTvTitle();
	}


	/**
	 * Acts only in anchor mode. Any gift after the first, such as position 1 or 2, switches to a
	 * pink prompt about higher-priced gifts; position 0 restores the grey refund notice for the
	 * current call type.
	 */
	private void setTvHint(int lastPosition) {
		if(isAnchorShow){
			if(lastPosition>0){
				tv_hint.setText("送高价礼物对方更快接通哦~");
				tv_hint.setTextColor(Color.parseColor("#FF3D80"));
			}else{
				if(entry == 1){
					tv_hint.setText("对方接受邀请后可开始视频，未接受钻石将退回");
				}else {
					tv_hint.setText("对方接受邀请后可开始语音，未接受钻石将退回");
				}
				tv_hint.setTextColor(Color.parseColor("#969696"));
			}
		}

	}

	/**
	 * Picks the title and hint by mode and entry; the hint is visible only in anchor mode.
	 */
	private void setTvTitle() {
		if(isAnchorShow){
			tv_hint.setVisibility(View.VISIBLE);
			if(entry == 1){
				tv_title.setText("送礼物邀请视频通话");
				tv_hint.setText("对方接受邀请后可开始视频，未接受钻石将退回");
			}else{
				tv_title.setText("送礼物邀请语音通话");
				tv_hint.setText("对方接受邀请后可开始语音，未接受钻石将退回");
			}

		}else{
			tv_hint.setVisibility(View.GONE);
			if(entry == 1){
				tv_title.setText("送礼物增加视频通话时长");
			}else{
				tv_title.setText("送礼物增加语音通话时长");
			}

		}
	}


	/**
	 * Toggles the popup: a visible one is dismissed, and a hidden one is shown full width at the
	 * bottom.
	 */
	public void showOrHide() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	class TimerGiftAdapter extends RecyclerView.Adapter<TimerGiftAdapter.GiftHolder> {

		List<GiftB> gifts;
		Context context;

		private ImagePresenter imagePresenter = new ImagePresenter(0);

		/**
		 * Clears isCheck on every gift, because the GiftB objects come from the shared
		 * FRuntimeData and could still carry a selection from an earlier popup.
		 */
		public TimerGiftAdapter(Context context, List<GiftB> gifts) {
			this.context = context;
			this.gifts = gifts;
			for(GiftB giftB:gifts){
				if(giftB.isCheck)giftB.isCheck = false;
			}
		}

		@Override public int getItemCount() {
			if (gifts.size() > 3) {
				return 3;
			} else {
				return gifts.size();
			}
		}

		public int getLastPosition(){
			return lastPosition;
		}

		/**
		 * Gold-priced gifts get the gold tag and an amber price; every other pay type gets the
		 * diamond tag and a blue price.
		 */
		@Override public void onBindViewHolder(GiftHolder holder, final int position) {
			GiftB gift = gifts.get(position);
			if (!TextUtils.isEmpty(gift.getImage_url())) {
				imagePresenter.displayImageWithCacheable(gift.getImage_url(), holder.giftImage);
			}
			holder.nameText.setText(gift.getName());
			holder.moneyText.setText(gift.getAmount() + "");
			if (gift.getPay_type().equals("gold")) {
				holder.typeImage.setImageResource(R.drawable.img_gift_money_tag);
				holder.moneyText.setTextColor(0xFFFDB100);
			} else {
				holder.typeImage.setImageResource(R.drawable.img_gift_diamond_tag);
				holder.moneyText.setTextColor(0xFF2D8AFB);
			}
			if (gift.isCheck) {
				holder.totalBg.setSelected(true);
			} else {
				holder.totalBg.setSelected(false);
			}
			holder.totalBg.setOnClickListener(new View.OnClickListener() {

				// Single selection: all flags are cleared, the tapped one is set, and the whole
				// list is rebound so the previous cell loses its selected background.
				@Override public void onClick(View v) {
					for(GiftB giftB:gifts){
						if(giftB.isCheck)giftB.isCheck = false;
					}
					lastPosition = position;
					gifts.get(getPop().lastPosition).isCheck = true;
					notifyDataSetChanged();

					setTvHint(lastPosition);

				}
			});
		}

		@Override public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new GiftHolder(LayoutInflater.from(context).inflate(R.layout.item_send_gift, parent, false));
		}

		class GiftHolder extends RecyclerView.ViewHolder {

			ImageView giftImage, typeImage;
			TextView nameText, moneyText;
			View totalBg;

			public GiftHolder(View itemView) {
				super(itemView);
				giftImage = (ImageView) itemView.findViewById(R.id.img_gift);
				nameText = (TextView) itemView.findViewById(R.id.txt_gift_name);
				typeImage = (ImageView) itemView.findViewById(R.id.img_gift_type);
				moneyText = (TextView) itemView.findViewById(R.id.txt_gift_money);
				totalBg = itemView.findViewById(R.id.view_total_bg);
			}
		}

		/**
		 * Returns the enclosing popup; its lastPosition is the same field the click handler has
		 * just assigned.
		 */
		final AddTimerPop getPop() {
			return AddTimerPop.this;
		}
	}
}

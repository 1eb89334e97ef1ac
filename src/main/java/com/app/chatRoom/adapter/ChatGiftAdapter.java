/*
 * Fills a list of chat gifts, where each row shows the gift image, name and price with a gold or
 * diamond icon and a price color taken from the gift's data. Clicking a row hands its position,
 * background view and gift to the GiftListener given at construction, and that listener decides
 * what sending does. Style 1 switches the row to white text on a transparent background.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.roomwidget.GiftListener;
import com.app.chatroomwidget.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;

import java.util.List;

public class ChatGiftAdapter extends BaseAdapter {
	private List<GiftB> list;
	private Context context;
    private GiftListener giftListener;
	private int style;
	private ImagePresenter imagePresenter;
	
	public ChatGiftAdapter(Context context, List<GiftB> list, GiftListener giftListener,int style) {
		this.context = context;
		this.list = list;
		this.style = style;
		this.giftListener = giftListener;
		imagePresenter = new ImagePresenter(0);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null convertView means no row is being reused, so a fresh item_chat_gift layout is
			// inflated; otherwise the old row's views are overwritten below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_gift, null);
		}
		ImageView imgAvatar = ViewHolder.get(convertView, R.id.img_emoji_avatar);
		TextView tvName = ViewHolder.get(convertView, R.id.txt_emoji_name);
		TextView tvPrice = ViewHolder.get(convertView, R.id.tv_gift_price);
		View ivGoldIcon = ViewHolder.get(convertView, R.id.iv_gold_icon);
		final View backView = ViewHolder.get(convertView, R.id.v_back);
		GiftB gift = list.get(position);

		// 是否是礼物币购买的礼物
		if (gift.isGold()){
			ivGoldIcon.setBackgroundResource(R.drawable.img_gold_icon);
		}else {
			ivGoldIcon.setBackgroundResource(R.drawable.img_diamond_icon);
		}

		tvPrice.setText(String.valueOf(gift.getAmount()));

		// 设置价格颜色
		if (!BaseUtils.isEmptyStr(gift.getPay_type())) {

			if (gift.getPay_type().equals("gold")) {
				tvPrice.setTextColor(Color.parseColor("#FFBC26"));
			}else {
				tvPrice.setTextColor(Color.parseColor("#2D8AFB"));
			}
		}




		// A reused row that was hidden for a gift without an image is made visible again here; a
		// row with no image URL is hidden entirely.
		if (!TextUtils.isEmpty(gift.getImage_url())) {
			convertView.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(gift.getImage_url(), imgAvatar);
		}else {
			convertView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(gift.getName())) {
			tvName.setText(gift.getName());
		}

		if (style == 1) {
			tvName.setTextColor(Color.WHITE);
			backView.setBackgroundColor(Color.TRANSPARENT);
		}
		// The listener is replaced on each bind, so the click always reports the gift currently
		// shown at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				giftListener.sendChatGift(position, backView, gift);
			}
		});
		return convertView;
	}

}

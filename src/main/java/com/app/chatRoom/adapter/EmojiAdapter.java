/*
 * Fills a list of room emojis, with each row showing the emoji image and name from an EmojiB.
 * Clicking a row passes its position and emoji to the EmojiListener given at construction, which
 * must be non-null because onClick calls it without a check.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.roomwidget.EmojiListener;
import com.app.chatroomwidget.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.EmojiB;
import com.app.presenter.ImagePresenter;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
	private List<EmojiB> list;
	private Context context;
	private ImagePresenter imagePresenter;

	EmojiListener emojiListener;

	public EmojiAdapter(Context context, List<EmojiB> list,EmojiListener emojiListener) {
		this.context = context;
		this.list = list;
		this.emojiListener = emojiListener;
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
		// Reuses a recycled row when the list offers one; only a null convertView inflates
		// item_room_emoji.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_room_emoji, null);
		}
		ImageView imgAvatar = ViewHolder.get(convertView, R.id.img_emoji_avatar);
		TextView tvName = ViewHolder.get(convertView, R.id.txt_emoji_name);
		final EmojiB emoji = list.get(position);

		// Image and name are set only when present; an empty URL or name leaves the reused views
		// as they were.
		if (!TextUtils.isEmpty(emoji.getImage_url())) {
			imagePresenter.displayImageWithCacheable(emoji.getImage_url(), imgAvatar);
		}

		if (!TextUtils.isEmpty(emoji.getName())) {
			tvName.setText(emoji.getName());
		}

		// Rebound on every getView, so the click reports the emoji now at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emojiListener.sendRoomEmoji(position,emoji);
			}
		});
		
		return convertView;
	}

}

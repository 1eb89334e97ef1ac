/*
 * Drives a home-screen chat strip made of a scrolling barrage of message history and a pinned
 * message card. The constructor binds every child view from the passed layout, initialises the
 * barrage and wires both click targets to the same ChatBarrageClick callback. updata then fills
 * the views from a ChatRoomInfoDetailsP and keeps it, so a later tap on the pinned card can hand
 * it back. releaseView destroys the barrage view when the host no longer needs it.
 */
package com.brirorix.app.oledu.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chatRoom.control.MedalControl;
import com.app.model.protocol.ChatRoomInfoDetailsP;
import com.app.model.protocol.bean.ChatRoomItemMsg;
import com.app.model.protocol.bean.ChatUserInfo;
import com.app.utils.BaseUtils;
import com.app.utils.ImageHelper;
import com.app.views.CircleImageView;
import com.app.widget.barrage.BarrageView;
import com.app.yuewangame.widget.ChatBarrageView;
import com.brirorix.app.oledu.R;

public class HomeChatBarrageControl {
	private View layout_home_chat_top;
	private View layout_empty_chat_top;
	private View layout_top_chat_content;
	private CircleImageView img_avatar;
	private TextView tv_name;
	private ImageView img_level;
	private LinearLayout mLayout_medals;
	private TextView tv_content;
	private ChatBarrageView mChatBarrageView;
	/**
	 * Details from the last updata call. This is null until the first call, so a tap on the pinned
	 * card before then reports null.
	 */
	private ChatRoomInfoDetailsP detailsP;

	// 是否已经初始化过弹幕控件
	private boolean isInitBarrageView = false;

	private ChatBarrageClick barrageClick;
	private Context mContext;

	/**
	 * view must be the inflated layout that holds every id below. If an id is missing, its field
	 * stays null and the init call or the listener setup throws.
	 */
	public HomeChatBarrageControl(View view, final Context context, final ChatBarrageClick chatBarrageClick) {
		this.mContext = context;
		isInitBarrageView = false;
		layout_home_chat_top = (View)view.findViewById(R.id.layout_home_chat_top);
		layout_empty_chat_top = (View)view.findViewById(R.id.layout_empty_chat_top);
		layout_top_chat_content = (View)view.findViewById(R.id.layout_top_chat_content);
		mChatBarrageView = (ChatBarrageView)view.findViewById(R.id.chatBarrageView);
		img_avatar = (CircleImageView)view.findViewById(R.id.img_hot_chat_avatar);
		tv_name = (TextView)view.findViewById(R.id.tv_chat_top_userName);
		img_level = (ImageView)view.findViewById(R.id.img_hot_chat_level);
		mLayout_medals = (LinearLayout)view.findViewById(R.id.layout_chat_top_user_madals);
		tv_content = (TextView)view.findViewById(R.id.tv_top_chat_room_msg_content);
		mChatBarrageView.init(mContext);
		// 点击置顶消息
		layout_home_chat_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chatBarrageClick.clickTop(detailsP);
			}
		});

		// 点弹幕
		mChatBarrageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the barrage always reports null rather than the stored details, so this
				// path passes no room details to the receiver.
				chatBarrageClick.clickTop(null);
			}
		});
	}

	/** 释放弹幕控件占用的资源 */
	public void releaseView() {
		BarrageView barrageView = mChatBarrageView;
		if (barrageView != null) {
			barrageView.destroy();
		}
	}

	/**
	 * detailsP must not be null, because it is read right away. A null history list leaves the
	 * barrage untouched.
	 */
	public void updata(ChatRoomInfoDetailsP detailsP) {
		this.detailsP = detailsP;
		if (detailsP.getHistories() != null) {
			mChatBarrageView.setData(detailsP.getHistories());
		}

		ChatRoomItemMsg top = detailsP.getTop();
		// A pinned message without user info is treated like no pinned message: the empty
		// placeholder and the small background are shown instead.
		if (top == null || top.getUser_info() == null) {
			layout_empty_chat_top.setVisibility(View.VISIBLE);
			layout_top_chat_content.setVisibility(View.GONE);
			layout_home_chat_top.setBackgroundResource(R.drawable.img_home_msg_top_bg_small);
		} else {
			layout_empty_chat_top.setVisibility(View.GONE);
			layout_top_chat_content.setVisibility(View.VISIBLE);
			layout_home_chat_top.setBackgroundResource(R.drawable.img_home_msg_top_bg_big);
			ChatUserInfo info = top.getUser_info();
			// An empty avatar or level URL skips loading, which leaves whatever image the view
			// held before.
			if (!TextUtils.isEmpty(info.getAvatar_small_url())) {
				ImageHelper.getInstance(mContext).displayImage(info.getAvatar_small_url(), img_avatar);
			}
			if (!TextUtils.isEmpty(info.getSegment_image_small_url())) {
				ImageHelper.getInstance(mContext).displayImage(info.getSegment_image_small_url(), img_level);
			}

			// Medal images are added only when the list is non-empty.
			if (!BaseUtils.isEmptyList(info.getMedal_image_urls())) {
				MedalControl.addImageWithSize(mContext, mLayout_medals, info.getMedal_image_urls(), 11);
			}

			tv_content.setText(top.getContent());
			tv_name.setText(info.getNickname());
		}

	}

	public interface ChatBarrageClick {
		void clickTop(ChatRoomInfoDetailsP p);
	}
}

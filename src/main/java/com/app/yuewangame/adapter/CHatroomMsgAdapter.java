/*
 * Renders chat-room messages in a RecyclerView, using one row layout for messages this device sent
 * and another for everything else. Each row is filled from the JSON sender profile carried in the
 * message's "user_info" attribute: avatar, nickname, text or sticker image, level badge, medals,
 * text colour and an animated ornament. addMsg appends to the same list the caller passed in, so
 * caller and adapter share one list. clearHolder blanks a recycled row whenever that profile is
 * missing, null or not valid JSON.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.control.MedalControl;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.ChatUserInfo;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.utils.GifHelper;
import com.app.utils.ImageHelper;
import com.app.views.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.brirorix.app.oledu.R;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CHatroomMsgAdapter extends RecyclerView.Adapter<CHatroomMsgAdapter.MsgHolder> {

    /**
     * Held by reference, not copied, so changes the owner makes to this list show up here; within
     * this class only addMsg tells the RecyclerView about a change.
     */
    private List<EMMessage> mMessageList;
    private ImagePresenter mImagePresenter;
    private Context mContext;


    public CHatroomMsgAdapter(Context context, List<EMMessage> messageList) {
        mContext = context;
        mMessageList = messageList;
        mImagePresenter = new ImagePresenter(-1);
    }

    /**
     * Signals one insertion at the new last index rather than a full refresh; e.g. a list of 4
     * grows to 5 and only position 4 is bound.
     */
    public void addMsg(final EMMessage message) {
        mMessageList.add(message);
        notifyItemInserted(mMessageList.size() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return mMessageList == null ? 0 : mMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for messages whose direction is SEND and 2 for every other message;
        // onCreateViewHolder turns these numbers into the send and receive layouts.
        return mMessageList.get(position).direct() == EMMessage.Direct.SEND ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull MsgHolder holder, int position) {
        EMMessage message = mMessageList.get(position);

        // All sender details come from the JSON in the "user_info" attribute; a message without it
        // is shown with the row cleared.
        String infor = message.getStringAttribute("user_info", "");
        if (TextUtils.isEmpty(infor)) {
            clearHolder(holder);
            return;
        }
        try {
            ChatUserInfo chatUser = new Gson().fromJson(infor, ChatUserInfo.class);
            if (chatUser != null) {
                // The listener is set on every bind so a recycled avatar always opens the current
                // sender; user ids of 1 or below do nothing when tapped.
                holder.img_avatar.setOnClickListener(view -> {
                    UserForm form = new UserForm();
                    form.user_id = chatUser.getUser_id();
                    if (form.user_id > 1) {
                        BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
                    }

                });
                String url = RuntimeData.getInstance().getURL(chatUser.getAvatar_small_url());
                ImageHelper.bindImageUrl(mContext, url, holder.img_avatar);
                holder.tv_name.setText(chatUser.getNickname());
                // Requires a text body: any other body type throws ClassCastException here, which
                // the JsonSyntaxException handler below does not catch.
                String msg = ((EMTextMessageBody) message.getBody()).getMessage();
                holder.tv_content.setText(msg);
                // A missing content_type defaults to "text/plain", so the sticker image replaces
                // the text only when the message carries image_small_url and also declares some
                // other content type.
                String type = message.getStringAttribute("content_type", "text/plain");
                String emoji = message.getStringAttribute("image_small_url", "");
                if (!TextUtils.isEmpty(emoji) && !"text/plain".equals(type)) {
                    String url_emoji = RuntimeData.getInstance().getURL(message.getStringAttribute("image_small_url", ""));
                    ImageHelper.bindImageUrl(mContext, url_emoji, holder.img_emoji);
                    holder.tv_content.setVisibility(View.GONE);
                    holder.img_emoji.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.img_emoji.setVisibility(View.GONE);
                }
                // Each optional decoration sets visibility in both branches because holders are
                // reused; without the GONE branch a badge from an earlier row would stay visible.
                if (!TextUtils.isEmpty(chatUser.getSegment_image_small_url())) {
                    String ss = RuntimeData.getInstance().getURL(chatUser.getSegment_image_small_url());
                    ImageHelper.bindImageUrl(mContext, ss, holder.img_level);
                    holder.img_level.setVisibility(View.VISIBLE);
                } else {
                    holder.img_level.setVisibility(View.GONE);
                }
                if (!BaseUtils.isEmptyList(chatUser.getMedal_image_urls())) {
                    MedalControl.addImageWithSize(mContext, holder.ll_medals, chatUser.getMedal_image_urls(), 18);
                    holder.ll_medals.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_medals.setVisibility(View.GONE);
                }
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // e.g. "#12"; that case and an empty colour both fall back to opaque grey
                // 0xff666666.
                if (!TextUtils.isEmpty(chatUser.getContent_color())) {
                    try {
                        holder.tv_content.setTextColor(Color.parseColor(chatUser.getContent_color()));
                    } catch (IllegalArgumentException e) {
                        holder.tv_content.setTextColor(0xff666666);
                    }
                } else {
                    holder.tv_content.setTextColor(0xff666666);
                }
                if (!TextUtils.isEmpty(chatUser.getOrnament_dynamic_image_url())) {
                    // Unlike the other images, this URL goes to GifHelper as given, without
                    // passing through RuntimeData.getURL.
                    GifHelper.displayImage(chatUser.getOrnament_dynamic_image_url(), holder.img_ornament, null);
                    holder.img_ornament.setVisibility(View.VISIBLE);
                } else {
                    holder.img_ornament.setVisibility(View.GONE);
                }
            } else {
                clearHolder(holder);
            }
        } catch (JsonSyntaxException e) {
            clearHolder(holder);
            return;
        }
    }


    /**
     * Drops the avatar click listener and image, empties both texts, and resets visibility to
     * plain-text mode with every decoration hidden, so a recycled row shows nothing from its
     * previous message.
     */
    private void clearHolder(MsgHolder holder) {
        holder.img_avatar.setOnClickListener(null);
        holder.img_avatar.setImageDrawable(null);
        holder.tv_name.setText("");
        holder.tv_content.setText("");
        holder.tv_content.setVisibility(View.VISIBLE);
        holder.img_emoji.setVisibility(View.GONE);
        holder.img_level.setVisibility(View.GONE);
        holder.ll_medals.setVisibility(View.GONE);
        holder.img_ornament.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public MsgHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // viewType 1 inflates the send layout; any other value, including 2, inflates the receive
        // layout. Passing false lets the RecyclerView attach the row itself.
        if (viewType == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(com.brirorix.app.oledu.R.layout.item_chat_room_info_send, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(com.brirorix.app.oledu.R.layout.item_chat_room_info_receive, viewGroup, false);
        }
        return new MsgHolder(view);
    }


    /**
     * Both row layouts must contain every id looked up here; tv_content is found through the
     * com.app.hx R class while the other views use the app's own R.
     */
    public class MsgHolder extends RecyclerView.ViewHolder {
        private CircleImageView img_avatar;
        private LinearLayout ll_medals;
        private TextView tv_content, tv_name;
        private GifImageView img_emoji, img_ornament;
        private ImageView img_level;

        public MsgHolder(@NonNull View itemView) {
            super(itemView);
            ll_medals = itemView.findViewById(com.brirorix.app.oledu.R.id.ll_medals);
            img_avatar = itemView.findViewById(com.brirorix.app.oledu.R.id.img_avatar);
            img_level = itemView.findViewById(com.brirorix.app.oledu.R.id.img_level);
            tv_name = itemView.findViewById(com.brirorix.app.oledu.R.id.tv_nickname);
            tv_content = itemView.findViewById(com.app.hx.R.id.tv_content);
            img_emoji = itemView.findViewById(com.brirorix.app.oledu.R.id.img_emoji);
            img_ornament = itemView.findViewById(com.brirorix.app.oledu.R.id.img_ornament);
        }
    }

}

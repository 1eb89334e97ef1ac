/*
 * Shows home-page chat messages as a barrage of moving items, built on BarrageView. init sets the
 * scroll options and builds an adapter that inflates one item layout per message and binds it
 * through ChatHolder. The adapter is attached with post, and setData adds messages after a 200 ms
 * delay. init must therefore run before setData, or the delayed add finds a null adapter.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.ChatRoomItemMsg;
import com.app.model.protocol.bean.ChatUserInfo;
import com.app.utils.ImageHelper;
import com.app.views.CircleImageView;
import com.app.widget.barrage.BarrageAdapter;
import com.app.widget.barrage.BarrageView;
import com.brirorix.app.oledu.R;

import java.util.List;

/**
 * 首页的聊天消息弹幕
 */
public class ChatBarrageView extends BarrageView {
    private Context mContext;
    private BarrageAdapter<ChatRoomItemMsg> mAdapter;

    public ChatBarrageView(Context context) {
        this(context, null);
    }

    public ChatBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChatBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context){
        this.mContext = context;
        Options options = new Options()//
                .setGravity(1)//
                .setInterval(50)//
                .setSpeed(200, 10)//
                .setModel(2)//
                .setRepeat(-1)//
                .setClick(false);//
        setOptions(options);
        // The adapter starts with a null data list. Every message uses the same item layout, so
        // viewType plays no part in creating holders.
        this.mAdapter = new BarrageAdapter<ChatRoomItemMsg>(null, mContext) {

            @Override
            protected BarrageViewHolder<ChatRoomItemMsg> onCreateViewHolder(View view, int viewType) {
                return new ChatHolder(view);
            }

            @Override
            public int getItemLayout(ChatRoomItemMsg chatRoomItemMsg) {
                return R.layout.item_home_chat_barrage;
            }

        };
        // Attaching is deferred to the view's message queue, so it runs after init returns rather
        // than inside it.
        post(new Runnable() {
            @Override
            public void run() {
                setAdapter(mAdapter);
            }
        });
    }
    /**
     * Holds one barrage item's avatar, name, level icon and content views, looked up once when the
     * holder is made.
     */
    public class ChatHolder extends BarrageAdapter.BarrageViewHolder<ChatRoomItemMsg> {
        private CircleImageView img_avatar;
        private TextView tv_name, tv_content;
        private ImageView img_level;
        public ChatHolder(View view) {
            super(view);
            img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
            tv_name = (TextView) view.findViewById(com.app.hx.R.id.tv_name);
            img_level = (ImageView) view.findViewById(R.id.img_level);
            tv_content = (TextView) view.findViewById(com.app.hx.R.id.tv_content);

        }

        /**
         * Binding happens only when the message carries user info; with null user info, the views
         * keep whatever they showed before.
         */
        @Override
        protected void onBind(ChatRoomItemMsg chatRoomItemMsg) {

            ChatUserInfo chatUserInfo = chatRoomItemMsg.getUser_info();
            if (chatUserInfo != null) {
                ImageHelper.getInstance(mContext).displayImage(chatUserInfo.getAvatar_small_url(), img_avatar);
                // The content is prefixed with a colon and a tab so it reads on from the name, for
                // example a name of "Tom" followed by ":\tHello".
                tv_content.setText(":\t" + chatRoomItemMsg.getContent());
                tv_name.setText(chatUserInfo.getNickname());
                // A non-empty colour string tints both the name and the content. Color.parseColor
                // throws IllegalArgumentException for a string it cannot parse.
                if (!TextUtils.isEmpty(chatUserInfo.getContent_color())) {
                    tv_name.setTextColor(Color.parseColor(chatUserInfo.getContent_color()));
                    tv_content.setTextColor(Color.parseColor(chatUserInfo.getContent_color()));
                }
                // The level icon is shown only when a segment image URL exists; otherwise it is
                // set to GONE and takes no space.
                if(!TextUtils.isEmpty(chatUserInfo.getSegment_image_small_url())){
                    img_level.setVisibility(VISIBLE);
                    ImageHelper.getInstance(mContext).displayImage(chatUserInfo.getSegment_image_small_url(), img_level);
                }else{
                    img_level.setVisibility(GONE);
                }
            }

        }
    }


    /**
     * If init was called first, its zero-delay post runs before this 200 ms one, so the adapter is
     * attached before the messages are appended to its list.
     */
    public void setData(final List<ChatRoomItemMsg> datas) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.addList(datas);
            }
        }, 200L);


    }


}

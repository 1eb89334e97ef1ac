/*
 * Fills an AdapterView with room emoji choices, each row showing an EmojiB's image and name. A tap
 * is forwarded to the EmojiListener with the row's position and its EmojiB, so callers never need
 * getItem.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.roomwidget.EmojiListener;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.EmojiB;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;

import java.util.List;

public class ChatEmojiAdapter extends BaseAdapter{
    private Context context;
    private List<EmojiB> list;
    private ImagePresenter imagePresenter;

    /**
     * Receives every tap through sendRoomEmoji; it must be non-null or a click throws.
     */
    EmojiListener emojiListener;
    public  ChatEmojiAdapter(Context context,List<EmojiB> list,EmojiListener emojiListener){
        this.context=context;
        this.list=list;
        this.emojiListener=emojiListener;
        imagePresenter=new ImagePresenter(0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            // Inflated with a null parent, so layout parameters on the layout's root are not
            // applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_chat_emoji,null);
        }
        ImageView imageView=ViewHolder.get(convertView,R.id.img_emoji_avatar);
        TextView tv_name=ViewHolder.get(convertView,R.id.txt_emoji_name);
        final EmojiB emojiB=list.get(position);
        // An empty image URL or name leaves that view as it was, which on a recycled row is the
        // previous emoji's content.
        if(!TextUtils.isEmpty(emojiB.getImage_url())){
            imagePresenter.displayImageWithCacheable(emojiB.getImage_url(),imageView);
        }
        if(!TextUtils.isEmpty(emojiB.getName())){
            tv_name.setText(emojiB.getName());
        }
        // The listener is replaced on each bind and captures this row's final position and EmojiB.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiListener.sendRoomEmoji(position,emojiB);
            }
        });
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}

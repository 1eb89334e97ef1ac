/*
 * Feeds a ListView-style widget with friend rows built from UserSimpleB, each showing an avatar, a
 * nickname and a monologue. The select field switches between two modes. A value of -2 hides the
 * selection icon and shows a give button on every row. Any other value shows the icon and marks
 * only the row whose position equals select. Tapping a row's content stores its position in select
 * and rebinds the list, while tapping give passes the position to the onGiveClickListener if one
 * is set. Row views are reused through a ViewHolder stored as each row view's tag.
 */
package com.brirorix.app.oledu.decorationmall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.brirorix.app.oledu.R;

import java.util.List;

/**
 * The list is held by reference, and getCount reads its size directly, so it must be non-null
 * before the widget asks for rows.
 */
public class MyFriendListAdapter extends BaseAdapter {   private List<UserSimpleB> userSimpleBList;
    private Context context;
    private ImagePresenter imagePresenter;
    /**
     * -1 matches no position, so no row is marked until a tap or a setSelect call. -2 switches
     * every row to the give layout.
     */
    public int select = -1;
    onGiveClickListener giveClickListener;

    public MyFriendListAdapter(Context context,List<UserSimpleB> userSimpleBList) {
        this.context = context;
        this.userSimpleBList = userSimpleBList;
        imagePresenter = new ImagePresenter(0);
    }

    @Override
    public int getCount() {
        return userSimpleBList.size();
    }

    @Override
    public Object getItem(int position) {
        return userSimpleBList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id belongs to a slot rather than to a friend.
        return position;
    }
    public int getSelect() {
        return select;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new holder inflates its own row and is tagged onto it. Later calls get the same holder
        // back from the tag instead of looking up the child views again.
        if (BaseUtils.isEmptyObj(convertView)) {
            holder = new ViewHolder();
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserSimpleB userSimpleB = userSimpleBList.get(position);
        // For example, with select at 2, row 2 shows the selected icon and rows 0, 1 and 3 show
        // the unselected one. With -2, no row shows an icon.
        if(select == -2){
            holder.selectImage.setVisibility(View.GONE);
            holder.giveText.setVisibility(View.VISIBLE);
        }else{
            holder.selectImage.setVisibility(View.VISIBLE);
            holder.giveText.setVisibility(View.GONE);
            if(select == position){
                holder.selectImage.setImageResource(R.drawable.icon_friend_list_select);
            }else{
                holder.selectImage.setImageResource(R.drawable.icon_friend_list_no_select);
            }
        }
        // Each image and text field is written on both branches, so a reused row never shows the
        // previous friend's avatar or text.
        if(!TextUtils.isEmpty(userSimpleB.getAvatar_url())){
            imagePresenter.displayImageUseCacheDefaultImage(userSimpleB.getAvatar_url(),holder.headImage,R.drawable.avatar_default_round);
        }else{
            holder.headImage.setImageResource(R.drawable.avatar_default_round);
        }
        if(!TextUtils.isEmpty(userSimpleB.getNickname())){
            holder.nameText.setText(userSimpleB.getNickname());
        }else{
            holder.nameText.setText("");
        }
        if(!TextUtils.isEmpty(userSimpleB.getMonologue())){
            holder.monologueText.setText(userSimpleB.getMonologue());
        }else{
            holder.monologueText.setText("");
        }
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In give mode a content tap still overwrites select with the position, so the
                // rebind switches the list back to icon mode with this row marked.
                select = position;
                notifyDataSetChanged();
            }
        });
        holder.giveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The give callback is optional. Without a listener the tap does nothing.
                if(giveClickListener != null){
                    giveClickListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnGiveClickListener(onGiveClickListener listener) {
        this.giveClickListener = listener;
    }

    /**
     * This only stores the value. The caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    /**
     * The holder is an inner, non-static class so it can inflate with the adapter's context.
     */
    class ViewHolder {
        View itemView;
        RelativeLayout contentLayout;
        ImageView selectImage;
        ImageView headImage;
        TextView nameText;
        TextView monologueText;
        TextView giveText;

        public ViewHolder() {
            // The row is inflated with no parent, so layout params on the XML root are not applied
            // and the list uses its own defaults.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_my_friend_list, null);
            contentLayout= itemView.findViewById(R.id.rl_content);
            selectImage= itemView.findViewById(R.id.img_select);
            headImage= itemView.findViewById(R.id.img_head);
            nameText= itemView.findViewById(R.id.tv_name);
            monologueText= itemView.findViewById(R.id.tv_content);
            giveText= itemView.findViewById(R.id.tv_give);
        }
    }

    /**
     * Only the row position is passed. The friend is found by indexing the list given to the
     * adapter's constructor.
     */
    public interface onGiveClickListener {
        void onClick(int position);
    }
}

/*
 * Lists group chats as share targets, each with an avatar, a name and a selected state. setList
 * drops groups whose isCan_chat is false and appends the rest. On the presenter's first load it
 * clears the current groups before appending. Each row's selector image follows the group's
 * isSeletor flag. A row click reports the position to itemSeletorListener, which handles the
 * selection.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jokes.presenter.ShareInfoPresenter;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupAdapter extends RecyclerView.Adapter<ShareGroupAdapter.ShareHolder> {
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    List<GroupChatB> groups;
    Context context;
    ShareInfoPresenter sharePresenter;
    /**
     * Called directly from row clicks, so it must be set before any row is clicked.
     */
    public itemSeletorListener itemSeletorListener;

    public ShareGroupAdapter(Context context, List<GroupChatB> groups,
                             ShareInfoPresenter sharePresenter) {
        this.context = context;
        this.groups = groups;
        this.sharePresenter = sharePresenter;
    }

    @Override public int getItemCount() {
        return groups.size();
    }

    public List<GroupChatB> getList() {
        return groups;
    }

    public interface itemSeletorListener {
      void itemSeletor(int position);
    }

    public void setItemSeletorListener(ShareGroupAdapter.itemSeletorListener itemSeletorListener) {
        this.itemSeletorListener = itemSeletorListener;
    }

    public void setList(List<GroupChatB> list) {
        // On the first load the old groups are cleared, so results replace the list; later loads
        // append to it.
        if (sharePresenter.isFrist()) {
            if (groups != null && groups.size() > 0) {
                groups.clear();
            }
        }
        // Collects groups that cannot chat and removes them from the passed-in list itself, so the
        // caller's list changes too. For example, [A can, B cannot, C can] appends A and C.
        List<GroupChatB> listNo = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isCan_chat()) {
                listNo.add(list.get(i));
            }
        }
        list.removeAll(listNo);
        groups.addAll(list);
        // Redraws the whole list after the append.
        notifyDataSetChanged();
    }

    @Override public void onBindViewHolder(final ShareHolder holder, final int position) {
        final GroupChatB group = groups.get(position);
        // A null group leaves the holder's views as they were.
        if (group != null) {
            if (!TextUtils.isEmpty(group.getAvatar_file_small_url())) {
                imagePresenter.displayImageWithCacheable(group.getAvatar_file_small_url(),
                        holder.img_share_avatar);
            }
            if (!TextUtils.isEmpty(group.getName())) {
                holder.txt_share_name.setText(group.getName());
            }
            // Selection is set both ways so a recycled holder does not keep another group's state.
            if (group.isSeletor()) {
                holder.img_share.setSelected(true);
            } else {
                holder.img_share.setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // The position is captured at bind time and passed to the listener.
                    itemSeletorListener.itemSeletor(position);
                }
            });
        }
    }

    @Override public ShareHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_info, viewGroup, false);
        return new ShareHolder(view);
    }

    public class ShareHolder extends RecyclerView.ViewHolder {
        private ImageView img_share;
        private CircleImageView img_share_avatar;
        private TextView txt_share_name;

        public ShareHolder(View itemView) {
            super(itemView);
            img_share = (ImageView) itemView.findViewById(R.id.img_seletor_share);
            img_share_avatar = (CircleImageView) itemView.findViewById(R.id.img_share_avatar);
            txt_share_name = (TextView) itemView.findViewById(R.id.txt_share_name);
        }
    }
}

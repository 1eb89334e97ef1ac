/*
 * Shows a RecyclerView of users, each row with an avatar, a nickname and a selection indicator
 * whose state comes from the item's isSeletor flag. Tapping a row passes its position to the
 * registered itemSeletorListener, which owns the selection logic. setList adds the new items to
 * the held list, clearing it first only when presenter.isFrist() is true, and then redraws every
 * row.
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
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.List;

public class ShareInfoAdapter extends RecyclerView.Adapter<ShareInfoAdapter.ShareHolder> {
    Context context;
    /**
     * The list given to the constructor is kept and changed in place, so the caller and getList
     * see the same instance.
     */
    List<UserSimpleB> list;
    ShareInfoPresenter presenter;
    /**
     * One image loader is shared by all rows.
     */
    private ImagePresenter imagePresenter=new ImagePresenter(0);
    /**
     * Must be set through setItemSeletorListener before any row is tapped, because the click
     * handler calls it directly.
     */
    public itemSeletorListener itemSeletorListener;

    public ShareInfoAdapter(Context context,List<UserSimpleB> list,ShareInfoPresenter presenter) {
        this.context=context;
        this.list=list;
        this.presenter=presenter;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<UserSimpleB> getList() {
        return list;
    }

    public void setItemSeletorListener(ShareInfoAdapter.itemSeletorListener itemSeletorListener) {
        this.itemSeletorListener = itemSeletorListener;
    }

    public void setList(List<UserSimpleB> list) {
        // When presenter.isFrist() is true the new items replace the old rows; otherwise they are
        // appended, so 10 rows plus a page of 10 gives 20.
        if(presenter.isFrist()){
            if(this.list!=null&&this.list.size()>0){
                this.list.clear();
            }
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, final int position) {
        UserSimpleB item = list.get(position);
        if(item!=null){
            // An empty avatar URL or nickname leaves that view as it was.
            if(!TextUtils.isEmpty(item.getAvatar_100x100_url())){
                imagePresenter.displayImageWithCacheable(item.getAvatar_100x100_url(),holder.img_share_avatar);
            }

            if(!TextUtils.isEmpty(item.getNickname())){
                holder.txt_share_name.setText(item.getNickname());
            }
            // Both branches set the state because holders are recycled and a previous row's
            // selected state would otherwise remain.
            if(item.isSeletor()){
                holder.img_share.setSelected(true);
            }else{
                holder.img_share.setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the position captured at bind time; a changed isSeletor
                    // value shows only after the adapter is notified.
                    itemSeletorListener.itemSeletor(position);
                }
            });
        }
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_share_info,parent,false);
        return new ShareHolder(view);
    }

    public class ShareHolder extends RecyclerView.ViewHolder{
        private CircleImageView img_share_avatar;
        private TextView txt_share_name;
        private ImageView img_share;
        public ShareHolder(View itemView) {
            super(itemView);
            img_share=(ImageView)itemView.findViewById(R.id.img_seletor_share);
            img_share_avatar=(CircleImageView)itemView.findViewById(R.id.img_share_avatar);
            txt_share_name=(TextView)itemView.findViewById(R.id.txt_share_name);
        }
    }

    public interface itemSeletorListener{
        public void itemSeletor(int position);
    }
}

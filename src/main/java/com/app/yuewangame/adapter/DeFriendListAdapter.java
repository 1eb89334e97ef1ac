/*
 * Shows a list of blocked users as rows with avatar, nickname and a cancel button. Each bind
 * attaches a fresh click listener to the cancel button that reports the row's current position to
 * the listener registered through setOnCancleClickListener. The list is kept by reference, so the
 * caller's changes show after the view is notified. ViewHolder inflates and looks up the row's
 * views in its own constructor.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hx.R;
import com.app.model.protocol.bean.FollowerB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;

import java.util.List;

/**
 * 拉黑适配器
 */

public class DeFriendListAdapter extends BaseAdapter {

    private ImagePresenter imagePresenter;

    /**
     * Stays null until setOnCancleClickListener is called; cancel clicks before then do nothing.
     */
    onCancleClickListener cancelClickListener;

    private Context context;

    private List<FollowerB> followerBList;

    public DeFriendListAdapter(Context context, List<FollowerB> followerBList) {
        this.context=context;
        this.followerBList=followerBList;
        imagePresenter=new ImagePresenter(0);
    }

    @Override
    public int getCount() {
        return followerBList.size();
    }

    @Override
    public Object getItem(int i) {
        return followerBList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View itemView = null;
        ViewHolder holder ;
        // A new holder inflates its own row, which becomes the tagged item view; recycled views
        // reuse their stored holder.
        if(BaseUtils.isEmptyObj(view)){
            holder=new ViewHolder();
            itemView=holder.itemView;
            itemView.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
            itemView=view;
        }

        FollowerB entity= followerBList.get(position);
        //头像
        if (!TextUtils.isEmpty(entity.getAvatar_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(entity.getAvatar_url(), holder.imgHead, R.drawable.avatar_default_round);
        }
        //姓名
        if (!TextUtils.isEmpty(entity.getNickname())) {
            holder.tvName.setText(entity.getNickname());
        }
        //取消拉黑
        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=cancelClickListener){
                    cancelClickListener.onClick(position);
                }
            }
        });

        return itemView;
    }

    class ViewHolder{
        RelativeLayout rlContent;
        ImageView imgHead;
        TextView tvName;
        TextView tvCancel;
        View itemView;

        public ViewHolder() {
            // Inflated with a null parent, so the layout is built without a parent ViewGroup.
            itemView = LayoutInflater.from(context).inflate(com.brirorix.app.oledu.R.layout.item_defriend_list, null);
            rlContent = (RelativeLayout) itemView.findViewById(com.brirorix.app.oledu.R.id.rl_content);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCancel = (TextView) itemView.findViewById(com.brirorix.app.oledu.R.id.tv_cancle);

        }
    }

    public void setOnCancleClickListener(onCancleClickListener clickListener){
        this.cancelClickListener=clickListener;
    }

    public interface onCancleClickListener {
        public void onClick(int position);
    }
}

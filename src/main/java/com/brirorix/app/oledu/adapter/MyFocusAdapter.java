/*
 * Binds the followed entries held by MyFocusPresenter to ListView rows showing an avatar, a
 * nickname and a description. Every bind puts the row back into the "concerned" state, with that
 * marker visible and the "not concerned" marker gone. Tapping the row's container passes the
 * entry's id and both marker views to presenter.teachersConcerned, which is left to act on them.
 * Rows are recycled with a tag-stored ViewHolder.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.FollowB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.MyFocusPresenter;

/**
 * 我的关注页面(学生)的adapter
 */

public class MyFocusAdapter extends BaseAdapter {
    private LayoutInflater inflater; //视图容器
    private Context context;
    private MyFocusPresenter presenter;
    private ImagePresenter imagePresenter;

    /**
     * Keeps the presenter by reference; the count and items are read from it on each call.
     */
    public MyFocusAdapter(MyFocusPresenter presenter, Context context){
        imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from getFollowBList while items come from presenter.getItem, so both
        // must refer to the same list.
        return presenter.getFollowBList().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FollowB followB = presenter.getItem(position);
        ViewHolder viewHolder;
        if (null == convertView){
            convertView = inflater.inflate(R.layout.adapter_my_focus,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The anonymous listener can only capture an effectively final local, and viewHolder is
        // assigned in two branches, so a final copy is made here.
        final ViewHolder finalViewHolder = viewHolder;
        // The markers are reset on every bind, so a recycled row always starts in the concerned
        // state, whatever was tapped on its earlier item.
        viewHolder.txt_is_concerned.setVisibility(View.VISIBLE);
        viewHolder.txt_no_concerned.setVisibility(View.GONE);
        // The avatar URL is passed to the cached loader as it is, with no empty check.
        imagePresenter.displayImageWithCacheable(followB.getAvatar_small_url(),viewHolder.imgView_avatar);
        viewHolder.txt_focus_title.setText(followB.getNickname());
        viewHolder.txt_focus_content.setText(followB.getDescription());
        // A new listener is set on each bind, so it captures this row's FollowB and holder rather
        // than those of the row's previous item.
        viewHolder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.teachersConcerned(followB.getId(), finalViewHolder.txt_is_concerned, finalViewHolder.txt_no_concerned);
            }
        });
        return convertView;

    }
    /**
     * Caches the row's avatar, the two text fields, the two state markers and the clickable
     * container.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView imgView_avatar;
        private TextView txt_focus_title;
        private TextView txt_focus_content;
        private TextView txt_is_concerned;
        private TextView txt_no_concerned;
        private LinearLayout ll_container;

        public ViewHolder(View itemView) {
            super(itemView);
            imgView_avatar = (CircleImageView) itemView.findViewById(R.id.imgView_avatar);
            txt_focus_title = (TextView) itemView.findViewById(R.id.txt_focus_title);
            txt_focus_content = (TextView) itemView.findViewById(R.id.txt_focus_content);
            txt_is_concerned = (TextView) itemView.findViewById(R.id.txt_is_concerned);
            txt_no_concerned = (TextView) itemView.findViewById(R.id.txt_no_concerned);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }
}

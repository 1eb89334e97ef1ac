/*
 * Lists topics with a name, a count line built from feed and browse numbers, an optional title
 * header and a logo. One constructor starts with no list, which the single-argument setList
 * creates on first use; the other adopts the caller's list, which setList(List, boolean) requires.
 * The two setList variants decide between replacing and appending from the isFirst field or from
 * the isAdd argument. A row tap goes to itemClick when one is set, and otherwise opens
 * TopicMainActivity with the topic id and name.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.ControllerFactory;
import com.app.jokes.activity.TopicMainActivity;
import com.app.jokes.presenter.FeedsTopicPresenter;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

public class TopicItemAdapter  extends RecyclerView.Adapter<TopicItemAdapter.TopicHolder> {
    private Context context;
    private List<TopicInfoB> list;
    private FeedsTopicPresenter presenter;
    private ImagePresenter imagePresenter;
    /**
     * Decides whether setList(List) replaces or appends; it starts true so the first load
     * replaces, and setFirst switches it for later pages.
     */
    public boolean isFirst=true;
    public TopicItemClick itemClick;


    public TopicItemAdapter(Context context) {
        this.context = context;
        imagePresenter=new ImagePresenter(0);
    }

    public void clearList() {
        if (list != null) {
            list.clear();
        }
     }

    @Override
    public int getItemCount() {
        // The list is null after the one-argument constructor until setList runs, which gives zero
        // rows.
        return list==null?0:list.size();
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setItemClick(TopicItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setList(List<TopicInfoB> list){
        // Created here so an adapter built without a list can still be filled.
        if (this.list == null) {
            this.list = new ArrayList<>();
        }

        if(isFirst){
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        final TopicInfoB item=list.get(position);
        if(item!=null){
            if(!TextUtils.isEmpty(item.getName())){
                holder.txt_topic_name.setText(item.getName());
            }

            // Builds the count line: 12 feeds and 30 browse users give "帖子:12    浏览人数:30", only 30
            // browse users gives "浏览人数:30", and both zero give an empty string that still clears a
            // recycled row.
            String brfiefDescription="";
            if(item.getFeed_num()>0){
                brfiefDescription="帖子:"+item.getFeed_num();
            }
            if(item.getBrowse_users_num()>0){
                // The four-space gap is added only when the feed part is already present.
                if(!TextUtils.isEmpty(brfiefDescription)){
                    brfiefDescription=brfiefDescription+"    浏览人数:"+item.getBrowse_users_num();
                }else{
                    brfiefDescription=brfiefDescription+"浏览人数:"+item.getBrowse_users_num();
                }
            }
            holder.txt_topic_nums.setText(brfiefDescription);

            // Visibility is set in both branches so a recycled holder does not keep the previous
            // row's header state.
            if(item.show_title){
                holder.rl_title.setVisibility(View.VISIBLE);
            }else{
                holder.rl_title.setVisibility(View.GONE);
            }
            // Rows without an image URL get a bundled placeholder, so every logo is always reset.
            if(!TextUtils.isEmpty(item.getImage_url())){
                holder.img_logo.setRound(3,3);
                imagePresenter.displayImageWithCacheable(item.getImage_url(),holder.img_logo);
            }else{
                holder.img_logo.setImageResource(R.drawable.img_base_topic);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemClick is read at tap time, so a listener set after binding still takes
                    // effect.
                    if(itemClick!=null){
                        itemClick.ItemClick(item.getId(),item.getName());
                    }else{
                        // Default path: the topic id and name travel in a MessageForm to
                        // TopicMainActivity through the app controller.
                        MessageForm mMessageForm = new MessageForm();
                        mMessageForm.setTopicId(item.getId());
                        mMessageForm.setTopicName(item.getName());
                        ControllerFactory.getAppController().goTo(TopicMainActivity.class, mMessageForm);
                    }
                }
            });
        }
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_topic,parent,false);
        return new TopicHolder(view);
    }

    /**
     * Adopts the caller's list directly and shares it, so outside changes show up on the next
     * redraw.
     */
    public TopicItemAdapter(Context context, List<TopicInfoB> list, FeedsTopicPresenter presenter) {
        this.context=context;
        this.list=list;
        this.presenter=presenter;
        imagePresenter=new ImagePresenter(0);
    }

    public void setList(List<TopicInfoB> list,boolean isAdd){
        // isAdd false replaces the current rows and true appends; skipping clear on an empty list
        // gives the same result as clearing.
        if(this.list.size()>0&&!isAdd){
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    class TopicHolder extends RecyclerView.ViewHolder{
        private TextView txt_title;
        private TextView txt_topic_name;
        private TextView txt_topic_nums;
        private CircleImageView img_logo;
        private RelativeLayout rl_title;
        TopicHolder(View itemView) {
            super(itemView);
            txt_title=(TextView)itemView.findViewById(R.id.txt_title);
            txt_topic_name=(TextView)itemView.findViewById(R.id.txt_topic_name);
            txt_topic_nums=(TextView)itemView.findViewById(R.id.txt_topic_nums);
            img_logo=(CircleImageView)itemView.findViewById(R.id.img_logo);
            rl_title=(RelativeLayout)itemView.findViewById(R.id.rl_title);


        }
    }

    public interface TopicItemClick{
        public void ItemClick(String id,String name);
    }
}

/*
 * A RecyclerView adapter for feed message notifications, each about a comment on a feed. setList
 * either replaces the contents or appends to them, depending on whether FeedsMessagePresenter
 * reports a first page. Each row shows the commenter's avatar, name and comment, the time and a
 * title. A right-hand preview is chosen in order from the feed image, the feed text, a video icon
 * or a sound icon. Tapping a row opens its skip URL through the router, or shows a "deleted" toast
 * when there is none.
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

import com.app.activity.YWBaseActivity;
import com.app.jokes.presenter.FeedsMessagePresenter;
import com.app.jokes.protocol.model.FeedsMessageB;
import com.app.model.RuntimeData;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

public class FeedsMessageAdapter extends RecyclerView.Adapter<FeedsMessageAdapter.MessageHolder> {

    Context context;
    private List<FeedsMessageB> list = new ArrayList<>();
    private ImagePresenter imagePresenter = new ImagePresenter(0);

    private FeedsMessagePresenter presenter;

    public FeedsMessageAdapter(Context context, List<FeedsMessageB> list, FeedsMessagePresenter presenter) {
        this.context = context;
        // The constructor replaces the initial ArrayList with the caller's list, so setList later
        // clears and adds to the caller's own object.
        this.list = list;
        this.presenter = presenter;
    }

    public class MessageHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        CircleImageView messagePic;
        TextView nameText;
        TextView contentText;
        TextView rightContentText;
        TextView timeText;
        RelativeLayout rowLayout;
        private TextView txt_title;

        public MessageHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
            messagePic = (CircleImageView) itemView.findViewById(R.id.civ_message_pic);
            nameText = (TextView) itemView.findViewById(R.id.txt_message_name);
            contentText = (TextView) itemView.findViewById(R.id.txt_message_content);
            timeText = (TextView) itemView.findViewById(R.id.txt_message_time);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rl_message);
            rightContentText = (TextView) itemView.findViewById(R.id.txt_message_content_right);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public void setList(List<FeedsMessageB> list) {
        // The presenter decides between replace and append: a first page of 20 shows 20 rows, and
        // a following page of 20 brings the total to 40.
        if (presenter.isFirst()) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        // Rounding is reapplied on every bind because holders are recycled.
        holder.messagePic.setRound(5, 5);
        final FeedsMessageB feedsMessageB = list.get(position);
        if (!TextUtils.isEmpty(feedsMessageB.getCommenter_avatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(feedsMessageB.getCommenter_avatar_small_url(), holder.avatar, R.drawable.avatar_default_round);
        }

        // Only the first matching case applies. An item with both an image and text shows the
        // image and clears the right text, so a recycled row does not keep old text.
        if (!TextUtils.isEmpty(feedsMessageB.getFeed_image_small_url())) {
            holder.rightContentText.setText("");
            imagePresenter.displayImageWithCacheable(feedsMessageB.getFeed_image_small_url(), holder.messagePic);
        } else if (!TextUtils.isEmpty(feedsMessageB.getFeed_content())) {
            holder.messagePic.setImageDrawable(context.getResources().getDrawable(R.drawable.img_detail_peduncle_bg));
            holder.rightContentText.setText(feedsMessageB.getFeed_content());
        } else if (!TextUtils.isEmpty(feedsMessageB.getFeed_video().getVideo_file_url())) {
            holder.rightContentText.setText("");
            holder.messagePic.setImageDrawable(context.getResources().getDrawable(R.drawable.img_detail_peduncle_video));
        } else {
            holder.rightContentText.setText("");
            holder.messagePic.setImageDrawable(context.getResources().getDrawable(R.drawable.img_detail_peduncle_sound));
        }
        if (!TextUtils.isEmpty(feedsMessageB.getCommenter_nickname())) {
            holder.nameText.setText(feedsMessageB.getCommenter_nickname());
        }
        if (!TextUtils.isEmpty(feedsMessageB.getContent())) {
            holder.contentText.setText(feedsMessageB.getContent());
        }
        // The creation time is always formatted, including 0, unlike the comment list, which hides
        // a zero time.
        holder.timeText.setText(BaseUtils.contrastTimer(feedsMessageB.getCreated_at()));
        holder.txt_title.setText(feedsMessageB.getTitle() + "");
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty skip URL is treated as a deleted feed, and the toast is shown through
                // the current activity cast to YWBaseActivity.
                if (!TextUtils.isEmpty(feedsMessageB.getSkip_url())) {
                    presenter.getAppController().getFunctionRouter().openWeex(feedsMessageB.getSkip_url());
                } else {
                    ((YWBaseActivity) RuntimeData.getInstance().getCurrentActivity()).showToast("该动态已删除！");
                }
            }
        });
    }

    @Override
    public FeedsMessageAdapter.MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_message, parent, false);
        return new MessageHolder(view);
    }

    /**
     * Every position reports id 0, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
}

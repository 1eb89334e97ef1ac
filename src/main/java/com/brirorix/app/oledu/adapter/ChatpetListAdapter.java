/*
 * Feeds a RecyclerView of audio course items, each showing play count, creation date, title,
 * duration and rank. On every bind the item's id is compared with the one AudioPlayManager reports
 * as playing. The playing row hides its rank, shows an animated indicator and a highlight colour;
 * other rows stop that animation and go back to the rank and a dark title. Data can be replaced,
 * or extended at either end, and each change triggers a full notifyDataSetChanged. Row taps go to
 * the OnItemClickLisetner.
 */
package com.brirorix.app.oledu.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.CourseWaresB;
import com.app.service.AudioPlayManager;
import com.app.util.Util;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 有声列表adapter
 */
public class ChatpetListAdapter extends RecyclerView.Adapter<ChatpetListAdapter.ChapterHolder> {

    private List<CourseWaresB> courseWaresBList;
    private OnItemClickLisetner itemClickLisetner;
    /**
     * Bound to the main looper, so the animation start posted from changePlayState runs on the UI
     * thread after the current bind returns.
     */
    private Handler handler;

    public ChatpetListAdapter(List<CourseWaresB> courseWaresBList, OnItemClickLisetner itemClickLisetner) {
        this.courseWaresBList = courseWaresBList;
        this.itemClickLisetner = itemClickLisetner;
        this.handler = new Handler(Looper.getMainLooper());
    }


    private void changePlayState(final ChapterHolder holder, CourseWaresB model) {

        // The playing row is found by id equality with getCurrentPlayInfo(). When nothing is
        // playing, every row takes the idle branch.
        if (AudioPlayManager.instance().getCurrentPlayInfo() != null
                && AudioPlayManager.instance().getCurrentPlayInfo().getId().equals(model.getId())) {            // 正在播放
            holder.tv_rank.setVisibility(View.GONE);
            holder.img_play_state.setVisibility(View.VISIBLE);
            handler.post(new Runnable() {
                @Override
                public void run() {   //start 方法内部需要绑定视图，没有绑定报错，这里post，解决数据初始化时动画不执行。
                    if(holder.animationDrawable!=null) {
                        holder.animationDrawable.start();
                    }
                }
            });
                holder.tv_title.setTextColor(0xffff7681);

            } else {
            // The animation is stopped only when the indicator was visible, which means this
            // recycled holder last showed the playing item.
            if (holder.img_play_state.getVisibility() == View.VISIBLE && holder.animationDrawable != null) {
                holder.animationDrawable.stop();
            }
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.img_play_state.setVisibility(View.GONE);      // 默认是停止动画的
                holder.tv_title.setTextColor(0xff333333);
        }
    }

    /**
     * 增加数据
     *
     * @param courseWaresBListNew
     * @param head                true添加到开头
     */
    public void addData(List<CourseWaresB> courseWaresBListNew, boolean head) {
        // A null list is replaced by an empty one, so addData also works on an adapter built with
        // null.
        if (courseWaresBList == null) {
            courseWaresBList = new ArrayList<>();
        }
        if (head) {
            // With head true, the new items go before the existing ones and keep their own order:
            // existing [c, d] plus new [a, b] gives [a, b, c, d].
            this.courseWaresBList.addAll(0, courseWaresBListNew);
        } else {
            this.courseWaresBList.addAll(courseWaresBListNew);
        }
        notifyDataSetChanged();
    }

    public List<CourseWaresB> getCourseWaresBList() {
        return courseWaresBList;
    }

    @Override
    public int getItemCount() {
        return courseWaresBList.size();
    }

    public void setCourseWaresBList(List<CourseWaresB> courseWaresBList) {
        // The caller's list reference is stored itself, so later addData calls add to that same
        // list object.
        this.courseWaresBList = courseWaresBList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ChapterHolder holder, int position) {
        final CourseWaresB courseWaresB = courseWaresBList.get(position);
        holder.tv_playnum.setText(courseWaresB.getPlay_num());
        holder.tv_create_date.setText(courseWaresB.getCreated_at_date());
        holder.tv_title.setText(courseWaresB.getName());
        // The stored duration is divided by 1000 before formatting, so 125000 reaches
        // Util.formatTimeToHMS as 125.
        holder.tv_audio_time.setText(Util.formatTimeToHMS(courseWaresB.getAudio_time()/1000));
        holder.tv_rank.setText(courseWaresB.getRank()+"");
        // Play state is worked out again on every bind, so a full notify after the playing track
        // changes moves the highlight to the new row.
        changePlayState(holder, courseWaresB);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured per bind, and the listener must be non-null, since it is
                // called without a check.
                itemClickLisetner.onPlayItem(courseWaresB);
            }
        });

    }

    @NonNull
    @Override
    public ChapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_novel_chapter_info, parent, false));
    }

    public interface OnItemClickLisetner {
        void onPlayItem(CourseWaresB courseWaresB);

    }

    /**
     * 章节holder
     */
    class ChapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_playnum;
        private TextView tv_create_date;
        private TextView tv_audio_time;
        private TextView tv_title;
        private TextView tv_rank;
        private ImageView img_play_state;
        private AnimationDrawable animationDrawable;


        public ChapterHolder(View itemView) {
            super(itemView);
            tv_playnum = itemView.findViewById(R.id.tv_chapter_playnum);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            tv_audio_time = itemView.findViewById(R.id.tv_chapter_audio_time);
            tv_create_date = itemView.findViewById(R.id.tv_create_date);
            tv_title = itemView.findViewById(R.id.tv_item_title);
            img_play_state = itemView.findViewById(R.id.img_play_item_anim);
            // The indicator's background is cached as an AnimationDrawable. A background of any
            // other drawable type makes this cast throw ClassCastException.
            animationDrawable = (AnimationDrawable) img_play_state.getBackground();
        }
    }

}

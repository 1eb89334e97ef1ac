/*
 * Shows a listening history in a ListView and lets each row start or pause audio. Items come from
 * a ListenHistoryPresenter on every call, and getView fills the title, listener count and cover
 * image. Courses with status "0" are marked as taken down. A play or pause icon is chosen by
 * comparing the global AudioPlayManager state and the audio ID kept in RuntimeDataBase with the
 * row's chapter ID. A tap on the icon either shows a dialog, pauses the current audio, or asks the
 * presenter to refresh the list and load that chapter's audio.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.Base_DialogBuilder;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.bean.ListenHistoriesB;
import com.app.presenter.ImagePresenter;
import com.app.service.AudioPlayManager;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.ListenHistoryPresenter;

public class ListenHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;//填充器
    private ListenHistoryPresenter presenter;
    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);

    public ListenHistoryAdapter(ListenHistoryPresenter presenter, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Read on every call, so the row count follows the presenter's list at redraw time.
        return presenter.getListenHistoriesBList().size();
    }

    @Override
    public Object getItem(int i) {
        return presenter.getHistoryItems(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListenHistoriesB historiesB = presenter.getHistoryItems(i);
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_listen_history, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (!TextUtils.isEmpty(historiesB.getTitle())) {
            viewHolder.tv_listen_title.setText(historiesB.getTitle());
        }

        if (!TextUtils.isEmpty(historiesB.getView_num())) {
            viewHolder.tv_listen_times.setText(BaseUtils.rechangeNum(historiesB.getView_num()) + "人收听");
        }

        // The placeholder is set before the URL load, so a recycled row does not show the previous
        // cover while loading or when the URL is empty.
        viewHolder.img_listen_pic.setImageResource(R.mipmap.test_image);
        if (!TextUtils.isEmpty(historiesB.getSurface_image_url())) {
            imagePresenter.displayImageWithCacheable(historiesB.getSurface_image_url(), viewHolder.img_listen_pic);
        }


        // Status "0" marks a taken-down course: the overlay and the drop-off label show and the
        // play icon hides. Any other status reverses all three, which also resets a recycled row.
        if (historiesB.getStatus().equals("0")) {
            viewHolder.ll_my_course_null.setVisibility(View.VISIBLE);
            viewHolder.img_listen_play.setVisibility(View.GONE);
            viewHolder.txt_drop_off.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_my_course_null.setVisibility(View.GONE);
            viewHolder.img_listen_play.setVisibility(View.VISIBLE);
            viewHolder.txt_drop_off.setVisibility(View.GONE);
        }


        // Rows with room type 4 always show the play icon and have their click listener cleared,
        // so a tap on the icon goes to the row as on a new row.
        if (historiesB.getRoom_type() == 4) {
            viewHolder.img_listen_play.setImageResource(R.mipmap.icon_listen_history_play);
            viewHolder.img_listen_play.setOnClickListener(null);
            viewHolder.img_listen_play.setClickable(false);
        } else {

            // The pause icon shows only when audio is playing, is not paused, and the playing ID
            // equals this row's chapter ID. For example, with chapter 12 playing, row 12 shows
            // pause and row 13 shows play.
            if (!AudioPlayManager.instance().isPlaying() || AudioPlayManager.instance().isPaused()) {
                viewHolder.img_listen_play.setImageResource(R.mipmap.icon_listen_history_play);
            } else {
                if (RuntimeDataBase.getInstance().getPlayAudioID().equals(historiesB.getChapter_id())) {
                    viewHolder.img_listen_play.setImageResource(R.mipmap.icon_listen_history_pause);
                } else {
                    viewHolder.img_listen_play.setImageResource(R.mipmap.icon_listen_history_play);
                }
            }

            // An anonymous listener can capture only effectively final locals, and viewHolder is
            // assigned in two branches, so a final copy is taken.
            ViewHolder finalViewHolder = viewHolder;
            // A new listener is set on every bind, so it captures the item this row currently
            // shows rather than one from an earlier use of the row.
            viewHolder.img_listen_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (historiesB.getStatus().equals("0")) {
                        Base_DialogBuilder.Instance().showListenHistory("此课程已下架。 ", "我知道了");
                    } else {
                        finalViewHolder.ll_my_course_null.setVisibility(View.GONE);

                        // The listener is attached only to img_listen_play, so this ID check
                        // matches the tapped icon.
                        if (v.getId() == R.id.img_listen_play) {
                            // This repeats the playing test used for the icon. When nothing plays
                            // or playback is paused, the presenter refreshes the list and fetches
                            // audio for this chapter with its cover URL.
                            if (!AudioPlayManager.instance().isPlaying() || AudioPlayManager.instance().isPaused()) {
                                //播放
                                presenter.refreshList();
                                presenter.getAudioList(historiesB.getChapter_id(), historiesB.getSurface_image_url());
                            } else {
                                // While audio plays, a tap on the row whose chapter is playing
                                // pauses it and switches its icon to play at once. A tap on any
                                // other row switches playback to that chapter.
                                if (RuntimeDataBase.getInstance().getPlayAudioID().equals(historiesB.getChapter_id())) {
                                    //暂停播放
                                    finalViewHolder.img_listen_play.setImageResource(R.mipmap.icon_listen_history_play);
                                    BaseUtils.audioPlayPause();
                                } else {
                                    //播放
                                    presenter.refreshList();
                                    presenter.getAudioList(historiesB.getChapter_id(), historiesB.getSurface_image_url());
                                }

                            }
                        }
                    }
                }
            });

        }
        return view;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder {


        private CircleImageView img_listen_pic;

        private ImageView img_listen_play;

        private TextView tv_listen_title, tv_listen_times, txt_drop_off;

        /**
         * The overlay shown over taken-down courses, toggled together with txt_drop_off and the
         * play icon.
         */
        private CircleImageView ll_my_course_null;

        public ViewHolder(View v) {

            this.img_listen_pic = (CircleImageView) v.findViewById(R.id.img_listen_pic);
            this.img_listen_play = (ImageView) v.findViewById(R.id.img_listen_play);
            this.tv_listen_title = (TextView) v.findViewById(R.id.tv_listen_title);
            this.tv_listen_times = (TextView) v.findViewById(R.id.tv_listen_times);
            this.txt_drop_off = (TextView) v.findViewById(R.id.txt_drop_off);//状态
            this.ll_my_course_null = (CircleImageView) v.findViewById(R.id.ll_my_course_null);
        }
    }
}

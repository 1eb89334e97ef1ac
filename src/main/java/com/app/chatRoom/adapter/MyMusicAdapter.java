/*
 * Feeds a ListView from the music list held by MyMusicPresenter. Each row is either a download
 * item with a circular progress control or a playable item with a play/pause icon. getView reads
 * the item state, the download percentages in MusicDao and the AudioPlayer's current track, and it
 * stores the row position or the Music itself in view tags. The single onClick reads those tags
 * back to delete, play, pause, or send a download request to the service class named in the app
 * config. Most actions end with notifyDataSetChanged so that the icons are recomputed.
 */
package com.app.chatRoom.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chatRoom.presenter.MyMusicPresenter;
import com.app.chatRoom.views.CircleProgressBar;
import com.app.chatroomwidget.R;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.RuntimeData;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.Music;
import com.google.gson.Gson;
import com.io.agoralib.AudioPlayer;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class MyMusicAdapter extends BaseAdapter implements View.OnClickListener {
    private MyMusicPresenter presenter;
    private LayoutInflater inflater;
    /**
     * Holds the row last bound by getView; onClick works from its own local Music taken from the
     * tags.
     */
    private Music music;
    private SimpleCoreFragment context;


    public MyMusicAdapter(MyMusicPresenter presenter, SimpleCoreFragment context) {
        inflater     = LayoutInflater.from(context.getContext());
        this.presenter = presenter;
        this.context   = context;
    }

    @Override
    public int getCount() {
        // Count and items come straight from the presenter, so any edit to its list must be
        // followed by notifyDataSetChanged.
        return presenter.getMusicList().size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
       music = presenter.getItem(position);
        ViewHolder holder = null;
        // Reuses convertView: a new row inflates and caches its ViewHolder in the tag, and a
        // recycled row reads the holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_music_lib, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still have its swipe menu open from another item, so the menu is
        // closed before rebinding.
        holder.swipeMenuLayout.quickClose();
        holder.tvMusicName.setText(music.getName());
        // The info line joins file size and singer with a dash; for example, size 3M and singer A
        // gives "3M-A".
        holder.tvMusicInfo.setText(music.getFile_size() + "-" + music.getSinger_name());
        StringBuffer buffer = new StringBuffer();
        // Uploader text is the resource label followed by the user name, or a fixed placeholder
        // when the name is null or empty.
        buffer.append(context.getString(R.string.string_music_uploader));
        if (!TextUtils.isEmpty(music.getUser_name())) {
            buffer.append(music.getUser_name());
        }else {
            buffer.append("未知");
        }
        holder.tvMusicAuthor.setText(buffer.toString());

        // Type 1 rows show download state in place of a play button: idle maps to progress status
        // 0, paused to 1, in progress to 2, and complete switches to the play icon.
        if (music.getType() == 1) {
            if (music.getState() == Music.STATE_DOWNLOAD_IDLE) {
                holder.cpbDownloadStatus.setStatue(0);
                //当前音乐下载百分比
                if (MusicDao.getInstance().getMusicPercent().containsKey(music.getId())) {
                    // The stored percent is used only when MusicDao has an entry for this id;
                    // otherwise the bar is set to 0 so a recycled row does not show another song's
                    // progress.
                    holder.cpbDownloadStatus.setProgress(MusicDao.getInstance().getPercent(music.getId()));
                }else {
                    holder.cpbDownloadStatus.setProgress(0);
                }
                holder.imgMusicControl.setVisibility(View.GONE);
                holder.cpbDownloadStatus.setVisibility(View.VISIBLE);
            } else  if (music.getState() == Music.STATE_DOWNLOAD_PAUSE){
                holder.cpbDownloadStatus.setStatue(1);
                if (MusicDao.getInstance().getMusicPercent().containsKey(music.getId())) {
                    holder.cpbDownloadStatus.setProgress(MusicDao.getInstance().getPercent(music.getId()));
                }else {
                    holder.cpbDownloadStatus.setProgress(0);
                }
                holder.imgMusicControl.setVisibility(View.GONE);
                holder.cpbDownloadStatus.setVisibility(View.VISIBLE);
            } else  if (music.getState() == Music.STATE_DOWNLOAD_PROGRESS){
                holder.cpbDownloadStatus.setStatue(2);
                if (MusicDao.getInstance().getMusicPercent().containsKey(music.getId())) {
                    holder.cpbDownloadStatus.setProgress(MusicDao.getInstance().getPercent(music.getId()));
                }else {
                    holder.cpbDownloadStatus.setProgress(0);
                }
                holder.imgMusicControl.setVisibility(View.GONE);
                holder.cpbDownloadStatus.setVisibility(View.VISIBLE);
            } else  if (music.getState() == Music.STATE_DOWNLOAD_COMPLETE){
                // A completed download hides the progress control and shows the play icon, so
                // clicks take the playback branch of onClick.
                holder.cpbDownloadStatus.setVisibility(View.GONE);
                holder.imgMusicControl.setVisibility(View.VISIBLE);
                holder.imgMusicControl.setImageResource(R.drawable.icon_music_play);
            }
            holder.txt_type.setVisibility(View.GONE);
        } else {
            holder.cpbDownloadStatus.setVisibility(View.GONE);
            holder.imgMusicControl.setVisibility(View.VISIBLE);
            // The pause icon appears only while the player is playing and its track has this row's
            // id; every other case shows play.
            if (AudioPlayer.get().isPlaying()) {
                //正在播放的就是当前这首音乐
                if (AudioPlayer.get().getPlayMusic().getId() == music.getId()) {
                    holder.imgMusicControl.setImageResource(R.drawable.icon_music_pause);
                }else {
                    holder.imgMusicControl.setImageResource(R.drawable.icon_music_play);
                }
            }else {
                holder.imgMusicControl.setImageResource(R.drawable.icon_music_play);
            }

            // Type 2 is what LocalMusicAdapter assigns to a song added from local storage, and
            // such rows show the type label.
            if (music.getType() == 2) {
                holder.txt_type.setVisibility(View.VISIBLE);
            }else {
                holder.txt_type.setVisibility(View.GONE);
            }
        }
        // Both controls carry the row position, which onClick uses to fetch the Music again
        // through the presenter.
        holder.imgMusicControl.setTag(position);
        holder.cpbDownloadStatus.setTag(position);
        holder.imgMusicControl.setOnClickListener(this);
        holder.cpbDownloadStatus.setOnClickListener(this);

        // Two tags are set: the Music under the default key and its position under the txt_delete
        // id key, and onClick reads both.
        holder.txt_delete.setTag(music);
        holder.txt_delete.setTag(R.id.txt_delete,position);
        holder.txt_delete.setOnClickListener(this);
        return convertView;
    }

    class ViewHolder {
        private TextView         tvMusicName;
        private TextView         tvMusicInfo;
        private TextView         tvMusicAuthor;
        private ImageView        imgMusicControl;
        private CircleProgressBar cpbDownloadStatus;
        private TextView         txt_delete;
        private TextView         txt_cover;
        private TextView         txt_type;
        private SwipeMenuLayout  swipeMenuLayout;


        public ViewHolder(View convertView) {
            tvMusicName         = (TextView) convertView.findViewById(R.id.tv_music_name);
            tvMusicInfo         = (TextView) convertView.findViewById(R.id.tv_music_info);
            tvMusicAuthor       = (TextView) convertView.findViewById(R.id.tv_music_author);
            imgMusicControl     = (ImageView) convertView.findViewById(R.id.img_music_control);
            cpbDownloadStatus   = (CircleProgressBar) convertView.findViewById(R.id.cpb_download_status);
            txt_delete          = (TextView) convertView.findViewById(R.id.txt_delete);
            txt_cover           = (TextView) convertView.findViewById(R.id.txt_cover);
            txt_type            = (TextView) convertView.findViewById(R.id.txt_type);
            swipeMenuLayout     = (SwipeMenuLayout) convertView.findViewById(R.id.swipeMenuLayout);

        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every row; the clicked view's id picks the action and its tags
        // identify the row.
        int id = v.getId();
        if (id == R.id.txt_delete) {
            Music music = (Music) v.getTag();
            if (music!=null) {
                int position = (int) v.getTag(R.id.txt_delete);
                // Music that is not type 2 is deleted through the presenter with a progress
                // indicator shown. Type 2 entries are removed from the presenter's list and from
                // the AudioPlayer right here.
                if (music.getType()!=2) {
                    context.showProgress("");
                    presenter.deleteMusic(music.getId(), position);
                }else {
                    // Skips a stale position tag after the list has shrunk; for example, a tag of
                    // 5 on a list now 5 long does nothing.
                    if (position<presenter.getMusicList().size())
                    {
                        presenter.getMusicList().remove(position);
                        AudioPlayer.get().deleteMusic(music);
                        notifyDataSetChanged();
                    }
                }
            }
        } else if (id == R.id.img_music_control) {
            Music music = presenter.getItem((int) v.getTag());
            if (music!=null) {
                //判断播放权限
                if (!AudioPlayer.get().isCanPlay()) {
                    Toast.makeText(context.getContext(),"您无权播放音乐",Toast.LENGTH_LONG).show();
                    return;
                }

                // While playing, tapping the current track pauses it and tapping another starts
                // that track and shows the music control. When not playing, the same track resumes
                // through playPause and a different one starts fresh.
                if (AudioPlayer.get().isPlaying()) {
                    if (AudioPlayer.get().getPlayMusic().getId() == music.getId()) {
                        AudioPlayer.get().pausePlayer();
                    }else {
                        AudioPlayer.get().playMusic(music);
                        presenter.showMusicControl();
                    }
                }else {
                    if (AudioPlayer.get().getPlayMusic() != null && AudioPlayer.get().getPlayMusic().getId() == music.getId()) {
                        AudioPlayer.get().playPause();
                    }else {
                        AudioPlayer.get().playMusic(music);
                        presenter.showMusicControl();
                    }
                }
                notifyDataSetChanged();
            }
        } else if (id == R.id.cpb_download_status) {
            Music music = presenter.getItem((int) v.getTag());
            if (music!=null) {
                // The intent targets the service class from the app config and is started from the
                // current activity.
                Intent intent = new Intent(RuntimeData.getInstance().getCurrentActivity(), RuntimeData.getInstance().getAppConfig().service);
                // 发送下载请求
                if (music.getState() == Music.STATE_DOWNLOAD_IDLE) {
                    // Idle sends type 110, paused sends 112 and in progress sends 111; a complete
                    // item adds no type extra.
                    intent.putExtra("type", 110);
                }else if (music.getState() == Music.STATE_DOWNLOAD_PAUSE)
                {
                    intent.putExtra("type", 112);
                    //暂停下载
                }else if (music.getState() == Music.STATE_DOWNLOAD_PROGRESS) {
                    intent.putExtra("type", 111);
                }
                Gson gson = new Gson();
                // The Music travels to the service as a JSON string, so the service gets a
                // serialized copy, not this object.
                intent.putExtra("music",gson.toJson(music));
                RuntimeData.getInstance().getCurrentActivity().startService(intent);
                notifyDataSetChanged();
            }
        }
    }
}

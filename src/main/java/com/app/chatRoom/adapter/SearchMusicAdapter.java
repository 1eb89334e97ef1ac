/*
 * Shows music search results in a list and lets each row be played or downloaded. Each row is
 * drawn from the MusicDao copy of its music when one exists, so download state and percent come
 * from there. Rows with type 1 show a circular download indicator that follows the download state,
 * and all other rows show a play or pause icon that matches the shared AudioPlayer. A tap on the
 * icon drives AudioPlayer, and a tap on the indicator starts the app's configured service with the
 * music as JSON. Every tap ends in notifyDataSetChanged, so all rows are redrawn from the new
 * player and DAO state.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.SearchMusicPresenter;
import com.app.chatRoom.views.CircleProgressBar;
import com.app.chatroomwidget.R;
import com.app.model.RuntimeData;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.Music;
import com.google.gson.Gson;
import com.io.agoralib.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索音乐结果适配器
 */
public class SearchMusicAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing rows. setData swaps this reference without copying, and positions stored in view
     * tags index into it.
     */
    private List<Music> musicList;
    /**
     * Scratch slot that getView and onClick both overwrite, so it only holds the last row bound or
     * clicked, never a per-row value.
     */
    private Music music;
    private SearchMusicPresenter presenter;
    private Context context;

    public SearchMusicAdapter(List<Music> musicList, SearchMusicPresenter presenter, Context context) {
        this.musicList = musicList;
        this.presenter = presenter;
        this.context = context;
        List<Music> playList = new ArrayList<>();
    }

    /**
     * This constructor leaves context null.
     */
    public SearchMusicAdapter(List<Music> musicList, SearchMusicPresenter presenter) {
        this.musicList = musicList;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The search result is replaced by the DAO record with the same id when one exists, so
        // state and percent reflect downloads already started.
        music = musicList.get(position);
        if (MusicDao.getInstance().getMusic(music.getId()) != null) {
            music = MusicDao.getInstance().getMusic(music.getId());
        }
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder kept in the view's tag instead of calling
        // findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_music_lib, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvMusicName.setText(music.getName());
        holder.tvMusicInfo.setText(music.getFile_size() + "-" + music.getSinger_name());
        holder.tvMusicAuthor.setText(parent.getContext().getString(R.string.string_music_uploader) + music.getUser_name());
        if (music.getType() == 1) {
            // Idle, paused and in-progress rows pass 0, 1 and 2 to setStatue and show the percent
            // stored in MusicDao, or 0 when the id has no entry.
            if (music.getState() == Music.STATE_DOWNLOAD_IDLE) {
                holder.cpbDownloadStatus.setStatue(0);
                if (MusicDao.getInstance().getMusicPercent().containsKey(music.getId())) {
                    holder.cpbDownloadStatus.setProgress(MusicDao.getInstance().getPercent(music.getId()));
                } else {
                    holder.cpbDownloadStatus.setProgress(0);
                }
                holder.imgMusicControl.setVisibility(View.GONE);
                holder.cpbDownloadStatus.setVisibility(View.VISIBLE);
            } else if (music.getState() == Music.STATE_DOWNLOAD_PAUSE) {
                holder.cpbDownloadStatus.setStatue(1);
                if (MusicDao.getInstance().getMusicPercent().containsKey(music.getId())) {
                    holder.cpbDownloadStatus.setProgress(MusicDao.getInstance().getPercent(music.getId()));
                } else {
                    holder.cpbDownloadStatus.setProgress(0);
                }
                holder.imgMusicControl.setVisibility(View.GONE);
                holder.cpbDownloadStatus.setVisibility(View.VISIBLE);
            } else if (music.getState() == Music.STATE_DOWNLOAD_PROGRESS) {
                holder.cpbDownloadStatus.setStatue(2);
                if (MusicDao.getInstance().getMusicPercent().containsKey(music.getId())) {
                    holder.cpbDownloadStatus.setProgress(MusicDao.getInstance().getPercent(music.getId()));
                } else {
                    holder.cpbDownloadStatus.setProgress(0);
                }
                holder.imgMusicControl.setVisibility(View.GONE);
                holder.cpbDownloadStatus.setVisibility(View.VISIBLE);
            } else if (music.getState() == Music.STATE_DOWNLOAD_COMPLETE) {
                holder.cpbDownloadStatus.setVisibility(View.GONE);
                holder.imgMusicControl.setVisibility(View.VISIBLE);
                holder.imgMusicControl.setImageResource(R.drawable.icon_music_play);
            }
        } else {
            holder.cpbDownloadStatus.setVisibility(View.GONE);
            holder.imgMusicControl.setVisibility(View.VISIBLE);
            // The pause icon appears only while the player is playing this exact music id;
            // otherwise the row shows play.
            if (AudioPlayer.get().isPlaying()) {
                if (AudioPlayer.get().getPlayMusic().getId() == music.getId()) {
                    holder.imgMusicControl.setImageResource(R.drawable.icon_music_pause);
                } else {
                    holder.imgMusicControl.setImageResource(R.drawable.icon_music_play);
                }
            } else {
                holder.imgMusicControl.setImageResource(R.drawable.icon_music_play);
            }
        }
        // The position in the tag lets onClick find the row, and because this adapter is the
        // listener, onClick tells the two views apart by id.
        holder.imgMusicControl.setTag(position);
        holder.cpbDownloadStatus.setTag(position);
        holder.imgMusicControl.setOnClickListener(this);
        holder.cpbDownloadStatus.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id == R.id.img_music_control){
            music = musicList.get((int) v.getTag());
            // Same music playing pauses it, and other music playing switches to this one. When
            // paused on the same id, playPause resumes it; otherwise this music starts.
            if (AudioPlayer.get().isPlaying()) {
                if (AudioPlayer.get().getPlayMusic().getId() == music.getId()) {
                    AudioPlayer.get().pausePlayer();
                } else {
                    AudioPlayer.get().playMusic(music);
                }
            } else {
                // The null check covers the case where the player has no current music yet.
                if (AudioPlayer.get().getPlayMusic() != null && AudioPlayer.get().getPlayMusic().getId() == music.getId()) {
                    AudioPlayer.get().playPause();
                } else {
                    AudioPlayer.get().playMusic(music);
                }
            }
        }else if (id == R.id.cpb_download_status){
                //下载歌曲到本地
            music = musicList.get((int) v.getTag());
            // The DAO copy is read again at click time, because the download state may have
            // changed since the row was drawn.
            if (MusicDao.getInstance().getMusic(music.getId()) != null) {
                music = MusicDao.getInstance().getMusic(music.getId());
            }
            // The target service class comes from the app config, and it is started from whichever
            // activity RuntimeData reports as current.
            Intent intent = new Intent(RuntimeData.getInstance().getCurrentActivity(), RuntimeData.getInstance().getAppConfig().service);
            // The type extra depends on the download state, and only an idle download is also
            // reported to the presenter. A completed download gets no type extra but still starts
            // the service.
            if (music.getState() == Music.STATE_DOWNLOAD_IDLE) {
                intent.putExtra("type", 110);
                presenter.reportDownloadMusic(music.getId());
            } else if (music.getState() == Music.STATE_DOWNLOAD_PAUSE) {
                intent.putExtra("type", 112);
            } else if(music.getState()==Music.STATE_DOWNLOAD_PROGRESS){
                intent.putExtra("type", 111);
            }
            // The whole Music object is sent as a Gson JSON string under "music".
            intent.putExtra("music", new Gson().toJson(music));
            RuntimeData.getInstance().getCurrentActivity().startService(intent);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and redraws. Later changes to the caller's list show through on
     * the next redraw.
     */
    public void setData(List<Music> musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    /**
     * Caches the five row views looked up once per inflated row.
     */
    class ViewHolder {
        private TextView tvMusicName;
        private TextView tvMusicInfo;
        private TextView tvMusicAuthor;
        private ImageView imgMusicControl;
        private CircleProgressBar cpbDownloadStatus;

        public ViewHolder(View itemView) {
            tvMusicName = (TextView) itemView.findViewById(R.id.tv_music_name);
            tvMusicInfo = (TextView) itemView.findViewById(R.id.tv_music_info);
            tvMusicAuthor = (TextView) itemView.findViewById(R.id.tv_music_author);
            imgMusicControl = (ImageView) itemView.findViewById(R.id.img_music_control);
            cpbDownloadStatus = (CircleProgressBar) itemView.findViewById(R.id.cpb_download_status);
        }
    }
}

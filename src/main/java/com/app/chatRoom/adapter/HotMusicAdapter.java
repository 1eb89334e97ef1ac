/*
 * ListView adapter over HotMusicPresenter's music list; each row shows name, size and singer, and
 * uploader. Remote tracks (type 1) show a circular progress control whose status and percent come
 * from the track state and MusicDao. Other tracks show a play/pause button that mirrors the shared
 * AudioPlayer. Both controls carry their row position as a tag and route to this adapter's
 * onClick. onClick either drives AudioPlayer or starts the app's configured service with a type
 * code and the track as JSON. Afterwards it asks the presenter to refresh the list.
 */
package com.app.chatRoom.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chatRoom.MusicLibraryActivity;
import com.app.chatRoom.fragment.HotMusicFragment;
import com.app.chatRoom.presenter.HotMusicPresenter;
import com.app.chatRoom.views.CircleProgressBar;
import com.app.chatroomwidget.R;
import com.app.model.RuntimeData;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.Music;
import com.google.gson.Gson;
import com.io.agoralib.AudioPlayer;

public class HotMusicAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater         inflater;
    private HotMusicPresenter      presenter;
    private HotMusicFragment context;
    /**
     * Shared scratch field, overwritten by every getView and onClick; it holds the last row
     * handled, not a selection.
     */
    private Music                  music;


    public HotMusicAdapter(HotMusicPresenter presenter, HotMusicFragment context) {
        inflater = LayoutInflater.from(context.getContext());
        this.presenter = presenter;
        this.context = context;

    }

    @Override
    public int getCount() {
        // Count and items both come from the presenter, so the list changes only through it.
        return presenter.getMusicList().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        music = presenter.getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_music_lib, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvMusicName.setText(music.getName());
        holder.tvMusicInfo.setText(music.getFile_size() + "-" + music.getSinger_name());
        holder.tvMusicAuthor.setText(context.getString(R.string.string_music_uploader) + music
                .getUser_name());

        // Remote track: the control's status follows the state (idle 0, pause 1, progress 2) and
        // its percent comes from MusicDao by track id. Both must be set on each bind because rows
        // are recycled.
        if (music.getType() == 1) {//远程资源
            if (music.getState() == Music.STATE_DOWNLOAD_IDLE) {
                //设置默认状态为初始状态
                holder.cpbDownloadStatus.setStatue(0);
                // A track with no stored percent shows 0.
                if (MusicDao.getInstance().getMusicPercent().containsKey(music.getId())) {
                    holder.cpbDownloadStatus.setProgress(MusicDao.getInstance().getPercent(music
                            .getId()));
                } else {
                    holder.cpbDownloadStatus.setProgress(0);
                }
                holder.imgMusicControl.setVisibility(View.GONE);
                holder.cpbDownloadStatus.setVisibility(View.VISIBLE);
            } else if (music.getState() == Music.STATE_DOWNLOAD_PAUSE) {
                //设置默认状态为暂停状态
                holder.cpbDownloadStatus.setStatue(1);
                if (MusicDao.getInstance().getMusicPercent().containsKey(music.getId())) {
                    holder.cpbDownloadStatus.setProgress(MusicDao.getInstance().getPercent(music
                            .getId()));
                } else {
                    holder.cpbDownloadStatus.setProgress(0);
                }
                holder.imgMusicControl.setVisibility(View.GONE);
                holder.cpbDownloadStatus.setVisibility(View.VISIBLE);
            } else if (music.getState() == Music.STATE_DOWNLOAD_PROGRESS) {
                holder.cpbDownloadStatus.setStatue(2);
                if (MusicDao.getInstance().getMusicPercent().containsKey(music.getId())) {
                    holder.cpbDownloadStatus.setProgress(MusicDao.getInstance().getPercent(music
                            .getId()));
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
            // Local track: the pause icon shows only while the player is playing and its track has
            // this row's id; every other case shows play.
            holder.cpbDownloadStatus.setVisibility(View.GONE);
            holder.imgMusicControl.setVisibility(View.VISIBLE);
            //一个音频文件在播放

            if (AudioPlayer.get().isPlaying()) {
                if (AudioPlayer.get().getPlayMusic() != null && AudioPlayer.get()
                        .getPlayMusic().getId() == music.getId()) {
                    //如果正在播放的就是当前音乐
                    holder.imgMusicControl.setImageResource(R.drawable.icon_music_pause);
                } else {
                    holder.imgMusicControl.setImageResource(R.drawable.icon_music_play);
                }
            } else {
                //否则就是没有播放任何音乐
                holder.imgMusicControl.setImageResource(R.drawable.icon_music_play);
            }

        }

        // Tags are refreshed on each bind so onClick maps a recycled view to its current position.
        holder.imgMusicControl.setTag(position);
        holder.cpbDownloadStatus.setTag(position);
        holder.imgMusicControl.setOnClickListener(this);
        holder.cpbDownloadStatus.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_music_control) {

            // Without play permission it shows a toast and returns before refreshList.
            if (!AudioPlayer.get().isCanPlay()) {
                Toast.makeText(context.getContext(), "您无权播放音乐", Toast
                        .LENGTH_LONG).show();
                return;
            }
            //当前这首音乐
            music = presenter.getItem((Integer) view.getTag());
            // Four cases: playing this track pauses it. Playing another track switches to this one
            // and shows the controls. Nothing playing but this track loaded calls playPause to
            // resume. Otherwise it starts this track and shows the controls.
            if (AudioPlayer.get().isPlaying()) {//正在播放音频
                if (AudioPlayer.get().getPlayMusic().getId() == music.getId()) {
                    //正在播放的是当前音乐
                    AudioPlayer.get().pausePlayer();
                } else {
                    //正在播放的不是当前音乐
                    AudioPlayer.get().playMusic(music);
                    presenter.showMusicControl();
                }
            } else {
                //没有音频在播放
                if (AudioPlayer.get().getPlayMusic() != null && AudioPlayer.get
                        ().getPlayMusic() .getId() == music.getId()) {
                    //当前音乐播放的是继续播放
                    AudioPlayer.get().playPause();

                } else {
                    //否则就是播放
                    AudioPlayer.get().playMusic(music);
                    presenter.showMusicControl();
                }
            }
        } else if (id == R.id.cpb_download_status) {
            // The intent targets the service class from the app config and starts from the current
            // activity.
            music = presenter.getItem((Integer) view.getTag());
            Intent intent = new Intent(RuntimeData.getInstance().getCurrentActivity(),
                    RuntimeData.getInstance().getAppConfig().service);
            // Idle maps to type 110 and also reports the download to the presenter, pause maps to
            // 112 and progress to 111. A completed track sends no type extra.
            if (music.getState() == Music.STATE_DOWNLOAD_IDLE) {
                //开始下载
                intent.putExtra("type", 110);
                presenter.reportDownloadMusic(music.getId(), (MusicLibraryActivity) context
                        .getActivity());
            } else if (music.getState() == Music.STATE_DOWNLOAD_PAUSE) {
                intent.putExtra("type", 112);
            } else if (music.getState() == Music.STATE_DOWNLOAD_PROGRESS) {
                intent.putExtra("type", 111);
            }
            // The track goes to the service as a Gson JSON string.
            intent.putExtra("music", new Gson().toJson(music));
            RuntimeData.getInstance().getCurrentActivity().startService(intent);
        }
        // Runs after either branch, and after clicks on other ids, so icons and progress redraw
        // with the new state.
        presenter.refreshList();
    }

    /**
     * Stored as the row view's tag so each child is looked up once per inflated row.
     */
    class ViewHolder {
        private TextView       tvMusicName;
        private TextView       tvMusicInfo;
        private TextView       tvMusicAuthor;
        private ImageView      imgMusicControl;
        private CircleProgressBar cpbDownloadStatus;

        public ViewHolder(View view) {
            tvMusicName = (TextView) view.findViewById(R.id.tv_music_name);
            tvMusicInfo = (TextView) view.findViewById(R.id.tv_music_info);
            tvMusicAuthor = (TextView) view.findViewById(R.id.tv_music_author);
            imgMusicControl = (ImageView) view.findViewById(R.id.img_music_control);
            cpbDownloadStatus = (CircleProgressBar) view.findViewById(R.id.cpb_download_status);

        }
    }
}

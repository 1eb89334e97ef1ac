/*
 * Binds a list of Music entries into RecyclerView rows that show an album thumbnail, the name, the
 * singer and the formatted duration, each with an add button. The constructor initialises the
 * CoverLoader singleton before any row is bound. setData swaps in a whole new list and redraws.
 * Tapping add marks the entry as type 2, stamps it with the current user's id and a seconds
 * timestamp, and hands it to the shared AudioPlayer.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.bean.Music;
import com.app.utils.CoverLoader;
import com.app.utils.MusicUtils;
import com.io.agoralib.AudioPlayer;

import java.util.List;

public class LocalMusicAdapter extends RecyclerView.Adapter<LocalMusicAdapter.MyHolder> {
	private List<Music> musicList;
	private Context    context;
	
	public LocalMusicAdapter(List<Music> musicList, Context context) {
		// Done in the constructor so it runs before onBindViewHolder calls loadThumbnail on the
		// same singleton.
		CoverLoader.getInstance().init(context);
		this.musicList = musicList;
		this.context   = context;
	}
	
	@Override
	public int getItemCount() {
		return musicList.size();
	}
	
	/**
	 * The adapter keeps the caller's list reference rather than a copy, then redraws every row.
	 */
	public void setData(List<Music> musicList) {
		this.musicList = musicList;
		notifyDataSetChanged();
	}
	
	@Override
	public void onBindViewHolder(MyHolder holder, final int position) {
		final Music music = musicList.get(position);
		MusicUtils.getMediaStoreAlbumCoverUri(musicList.get(position).getAlbumId());
		Bitmap bmp = CoverLoader.getInstance().loadThumbnail(music);
		holder.img_album.setImageBitmap(bmp);
		holder.tv_duration.setText(MusicUtils.formatTime(music.getDuration()));
		holder.tv_music_name.setText(music.getName());
		holder.tv_singger_name.setText(music.getSinger_name());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		holder.img_addMusic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 2 is the value MyMusicAdapter checks to show its type label and to delete
				// the entry locally instead of through the presenter.
				music.setType(2);
				music.setUser_id(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
				// Seconds since the epoch, from milliseconds divided by 1000 and cast to int; for
				// example, 5000 ms gives 5.
				music.setDown_at((int) (System.currentTimeMillis()/1000f));
				AudioPlayer.get().addMusic(music);
				Toast.makeText(context,"歌曲添加完成",Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_music, parent, false);
		MyHolder holder = new MyHolder(itemView);
		return holder;
	}
	
	class MyHolder extends RecyclerView.ViewHolder {
		private ImageView img_album;
		private TextView tv_music_name;
		private TextView tv_singger_name;
		private TextView tv_duration;
		private ImageView img_addMusic;
		
		public MyHolder(View itemView) {
			super(itemView);
			img_album       = (ImageView) itemView.findViewById(R.id.img_album);
			tv_music_name   = (TextView) itemView.findViewById(R.id.tv_music_name);
			tv_singger_name = (TextView) itemView.findViewById(R.id.tv_music_singger);
			tv_duration     = (TextView) itemView.findViewById(R.id.tv_music_duration);
			img_addMusic    = (ImageView) itemView.findViewById(R.id.img_add);
		}
	}
}

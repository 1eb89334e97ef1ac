package com.app.model.protocol.bean;

import java.io.Serializable;

public class Music implements Serializable {
    private int id;
    private int type;
    public String STATE_DOWNLOAD_COMPLETE;
    private String file_url;
    private long needRefreshProgress;
    public String STATE_DOWNLOAD_PAUSE;
    public String STATE_DOWNLOAD_PROGRESS;
    private String name;
    private long duration;
    private String file_local_url;
    public String STATE_DOWNLOAD_IDLE;
    private String state;
    private String file_size;
    private String singer_name;
    private String user_name;
    private long albumId;
    private int down_at;
    private int user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSTATE_DOWNLOAD_COMPLETE() {
        return STATE_DOWNLOAD_COMPLETE;
    }

    public void setSTATE_DOWNLOAD_COMPLETE(String STATE_DOWNLOAD_COMPLETE) {
        this.STATE_DOWNLOAD_COMPLETE = STATE_DOWNLOAD_COMPLETE;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public long getNeedRefreshProgress() {
        return needRefreshProgress;
    }

    public void setNeedRefreshProgress(long needRefreshProgress) {
        this.needRefreshProgress = needRefreshProgress;
    }

    public String getSTATE_DOWNLOAD_PAUSE() {
        return STATE_DOWNLOAD_PAUSE;
    }

    public void setSTATE_DOWNLOAD_PAUSE(String STATE_DOWNLOAD_PAUSE) {
        this.STATE_DOWNLOAD_PAUSE = STATE_DOWNLOAD_PAUSE;
    }

    public String getSTATE_DOWNLOAD_PROGRESS() {
        return STATE_DOWNLOAD_PROGRESS;
    }

    public void setSTATE_DOWNLOAD_PROGRESS(String STATE_DOWNLOAD_PROGRESS) {
        this.STATE_DOWNLOAD_PROGRESS = STATE_DOWNLOAD_PROGRESS;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFile_local_url() {
        return file_local_url;
    }

    public void setFile_local_url(String file_local_url) {
        this.file_local_url = file_local_url;
    }

    public String getSTATE_DOWNLOAD_IDLE() {
        return STATE_DOWNLOAD_IDLE;
    }

    public void setSTATE_DOWNLOAD_IDLE(String STATE_DOWNLOAD_IDLE) {
        this.STATE_DOWNLOAD_IDLE = STATE_DOWNLOAD_IDLE;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getDown_at() {
        return down_at;
    }

    public void setDown_at(int down_at) {
        this.down_at = down_at;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}

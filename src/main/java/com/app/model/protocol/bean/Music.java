/*
 * A serializable song record holding remote and local file urls, name, singer, size, duration,
 * album and owner ids, and a download state. The four STATE_DOWNLOAD constants give the values the
 * state field is meant to take, though setState accepts any int. compareTo orders songs by numeric
 * id, so sorting a list puts smaller ids first.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Music implements Serializable, Comparable<Music> {
    /**
     * The state values run 0 idle, 1 in progress, 2 paused and 3 complete. A new object starts at
     * 0, which equals STATE_DOWNLOAD_IDLE.
     */
    public static final int STATE_DOWNLOAD_COMPLETE = 3;
    public static final int STATE_DOWNLOAD_PAUSE = 2;
    public static final int STATE_DOWNLOAD_PROGRESS = 1;
    public static final int STATE_DOWNLOAD_IDLE = 0;
    private int id;
    private int type;
    private String file_url;
    private long needRefreshProgress;
    private String name;
    private long duration;
    private String file_local_url;
    /**
     * Holds one of the STATE_DOWNLOAD values by convention only; nothing here rejects other
     * numbers.
     */
    private int state;
    /**
     * A String while duration is a long, so the size needs parsing before any arithmetic.
     */
    private String file_size;
    private String singer_name;
    private String user_name;
    private long albumId;
    private long down_at;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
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

    public long getDown_at() {
        return down_at;
    }

    public void setDown_at(long down_at) {
        this.down_at = down_at;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /** Songs sort by id, oldest first. */
    @Override
    public int compareTo(Music other) {
        // Integer.compare avoids the overflow that id - other.id could hit: id = Integer.MIN_VALUE
        // and other.id = 1 would wrap to a positive result. Ids 5 and 9 give a negative value, so
        // 5 sorts first. A null other throws NullPointerException.
        return Integer.compare(id, other.id);
    }
}

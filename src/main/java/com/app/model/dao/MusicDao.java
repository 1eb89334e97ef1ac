/*
 * Stores Music rows through an ORMLite DAO and keeps in-memory download progress keyed by music
 * id. updateProgress records both a whole-number percent and the latest raw progress value.
 * downloadFinish drops the raw value and saves the record as complete. Each state change (start,
 * pause, finish) is saved with createOrUpdate before DownMusicManager.refreshList is called, so
 * the list shows the saved state.
 */
package com.app.model.dao;

import com.app.model.protocol.bean.Music;
import com.app.utils.BaseUtils;
import com.app.utils.DownMusicManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 音乐表dao
 *
 */
public class MusicDao {

  private static MusicDao instance;
  /**
   * Latest raw progress value per music id, read back as text by getProgress and removed when a
   * download finishes.
   */
  private HashMap<Integer, Long> allMusicPercent = null;
  /**
   * Whole-number percent per music id, filled by updateProgress; nothing in this class removes
   * entries.
   */
  private HashMap<Integer, Integer> musicPercent = null;
  private Dao<Music, Integer> dao = null;

  public MusicDao() {
    dao = DaoManager.Instance().getMusicDao();

    if(musicPercent == null) {
      musicPercent = new HashMap<>();
    } else {
      musicPercent.clear();
    }
    if(allMusicPercent == null) {
      allMusicPercent = new HashMap<>();
    } else {
      allMusicPercent.clear();
    }

  }

  public static MusicDao getInstance() {
    if (instance == null) {
      instance = new MusicDao();
    }
    return instance;
  }

  public void addToProgressMap(Music music, long pro){
    allMusicPercent.put(music.getId(),pro);
  }

  public void delete(Music music) {
    try {
      dao.delete(music);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void downloadFinish(Music mission) {
    // Type 0 is the value getLocalMusics filters on, so a finished download shows up there.
    mission.setType(0);
    allMusicPercent.remove(mission.getId());
    mission.setState(Music.STATE_DOWNLOAD_COMPLETE);
    // The local path is derived from the remote file URL.
    mission.setFile_local_url(BaseUtils.getMusicCacheFile(mission.getFile_url()));
    // Saves the record before the list refresh and the completion callback, so both see the
    // finished state.
    insert(mission);
    DownMusicManager.refreshList();
    DownMusicManager.downloadComplete(mission);
  }

  public List<Music> findALlMusicsByUserId(int userId) {
    List<Music> musicList = null;
    try {
      // Matches every type for the user, unlike findLocalMusicsByUserId, which keeps only type 2.
      musicList = dao.queryBuilder().where().eq("user_id", userId).query();
      Collections.sort(musicList);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return musicList;
  }

  public List<Music> findAll() {
    List<Music> musicList = null;
    try {
      musicList = dao.queryForAll();
      Collections.sort(musicList);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return musicList;
  }

  public List<Music> findById(String name) {
    List<Music> musicList = null;
    try {
      // Matches on the music_name column, not on the id.
      musicList = dao.queryBuilder().where().eq("music_name", name).query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return musicList;
  }

  public List<Music> findLocalMusicsByUserId(int userId) {
    List<Music> musicList = null;
    try {
      musicList = dao.queryBuilder().where().eq("user_id", userId).and().eq("type", 2).query();
      Collections.sort(musicList);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return musicList;
  }

  public List<Music> getLocalMusics(int userid) {
    List<Music> mtm = null;
    try {
      mtm = dao.queryBuilder().where().eq("type", 0).and().eq("user_id",userid).query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return mtm;
  }

  public Music getMusic(int id) {
    Music mt = null;
    try {
      mt = dao.queryForId(id);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return mt;
  }

  public HashMap<Integer, Integer> getMusicPercent() {
    return musicPercent;
  }

  public List<Music> getOnLineMusics() {
    List<Music> mtm = null;
    try {
      // Returns type 1 rows for all users, with no user filter and no sort.
      mtm = dao.queryBuilder().where().eq("type", 1).query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return mtm;
  }

  public int getPercent(int musicId) {
    // Works only for ids already passed to updateProgress; a missing entry unboxes null and throws
    // NullPointerException.
    return musicPercent.get(musicId);
  }

  public String getProgress(Music music){
    if (allMusicPercent.containsKey(music.getId())){
      return String.valueOf(allMusicPercent.get(music.getId()));
    }
    return null;
  }

  public long getRefreshProgress(Music music){
    if (music != null){
      return music.getNeedRefreshProgress();
    }
    return 0;
  }

  public void insert(Music music) {
    try {
      dao.createOrUpdate(music);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void pauseDownload(Music mission) {
    mission.setState(Music.STATE_DOWNLOAD_PAUSE);
    insert(mission);
    DownMusicManager.refreshList();
  }

  public void startDown(Music mission) {
    mission.setState(Music.STATE_DOWNLOAD_PROGRESS);
    insert(mission);
    DownMusicManager.refreshList();
  }

  public void updateProgress(Music mission,long pro, float percent,boolean isShould) {
    // Scales the fraction to a percent and truncates it, so 0.456f becomes 45.
    musicPercent.put(mission.getId(),(int) (percent * 100F));
    addToProgressMap(mission,pro);
    // The list refresh and the stored refresh progress happen only when isShould is true, so
    // callers can update the percent without redrawing each time.
    if (isShould){
      DownMusicManager.refreshList();
      mission.setNeedRefreshProgress(pro);
    }
  }

}

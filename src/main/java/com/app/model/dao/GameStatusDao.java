/*
 * Wraps the ORMLite DAO for GameStatusB rows taken from DaoManager, offering insert-or-update,
 * update, delete, a sorted full listing and a lookup by game id. Each SQLException is printed and
 * swallowed, so a failed read returns null and a failed write does nothing.
 */
package com.app.model.dao;

import com.app.model.protocol.bean.GameStatusB;
import com.app.utils.BaseUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * 游戏状态表dao
 *
 */
public class GameStatusDao {

  private static GameStatusDao instance;
  private Dao<GameStatusB, Integer> gameStatusBDao = null;

  public GameStatusDao() {
    gameStatusBDao = DaoManager.Instance().getGameStatusDao();
  }

  /**
   * Lazily creates one shared instance on the first call; the constructor is public, so callers
   * can still build others.
   */
  public static GameStatusDao getInstance() {
    if (instance == null) {
      instance = new GameStatusDao();
    }
    return instance;
  }

  public void delete(GameStatusB gst) {
    try {
      gameStatusBDao.delete(gst);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public List<GameStatusB> findAll() {
    List<GameStatusB> gstList = null;
    try {
      gstList = gameStatusBDao.queryForAll();
      // Sorts by GameStatusB's natural ordering; if the query throws, the method returns null
      // rather than an empty list.
      Collections.sort(gstList);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return gstList;
  }

  public DatabaseHelper getHelper() {
    return DaoManager.Instance().getHelper();
  }

  public void insert(GameStatusB gst) {
    try {
      // createOrUpdate inserts the row when its id is new and updates it otherwise.
      gameStatusBDao.createOrUpdate(gst);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /*
   * 按 gameid 查询
   */
  public GameStatusB query(GameStatusB gst) {
    try {
      // Goes through the helper's DAO rather than the cached field and takes the first row whose
      // gameid column equals the argument's game id; with no match, or a result BaseUtils treats
      // as empty, the method returns null.
      GameStatusB gb = getHelper().getDao(GameStatusB.class).queryBuilder().where()
          .eq("gameid", gst.getGame_id()).queryForFirst();
      if (!BaseUtils.isEmptyObj(gb)) {
        return gb;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void updata(GameStatusB gst) {
    try {
      gameStatusBDao.update(gst);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}

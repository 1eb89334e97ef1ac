/*
 * Keeps one lazily opened DatabaseHelper and hands out typed ORMLite DAOs from it. getHelper opens
 * the database on first need, and dao turns ORMLite's checked SQLException into an unchecked
 * error.
 */
package com.app.model.dao;

import android.content.Context;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.GameStatusB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.UserPhoneB;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Opens the app's database (DatabaseHelper) and hands out its DAOs. init(context) is called at
 * start; a DAO asked for before that opens the database with RuntimeData's context.
 */
public class DaoManager {

    private static DaoManager _instance = null;

    private DatabaseHelper helper = null;

    public static DaoManager Instance() {
        if (_instance == null) {
            _instance = new DaoManager();
        }
        return _instance;
    }

    /**
     * Does nothing when a helper already exists or context is null, so repeated calls keep the
     * first database. The application context is kept so the helper holds no activity.
     */
    public synchronized void init(Context context) {
        if (helper == null && context != null) {
            helper = new DatabaseHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    public synchronized DatabaseHelper getHelper() {
        if (helper == null) {
            // When RuntimeData has no context yet, init does nothing and null is returned.
            init(RuntimeData.getInstance().getContext());
        }
        return helper;
    }

    public Dao<Music, Integer> getMusicDao() {
        return dao(Music.class);
    }

    public Dao<GameStatusB, Integer> getGameStatusDao() {
        return dao(GameStatusB.class);
    }

    public Dao<UserPhoneB, String> getUserPhoneDao() {
        return dao(UserPhoneB.class);
    }

    @SuppressWarnings("unchecked")
    private <T, ID> Dao<T, ID> dao(Class<T> cls) {
        try {
            // The cast is unchecked: ID comes from the calling getter's declared type, e.g. String
            // for UserPhoneB.
            return (Dao<T, ID>) getHelper().getDao(cls);
        } catch (SQLException e) {
            // Wrapped so callers of the DAO getters need no try block.
            throw new IllegalStateException(e);
        }
    }
}

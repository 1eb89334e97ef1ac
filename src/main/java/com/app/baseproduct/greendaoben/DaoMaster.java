/*
 * Entry point for the greenDAO schema: it registers the CoursesBen and NewsBen DAO classes under
 * schema version 1 and creates sessions from those configs. Its open helpers create all tables
 * when a database is first created. On an upgrade, DevOpenHelper instead drops and recreates every
 * table, so all rows are lost.
 */
package com.app.baseproduct.greendaoben;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers; raising it makes an existing database go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CoursesBenDao.createTable(db, ifNotExists);
        NewsBenDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        CoursesBenDao.dropTable(db, ifExists);
        NewsBenDao.dropTable(db, ifExists);
    }

    /**
     * Opens a writable database through DevOpenHelper, which creates or upgrades it first, and
     * returns a session with Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap. DaoSession looks both configs up by
        // class and clones them, so a DAO that is not registered here fails when a session is
        // created.
        registerDaoClass(CoursesBenDao.class);
        registerDaoClass(NewsBenDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With Session identity scope, loading the same key twice within one session returns the
        // same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs for a new database, where the tables do not exist yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // For example, opening a version-1 database with SCHEMA_VERSION 2 drops COURSES_BEN
            // and the news table, then recreates both empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}

/*
 * Maps CoursesBen entities to the COURSES_BEN SQLite table for greenDAO, keyed by a nullable Long
 * id in the "_id" column. The property ordinals, the column order in createTable, the 1-based bind
 * indexes (ordinal + 1) and the cursor offsets (offset + ordinal) must all stay in the same order,
 * so adding or moving a field means changing all of them together. An insert leaves a null id
 * unbound so SQLite assigns the row id, which updateKeyAfterInsert then writes back into the
 * entity.
 */
package com.app.baseproduct.greendaoben;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.app.model.protocol.bean.CoursesBen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSES_BEN".
 */
public class CoursesBenDao extends AbstractDao<CoursesBen, Long> {

    /**
     * createTable and dropTable spell the name out again instead of using this constant, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "COURSES_BEN";

    /**
     * Properties of entity CoursesBen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal used for binding and cursor reads; true marks the
         * primary key, which is stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlayAudioID = new Property(1, String.class, "playAudioID", false, "PLAY_AUDIO_ID");
        public final static Property PlayCourseID = new Property(2, String.class, "playCourseID", false, "PLAY_COURSE_ID");
        public final static Property CourseWaresId = new Property(3, String.class, "courseWaresId", false, "COURSE_WARES_ID");
        /**
         * A primitive long, so progress is never null; its column is NOT NULL and is always bound.
         */
        public final static Property Progress = new Property(4, long.class, "progress", false, "PROGRESS");
        public final static Property Uid = new Property(5, String.class, "uid", false, "UID");
        public final static Property IsLast = new Property(6, String.class, "isLast", false, "IS_LAST");
        public final static Property Surface_image = new Property(7, String.class, "surface_image", false, "SURFACE_IMAGE");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
    }


    public CoursesBenDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession, which passes itself so that the DAO belongs to that session.
     */
    public CoursesBenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes "_id" the SQLite row id, which is why an unbound id gets a
        // generated value.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSES_BEN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PLAY_AUDIO_ID\" TEXT," + // 1: playAudioID
                "\"PLAY_COURSE_ID\" TEXT," + // 2: playCourseID
                "\"COURSE_WARES_ID\" TEXT," + // 3: courseWaresId
                "\"PROGRESS\" INTEGER NOT NULL ," + // 4: progress
                "\"UID\" TEXT," + // 5: uid
                "\"IS_LAST\" TEXT," + // 6: isLast
                "\"SURFACE_IMAGE\" TEXT," + // 7: surface_image
                "\"TYPE\" TEXT);"); // 8: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSES_BEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoursesBen entity) {
        // The statement is reused across entities; clearing it first makes each skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The bind index is the ordinal + 1: id (ordinal 0) binds to 1, and type (ordinal 8)
            // binds to 9.
            stmt.bindLong(1, id);
        }

        String playAudioID = entity.getPlayAudioID();
        if (playAudioID != null) {
            stmt.bindString(2, playAudioID);
        }

        String playCourseID = entity.getPlayCourseID();
        if (playCourseID != null) {
            stmt.bindString(3, playCourseID);
        }

        String courseWaresId = entity.getCourseWaresId();
        if (courseWaresId != null) {
            stmt.bindString(4, courseWaresId);
        }
        stmt.bindLong(5, entity.getProgress());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }

        String isLast = entity.getIsLast();
        if (isLast != null) {
            stmt.bindString(7, isLast);
        }

        String surface_image = entity.getSurface_image();
        if (surface_image != null) {
            stmt.bindString(8, surface_image);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoursesBen entity) {
        // The same bindings as above, for greenDAO's Database statement wrapper instead of the
        // Android statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playAudioID = entity.getPlayAudioID();
        if (playAudioID != null) {
            stmt.bindString(2, playAudioID);
        }

        String playCourseID = entity.getPlayCourseID();
        if (playCourseID != null) {
            stmt.bindString(3, playCourseID);
        }

        String courseWaresId = entity.getCourseWaresId();
        if (courseWaresId != null) {
            stmt.bindString(4, courseWaresId);
        }
        stmt.bindLong(5, entity.getProgress());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }

        String isLast = entity.getIsLast();
        if (isLast != null) {
            stmt.bindString(7, isLast);
        }

        String surface_image = entity.getSurface_image();
        if (surface_image != null) {
            stmt.bindString(8, surface_image);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(CoursesBen entity, long rowId) {
        // rowId is the id SQLite assigned; storing it means hasKey returns true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CoursesBen entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoursesBen entity) {
        // The entity must be non-null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh an existing entity in place through the three-argument readEntity.
        return true;
    }

    @Override
    public CoursesBen readEntity(Cursor cursor, int offset) {
        // offset shifts every column when the row is part of a wider result; for example, with
        // offset 3, progress is read from column 7 and type from column 11. The constructor
        // arguments follow property order.
        CoursesBen entity = new CoursesBen( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playAudioID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // playCourseID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseWaresId
                cursor.getLong(offset + 4), // progress
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uid
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isLast
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // surface_image
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CoursesBen entity, int offset) {
        // Overwrites every field of the given entity, setting a field to null where its column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayAudioID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayCourseID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseWaresId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProgress(cursor.getLong(offset + 4));
        entity.setUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsLast(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSurface_image(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

}

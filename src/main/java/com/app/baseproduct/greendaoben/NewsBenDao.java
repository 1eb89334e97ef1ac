/*
 * Maps NewsBen objects to SQLite rows for greenDAO. createTable and dropTable manage the schema,
 * bindValues writes an entity into insert or update statements, and readEntity and readKey rebuild
 * entities from cursor rows. The column order is fixed in three places that must agree: the
 * Properties ordinals, the statement bind indexes (ordinal + 1) and the cursor positions (offset +
 * ordinal). The _id key may be null on insert, in which case SQLite assigns one and
 * updateKeyAfterInsert copies it back into the entity.
 */
package com.app.baseproduct.greendaoben;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.app.model.protocol.bean.NewsBen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEWS_BEN": the system notices kept on the phone, with their read flag.
 */
public class NewsBenDao extends AbstractDao<NewsBen, Long> {

    public static final String TABLENAME = "NEWS_BEN";

    /**
     * Properties of entity NewsBen; the ordinals are the column order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsRead = new Property(1, boolean.class, "isRead", false, "IS_READ");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Uid = new Property(6, String.class, "uid", false, "UID");
        public final static Property New_id = new Property(7, String.class, "new_id", false, "NEW_ID");
        public final static Property Agreement = new Property(8, String.class, "agreement", false, "AGREEMENT");
    }

    public NewsBenDao(DaoConfig config) {
        super(config);
    }

    public NewsBenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone, so the statement can run on
        // every database open.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_BEN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_READ\" INTEGER NOT NULL ," + // 1: isRead
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"TIME\" TEXT," + // 4: time
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"UID\" TEXT," + // 6: uid
                "\"NEW_ID\" TEXT," + // 7: new_id
                "\"AGREEMENT\" TEXT);"); // 8: agreement
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_BEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsBen entity) {
        // Clearing first means any column not bound below is NULL, so a null id or text field is
        // stored as NULL and keeps no value from an earlier use of the statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, which for an INTEGER PRIMARY KEY column makes SQLite
            // choose a new row id on insert.
            stmt.bindLong(1, id);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0; IS_READ is NOT NULL and is
        // always bound.
        stmt.bindLong(2, entity.getIsRead() ? 1L : 0L);
        String[] texts = {entity.getTitle(), entity.getContent(), entity.getTime(), entity.getImageUrl(),
                entity.getUid(), entity.getNew_id(), entity.getAgreement()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // Bind indexes start at 1 and the first two are taken, so texts[0], the title,
                // goes to 3 and texts[6], the agreement, goes to 9.
                stmt.bindString(i + 3, texts[i]);
            }
        }
    }

    /**
     * Same bindings for greenDAO's Database statement. Keep both overloads identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsBen entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsRead() ? 1L : 0L);
        String[] texts = {entity.getTitle(), entity.getContent(), entity.getTime(), entity.getImageUrl(),
                entity.getUid(), entity.getNew_id(), entity.getAgreement()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 3, texts[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(NewsBen entity, long rowId) {
        // Receives the row id SQLite assigned, so after an insert the entity's id equals the
        // stored _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsBen entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsBen entity) {
        // Requires a non-null entity, unlike getKey, which answers null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows of this entity.
        return true;
    }

    @Override
    public NewsBen readEntity(Cursor cursor, int offset) {
        NewsBen entity = new NewsBen();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewsBen entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Any non-zero value reads as true, so a row holding a value other than 1 still counts as
        // read.
        entity.setIsRead(cursor.getShort(offset + 1) != 0);
        // Each text column is checked for SQL NULL first, so a stored NULL comes back as null and
        // is not read as a string.
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNew_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAgreement(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }
}

/*
 * Builds each table's ORMLite config by reflection in a static block, once when the class loads.
 * It registers the configs in ORMLite's DAO cache, so getDao uses them in place of annotations.
 * onCreate creates each listed table if it is missing, and onUpgrade simply runs onCreate again.
 */
package com.app.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.model.protocol.bean.GameStatusB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.UserPhoneB;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's ORMLite database: tables for the downloaded music, the game states and the phone
 * numbers used to log in. The beans carry no ORMLite annotations, so each table is described here:
 * every field of a simple type (numbers, boolean, String) is a column of the same name, except
 * the column names the queries use (Music.name is "music_name", GameStatusB.game_id is "gameid").
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "app_orm.db";
    /**
     * Raising this runs onUpgrade, which adds only missing tables; existing tables keep their
     * columns.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Field types that become columns; a field of any other type, such as a list or a nested bean,
     * gets no column.
     */
    private static final List<Class<?>> SIMPLE = Arrays.<Class<?>>asList(int.class, long.class, boolean.class,
            double.class, float.class, short.class, Integer.class, Long.class, Boolean.class, Double.class,
            Float.class, Short.class, String.class);

    static final List<DatabaseTableConfig<?>> TABLES = new ArrayList<>();

    static {
        TABLES.add(table(Music.class, "music", "id", map("name", "music_name")));
        TABLES.add(table(GameStatusB.class, "game_status", "game_id", map("game_id", "gameid")));
        // The phone number itself is the key, so createOrUpdate replaces the existing row for a
        // number.
        TABLES.add(table(UserPhoneB.class, "user_phone", "user_phone", map()));
        // Must run before any getDao call. The static block ensures this, because getHelper
        // constructs this class before it asks for a DAO.
        com.j256.ormlite.dao.DaoManager.addCachedDatabaseConfigs(TABLES);
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (DatabaseTableConfig<?> config : TABLES) {
                // IfNotExists keeps reruns from onUpgrade harmless for tables that already exist.
                TableUtils.createTableIfNotExists(connectionSource, config);
            }
        } catch (SQLException e) {
            // Unchecked, because the overridden method cannot declare SQLException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Reads the arguments as alternating key and value, and ignores a trailing odd one:
        // map("a","b","c") gives {a=b}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static <T> DatabaseTableConfig<T> table(Class<T> cls, String tableName, String idField,
                                                    Map<String, String> columns) {
        List<DatabaseFieldConfig> fields = new ArrayList<>();
        // Walks up the superclasses, so inherited fields become columns too, and stops at Object.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !SIMPLE.contains(field.getType())) {
                    continue;
                }
                DatabaseFieldConfig config = new DatabaseFieldConfig(field.getName());
                if (columns.containsKey(field.getName())) {
                    config.setColumnName(columns.get(field.getName()));
                }
                // idField is matched against the Java field name, not the column name, so
                // GameStatusB's key is given as game_id even though its column is gameid.
                if (field.getName().equals(idField)) {
                    config.setId(true);
                }
                fields.add(config);
            }
        }
        return new DatabaseTableConfig<>(cls, tableName, fields);
    }
}

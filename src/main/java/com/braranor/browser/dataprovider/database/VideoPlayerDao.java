/*
 * Maps VideoPlayer objects to rows of VIDEO_PLAYER for the greenDAO base class, which calls these
 * hooks when it inserts, loads, refreshes or updates records. bindValues writes each field to the
 * statement slot one past its property ordinal. readKey and readEntity take the same fields from
 * the cursor at offset plus the ordinal. The column order in createTable, the Properties ordinals,
 * the bind indices and the cursor offsets must all agree, so a new column has to be added at the
 * same position in each.
 */
package com.braranor.browser.dataprovider.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_PLAYER".
*/
public class VideoPlayerDao extends AbstractDao<VideoPlayer, Long> {

    public static final String TABLENAME = "VIDEO_PLAYER";

    /**
     * Properties of entity VideoPlayer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and in a loaded row; id maps to _id
         * and is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property VideoMD5 = new Property(2, String.class, "videoMD5", false, "VIDEO_MD5");
        public final static Property PlayPosition = new Property(3, int.class, "playPosition", false, "PLAY_POSITION");
        public final static Property IsNative = new Property(4, boolean.class, "isNative", false, "IS_NATIVE");
        public final static Property Extension = new Property(5, String.class, "extension", false, "EXTENSION");
        public final static Property Params = new Property(6, String.class, "params", false, "PARAMS");
    }


    public VideoPlayerDao(DaoConfig config) {
        super(config);
    }
    
    public VideoPlayerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PLAYER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATH\" TEXT NOT NULL ," + // 1: path
                "\"VIDEO_MD5\" TEXT," + // 2: videoMD5
                "\"PLAY_POSITION\" INTEGER NOT NULL ," + // 3: playPosition
                "\"IS_NATIVE\" INTEGER NOT NULL ," + // 4: isNative
                "\"EXTENSION\" TEXT," + // 5: extension
                "\"PARAMS\" TEXT);"); // 6: params
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PLAYER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VideoPlayer entity) {
        // The statement may be reused, so clearing comes first. Otherwise a nullable field skipped
        // below would keep the value bound for the previous entity. A cleared slot is written as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, so callers must set path to match its NOT NULL column.
        stmt.bindString(2, entity.getPath());
 
        String videoMD5 = entity.getVideoMD5();
        if (videoMD5 != null) {
            stmt.bindString(3, videoMD5);
        }
        stmt.bindLong(4, entity.getPlayPosition());
        // Booleans are stored as INTEGER 1 or 0, matching the != 0 test used when reading.
        stmt.bindLong(5, entity.getIsNative() ? 1L: 0L);
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(6, extension);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(7, params);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VideoPlayer entity) {
        // Same bindings as the DatabaseStatement version but for the Android statement type; keep
        // both identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getPath());
 
        String videoMD5 = entity.getVideoMD5();
        if (videoMD5 != null) {
            stmt.bindString(3, videoMD5);
        }
        stmt.bindLong(4, entity.getPlayPosition());
        stmt.bindLong(5, entity.getIsNative() ? 1L: 0L);
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(6, extension);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(7, params);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoPlayer readEntity(Cursor cursor, int offset) {
        // Offset lets this entity's columns start anywhere in a wider cursor. For example, with
        // offset 0, PLAY_POSITION is read from column 3, which bindValues wrote to slot 4.
        VideoPlayer entity = new VideoPlayer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoMD5
            cursor.getInt(offset + 3), // playPosition
            cursor.getShort(offset + 4) != 0, // isNative
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extension
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // params
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoPlayer entity, int offset) {
        // Overwrites every field of an existing instance, including setting nullable ones back to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.getString(offset + 1));
        entity.setVideoMD5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayPosition(cursor.getInt(offset + 3));
        entity.setIsNative(cursor.getShort(offset + 4) != 0);
        entity.setExtension(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParams(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(VideoPlayer entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so in SQLite it is the rowid. An unbound id therefore gets a
        // fresh row number, and that number is copied back here so later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoPlayer entity) {
        // Unlike hasKey, this accepts a null entity and returns a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoPlayer entity) {
        // Calls getId directly, so the entity must be non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Tells the base class that entities may be modified, so it can set the key after an
        // insert and refill instances in place.
        return true;
    }
    
}

/*
 * Maps each EDownloadInfo record to one row of the EDOWNLOAD_INFO SQLite table and back, on top of
 * greenDAO's AbstractDao, with a Long key kept in the _id column. The Properties ordinals, the
 * column order in createTable, the cursor offsets in both readEntity methods and the bind indices
 * in both bindValues methods all describe one fixed layout of 34 columns. A column that is added,
 * removed or moved must therefore change all of them together. Reads turn each cursor column into
 * an entity field, and writes bind each field to a statement parameter. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.braranor.browser.downloadprovider.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type matches the nullable _id column: when an entity's id is null, an insert lets
 * SQLite choose the _id.
 */
public class EDownloadInfoDao extends AbstractDao<EDownloadInfo, Long> {

    /**
     * The table name is used by the statements below, but createTable, dropTable and the index
     * name spell it out again, so a rename must change those strings too.
     */
    public static final String TABLENAME = "EDOWNLOAD_INFO";

    /**
     * Properties of entity EDownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor column offset, and ordinal plus one is the statement bind index;
         * the true flag marks this property as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Link_url = new Property(1, String.class, "link_url", false, "LINK_URL");
        public final static Property File_name = new Property(2, String.class, "file_name", false, "FILE_NAME");
        public final static Property Cache_path = new Property(3, String.class, "cache_path", false, "CACHE_PATH");
        public final static Property Save_path = new Property(4, String.class, "save_path", false, "SAVE_PATH");
        public final static Property Cookie_data = new Property(5, String.class, "cookie_data", false, "COOKIE_DATA");
        public final static Property User_agent = new Property(6, String.class, "user_agent", false, "USER_AGENT");
        public final static Property Referer = new Property(7, String.class, "referer", false, "REFERER");
        public final static Property Mime_type = new Property(8, String.class, "mime_type", false, "MIME_TYPE");
        /**
         * Properties with primitive types, like this one, map to NOT NULL columns, while String
         * and Boolean properties may hold NULL.
         */
        public final static Property Total_bytes = new Property(9, long.class, "total_bytes", false, "TOTAL_BYTES");
        public final static Property Speed_bytes = new Property(10, long.class, "speed_bytes", false, "SPEED_BYTES");
        public final static Property Last_sample_time = new Property(11, long.class, "last_sample_time", false,
                "LAST_SAMPLE_TIME");
        public final static Property Last_sample_bytes = new Property(12, long.class, "last_sample_bytes", false,
                "LAST_SAMPLE_BYTES");
        public final static Property Thread_count = new Property(13, int.class, "thread_count", false, "THREAD_COUNT");
        public final static Property Thread_no1 = new Property(14, long.class, "thread_no1", false, "THREAD_NO1");
        public final static Property Thread_no2 = new Property(15, long.class, "thread_no2", false, "THREAD_NO2");
        public final static Property Thread_no3 = new Property(16, long.class, "thread_no3", false, "THREAD_NO3");
        /**
         * Booleans are stored as INTEGER 0 or 1, and any nonzero value is read back as true.
         */
        public final static Property Is_show_notify = new Property(17, boolean.class, "is_show_notify", false,
                "IS_SHOW_NOTIFY");
        public final static Property Is_notification_shown = new Property(18, boolean.class, "is_notification_shown", false,
                "IS_NOTIFICATION_SHOWN");
        public final static Property Is_hide_from_list = new Property(19, boolean.class, "is_hide_from_list", false,
                "IS_HIDE_FROM_LIST");
        public final static Property Current_status = new Property(20, int.class, "current_status", false, "CURRENT_STATUS");
        public final static Property Allowed_network = new Property(21, int.class, "allowed_network", false, "ALLOWED_NETWORK");
        public final static Property Retry_count = new Property(22, int.class, "retry_count", false, "RETRY_COUNT");
        public final static Property Is_retry_on = new Property(23, boolean.class, "is_retry_on", false, "IS_RETRY_ON");
        public final static Property Creation_time = new Property(24, long.class, "creation_time", false, "CREATION_TIME");
        public final static Property Last_modification_time = new Property(25, long.class, "last_modification_time", false,
                "LAST_MODIFICATION_TIME");
        public final static Property Is_got_token = new Property(26, boolean.class, "is_got_token", false, "IS_GOT_TOKEN");
        public final static Property Is_deleted = new Property(27, boolean.class, "is_deleted", false, "IS_DELETED");
        public final static Property IsActionSelected = new Property(28, boolean.class, "isActionSelected", false, "IS_ACTION_SELECTED");
        public final static Property PrivacyId = new Property(29, String.class, "privacyId", false, "PRIVACY_ID");
        public final static Property Tag = new Property(30, String.class, "tag", false, "TAG");
        public final static Property FileType = new Property(31, String.class, "fileType", false, "FILE_TYPE");
        /**
         * Unlike the other flags this is a boxed Boolean, so its column allows NULL and the entity
         * can hold a third, unset state.
         */
        public final static Property IsVideoToAudio = new Property(32, Boolean.class, "isVideoToAudio", false, "IS_VIDEO_TO_AUDIO");
        public final static Property Expand = new Property(33, String.class, "expand", false, "EXPAND");
    };

    public EDownloadInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession through to AbstractDao together with the table configuration.
     */
    public EDownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its index are created only when absent, so the
        // call leaves an existing database as it is; with false, a second call throws because the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite hand out ids that are not reused
        // after a row is deleted. Every primitive field gets NOT NULL; the TEXT columns and
        // IS_VIDEO_TO_AUDIO do not, which matches the null checks in readEntity and bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"EDOWNLOAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LINK_URL\" TEXT," + // 1: link_url
                "\"FILE_NAME\" TEXT," + // 2: file_name
                "\"CACHE_PATH\" TEXT," + // 3: cache_path
                "\"SAVE_PATH\" TEXT," + // 4: save_path
                "\"COOKIE_DATA\" TEXT," + // 5: cookie_data
                "\"USER_AGENT\" TEXT," + // 6: user_agent
                "\"REFERER\" TEXT," + // 7: referer
                "\"MIME_TYPE\" TEXT," + // 8: mime_type
                "\"TOTAL_BYTES\" INTEGER NOT NULL ," + // 9: total_bytes
                "\"SPEED_BYTES\" INTEGER NOT NULL ," + // 10: speed_bytes
                "\"LAST_SAMPLE_TIME\" INTEGER NOT NULL ," + // 11: last_sample_time
                "\"LAST_SAMPLE_BYTES\" INTEGER NOT NULL ," + // 12: last_sample_bytes
                "\"THREAD_COUNT\" INTEGER NOT NULL ," + // 13: thread_count
                "\"THREAD_NO1\" INTEGER NOT NULL ," + // 14: thread_no1
                "\"THREAD_NO2\" INTEGER NOT NULL ," + // 15: thread_no2
                "\"THREAD_NO3\" INTEGER NOT NULL ," + // 16: thread_no3
                "\"IS_SHOW_NOTIFY\" INTEGER NOT NULL ," + // 17: is_show_notify
                "\"IS_NOTIFICATION_SHOWN\" INTEGER NOT NULL ," + // 18: is_notification_shown
                "\"IS_HIDE_FROM_LIST\" INTEGER NOT NULL ," + // 19: is_hide_from_list
                "\"CURRENT_STATUS\" INTEGER NOT NULL ," + // 20: current_status
                "\"ALLOWED_NETWORK\" INTEGER NOT NULL ," + // 21: allowed_network
                "\"RETRY_COUNT\" INTEGER NOT NULL ," + // 22: retry_count
                "\"IS_RETRY_ON\" INTEGER NOT NULL ," + // 23: is_retry_on
                "\"CREATION_TIME\" INTEGER NOT NULL ," + // 24: creation_time
                "\"LAST_MODIFICATION_TIME\" INTEGER NOT NULL ," + // 25: last_modification_time
                "\"IS_GOT_TOKEN\" INTEGER NOT NULL ," + // 26: is_got_token
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 27: is_deleted
                "\"IS_ACTION_SELECTED\" INTEGER NOT NULL ," + // 28: isActionSelected
                "\"PRIVACY_ID\" TEXT," + // 29: privacyId
                "\"TAG\" TEXT," + // 30: tag
                "\"FILE_TYPE\" TEXT," + // 31: fileType
                "\"IS_VIDEO_TO_AUDIO\" INTEGER," + // 32: isVideoToAudio
                "\"EXPAND\" TEXT);"); // 33: expand
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_EDOWNLOAD_INFO_IS_DELETED" +
                " ON \"EDOWNLOAD_INFO\"" +
                " (\"IS_DELETED\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL throw; in SQLite the
        // IS_DELETED index is dropped along with its table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EDOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public Long getKey(EDownloadInfo entity) {
        // For a null entity this returns null instead of throwing; otherwise it returns the
        // entity's id, which may itself be null when no id has been assigned.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EDownloadInfo entity) {
        // An entity counts as keyed only when its id is non-null, and an id of 0 still counts as a
        // key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, so offset must point at the
        // _id column; a NULL there gives null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public EDownloadInfo readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's 34 columns begin in the cursor, so the same code can read
        // them wherever they start in a wider row; with offset 5, link_url comes from column 6 and
        // expand from column 38. Each nullable column is checked with isNull first so that NULL
        // reaches the entity as null; a bare getLong or getShort would turn it into 0, which looks
        // the same as a stored zero.
        EDownloadInfo entity = new EDownloadInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // link_url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // file_name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cache_path
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // save_path
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cookie_data
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_agent
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // referer
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mime_type
                cursor.getLong(offset + 9), // total_bytes
                cursor.getLong(offset + 10), // speed_bytes
                cursor.getLong(offset + 11), // last_sample_time
                cursor.getLong(offset + 12), // last_sample_bytes
                cursor.getInt(offset + 13), // thread_count
                cursor.getLong(offset + 14), // thread_no1
                cursor.getLong(offset + 15), // thread_no2
                cursor.getLong(offset + 16), // thread_no3
                cursor.getShort(offset + 17) != 0, // is_show_notify
                cursor.getShort(offset + 18) != 0, // is_notification_shown
                cursor.getShort(offset + 19) != 0, // is_hide_from_list
                cursor.getInt(offset + 20), // current_status
                cursor.getInt(offset + 21), // allowed_network
                cursor.getInt(offset + 22), // retry_count
                cursor.getShort(offset + 23) != 0, // is_retry_on
                cursor.getLong(offset + 24), // creation_time
                cursor.getLong(offset + 25), // last_modification_time
                cursor.getShort(offset + 26) != 0, // is_got_token
                cursor.getShort(offset + 27) != 0, // is_deleted
                cursor.getShort(offset + 28) != 0, // isActionSelected
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // privacyId
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // tag
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // fileType
                cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // isVideoToAudio
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // expand
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EDownloadInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, so a NULL column sets the
        // field back to null instead of keeping its old value; the offsets follow the same layout
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLink_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFile_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCache_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSave_path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCookie_data(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_agent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReferer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMime_type(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotal_bytes(cursor.getLong(offset + 9));
        entity.setSpeed_bytes(cursor.getLong(offset + 10));
        entity.setLast_sample_time(cursor.getLong(offset + 11));
        entity.setLast_sample_bytes(cursor.getLong(offset + 12));
        entity.setThread_count(cursor.getInt(offset + 13));
        entity.setThread_no1(cursor.getLong(offset + 14));
        entity.setThread_no2(cursor.getLong(offset + 15));
        entity.setThread_no3(cursor.getLong(offset + 16));
        // A flag column reads as true for any nonzero value, not only 1; bindValues writes exactly
        // 1 or 0.
        entity.setIs_show_notify(cursor.getShort(offset + 17) != 0);
        entity.setIs_notification_shown(cursor.getShort(offset + 18) != 0);
        entity.setIs_hide_from_list(cursor.getShort(offset + 19) != 0);
        entity.setCurrent_status(cursor.getInt(offset + 20));
        entity.setAllowed_network(cursor.getInt(offset + 21));
        entity.setRetry_count(cursor.getInt(offset + 22));
        entity.setIs_retry_on(cursor.getShort(offset + 23) != 0);
        entity.setCreation_time(cursor.getLong(offset + 24));
        entity.setLast_modification_time(cursor.getLong(offset + 25));
        entity.setIs_got_token(cursor.getShort(offset + 26) != 0);
        entity.setIs_deleted(cursor.getShort(offset + 27) != 0);
        entity.setIsActionSelected(cursor.getShort(offset + 28) != 0);
        entity.setPrivacyId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTag(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFileType(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // NULL stays null here, so an unset isVideoToAudio comes through a read followed by a
        // rebind unchanged.
        entity.setIsVideoToAudio(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setExpand(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(EDownloadInfo entity, long rowId) {
        // The rowId that SQLite reports after an insert is the new _id, because an INTEGER PRIMARY
        // KEY column is the row id; storing it makes hasKey return true for this entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, EDownloadInfo entity) {
        // The statement may be bound for several entities in turn, and a parameter skipped below
        // because its field is null would otherwise keep the previous entity's value; after
        // clearBindings, every unbound parameter is NULL.
        stmt.clearBindings();
 
        // Each bind index is the property ordinal plus one, because SQLite parameters count from
        // 1. A null id leaves _id bound to NULL, so SQLite assigns a new key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String link_url = entity.getLink_url();
        if (link_url != null) {
            stmt.bindString(2, link_url);
        }
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(3, file_name);
        }
 
        String cache_path = entity.getCache_path();
        if (cache_path != null) {
            stmt.bindString(4, cache_path);
        }
 
        String save_path = entity.getSave_path();
        if (save_path != null) {
            stmt.bindString(5, save_path);
        }
 
        String cookie_data = entity.getCookie_data();
        if (cookie_data != null) {
            stmt.bindString(6, cookie_data);
        }
 
        String user_agent = entity.getUser_agent();
        if (user_agent != null) {
            stmt.bindString(7, user_agent);
        }
 
        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(8, referer);
        }
 
        String mime_type = entity.getMime_type();
        if (mime_type != null) {
            stmt.bindString(9, mime_type);
        }
        // From here the primitive fields are bound every time, which satisfies the NOT NULL
        // columns; int values such as thread_count are widened to long.
        stmt.bindLong(10, entity.getTotal_bytes());
        stmt.bindLong(11, entity.getSpeed_bytes());
        stmt.bindLong(12, entity.getLast_sample_time());
        stmt.bindLong(13, entity.getLast_sample_bytes());
        stmt.bindLong(14, entity.getThread_count());
        stmt.bindLong(15, entity.getThread_no1());
        stmt.bindLong(16, entity.getThread_no2());
        stmt.bindLong(17, entity.getThread_no3());
        // Each flag is written as 1 or 0; for example, is_show_notify set to true binds 1 at index
        // 18.
        stmt.bindLong(18, entity.getIs_show_notify() ? 1L : 0L);
        stmt.bindLong(19, entity.getIs_notification_shown() ? 1L : 0L);
        stmt.bindLong(20, entity.getIs_hide_from_list() ? 1L : 0L);
        stmt.bindLong(21, entity.getCurrent_status());
        stmt.bindLong(22, entity.getAllowed_network());
        stmt.bindLong(23, entity.getRetry_count());
        stmt.bindLong(24, entity.getIs_retry_on() ? 1L : 0L);
        stmt.bindLong(25, entity.getCreation_time());
        stmt.bindLong(26, entity.getLast_modification_time());
        stmt.bindLong(27, entity.getIs_got_token() ? 1L : 0L);
        stmt.bindLong(28, entity.getIs_deleted() ? 1L : 0L);
        stmt.bindLong(29, entity.getIsActionSelected() ? 1L : 0L);
 
        // From privacyId on, the nullable fields go back to being skipped when null, so those
        // columns end up NULL.
        String privacyId = entity.getPrivacyId();
        if (privacyId != null) {
            stmt.bindString(30, privacyId);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(31, tag);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(32, fileType);
        }
 
        Boolean isVideoToAudio = entity.getIsVideoToAudio();
        if (isVideoToAudio != null) {
            // A null Boolean leaves index 33 NULL, which keeps the unset state distinct from
            // false.
            stmt.bindLong(33, isVideoToAudio ? 1L: 0L);
        }
 
        String expand = entity.getExpand();
        if (expand != null) {
            // Index 34 is the last parameter and matches column ordinal 33, the final of the 34
            // columns in createTable.
            stmt.bindString(34, expand);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, EDownloadInfo entity) {
        // Makes the same bindings as the DatabaseStatement version above, but for the platform
        // SQLiteStatement; both methods must bind the same indices and values, or rows written
        // through one path would read back differently.
        stmt.clearBindings();
 
        // As above, a null id leaves _id NULL so that SQLite chooses the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String link_url = entity.getLink_url();
        if (link_url != null) {
            stmt.bindString(2, link_url);
        }
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(3, file_name);
        }
 
        String cache_path = entity.getCache_path();
        if (cache_path != null) {
            stmt.bindString(4, cache_path);
        }
 
        String save_path = entity.getSave_path();
        if (save_path != null) {
            stmt.bindString(5, save_path);
        }
 
        String cookie_data = entity.getCookie_data();
        if (cookie_data != null) {
            stmt.bindString(6, cookie_data);
        }
 
        String user_agent = entity.getUser_agent();
        if (user_agent != null) {
            stmt.bindString(7, user_agent);
        }
 
        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(8, referer);
        }
 
        String mime_type = entity.getMime_type();
        if (mime_type != null) {
            stmt.bindString(9, mime_type);
        }
        // These bindings are the same as in the other overload; indices 10 to 29 must stay aligned
        // with cursor offsets 9 to 28.
        stmt.bindLong(10, entity.getTotal_bytes());
        stmt.bindLong(11, entity.getSpeed_bytes());
        stmt.bindLong(12, entity.getLast_sample_time());
        stmt.bindLong(13, entity.getLast_sample_bytes());
        stmt.bindLong(14, entity.getThread_count());
        stmt.bindLong(15, entity.getThread_no1());
        stmt.bindLong(16, entity.getThread_no2());
        stmt.bindLong(17, entity.getThread_no3());
        stmt.bindLong(18, entity.getIs_show_notify() ? 1L : 0L);
        stmt.bindLong(19, entity.getIs_notification_shown() ? 1L : 0L);
        stmt.bindLong(20, entity.getIs_hide_from_list() ? 1L : 0L);
        stmt.bindLong(21, entity.getCurrent_status());
        stmt.bindLong(22, entity.getAllowed_network());
        stmt.bindLong(23, entity.getRetry_count());
        stmt.bindLong(24, entity.getIs_retry_on() ? 1L : 0L);
        stmt.bindLong(25, entity.getCreation_time());
        stmt.bindLong(26, entity.getLast_modification_time());
        stmt.bindLong(27, entity.getIs_got_token() ? 1L : 0L);
        stmt.bindLong(28, entity.getIs_deleted() ? 1L : 0L);
        stmt.bindLong(29, entity.getIsActionSelected() ? 1L : 0L);
 
        String privacyId = entity.getPrivacyId();
        if (privacyId != null) {
            stmt.bindString(30, privacyId);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(31, tag);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(32, fileType);
        }
 
        Boolean isVideoToAudio = entity.getIsVideoToAudio();
        if (isVideoToAudio != null) {
            // A null Boolean leaves index 33 NULL, as in the other overload.
            stmt.bindLong(33, isVideoToAudio ? 1L: 0L);
        }
 
        String expand = entity.getExpand();
        if (expand != null) {
            // This is the last binding; a column appended after expand would need index 35 in both
            // overloads, offset 34 in both readEntity methods, ordinal 34 in Properties and a new
            // column in createTable.
            stmt.bindString(34, expand);
        }
    }

}

/*
 * Lets greenDAO store EDownloadTag objects in the EDOWNLOAD_TAG table. bindValues writes an
 * entity's eight fields into an insert or update statement. readEntity and readKey rebuild
 * entities from a cursor row, and updateKeyAfterInsert writes the new row id back into the object.
 * Each field has one position shared by its Properties ordinal, its CREATE TABLE column, its
 * cursor index (offset plus ordinal) and its bind index (ordinal plus one).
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
 * greenDAO data access object that maps EDownloadTag to the EDOWNLOAD_TAG table, keyed by the
 * Long "_id" column.
 */
public class EDownloadTagDao extends AbstractDao<EDownloadTag, Long> {

    public static final String TABLENAME = "EDOWNLOAD_TAG";

    /**
     * Properties of entity EDownloadTag; ordinals are the column positions, as in EDownloadInfoDao.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tag = new Property(1, String.class, "tag", false, "TAG");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property PrivacyId = new Property(3, String.class, "privacyId", false, "PRIVACY_ID");
        public final static Property Reserved1 = new Property(4, String.class, "reserved1", false, "RESERVED1");
        /**
         * The reserved columns map to primitives and are NOT NULL, so they are bound and read
         * without null checks; a field never set is stored as its Java default, 0 or false.
         */
        public final static Property Reserved2 = new Property(5, int.class, "reserved2", false, "RESERVED2");
        public final static Property Reserved3 = new Property(6, long.class, "reserved3", false, "RESERVED3");
        /**
         * Reserved4 is a boolean kept in an INTEGER column as 1 for true and 0 for false.
         */
        public final static Property Reserved4 = new Property(7, boolean.class, "reserved4", false, "RESERVED4");
    }

    public EDownloadTagDao(DaoConfig config) {
        super(config);
    }

    public EDownloadTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // AUTOINCREMENT makes SQLite give each new row an id larger than any it used before, so
        // ids of deleted tags are not handed out again.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EDOWNLOAD_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TAG\" TEXT," + // 1: tag
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"PRIVACY_ID\" TEXT," + // 3: privacyId
                "\"RESERVED1\" TEXT," + // 4: reserved1
                "\"RESERVED2\" INTEGER NOT NULL ," + // 5: reserved2
                "\"RESERVED3\" INTEGER NOT NULL ," + // 6: reserved3
                "\"RESERVED4\" INTEGER NOT NULL );"); // 7: reserved4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EDOWNLOAD_TAG\"");
    }

    @Override
    public Long getKey(EDownloadTag entity) {
        // Returns null both for a null entity and for one not yet inserted; hasKey below
        // dereferences its argument, so it needs a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(EDownloadTag entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EDownloadTag readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which is the column order; nullable columns go
        // through isNull so a SQL NULL becomes a Java null.
        return new EDownloadTag( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tag
                cursor.getLong(offset + 2), // createTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // privacyId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reserved1
                cursor.getInt(offset + 5), // reserved2
                cursor.getLong(offset + 6), // reserved3
                cursor.getShort(offset + 7) != 0 // reserved4
        );
    }

    @Override
    public void readEntity(Cursor cursor, EDownloadTag entity, int offset) {
        // Refreshes an existing object under the same rules as the constructor form, so the two
        // readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setPrivacyId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReserved1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReserved2(cursor.getInt(offset + 5));
        entity.setReserved3(cursor.getLong(offset + 6));
        entity.setReserved4(cursor.getShort(offset + 7) != 0);
    }

    @Override
    public final Long updateKeyAfterInsert(EDownloadTag entity, long rowId) {
        // Stores the id SQLite assigned, so hasKey turns true and later update or delete calls
        // find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, EDownloadTag entity) {
        // Bindings are cleared first so a null id, tag, privacyId or reserved1 is stored as SQL
        // NULL, not as a value left from the statement's last use; a NULL id lets SQLite assign
        // one.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
        stmt.bindLong(3, entity.getCreateTime());
        String privacyId = entity.getPrivacyId();
        if (privacyId != null) {
            stmt.bindString(4, privacyId);
        }
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(5, reserved1);
        }
        stmt.bindLong(6, entity.getReserved2());
        stmt.bindLong(7, entity.getReserved3());
        // For example, reserved4 true binds 1 into parameter 8 (ordinal 7 plus one), and
        // readEntity turns that back into true through getShort(offset + 7) != 0.
        stmt.bindLong(8, entity.getReserved4() ? 1L : 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, EDownloadTag entity) {
        // Same bindings for Android's SQLiteStatement; keep them identical to the
        // DatabaseStatement overload above.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
        stmt.bindLong(3, entity.getCreateTime());
        String privacyId = entity.getPrivacyId();
        if (privacyId != null) {
            stmt.bindString(4, privacyId);
        }
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(5, reserved1);
        }
        stmt.bindLong(6, entity.getReserved2());
        stmt.bindLong(7, entity.getReserved3());
        stmt.bindLong(8, entity.getReserved4() ? 1L : 0L);
    }

}

/*
 * Maps Bookmark objects to the BOOKMARK table for greenDAO. The fifteen Properties ordinals, the
 * column order in createTable, the bind positions (ordinal + 1) and the cursor offsets in
 * readEntity all use one order, from id through reserved3. A column change therefore has to be
 * made in all four places together. Unlike ADBLOCK_MARK_AD, no column here is NOT NULL, so every
 * field may be null on write and on read. AbstractDao calls bindValues to write a row, readEntity
 * to turn query rows into objects, and updateKeyAfterInsert once an insert has produced a row id.
 */
package com.braranor.sumebrowser.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOKMARK".
*/
public class BookmarkDao extends AbstractDao<Bookmark, Long> {

    /**
     * TABLENAME must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BOOKMARK";

    /**
     * Properties of entity Bookmark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to _id. Every other column name is the
         * field name in upper case, with folderId and privacyId split at the capital letter into
         * FOLDER_ID and PRIVACY_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Visits = new Property(3, Integer.class, "visits", false, "VISITS");
        public final static Property Date = new Property(4, Long.class, "date", false, "DATE");
        public final static Property Created = new Property(5, Long.class, "created", false, "CREATED");
        /**
         * The bookmark flag is declared Boolean but stored in an INTEGER column, as 1 or 0.
         */
        public final static Property Bookmark = new Property(6, Boolean.class, "bookmark", false, "BOOKMARK");
        /**
         * favicon is the only byte-array property and the only BLOB column.
         */
        public final static Property Favicon = new Property(7, byte[].class, "favicon", false, "FAVICON");
        public final static Property FolderId = new Property(8, Long.class, "folderId", false, "FOLDER_ID");
        public final static Property Type = new Property(9, Integer.class, "type", false, "TYPE");
        public final static Property Position = new Property(10, Integer.class, "position", false, "POSITION");
        public final static Property PrivacyId = new Property(11, String.class, "privacyId", false, "PRIVACY_ID");
        public final static Property Reserved1 = new Property(12, String.class, "reserved1", false, "RESERVED1");
        public final static Property Reserved2 = new Property(13, String.class, "reserved2", false, "RESERVED2");
        public final static Property Reserved3 = new Property(14, Integer.class, "reserved3", false, "RESERVED3");
    }


    public BookmarkDao(DaoConfig config) {
        super(config);
    }

    public BookmarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKMARK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"VISITS\" INTEGER," + // 3: visits
                "\"DATE\" INTEGER," + // 4: date
                "\"CREATED\" INTEGER," + // 5: created
                "\"BOOKMARK\" INTEGER," + // 6: bookmark
                "\"FAVICON\" BLOB," + // 7: favicon
                "\"FOLDER_ID\" INTEGER," + // 8: folderId
                "\"TYPE\" INTEGER," + // 9: type
                "\"POSITION\" INTEGER," + // 10: position
                "\"PRIVACY_ID\" TEXT," + // 11: privacyId
                "\"RESERVED1\" TEXT," + // 12: reserved1
                "\"RESERVED2\" TEXT," + // 13: reserved2
                "\"RESERVED3\" INTEGER);"); // 14: reserved3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping deletes every bookmark and history row together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Bookmark entity) {
        // Clearing first matters because every null field below is skipped rather than bound. On a
        // reused statement, the skipped position would otherwise still hold the previous entity's
        // value instead of NULL.
        stmt.clearBindings();
 
        // An unbound id leaves _id NULL, so SQLite picks a new rowid for this INTEGER PRIMARY KEY
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Example: title News, url null and bookmark true bind position 2 to News, leave position
        // 3 NULL and bind position 7 to 1.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        // Integer and Long fields all go through bindLong, so visits, type, position and reserved3
        // are stored as INTEGER values.
        Integer visits = entity.getVisits();
        if (visits != null) {
            stmt.bindLong(4, visits);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created);
        }
 
        // true is written as 1 and false as 0, while a null flag stays NULL, which the table keeps
        // distinct from false.
        Boolean bookmark = entity.getBookmark();
        if (bookmark != null) {
            stmt.bindLong(7, bookmark ? 1L: 0L);
        }
 
        byte[] favicon = entity.getFavicon();
        if (favicon != null) {
            stmt.bindBlob(8, favicon);
        }
 
        Long folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindLong(9, folderId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(11, position);
        }
 
        String privacyId = entity.getPrivacyId();
        if (privacyId != null) {
            stmt.bindString(12, privacyId);
        }
 
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(13, reserved1);
        }
 
        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(14, reserved2);
        }
 
        Integer reserved3 = entity.getReserved3();
        if (reserved3 != null) {
            stmt.bindLong(15, reserved3);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Bookmark entity) {
        // Same binding as the DatabaseStatement version above, but for the platform
        // SQLiteStatement; a change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        Integer visits = entity.getVisits();
        if (visits != null) {
            stmt.bindLong(4, visits);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created);
        }
 
        Boolean bookmark = entity.getBookmark();
        if (bookmark != null) {
            stmt.bindLong(7, bookmark ? 1L: 0L);
        }
 
        byte[] favicon = entity.getFavicon();
        if (favicon != null) {
            stmt.bindBlob(8, favicon);
        }
 
        Long folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindLong(9, folderId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(11, position);
        }
 
        String privacyId = entity.getPrivacyId();
        if (privacyId != null) {
            stmt.bindString(12, privacyId);
        }
 
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(13, reserved1);
        }
 
        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(14, reserved2);
        }
 
        Integer reserved3 = entity.getReserved3();
        if (reserved3 != null) {
            stmt.bindLong(15, reserved3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the id column, so with offset 0 the key is read from
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL column comes back as a null field
        // rather than through a typed getter. The bookmark column is read as a short, and any
        // non-zero value counts as true, so a stored 2 would also load as true.
        Bookmark entity = new Bookmark( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // visits
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // created
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // bookmark
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // favicon
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // folderId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // position
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // privacyId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // reserved1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserved2
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // reserved3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bookmark entity, int offset) {
        // Overwrites every field of the given instance, setting a field to null wherever its
        // column is NULL, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVisits(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // Same rule as in the constructor path: NULL gives null, 0 gives false, anything else
        // gives true.
        entity.setBookmark(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setFavicon(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
        entity.setFolderId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPosition(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPrivacyId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserved1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReserved2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReserved3(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Bookmark entity, long rowId) {
        // Copies the new row id into the entity, so a later update or delete through this DAO
        // finds the stored row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Bookmark entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Bookmark entity) {
        // True once the entity carries an id, whether it was set by insertion or by hand.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored entities and refresh existing instances
        // through the readEntity overload that fills an instance.
        return true;
    }
    
}

/*
 * Stores PrivacySpaceUser objects in a seven-column table through greenDAO, with the key in _id.
 * The Properties ordinals, the column order in createTable, the 1-based bind indexes and the
 * cursor offsets all follow one sequence, so adding or moving a field means editing all of them at
 * once. useGesture is written as 1 or 0 and read back as a non-zero test. Null strings become SQL
 * NULL and come back as null, while created and useGesture are always written.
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
 * DAO for table "PRIVACY_SPACE_USER".
*/
public class PrivacySpaceUserDao extends AbstractDao<PrivacySpaceUser, Long> {

    public static final String TABLENAME = "PRIVACY_SPACE_USER";

    /**
     * Properties of entity PrivacySpaceUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key; its column is "_id", and the rest use upper-case
         * names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property Created = new Property(2, long.class, "created", false, "CREATED");
        /**
         * Declared boolean here while its column is INTEGER; bindValues and readEntity convert
         * between them.
         */
        public final static Property UseGesture = new Property(3, boolean.class, "useGesture", false, "USE_GESTURE");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property RetrievePassword = new Property(5, String.class, "retrievePassword", false, "RETRIEVE_PASSWORD");
        public final static Property Reserved = new Property(6, String.class, "reserved", false, "RESERVED");
    }


    public PrivacySpaceUserDao(DaoConfig config) {
        super(config);
    }

    public PrivacySpaceUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so a repeat call on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and so an alias of the SQLite rowid. CREATED and USE_GESTURE
        // are NOT NULL, matching the primitive fields that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"PRIVACY_SPACE_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER\" TEXT," + // 1: user
                "\"CREATED\" INTEGER NOT NULL ," + // 2: created
                "\"USE_GESTURE\" INTEGER NOT NULL ," + // 3: useGesture
                "\"PASSWORD\" TEXT," + // 4: password
                "\"RETRIEVE_PASSWORD\" TEXT," + // 5: retrievePassword
                "\"RESERVED\" TEXT);"); // 6: reserved
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, the statement throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRIVACY_SPACE_USER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PrivacySpaceUser entity) {
        // Resets every parameter first; null fields below are skipped, and without this they would
        // keep values from the previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id; leaving it unbound on insert lets SQLite pick the row id.
            stmt.bindLong(1, id);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }
 
        stmt.bindLong(3, entity.getCreated());
 
        // Example: true is stored as 1 and false as 0.
        stmt.bindLong(4, entity.getUseGesture() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String retrievePassword = entity.getRetrievePassword();
        if (retrievePassword != null) {
            stmt.bindString(6, retrievePassword);
        }
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(7, reserved);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PrivacySpaceUser entity) {
        // Mirrors the DatabaseStatement overload for the platform statement class; keep the
        // indexes the same in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }
 
        stmt.bindLong(3, entity.getCreated());
 
        stmt.bindLong(4, entity.getUseGesture() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String retrievePassword = entity.getRetrievePassword();
        if (retrievePassword != null) {
            stmt.bindString(6, retrievePassword);
        }
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(7, reserved);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the entity's starting offset; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrivacySpaceUser readEntity(Cursor cursor, int offset) {
        // useGesture is read as a short and compared with zero, so a stored 1 or 2 both give true
        // and only 0 gives false.
        PrivacySpaceUser entity = new PrivacySpaceUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user
            cursor.getLong(offset + 2), // created
            cursor.getShort(offset + 3) != 0, // useGesture
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // retrievePassword
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // reserved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrivacySpaceUser entity, int offset) {
        // Updates the given entity in place, with the same column offsets and conversions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreated(cursor.getLong(offset + 2));
        entity.setUseGesture(cursor.getShort(offset + 3) != 0);
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRetrievePassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReserved(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(PrivacySpaceUser entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the insert's row id is the key; it is copied into
        // the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PrivacySpaceUser entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PrivacySpaceUser entity) {
        // True only after an id has been set, for example by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update an entity object in place.
        return true;
    }
    
}

/*
 * Translates between AdblockWhitelist objects and ADBLOCK_WHITELIST rows for greenDAO, using one
 * five-column order, id, host, url, created, addByUser, in the Properties ordinals, the table DDL,
 * the bind indexes and the cursor offsets. Inserts and updates go through bindValues, reads go
 * through readEntity, and after an insert updateKeyAfterInsert stores the new row id in the
 * object. The boolean flag is the only field converted on the way in and on the way out.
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
 * DAO for table "ADBLOCK_WHITELIST".
*/
public class AdblockWhitelistDao extends AbstractDao<AdblockWhitelist, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ADBLOCK_WHITELIST";

    /**
     * Properties of entity AdblockWhitelist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        /**
         * A Java boolean kept in an INTEGER column, holding 1 for true and 0 for false.
         */
        public final static Property AddByUser = new Property(4, boolean.class, "addByUser", false, "ADD_BY_USER");
    }


    public AdblockWhitelistDao(DaoConfig config) {
        super(config);
    }

    public AdblockWhitelistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is kept as it is, whatever its columns are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HOST and URL are nullable TEXT with no unique constraint, so the same host can be stored
        // in more than one row.
        db.execSQL("CREATE TABLE " + constraint + "\"ADBLOCK_WHITELIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOST\" TEXT," + // 1: host
                "\"URL\" TEXT," + // 2: url
                "\"CREATED\" INTEGER NOT NULL ," + // 3: created
                "\"ADD_BY_USER\" INTEGER NOT NULL );"); // 4: addByUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADBLOCK_WHITELIST\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AdblockWhitelist entity) {
        // Clearing drops the previous entity's values from the reused statement, so a null host or
        // url binds NULL instead of a stale string.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        // Always bound, since the column is NOT NULL; an unset value is stored as 0.
        stmt.bindLong(4, entity.getCreated());
 
        // Converted to 1L or 0L because SQLite has no boolean column type.
        stmt.bindLong(5, entity.getAddByUser() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AdblockWhitelist entity) {
        // Makes the same bindings as the overload above, for the platform statement type; the two
        // overloads must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        stmt.bindLong(4, entity.getCreated());
 
        stmt.bindLong(5, entity.getAddByUser() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is read from the first column of this entity's slice of the row, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdblockWhitelist readEntity(Cursor cursor, int offset) {
        // The column order, id, host, url, created, addByUser, matches the constructor; with
        // offset 5, for example, the flag is read from column 9.
        AdblockWhitelist entity = new AdblockWhitelist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // host
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.getLong(offset + 3), // created
            cursor.getShort(offset + 4) != 0 // addByUser
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdblockWhitelist entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreated(cursor.getLong(offset + 3));
        // Any nonzero stored value reads back as true, so 1 gives true and 0 gives false.
        entity.setAddByUser(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(AdblockWhitelist entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes address the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdblockWhitelist entity) {
        // A null entity gives back null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdblockWhitelist entity) {
        // No id means the entity has not been inserted yet; a null entity here throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets update() write changes to existing rows.
        return true;
    }
    
}

/*
 * Maps SslException objects to rows of SSL_EXCEPTION as the hooks that greenDAO's AbstractDao
 * calls while it runs its own statements and cursors. Writes go through bindValues, which fills
 * the four statement parameters in column order. Reads go through readEntity, which takes the four
 * columns in the same order from a cursor offset. Four things must agree: the Properties ordinals,
 * the CREATE TABLE column order, the bind indexes (ordinal + 1) and the cursor offsets (offset +
 * ordinal). A new column therefore has to be added in each of those places.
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
 * DAO for table "SSL_EXCEPTION".
*/
public class SslExceptionDao extends AbstractDao<SslException, Long> {

    public static final String TABLENAME = "SSL_EXCEPTION";

    /**
     * Properties of entity SslException.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks _id as the primary key. SQLite makes an INTEGER PRIMARY KEY
         * column the row id, so the row id from an insert is this column's value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Authority = new Property(1, String.class, "authority", false, "AUTHORITY");
        public final static Property Reason = new Property(2, Integer.class, "reason", false, "REASON");
        public final static Property Allow = new Property(3, Boolean.class, "allow", false, "ALLOW");
    }


    public SslExceptionDao(DaoConfig config) {
        super(config);
    }

    public SslExceptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SSL_EXCEPTION"
        // (...). Running it against a database that already has the table then does nothing
        // instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SSL_EXCEPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AUTHORITY\" TEXT," + // 1: authority
                "\"REASON\" INTEGER," + // 2: reason
                "\"ALLOW\" INTEGER);"); // 3: allow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SSL_EXCEPTION\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SslException entity) {
        // Clearing comes first because a null field skips its bind call. On a reused statement
        // that parameter would otherwise keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String authority = entity.getAuthority();
        if (authority != null) {
            stmt.bindString(2, authority);
        }
 
        Integer reason = entity.getReason();
        if (reason != null) {
            stmt.bindLong(3, reason);
        }
 
        Boolean allow = entity.getAllow();
        if (allow != null) {
            // Example: allow true binds 1 and false binds 0. readEntity reads any nonzero value
            // back as true.
            stmt.bindLong(4, allow ? 1L: 0L);
        }
    }

    /**
     * Binds the same way as the DatabaseStatement overload, but on a raw Android SQLiteStatement;
     * the two must stay identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SslException entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String authority = entity.getAuthority();
        if (authority != null) {
            stmt.bindString(2, authority);
        }
 
        Integer reason = entity.getReason();
        if (reason != null) {
            stmt.bindLong(3, reason);
        }
 
        Boolean allow = entity.getAllow();
        if (allow != null) {
            stmt.bindLong(4, allow ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. For example, with offset
        // 3 the key is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SslException readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so SQL NULL becomes a Java null rather than 0
        // or false. Example: REASON NULL gives reason null, and ALLOW 2 gives allow true.
        SslException entity = new SslException( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // authority
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // reason
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // allow
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SslException entity, int offset) {
        // Overwrites every field of an existing object from the row, with the same offsets and
        // null handling as the version that creates a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAuthority(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReason(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAllow(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(SslException entity, long rowId) {
        // After an insert with a null id, SQLite picks the row id. Copying it back lets later
        // updates and deletes by key reach the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SslException entity) {
        // A null entity gives a null key instead of throwing; hasKey, by contrast, calls getId on
        // the entity without a null check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SslException entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update stored rows of this entity through bindValues.
        return true;
    }
    
}

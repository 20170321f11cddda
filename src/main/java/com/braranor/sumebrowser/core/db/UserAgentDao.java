/*
 * Lets greenDAO's AbstractDao store UserAgent objects as USER_AGENT rows. AbstractDao prepares the
 * statements and cursors and calls these methods to fill and read them. On writes, bindValues puts
 * the five fields into parameters 1 to 5. On reads, readEntity takes columns offset + 0 to offset
 * + 4 in the same order. The Property ordinals, the column list in createTable, the bind indexes
 * and the cursor offsets all follow one order. Adding or reordering a field means changing every
 * one of them together, or values land in the wrong columns.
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
 * DAO for table "USER_AGENT".
*/
public class UserAgentDao extends AbstractDao<UserAgent, Long> {

    public static final String TABLENAME = "USER_AGENT";

    /**
     * Properties of entity UserAgent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks _id as the primary key. It is created as INTEGER
         * PRIMARY KEY, so SQLite uses it as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The Java property is userAgent, but its column is USER_AGENT, the same name as the
         * table. Queries built from this Property use the column name.
         */
        public final static Property UserAgent = new Property(2, String.class, "userAgent", false, "USER_AGENT");
        public final static Property Selected = new Property(3, Boolean.class, "selected", false, "SELECTED");
        public final static Property Created = new Property(4, Long.class, "created", false, "CREATED");
    }


    public UserAgentDao(DaoConfig config) {
        super(config);
    }

    public UserAgentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so the call does nothing on a database that already
        // holds the table. With false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_AGENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"USER_AGENT\" TEXT," + // 2: userAgent
                "\"SELECTED\" INTEGER," + // 3: selected
                "\"CREATED\" INTEGER);"); // 4: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that is not there does nothing instead
        // of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_AGENT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserAgent entity) {
        // Needed because only non-null fields are bound. Without clearing, a reused statement
        // would carry the previous entity's value into a parameter whose field is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(3, userAgent);
        }
 
        Boolean selected = entity.getSelected();
        if (selected != null) {
            // Example: selected false binds 0, and on read any nonzero SELECTED value becomes
            // true.
            stmt.bindLong(4, selected ? 1L: 0L);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            // Bound as is; a null created leaves the column NULL rather than 0.
            stmt.bindLong(5, created);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; changes
     * must be made to both.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UserAgent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(3, userAgent);
        }
 
        Boolean selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(4, selected ? 1L: 0L);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(5, created);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read. With offset 2, for example, the id comes from cursor column
        // 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserAgent readEntity(Cursor cursor, int offset) {
        // Every column goes through isNull, so a NULL cell gives a null field instead of the
        // cursor's 0 or empty value. For example, a row with NAME NULL and SELECTED 1 yields name
        // null and selected true.
        UserAgent entity = new UserAgent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userAgent
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // selected
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // created
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserAgent entity, int offset) {
        // Refills the given object from the row, with the same columns and null handling as the
        // version that creates a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserAgent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSelected(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCreated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(UserAgent entity, long rowId) {
        // Stores the row id that SQLite assigned, so the object now counts as stored for hasKey,
        // and later key-based updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserAgent entity) {
        // A null entity returns a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAgent entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows of this entity through bindValues.
        return true;
    }
    
}

/*
 * Maps AdblockMarkAd objects to the ADBLOCK_MARK_AD table for greenDAO. The Properties ordinals,
 * the column order in createTable, the 1-based bind positions (ordinal + 1) and the cursor offsets
 * in readEntity all follow one order: id, host, rules, created, block, total. Adding or moving a
 * column means changing all of them together. AbstractDao calls bindValues to write rows,
 * readEntity to build objects from query rows, and updateKeyAfterInsert after an insert.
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
 * DAO for table "ADBLOCK_MARK_AD".
*/
public class AdblockMarkAdDao extends AbstractDao<AdblockMarkAd, Long> {

    public static final String TABLENAME = "ADBLOCK_MARK_AD";

    /**
     * Properties of entity AdblockMarkAd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key and maps to _id; every other column uses the upper-case field
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
        public final static Property Rules = new Property(2, String.class, "rules", false, "RULES");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        public final static Property Block = new Property(4, int.class, "block", false, "BLOCK");
        public final static Property Total = new Property(5, int.class, "total", false, "TOTAL");
    }


    public AdblockMarkAdDao(DaoConfig config) {
        super(config);
    }

    public AdblockMarkAdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADBLOCK_MARK_AD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOST\" TEXT," + // 1: host
                "\"RULES\" TEXT," + // 2: rules
                "\"CREATED\" INTEGER NOT NULL ," + // 3: created
                "\"BLOCK\" INTEGER NOT NULL ," + // 4: block
                "\"TOTAL\" INTEGER NOT NULL );"); // 5: total
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADBLOCK_MARK_AD\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AdblockMarkAd entity) {
        // Bindings are cleared first because a null id, host or rules is skipped below. On a
        // reused statement, that column must then be NULL rather than keep the value bound for a
        // previous entity.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns a new rowid to the INTEGER PRIMARY KEY
        // column on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
 
        String rules = entity.getRules();
        if (rules != null) {
            stmt.bindString(3, rules);
        }
 
        // The three primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getCreated());
 
        stmt.bindLong(5, entity.getBlock());
 
        stmt.bindLong(6, entity.getTotal());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AdblockMarkAd entity) {
        // Same binding as the DatabaseStatement version above, but for the platform
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
 
        String rules = entity.getRules();
        if (rules != null) {
            stmt.bindString(3, rules);
        }
 
        stmt.bindLong(4, entity.getCreated());
 
        stmt.bindLong(5, entity.getBlock());
 
        stmt.bindLong(6, entity.getTotal());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 0 the key is
        // read from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdblockMarkAd readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so they come back as null. created, block and
        // total are read directly because their columns are NOT NULL.
        AdblockMarkAd entity = new AdblockMarkAd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // host
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rules
            cursor.getLong(offset + 3), // created
            cursor.getInt(offset + 4), // block
            cursor.getInt(offset + 5) // total
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdblockMarkAd entity, int offset) {
        // Fills an existing instance instead of creating one, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRules(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreated(cursor.getLong(offset + 3));
        entity.setBlock(cursor.getInt(offset + 4));
        entity.setTotal(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(AdblockMarkAd entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so a following update or hasKey
        // sees it as stored.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdblockMarkAd entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdblockMarkAd entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
